package com.obvirix.pianoroll;

import java.util.HashMap;

/**
 * Touch bookkeeping by pointer id: the point where each pointer went down and the note it holds.
 */
public class MouseData {
	// x, y and note of each pointer that is down
	private HashMap<Integer, int[]> m_mapTouch = new HashMap<Integer, int[]>();

	public void set(int p_nID, int p_nX, int p_nY, int p_nNote) {
		m_mapTouch.put(p_nID, new int[] { p_nX, p_nY, p_nNote });
	}

	public boolean isSameSpot(int p_nID, int p_nX, int p_nY) {
		int[] arrTouch = m_mapTouch.get(p_nID);
		return arrTouch != null && arrTouch[0] == p_nX && arrTouch[1] == p_nY;
	}

	/**
	 * -1 for an unknown id.
	 */
	public int getNoteByID(int p_nID) {
		int[] arrTouch = m_mapTouch.get(p_nID);
		if (arrTouch == null) {
			return -1;
		}
		return arrTouch[2];
	}

	public void setNewNoteID(int p_nID, int p_nNote) {
		int[] arrTouch = m_mapTouch.get(p_nID);
		if (arrTouch != null) {
			arrTouch[2] = p_nNote;
		}
	}

	/**
	 * Forgets the pointer; -1 for an unknown id.
	 */
	public int deleteByIDAndGetNote(int p_nID) {
		int nNote = getNoteByID(p_nID);
		m_mapTouch.remove(p_nID);
		return nNote;
	}
}
