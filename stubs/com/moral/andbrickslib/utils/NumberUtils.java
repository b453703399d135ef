// Stand-in for andbrickslib's NumberUtils, written from this app's callers.
package com.moral.andbrickslib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

    /** Rounds half up to 2 decimals; NaN and infinities come back unchanged. */
    public static double get2DecimalValue(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return value;
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
