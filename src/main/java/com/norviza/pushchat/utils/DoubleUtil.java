package com.norviza.pushchat.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic without binary floating point error: each value goes through its decimal text,
 * so 0.1 + 0.2 gives 0.3 and 1.1 * 3 gives 3.3.
 */
public class DoubleUtil {

    public static Double sum(Double d1, Double d2) {
        return decimal(d1).add(decimal(d2)).doubleValue();
    }

    public static Double sub(Double d1, Double d2) {
        return decimal(d1).subtract(decimal(d2)).doubleValue();
    }

    public static Double mul(Double d1, Double d2) {
        return decimal(d1).multiply(decimal(d2)).doubleValue();
    }

    private static BigDecimal decimal(Double d) {
        return new BigDecimal(Double.toString(d));
    }
}
