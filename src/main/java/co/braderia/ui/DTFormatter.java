/*
 * Shared date patterns for order times, a short one without the year and a full one with it, plus
 * a minutes:seconds countdown string.
 */
package co.braderia.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DTFormatter {

	public static final SimpleDateFormat OrderTimeShort = new SimpleDateFormat("M月dd日HH点mm分");
	public static final SimpleDateFormat OrderTimeFull = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");

	public static String orderTimeShort(Date dt) {
		return OrderTimeShort.format(dt);
	}

	public static String orderTimeFull(Date dt) {
		return OrderTimeFull.format(dt);
	}

	public static String countdown(long s) {
		// Negative input is clamped to zero. For example 125 gives "02:05", -3 gives "00:00", and
		// 6000 gives "100:00", because minutes are not capped at two digits.
		if (s < 0) {
			s = 0;
		}
		return String.format("%1$02d:%2$02d", s / 60, s % 60);
	}
}
