package com.obvirix.pianoroll;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Instrument 128 plays on channel 10 (99 hex) with no program change; switching to 40 sends c0 28,
 * and notes return to channel 1 (90 hex).
 */
@RunWith(RobolectricTestRunner.class)
public class SoundControlTest {
	@Test
	public void percussionNotesGoOutOnChannel10AndSendNoProgramChange() {
		SoundControl sound = new SoundControl();
		Option.getInstance().setInstrument(128);
		sound.setInstrument(128);
		sound.playNote(60);
		Option.getInstance().setInstrument(40);
		sound.setInstrument(40);
		sound.playNote(60);
		assertEquals(Arrays.asList("write 99 3c 64", "write c0 28", "write 90 3c 64"), MainActivityTest.driverLog());
	}
}
