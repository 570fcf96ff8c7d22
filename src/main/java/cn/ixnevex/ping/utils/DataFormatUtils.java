/*
 * Formats doubles with two or one fixed decimals; the "#0" prefix keeps a leading zero, so 0.5
 * gives "0.50" or "0.5".
 */
package cn.ixnevex.ping.utils;

import java.text.DecimalFormat;

public class DataFormatUtils {

	private static final DecimalFormat twoPointsDecimalFormat = new DecimalFormat(
			"#0.00");

	public static final String format(double value) {
		return twoPointsDecimalFormat.format(value);
	}
	
	public final static  String formatOnePoint(double value){
		DecimalFormat onePointsDecimalFormat = new DecimalFormat(
				"#0.0");
		 return onePointsDecimalFormat.format(value);

	}

}
