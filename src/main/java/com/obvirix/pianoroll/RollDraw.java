/*
 * Draws a piano keyboard for the note range set in Option onto a horizontal strip of the canvas,
 * and maps touches back to MIDI note numbers. draw spreads the white keys evenly across the width,
 * then lays narrower black keys over the joins between them, storing each key's on-screen
 * rectangle in m_rectRoll. getRollPosition hit-tests those rectangles, so draw must run before
 * touches resolve to notes. The touch handlers keep each pointer's current note in MouseData,
 * start and stop notes through SoundControl, and update a per-note press count that draw uses to
 * pick the pressed bitmap.
 */
package com.obvirix.pianoroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;

public class RollDraw {
	private SoundControl m_SoundControl = null;
	private Bitmap m_bmpRollWhite = null;
	private Bitmap m_bmpRollWhitePress = null;
	private Bitmap m_bmpRollBlack = null;
	private Bitmap m_bmpRollBlackPress = null;
	/**
	 * Indexed by MIDI note number 0–127 and holds the last drawn rectangle of white and black keys
	 * alike.
	 */
	private Rect[] m_rectRoll = new Rect[128];
	private Rect[] m_rectRollBlack = new Rect[128];
	/**
	 * A count rather than a flag, so a key touched by two fingers stays lit until both lift.
	 */
	private int[] m_nPressed = new int[128];
	private MouseData m_Touch = new MouseData();
	
	RollDraw(SoundControl p_SoundControl) {
		m_SoundControl = p_SoundControl;
		m_bmpRollWhite = Utility.getInstance().loadImageFromResource("rollw.png");
		m_bmpRollWhitePress = Utility.getInstance().loadImageFromResource("rollw_press.png");
		m_bmpRollBlack = Utility.getInstance().loadImageFromResource("rollb.png");
		m_bmpRollBlackPress = Utility.getInstance().loadImageFromResource("rollb_press.png");
		
		// Starting every rectangle empty keeps contains() false for notes that draw has not laid
		// out.
		for (int inxRoll = 0; inxRoll < m_rectRoll.length; inxRoll++) {
			m_rectRoll[inxRoll] = new Rect(0, 0, 0, 0);
		}
		
		for (int inxRoll = 0; inxRoll < m_nPressed.length; inxRoll++) {
			m_nPressed[inxRoll] = 0;
		}
	}
	
	public void draw(Canvas p_Canvas, int p_nWidth, int p_nStartY, int p_nEndY) {
		p_Canvas.clipRect(0, p_nStartY, p_nWidth, p_nEndY, Region.Op.REPLACE);
		p_Canvas.drawColor(Color.BLACK);
		
		int nRollStart = Option.getInstance().getRollStart();
		int nRollEnd = Option.getInstance().getRollEnd();
		
		// Calculate how many white roll numbers
		int nWhiteCount = 0;
		// Pitch classes 0, 2, 4, 5, 7, 9 and 11 are white keys; their count sets the width of each
		// white key.
		for (int inxRoll = nRollStart; inxRoll <= nRollEnd; inxRoll++) {
			switch (inxRoll % 12) {
			case 0: case 2: case 4: case 5: case 7: case 9: case 11:
				nWhiteCount ++;
				break;
			}
		}
		
		// Draw white first
		Rect src = new Rect(0, 0, m_bmpRollWhite.getWidth(), m_bmpRollWhite.getHeight());
		Rect dest = new Rect(0, p_nStartY, p_nWidth, p_nEndY);
		int nWhite = 0;
		for (int inxRoll = nRollStart; inxRoll <= nRollEnd; inxRoll++) {
			switch (inxRoll % 12) {
			case 0: case 2: case 4: case 5: case 7: case 9: case 11:
				// With width 700 and 7 white keys, the third key (nWhite 2) spans 200 to 299, and
				// the -1 leaves a one-pixel gap between keys.
				dest.left = (nWhite * p_nWidth / nWhiteCount);
				dest.right = ((nWhite + 1) * p_nWidth / nWhiteCount) - 1;
				
				if (m_nPressed[inxRoll] > 0) {
					p_Canvas.drawBitmap(m_bmpRollWhitePress, src, dest, null);
				} else {
					p_Canvas.drawBitmap(m_bmpRollWhite, src, dest, null);
				}
				m_rectRoll[inxRoll].set(dest);
				nWhite ++;
				break;
			}
		}
		
		// Black keys are three quarters as wide as a white key (75 px for 100 px keys) and 60% of
		// the strip's height.
		int nBlackWidth = (p_nWidth / nWhiteCount) * 3 / 4;
		int nBlackHeight = (p_nEndY - p_nStartY) * 6 / 10;
		
		Rect srcBlack = new Rect(0, 0, m_bmpRollBlack.getWidth(), m_bmpRollBlack.getHeight());
		Rect destBlack = new Rect(0, p_nStartY, p_nWidth, p_nStartY + nBlackHeight);
		
		// Some roll screen is from white to black..., recalc the roll position.
		int nRollBlackStart = nRollStart;
		// nWhite is the white-key column to the left of the current black key, and it only
		// advances on white keys. Starting at -1, or at -2 when the step back lands on a white
		// note, lets a black key at the left edge sit on a column just off-screen so it shows
		// partly cut off.
		nWhite = -1;
		if (nRollBlackStart > Option.getInstance().getMinRoll()) {
			nRollBlackStart --;
			switch (nRollBlackStart % 12) {
			case 0: case 2: case 4: case 5: case 7: case 9: case 11:				
				nWhite = -2;
				break;
			}
		} 
		
		int nRollBlackEnd = nRollEnd;
		if (nRollBlackEnd < Option.getInstance().getMaxRoll()) {
			// One note past the end is included so that a black key just beyond the last white key
			// shows partly at the right edge.
			nRollBlackEnd ++;
		}
		
		for (int inxRoll = nRollBlackStart; inxRoll <= nRollBlackEnd; inxRoll++) {
			switch (inxRoll % 12) {
			case 1: case 6:
				dest.left = (nWhite * p_nWidth / nWhiteCount);
				dest.right = ((nWhite + 1) * p_nWidth / nWhiteCount);
				
				// With nBlackWidth 75, 45 px lie over the left white key and 30 px over the right
				// one. Keys 3 and 10 use the reverse split, and key 8 is centred.
				destBlack.left = (dest.right) - (nBlackWidth * 3 / 5);
				destBlack.right = (destBlack.left) + nBlackWidth;
				
				if (m_nPressed[inxRoll] > 0) {
					p_Canvas.drawBitmap(m_bmpRollBlackPress, srcBlack, destBlack, null);
				} else {
					p_Canvas.drawBitmap(m_bmpRollBlack, srcBlack, destBlack, null);
				}
				m_rectRoll[inxRoll].set(destBlack);
				break;
			case 3: case 10:
				dest.left = (nWhite * p_nWidth / nWhiteCount);
				dest.right = ((nWhite + 1) * p_nWidth / nWhiteCount);
				
				destBlack.left = (dest.right) - (nBlackWidth * 2 / 5);
				destBlack.right = (destBlack.left) + nBlackWidth;

				if (m_nPressed[inxRoll] > 0) {
					p_Canvas.drawBitmap(m_bmpRollBlackPress, srcBlack, destBlack, null);
				} else {
					p_Canvas.drawBitmap(m_bmpRollBlack, srcBlack, destBlack, null);
				}
				m_rectRoll[inxRoll].set(destBlack);
				break;
			case 8:				
				dest.left = (nWhite * p_nWidth / nWhiteCount);
				dest.right = ((nWhite + 1) * p_nWidth / nWhiteCount);
				
				destBlack.left = (dest.right) - (nBlackWidth / 2) - 1;
				destBlack.right = (destBlack.left) + nBlackWidth;

				if (m_nPressed[inxRoll] > 0) {
					p_Canvas.drawBitmap(m_bmpRollBlackPress, srcBlack, destBlack, null);
				} else {
					p_Canvas.drawBitmap(m_bmpRollBlack, srcBlack, destBlack, null);
				}
				m_rectRoll[inxRoll].set(destBlack);
				break;
			default:
				nWhite ++;
				break;
			}
		}
	}
	
	int getRollPosition(int p_nX, int p_nY) {
		int nRollStart = Option.getInstance().getRollStart();
		int nRollEnd = Option.getInstance().getRollEnd();
		// The search is widened to take in the partly visible black key just below or above a
		// white edge key, matching what draw may paint.
		if (nRollStart % 12 == 2 || nRollStart % 12 == 4 || nRollStart % 12 == 7 || 
				nRollStart % 12 == 9 || nRollStart % 12 == 11) {
			nRollStart --;
		}
		if (nRollEnd % 12 == 0 || nRollEnd % 12 == 2 || nRollEnd % 12 == 5 || 
				nRollEnd % 12 == 7 || nRollEnd % 12 == 9) {
			nRollEnd ++;
		}
		// Black keys are tested first because their rectangles overlap the top of the white ones.
		for (int inxRoll = nRollStart; inxRoll <= nRollEnd; inxRoll++) {
			switch (inxRoll % 12) {
			case 1: case 3: case 6: case 8: case 10:
				if (m_rectRoll[inxRoll].contains(p_nX, p_nY)) {
					return inxRoll;
				}
				break;
			default:
				break;
			}
		}
		// White keys are tested only over the configured range, since draw lays out no others.
		nRollStart = Option.getInstance().getRollStart();
		nRollEnd = Option.getInstance().getRollEnd();
		for (int inxRoll = nRollStart; inxRoll <= nRollEnd; inxRoll++) {
			switch (inxRoll % 12) {
			case 0: case 2: case 4: case 5: case 7: case 9: case 11:
				if (m_rectRoll[inxRoll].contains(p_nX, p_nY)) {
					return inxRoll;
				}
				break;
			default:
				break;
			}
		}
		return -1;
	}
	
	public void processTouchDown(int p_nID, int p_nX, int p_nY) {
		int nPosition = getRollPosition(p_nX, p_nY);
		// The pointer is recorded even with -1, so a later move onto a key can still sound it.
		m_Touch.set(p_nID, p_nX, p_nY, nPosition);
		if (nPosition != -1) {
			m_SoundControl.playNote(nPosition);
			m_nPressed[nPosition] ++;
		}
	}
	public void processTouchMove(int p_nID, int p_nX, int p_nY) {
		if (m_Touch.isSameSpot(p_nID, p_nX, p_nY) == false) {
			int nOldNote = m_Touch.getNoteByID(p_nID);
			int nNewNote = getRollPosition(p_nX, p_nY);
			// Sliding to another key stops the old note and plays the new one, and the press
			// counts follow.
			if (nOldNote != nNewNote) {
				if (nOldNote != -1) {
					m_SoundControl.stopNote(nOldNote);
					m_nPressed[nOldNote] --;
				}
				if (nNewNote != -1) {
					m_SoundControl.playNote(nNewNote);
					m_nPressed[nNewNote] ++;
				}
				m_Touch.setNewNoteID(p_nID, nNewNote);
			}
		}
	}
	public void processTouchUp(int p_nID, int p_nX, int p_nY) {
		// Gives the note that this pointer holds, or -1 when it holds none, so nothing is stopped.
		int nNote = m_Touch.deleteByIDAndGetNote(p_nID);
		if (nNote != -1) {
			m_SoundControl.stopNote(nNote);
			m_nPressed[nNote] --;
		}
	}
}
