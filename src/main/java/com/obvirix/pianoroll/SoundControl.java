package com.obvirix.pianoroll;

import org.billthefarmer.mididriver.MidiDriver;

/**
 * Sends raw MIDI messages to MidiDriver. Note and program numbers must fit in 0..127.
 */
public class SoundControl {
	MidiDriver m_MidiDriver = null;
	
	SoundControl() {
		m_MidiDriver = new MidiDriver();
	}
	
    // Play the note
    public void playNote(int p_nPosition) {
		
		int nChannel = 0x00;
		// Instrument 128 selects percussion on zero-based channel 9, which is MIDI channel 10.
		if (Option.getInstance().getInstrument() == 128) {
			nChannel = 0x09;
		}
        // Construct a note ON message for the note with velocity 100 (channel 10 for percussion):
        byte[] event = new byte[3];
        event[0] = (byte) (0x90 | nChannel);  // 0x90 = note On
        event[1] = (byte) p_nPosition;        // note number
        event[2] = 100;                       // velocity
        // Send the MIDI event to the synthesizer.
        m_MidiDriver.write(event);
    }
    
    public void stopNote(int p_nPosition) {
		// Construct a note OFF message for the note on the channel that playNote used:
		int nChannel = 0x00;
    	if (Option.getInstance().getInstrument() == 128) {
    		nChannel = 0x09;
    	}
        byte[] event = new byte[3];
        event[0] = (byte) (0x80 | nChannel);  // 0x80 = note Off
        event[1] = (byte) p_nPosition;        // note number
        event[2] = 0;                         // 0x00 = minimum velocity (not used)
        // Send the MIDI event to the synthesizer.
        m_MidiDriver.write(event);
    }
    
	public void start() {
		m_MidiDriver.start();
	}
	
	public void stop() {
		m_MidiDriver.stop();
	}
	
	public void setInstrument(int p_nPosition) {
		// 128 is not a valid MIDI program, so percussion sends no program change.
		if (p_nPosition != 128) {
			byte[] event = new byte[2];
			event[0] = (byte) (0xC0 | 0x00);  // 0xC0 = program change, channel 1
			event[1] = (byte) p_nPosition;    // program number
			// Send the MIDI event to the synthesizer.
			m_MidiDriver.write(event);
		}
	}
}
