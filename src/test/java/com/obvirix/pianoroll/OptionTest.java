/*
 * Checks Option's range rules on fresh objects: moves and resizes skip black keys at either end,
 * the range stays inside 21..108, and RollMinus stops at a small span.
 */
package com.obvirix.pianoroll;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionTest {
	private static Option range(int p_nStart, int p_nEnd) {
		// A new Option rather than the shared instance, so no test sees another's range.
		Option option = new Option();
		option.setRollStart(p_nStart);
		option.setRollEnd(p_nEnd);
		return option;
	}

	private static void assertRange(int p_nStart, int p_nEnd, Option p_Option) {
		assertEquals(p_nStart + ".." + p_nEnd, p_Option.getRollStart() + ".." + p_Option.getRollEnd());
	}

	@Test
	public void blackKeysAreSkippedAtEachEnd() {
		Option option = range(60, 74);
		option.moveRollRight(1);
		assertRange(62, 76, option);
		option.moveRollLeft(1);
		assertRange(60, 74, option);
		option.RollPlus();
		assertRange(60, 76, option);
		option.RollMinus();
		assertRange(60, 74, option);
	}

	@Test
	public void theRangeStaysWithin21And108() {
		Option option = range(21, 33);
		option.moveRollLeft(1);
		assertRange(21, 33, option);
		option = range(96, 108);
		option.moveRollRight(1);
		assertRange(96, 108, option);
		option = range(98, 108);
		// The end cannot pass 108, so RollPlus widens at the start instead: 98 goes to 96.
		option.RollPlus();
		assertRange(96, 108, option);
		option = range(21, 108);
		option.RollPlus();
		assertRange(21, 108, option);
	}

	@Test
	public void rollMinusStopsOnceTheSpanIs3OrLess() {
		Option option = range(60, 64);
		option.RollMinus();
		assertRange(60, 62, option);
		option.RollMinus();
		assertRange(60, 62, option);
	}
}
