/*
 * A plain stand-in for MidiDriver, the native MIDI synthesizer library that no registry here
 * serves. It renders no sound: each call is logged under the tag "MidiDriver", written bytes in
 * hex (e.g. "write 90 3c 64"), so that a run or a test reads what was sent.
 */
package org.billthefarmer.mididriver;

import android.util.Log;

public class MidiDriver {
	private static final String s_StrTag = "MidiDriver";

	public MidiDriver() {
	}

	public void start() {
		Log.i(s_StrTag, "start");
	}

	public void stop() {
		Log.i(s_StrTag, "stop");
	}

	public void write(byte[] p_arrEvent) {
		StringBuilder StrLine = new StringBuilder("write");
		for (byte nByte : p_arrEvent) {
			StrLine.append(String.format(" %02x", nByte & 0xff));
		}
		Log.i(s_StrTag, StrLine.toString());
	}
}
