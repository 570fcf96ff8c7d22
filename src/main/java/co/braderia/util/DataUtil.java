/*
 * Formats numbers for display. format always shows two decimals through one shared formatter,
 * formatOnePoint builds a one-decimal formatter on each call, and getPrettyNumber strips trailing
 * zeros.
 */
package co.braderia.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DataUtil {

    private static final DecimalFormat twoPointsDecimalFormat = new DecimalFormat("#0.00");

    public static final String format(double value) {
        // Example: 3.456 gives "3.46", and 5 gives "5.00".
        return twoPointsDecimalFormat.format(value);
    }

    public static final String formatOnePoint(double value) {
        DecimalFormat onePointsDecimalFormat = new DecimalFormat("#0.0");
        return onePointsDecimalFormat.format(value);
    }

    /**
     *  将double字符串(07.80)显示化简口语化(7.8)
     */
    public static String getPrettyNumber(String orginalNumber) {
        Double aDouble = Double.parseDouble(orginalNumber);
        // Example: "07.80" parses to 7.8 and prints "7.8". toPlainString keeps "100.0" as "100"
        // rather than "1E+2". A string that is not a number throws NumberFormatException.
        BigDecimal bigDecimal = BigDecimal.valueOf(aDouble).stripTrailingZeros();
        return bigDecimal.toPlainString();
    }
}
