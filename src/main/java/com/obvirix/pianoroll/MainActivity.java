/*
 * Builds the app's two screens and wires them to shared singletons. onCreate gives Utility the
 * context, resources and a main-looper handler, loads the saved options, then makes a keyboard
 * screen (a button row over a RollView) and an instrument grid. Range buttons and grid clicks
 * update Option, save it and redraw, while Utility switches screens by posting to the handler.
 * RollView passes each touch, by pointer id, to RollDraw, which plays through the SoundControl
 * that is started on resume and stopped on pause.
 */
package com.obvirix.pianoroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * The start: the keyboard screen (range buttons, "Instrument" and the keyboard) and the
 * instrument grid, switched by Utility's handler messages 3 and 10.
 */
public class MainActivity extends Activity {
	private SoundControl m_SoundControl = null;
	private RollDraw m_RollDraw = null;
	private LinearLayout m_DisplayView = null;
	private RollView m_RollView = null;
	private GridView m_GridView = null;

	/**
	 * Built on the main looper, so handleMessage and its setContentView always run on the UI
	 * thread; any other what value is ignored.
	 */
	private Handler m_Handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message p_Msg) {
			switch (p_Msg.what) {
			case 3:
				setContentView(m_GridView);
				break;
			case 10:
				setContentView(m_DisplayView);
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener m_ButtonClick = new View.OnClickListener() {
		public void onClick(View p_View) {
			// Dispatches on the button's text, so each case must match a label in arrLabels
			// exactly; the one label not listed here, Instrument, falls to default, which returns
			// before the redraw and save.
			switch (((Button) p_View).getText().toString()) {
			case "-":
				Option.getInstance().RollMinus();
				break;
			case "+":
				Option.getInstance().RollPlus();
				break;
			case "<":
				Option.getInstance().moveRollLeft(1);
				break;
			case ">":
				Option.getInstance().moveRollRight(1);
				break;
			default:
				Utility.getInstance().showOption();
				return;
			}
			// Redraws and then saves at once, so the new range is stored without waiting for
			// onPause.
			m_RollView.invalidate();
			Option.getInstance().saveOption();
		}
	};

	@Override
	protected void onCreate(Bundle p_SavedInstanceState) {
		super.onCreate(p_SavedInstanceState);
		Utility.getInstance().setContext(this);
		Utility.getInstance().setResource(getResources());
		Utility.getInstance().setHandler(m_Handler);
		Option.getInstance().loadOption();

		m_SoundControl = new SoundControl();
		// RollDraw takes the SoundControl, so it must exist first; the grid's instrument changes
		// and the keyboard's notes then go to the same object.
		m_RollDraw = new RollDraw(m_SoundControl);

		LinearLayout layoutButtons = new LinearLayout(this);
		String[] arrLabels = { "-", "+", "<", ">", "Instrument" };
		for (String StrLabel : arrLabels) {
			Button button = new Button(this);
			button.setText(StrLabel);
			// Both minimum widths are zeroed so the theme cannot widen the buttons; with weight 1
			// each, the five split the row's spare space evenly.
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			button.setOnClickListener(m_ButtonClick);
			layoutButtons.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		m_RollView = new RollView(this);
		m_DisplayView = new LinearLayout(this);
		m_DisplayView.setOrientation(LinearLayout.VERTICAL);
		m_DisplayView.addView(layoutButtons);
		m_DisplayView.addView(m_RollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		MyGridAdapter adapter = new MyGridAdapter(this);
		adapter.loadList();
		m_GridView = new GridView(this);
		m_GridView.setAdapter(adapter);
		m_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> p_Parent, View p_View, int p_nPosition, long p_nID) {
				// The grid position is the instrument number itself, 0 for the first entry; it is
				// saved before Utility switches back to the keyboard.
				Option.getInstance().setInstrument(p_nPosition);
				m_SoundControl.setInstrument(p_nPosition);
				Option.getInstance().saveOption();
				Utility.getInstance().showDisplayView();
			}
		});

		setContentView(m_DisplayView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The driver is restarted on every resume and only then given the saved instrument, so the
		// program change is sent after start.
		m_SoundControl.start();
		m_SoundControl.setInstrument(Option.getInstance().getInstrument());
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_SoundControl.stop();
		Option.getInstance().saveOption();
	}

	/**
	 * The keyboard: RollDraw paints it over the whole view and gets every pointer by its id.
	 */
	class RollView extends View {
		RollView(Context p_Context) {
			super(p_Context);
		}

		@Override
		protected void onDraw(Canvas p_Canvas) {
			m_RollDraw.draw(p_Canvas, getWidth(), 0, getHeight());
		}

		@Override
		public boolean onTouchEvent(MotionEvent p_Event) {
			// The action index names the pointer that went down or up; for ACTION_MOVE these
			// values go unused, since a move reports every pointer.
			int nIndex = p_Event.getActionIndex();
			int nID = p_Event.getPointerId(nIndex);
			int nX = (int) p_Event.getX(nIndex);
			int nY = (int) p_Event.getY(nIndex);
			switch (p_Event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				m_RollDraw.processTouchDown(nID, nX, nY);
				break;
			case MotionEvent.ACTION_MOVE:
				// One MOVE event carries all current pointers, so each is passed on with its own
				// id and position.
				for (int inxPointer = 0; inxPointer < p_Event.getPointerCount(); inxPointer++) {
					m_RollDraw.processTouchMove(p_Event.getPointerId(inxPointer), (int) p_Event.getX(inxPointer), (int) p_Event.getY(inxPointer));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				m_RollDraw.processTouchUp(nID, nX, nY);
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture is handled as every pointer still down being lifted.
				for (int inxPointer = 0; inxPointer < p_Event.getPointerCount(); inxPointer++) {
					m_RollDraw.processTouchUp(p_Event.getPointerId(inxPointer), (int) p_Event.getX(inxPointer), (int) p_Event.getY(inxPointer));
				}
				break;
			default:
				break;
			}
			invalidate();
			// Returning true claims the gesture; otherwise Android would send no MOVE or UP events
			// after the DOWN.
			return true;
		}
	}
}
