/*
 * Converts amounts between API units, where 10^18 make one whole unit, and whole display units. It
 * also formats numbers with US digit grouping.
 */
package com.calderen.core.util;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Locale;

public class BtzUtils {

    private static final BigInteger CHANGE_PER_BTZ = BigInteger.TEN.pow(18);

    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    /**
     * Convert to actual btz number for display
     * @param bigInteger amount from api
     */
    public static BigInteger divideToDisplay(final BigInteger bigInteger) {
        // Integer division truncates, so 2500000000000000000 becomes 2. Null becomes 0.
        if (bigInteger == null)
            return BigInteger.ZERO;

        return bigInteger.divide(CHANGE_PER_BTZ);
    }

    public static String formatNumber(final BigInteger bigInteger) {
        if (bigInteger == null || bigInteger.compareTo(BigInteger.ZERO) == 0)
            return "0";

        // For example, 1234567 formats as "1,234,567".
        return NUMBER_FORMAT.format(bigInteger);
    }

    /**
     * convert to api btz number
     * @param bigInteger amount to display
     */
    public static BigInteger multiplyToRealNum(final BigInteger bigInteger) {
        if (bigInteger == null)
            return BigInteger.ZERO;

        // Null becomes 0, and 5 becomes 5000000000000000000.
        return bigInteger.multiply(CHANGE_PER_BTZ);
    }

    public static String formatNumber(final Long value) {
        if (value == null || value == 0)
            return "0";

        return NUMBER_FORMAT.format(value);
    }
}
