package com.beltebex.six.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for values that double division would blur.
 */
public class UtilArithmetic {

    /**
     * @return v1 / v2 rounded half up to scale decimal places, e.g. div(57, 100, 2) = 0.57 and
     * div(600, 30, 0) = 20
     */
    public static double div(int v1, int v2, int scale) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
