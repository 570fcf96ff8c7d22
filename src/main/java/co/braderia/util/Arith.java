/*
 * Adds or subtracts doubles through BigDecimal values built from their decimal strings. That way
 * 0.1 and 0.2 sum exactly before the result is turned back into a double.
 */
package co.braderia.util;

import java.math.BigDecimal;

/**
 * 精确的加减运算（金额），避免 double 直接相加减的误差，例如 0.1 + 0.2 得到 0.3
 */
public class Arith {

    public static double add(double v1, double v2) {
        // Double.toString gives the short decimal form; new BigDecimal(double) would keep the
        // binary error.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
