/*
 * Each test drives MainActivity as a user would. It finds buttons and the keyboard by their place
 * in the view tree, sends built MotionEvents, draws the keyboard into a bitmap to read key colors,
 * and reads the MIDI bytes the driver logged. start doubles as a restart after destroy, so tests
 * can check what was kept in the Options preferences.
 */
package com.obvirix.pianoroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the app does, through MainActivity as the app starts it: start, play, range, instrument,
 * options kept across a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private ActivityController<MainActivity> m_Controller;
	private MainActivity m_Activity;

	@Before
	public void start() {
		// Option is one instance for the whole run: each test starts from the defaults.
		Option.getInstance().setRollStart(60);
		Option.getInstance().setRollEnd(74);
		Option.getInstance().setInstrument(0);
		m_Controller = Robolectric.buildActivity(MainActivity.class).setup();
		m_Activity = m_Controller.get();
		// Runs messages posted to the main looper, so screen switches land before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each test starts with an empty log, as the expected lists show, and the log keeps growing
	 * across restarts within one test.
	 */
	static List<String> driverLog() {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MidiDriver")) {
			list.add(item.msg);
		}
		return list;
	}

	private View screen() {
		// The content frame's one child is whatever setContentView set last: the keyboard layout
		// or the grid.
		return ((ViewGroup) m_Activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private View keyboard() {
		// Child 0 is the button row and child 1 the RollView; this holds only while the keyboard
		// screen is shown.
		return ((ViewGroup) screen()).getChildAt(1);
	}

	private void click(String p_StrLabel) {
		ViewGroup buttons = (ViewGroup) ((ViewGroup) screen()).getChildAt(0);
		for (int inx = 0; inx < buttons.getChildCount(); inx++) {
			Button button = (Button) buttons.getChildAt(inx);
			if (button.getText().toString().equals(p_StrLabel)) {
				button.performClick();
			}
		}
		// Idling lets the Instrument button's screen switch take effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pointer i has id i and stands at p_arrXY[2i], p_arrXY[2i + 1]. */
	private void touch(int p_nAction, float... p_arrXY) {
		int nCount = p_arrXY.length / 2;
		MotionEvent.PointerProperties[] arrProps = new MotionEvent.PointerProperties[nCount];
		MotionEvent.PointerCoords[] arrCoords = new MotionEvent.PointerCoords[nCount];
		for (int inx = 0; inx < nCount; inx++) {
			arrProps[inx] = new MotionEvent.PointerProperties();
			arrProps[inx].id = inx;
			arrCoords[inx] = new MotionEvent.PointerCoords();
			arrCoords[inx].x = p_arrXY[2 * inx];
			arrCoords[inx].y = p_arrXY[2 * inx + 1];
		}
		// Times, meta state and flags are zero and precision is 1; for POINTER_DOWN or POINTER_UP
		// the caller puts the pointer index in the action's high bits.
		keyboard().dispatchTouchEvent(MotionEvent.obtain(0, 0, p_nAction, nCount, arrProps, arrCoords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private int pixel(float p_nX, float p_nY) {
		// A fresh bitmap per call, so the pixel shows the keys pressed at this moment.
		Bitmap bitmap = Bitmap.createBitmap(keyboard().getWidth(), keyboard().getHeight(), Bitmap.Config.ARGB_8888);
		keyboard().draw(new Canvas(bitmap));
		return bitmap.getPixel((int) p_nX, (int) p_nY);
	}

	private SharedPreferences saved() {
		return m_Activity.getSharedPreferences("Options", MainActivity.MODE_PRIVATE);
	}

	@Test
	public void startStartsTheDriverWithTheSavedInstrumentAndShowsTheKeyboard() {
		m_Controller.pause().stop().destroy();
		saved().edit().putInt("m_nInstrument", 40).putInt("m_nRollStart", 48).commit();
		start();
		// Instrument 0 goes out as c0 00, stop comes from the pause, and 40 after the restart
		// shows as 28 hex.
		assertEquals(Arrays.asList("start", "write c0 00", "stop", "start", "write c0 28"), driverLog());
		assertEquals(48, Option.getInstance().getRollStart());
		assertTrue(keyboard().isShown());
		assertTrue(keyboard().getHeight() > 0);
	}

	@Test
	public void touchesPlayTheKeyUnderEachPointerAndDrawItPressed() {
		// 60..74 holds nine white keys, so nKey is one key's width and nLow is a point low on the
		// keys.
		float nKey = keyboard().getWidth() / 9f;
		float nLow = keyboard().getHeight() - 10;
		// Pointer index 1 shifted into the action bits, for the second pointer's down and up.
		int nPointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Robolectric's window has no surface and draws nothing: draw the keyboard as the screen would.
		assertEquals(Color.rgb(250, 250, 245), pixel(nKey * 1.5f, nLow));
		touch(MotionEvent.ACTION_DOWN, nKey / 2, nLow);
		// A 3-pixel move stays on key 60 and sends nothing; moving to the middle of the second
		// white key ends 60 (3c) and starts 62 (3e).
		touch(MotionEvent.ACTION_MOVE, nKey / 2 + 3, nLow);
		touch(MotionEvent.ACTION_MOVE, nKey * 1.5f, nLow);
		// the black key between the first two white keys, though white 60 also holds the point
		touch(MotionEvent.ACTION_POINTER_DOWN | nPointer1, nKey * 1.5f, nLow, nKey, 10);
		assertEquals(Color.rgb(120, 200, 255), pixel(nKey * 1.5f, nLow));
		assertEquals(Color.rgb(200, 40, 40), pixel(nKey, 10));
		// Lifting pointer 1 ends black 61 (3d), then the last up ends 62; the log checks this
		// exact order.
		touch(MotionEvent.ACTION_POINTER_UP | nPointer1, nKey * 1.5f, nLow, nKey, 10);
		touch(MotionEvent.ACTION_UP, nKey * 1.5f, nLow);
		assertEquals(Color.rgb(250, 250, 245), pixel(nKey * 1.5f, nLow));
		assertEquals(Arrays.asList("start", "write c0 00", "write 90 3c 64", "write 80 3c 00", "write 90 3e 64",
				"write 90 3d 64", "write 80 3d 00", "write 80 3e 00"), driverLog());
	}

	@Test
	public void rangeButtonsChangeTheKeyboardAndTheRangeSurvivesARestart() {
		// From 60..74, + moves the end past black 75 to 76; two - clicks give 60..72, and < shifts
		// both ends to 59..71, which is saved at once.
		click("+");
		assertEquals(76, Option.getInstance().getRollEnd());
		click("-");
		click("-");
		click("<");
		assertEquals(59, Option.getInstance().getRollStart());
		assertEquals(71, Option.getInstance().getRollEnd());
		assertEquals(71, saved().getInt("m_nRollEnd", 0));
		click(">");
		// 60..72 holds 8 white keys: the last one now starts at 7/8 of the width
		assertEquals(Color.rgb(250, 250, 245), pixel(keyboard().getWidth() * 7 / 8 + 2, keyboard().getHeight() - 5));
		assertEquals(Color.BLACK, pixel(keyboard().getWidth() * 7 / 8 - 1, keyboard().getHeight() - 5));

		m_Controller.pause().stop().destroy();
		Option.getInstance().setRollStart(21);
		Option.getInstance().setRollEnd(108);
		// start resets the range to 60..74 before loading, so 60..72 can only come from what the
		// last > saved; the 21..108 set just above is overwritten.
		start();
		assertEquals(60, Option.getInstance().getRollStart());
		assertEquals(72, Option.getInstance().getRollEnd());
	}

	@Test
	public void instrumentGridPicksTheInstrument() {
		click("Instrument");
		GridView grid = (GridView) screen();
		// 129 entries numbered from 0, with labels counting from 1, so entry 40 reads 41.Violin.
		assertEquals(129, grid.getAdapter().getCount());
		assertEquals("41.Violin", grid.getAdapter().getItem(40));
		// Position 40 sets the instrument, sends c0 28 and saves it; idling lets the switch back
		// to the keyboard screen happen.
		grid.performItemClick(null, 40, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(keyboard().getParent(), screen());
		assertEquals(40, saved().getInt("m_nInstrument", 0));
		assertEquals(Arrays.asList("start", "write c0 00", "write c0 28"), driverLog());

		click("Instrument");
		// A second visit to the grid still lists 129 entries.
		assertEquals(129, ((GridView) screen()).getAdapter().getCount());
	}
}
