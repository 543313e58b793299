/*
 * Thin wrapper over android.util.Log: log writes at info level, debug and d at debug level, and e
 * and error at error level.
 */
package util;

import android.util.Log;

/**
 * The app's log: messages go to logcat under the given tag, or under "Logger" when none is given.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs exactly as debug(tag, msg) does.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
