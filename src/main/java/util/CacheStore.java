/*
 * Formats server times and counts as display text and names disk-cache keys. Timestamps arrive in
 * seconds and are scaled to milliseconds, and text times are parsed with the caller's pattern.
 */
package util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.NumberFormatUtil;

/**
 * Text for server values: times (timestamps in seconds), word counts, and the keys that cached
 * copies of server lists are kept under.
 */
public class CacheStore {

    public static String formatTime(long timestamp, String pattern) {
        // Seconds become milliseconds, so 90 becomes Date(90000). The device's default locale and
        // time zone shape the output.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp * 1000));
    }

    /**
     * A time within the last week as relative text ("5 minutes ago", "Yesterday"), an older one
     * as given.
     */
    public static String toFriendlyTime(String time, String pattern, Context context) throws ParseException {
        // Text that does not match the pattern throws ParseException to the caller.
        long millis = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        long now = System.currentTimeMillis();
        // A time exactly one week old already returns the input unchanged. Anything newer,
        // including a time in the future, becomes relative text.
        if (now - millis >= DateUtils.WEEK_IN_MILLIS) {
            return time;
        }
        // At minute resolution, a time 30 seconds ago reads as "0 minutes ago".
        return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatWordCount(int wordCount) {
        return NumberFormatUtil.formatCount(wordCount);
    }

    /**
     * The disk-cache key of the named list.
     */
    public static String get(String name) {
        // For example, get("books") gives "cache_books".
        return "cache_" + name;
    }
}
