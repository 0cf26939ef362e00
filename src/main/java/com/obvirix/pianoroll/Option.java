/*
 * Holds the piano-roll view settings: the visible key range and the chosen instrument, shared
 * through one lazily created instance. loadOption and saveOption copy the range ends and the
 * instrument to and from the "Options" preferences. The roll methods widen, narrow or shift that
 * range, stepping past black keys so that each end lands on a white key.
 */
package com.obvirix.pianoroll;

import android.content.SharedPreferences;

public class Option {
	/**
	 * Fixed bounds for the key range; they are never saved or loaded.
	 */
	private int m_nMinRoll = 21;
	private int m_nMaxRoll = 108;
	private int m_nRollStart = 60;
	/**
	 * Initialised after m_nRollStart, so the default end is 60 + 14 = 74.
	 */
	private int m_nRollEnd = m_nRollStart + 14;
	private int m_nInstrument = 0;

	private static Option s_instance = null;

	public Option() {
	}

	/**
	 * Creates the shared instance on first call; callers that use new Option() get separate state.
	 */
	public static Option getInstance() {
		if (s_instance == null) {
			s_instance = new Option();
		}
		return s_instance;
	}

	/**
	 * Each stored value falls back to the current field value, so on first launch the defaults
	 * stay. The context must already be set on Utility's instance.
	 */
	public void loadOption() {
		SharedPreferences pref = Utility.getInstance().getContext().getSharedPreferences("Options", MainActivity.MODE_PRIVATE);

		m_nRollStart = pref.getInt("m_nRollStart", m_nRollStart);
		m_nRollEnd = pref.getInt("m_nRollEnd", m_nRollEnd);
		m_nInstrument = pref.getInt("m_nInstrument", m_nInstrument);
	}

	public void saveOption() {
		SharedPreferences pref = Utility.getInstance().getContext().getSharedPreferences("Options", MainActivity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		edit.putInt("m_nRollStart", m_nRollStart);
		edit.putInt("m_nRollEnd", m_nRollEnd);
		edit.putInt("m_nInstrument", m_nInstrument);

		// commit writes synchronously, so the values are stored when this returns.
		edit.commit();
	}

	public int getMinRoll() {
		return m_nMinRoll;
	}

	public int getMaxRoll() {
		return m_nMaxRoll;
	}

	public int getRollStart() {
		return m_nRollStart;
	}

	public void setRollStart(int p_nRoll) {
		m_nRollStart = p_nRoll;
	}

	public int getRollEnd() {
		return m_nRollEnd;
	}

	public void setRollEnd(int p_nRoll) {
		m_nRollEnd = p_nRoll;
	}

	public int getInstrument() {
		return m_nInstrument;
	}

	public void setInstrument(int p_nInst) {
		m_nInstrument = p_nInst;
	}

	/**
	 * Widens the range by one white key at the top. Example: end 74 becomes 75, and 75 % 12 = 3 is
	 * a black key, so the end moves on to 76.
	 */
	public void RollPlus() {
		if (m_nRollEnd + 1 <= m_nMaxRoll) {
			m_nRollEnd += 1;
			// skip black keys so the range always ends on a white key
			switch (m_nRollEnd % 12) {
			case 1:
			case 3:
			case 6:
			case 8:
			case 10:
				m_nRollEnd += 1;
				break;
			default:
				break;
			}
		} else {
			// Once the end cannot rise without passing m_nMaxRoll, the range widens at the bottom
			// instead, also skipping a black key.
			if (m_nRollStart > m_nMinRoll) {
				m_nRollStart -= 1;
				switch (m_nRollStart % 12) {
				case 1:
				case 3:
				case 6:
				case 8:
				case 10:
					m_nRollStart -= 1;
					break;
				default:
					break;
				}
			}
		}
	}

	public void RollMinus() {
		// Narrows the range only while the end is more than 3 above the start.
		if (m_nRollEnd - 3 > m_nRollStart) {
			m_nRollEnd -= 1;
			switch (m_nRollEnd % 12) {
			case 1:
			case 3:
			case 6:
			case 8:
			case 10:
				m_nRollEnd -= 1;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shifts both ends down one white key per step. Example: start 60 and end 74 become 59 and 73,
	 * and 73 % 12 = 1 is a black key, so the end moves on to 72.
	 */
	public void moveRollLeft(int p_nSize) {
		while (p_nSize > 0) {
			if (m_nRollStart > m_nMinRoll) {
				m_nRollStart -= 1;
				m_nRollEnd -= 1;
				switch (m_nRollStart % 12) {
				case 1:
				case 3:
				case 6:
				case 8:
				case 10:
					m_nRollStart -= 1;
					break;
				default:
					break;
				}
				switch (m_nRollEnd % 12) {
				case 1:
				case 3:
				case 6:
				case 8:
				case 10:
					m_nRollEnd -= 1;
					break;
				default:
					break;
				}
			}
			// Counts down even when the start is at the minimum, so extra steps do nothing.
			p_nSize--;
		} // end of while
	}

	public void moveRollRight(int p_nSize) {
		while (p_nSize > 0) {
			// Each step shifts right only while the end is below m_nMaxRoll.
			if (m_nRollEnd < m_nMaxRoll) {
				m_nRollStart += 1;
				m_nRollEnd += 1;
				switch (m_nRollStart % 12) {
				case 1:
				case 3:
				case 6:
				case 8:
				case 10:
					m_nRollStart += 1;
					break;
				default:
					break;
				}
				switch (m_nRollEnd % 12) {
				case 1:
				case 3:
				case 6:
				case 8:
				case 10:
					m_nRollEnd += 1;
					break;
				default:
					break;
				}
			}
			p_nSize--;
		} // end of while
	}

}
