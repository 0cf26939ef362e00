/*
 * Tests Utility's static MIDI copy helpers on small files in a temporary folder, its big-endian
 * reader, and image loading through a Robolectric application.
 */
package com.obvirix.pianoroll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	private File m_Out;

	/** A one-track MIDI file of the given format: header, then a 12-byte track. */
	private File midi(int p_nFormat) throws Exception {
		// A 14-byte header (length 6, format at byte 9, one track, division 0x60), then a track
		// holding a note on, a note off 0x60 ticks later and an end of track: 34 bytes in all.
		byte[] arrData = { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, (byte) p_nFormat, 0, 1, 0, 0x60,
				'M', 'T', 'r', 'k', 0, 0, 0, 12, 0, (byte) 0x90, 0x3c, 0x64, 0x60, (byte) 0x80, 0x3c, 0, 0, (byte) 0xff, 0x2f, 0 };
		return write(arrData);
	}

	private File write(byte[] p_arrData) throws Exception {
		File file = m_Folder.newFile();
		Files.write(file.toPath(), p_arrData);
		// The output path sits beside the last file written, so out() reads the result for that
		// input.
		m_Out = new File(m_Folder.getRoot(), file.getName() + ".out");
		return file;
	}

	private byte[] out() throws Exception {
		return Files.readAllBytes(m_Out.toPath());
	}

	@Test
	public void fileCopyWithExtraMidiPutsANoteInTheFirstTrack() throws Exception {
		File in = midi(0);
		assertEquals(true, Utility.fileCopyWithExtraMidi(in, m_Out));
		byte[] arrOut = out();
		// Four bytes are inserted: the output is 38 long, the track length at offset 18 grows from
		// 12 to 16, and the new event at 22 is followed by the input's original track bytes.
		assertEquals(38, arrOut.length);
		assertEquals(16, Utility.bytesToInt(arrOut, 18, 4));
		assertArrayEquals(new byte[] { 0, (byte) 0x99, 0x39, 1 }, Arrays.copyOfRange(arrOut, 22, 26));
		assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(in.toPath()), 22, 34), Arrays.copyOfRange(arrOut, 26, 38));

		byte[] arrShort = "MThd too short".getBytes();
		// Text that only starts with MThd comes out unchanged.
		Utility.fileCopyWithExtraMidi(write(arrShort), m_Out);
		assertArrayEquals(arrShort, out());
	}

	@Test
	public void fileCopyWithExtraMidiNewTellsWhichPathItTook() throws Exception {
		// Format 1 gets a new 26-byte track after the 34 input bytes: the track count at offset 10
		// becomes 2, and the length field at 38 counts every byte after its 8-byte chunk header.
		assertEquals("Type 1", Utility.fileCopyWithExtraMidiNew(midi(1), m_Out));
		byte[] arrOut = out();
		assertEquals(34 + 26, arrOut.length);
		assertEquals(2, Utility.bytesToInt(arrOut, 10, 2));
		assertEquals("MTrk", new String(arrOut, 34, 4));
		assertEquals(arrOut.length - 42, Utility.bytesToInt(arrOut, 38, 4));

		// Format 0 takes the insert path and gives the same 38 bytes as above; non-MIDI text is
		// copied unchanged.
		assertEquals("Type 2-1", Utility.fileCopyWithExtraMidiNew(midi(0), m_Out));
		assertEquals(38, out().length);
		byte[] arrText = "this is plain text and not a MIDI file".getBytes();
		assertEquals("Type 2-2", Utility.fileCopyWithExtraMidiNew(write(arrText), m_Out));
		assertArrayEquals(arrText, out());
	}

	@Test
	public void bytesToIntIsBigEndianAndUnsigned() {
		byte[] arrData = { 9, 0x01, 0x02, (byte) 0xff, (byte) 0xfe };
		// 01 02 gives 1*256+2 = 258, and ff fe gives 65534 rather than a negative value.
		assertEquals(258, Utility.bytesToInt(arrData, 1, 2));
		assertEquals(0xfffe, Utility.bytesToInt(arrData, 3, 2));
	}

	@Test
	public void imagesLoadFromAssetsAndDrawables() {
		Application app = RuntimeEnvironment.getApplication();
		Utility.getInstance().setContext(app);
		Utility.getInstance().setResource(app.getResources());
		Bitmap bitmap = Utility.getInstance().loadImageFromResource("rollw.png");
		// Without a size the image keeps its own 16 by 64, and with one it is scaled to 30 by 40;
		// a missing name gives null from both loaders.
		assertEquals(16 + "x" + 64, bitmap.getWidth() + "x" + bitmap.getHeight());
		bitmap = Utility.getInstance().loadImageFromResource("rollb.png", 30, 40);
		assertEquals(30 + "x" + 40, bitmap.getWidth() + "x" + bitmap.getHeight());
		assertNull(Utility.getInstance().loadImageFromResource("missing.png"));
		assertNotNull(Utility.getInstance().loadImage("listbg.png"));
		assertNull(Utility.getInstance().loadImage("missing.png"));
	}
}
