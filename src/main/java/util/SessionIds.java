/*
 * Builds day-based session ids from the device's calendar in the default time zone.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Ids of the reading sessions that per-session counts (read time, coins, once-a-session popups)
 * are kept under: a session is a local calendar day, its id the date as yyyyMMdd.
 */
public class SessionIds {

    public static String current() {
        return idOf(Calendar.getInstance());
    }

    public static String previous() {
        Calendar day = Calendar.getInstance();
        // Subtracting a day on the first of a month rolls the month, and if needed the year, back
        // as well.
        day.add(Calendar.DAY_OF_MONTH, -1);
        return idOf(day);
    }

    private static String idOf(Calendar day) {
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }
}
