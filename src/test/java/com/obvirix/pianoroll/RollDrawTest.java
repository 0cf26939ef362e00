/*
 * Tests RollDraw's hit test and pressed-key drawing on an 800 by 100 bitmap, with the notes read
 * back from the driver log.
 */
package com.obvirix.pianoroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RollDrawTest {
	private Bitmap m_Bitmap = Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888);
	private RollDraw m_RollDraw;

	@Before
	public void create() {
		Utility.getInstance().setResource(RuntimeEnvironment.getApplication().getResources());
		Option.getInstance().setInstrument(0);
		// 62..74 holds 8 white keys of 100 pixels; black keys 61 and 75 are shown in part.
		Option.getInstance().setRollStart(62);
		Option.getInstance().setRollEnd(74);
		m_RollDraw = new RollDraw(new SoundControl());
	}

	private void draw() {
		m_RollDraw.draw(new Canvas(m_Bitmap), 800, 0, 100);
	}

	@Test
	public void hitTestPrefersBlackKeysAndReachesThePartShownOnes() {
		// No key is found before the first draw, and the same point gives 64 after it, so hit
		// tests need a draw first.
		assertEquals(-1, m_RollDraw.getRollPosition(150, 90));
		draw();
		assertEquals(64, m_RollDraw.getRollPosition(150, 90));
		// At x 100, the edge between 62 and 64, the top finds black 63 and the bottom finds white
		// 64; the outer edges reach the part-shown blacks 61 and 75.
		assertEquals(63, m_RollDraw.getRollPosition(100, 10));
		assertEquals(64, m_RollDraw.getRollPosition(100, 90));
		assertEquals(61, m_RollDraw.getRollPosition(10, 10));
		assertEquals(62, m_RollDraw.getRollPosition(10, 90));
		assertEquals(75, m_RollDraw.getRollPosition(790, 10));
	}

	@Test
	public void aKeyStaysPressedWhileAnyPointerHoldsIt() {
		// Two pointers on key 64 (40 hex) send two note-ons; the key stays drawn pressed until
		// both lift, and lifting unknown pointer 2 sends nothing.
		draw();
		int nPlain = m_Bitmap.getPixel(150, 90);
		m_RollDraw.processTouchDown(0, 150, 90);
		m_RollDraw.processTouchDown(1, 160, 80);
		m_RollDraw.processTouchUp(0, 150, 90);
		draw();
		assertNotEquals(nPlain, m_Bitmap.getPixel(150, 90));
		m_RollDraw.processTouchUp(1, 160, 80);
		m_RollDraw.processTouchUp(2, 0, 0);
		draw();
		assertEquals(nPlain, m_Bitmap.getPixel(150, 90));
		assertEquals(Arrays.asList("write 90 40 64", "write 90 40 64", "write 80 40 00", "write 80 40 00"), MainActivityTest.driverLog());
	}
}
