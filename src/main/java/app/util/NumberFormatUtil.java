package app.util;

import java.util.Locale;

/**
 * Short text for large counts: 999, 1.2K, 3.4M.
 */
public class NumberFormatUtil {

    /**
     * Below 1000 the number is returned as is, negatives included. For example, 1234 gives 1.234,
     * formatted as 1.2, so 1.2K.
     */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return shorten(count / 1000.0) + "K";
        }
        return shorten(count / 1000000.0) + "M";
    }

    private static String shorten(double value) {
        // Locale.US fixes the decimal point that the .0 check below relies on; for example, 2000
        // gives 2.0, trimmed to 2K.
        String text = String.format(Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
