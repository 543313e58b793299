/*
 * Turns analytics events into log lines. Each track or logEvent overload builds text from the
 * event's enum name and any parameters, and all of them end in logEvent(String). trackParam and
 * trackWithParam produce the same line as track.
 */
package util;

import com.dranotia.foreader.util.DEventEnums;

import java.util.Map;

/**
 * Records the app's analytics events. The app sends them to no analytics service, so each event
 * goes to the log under the tag "EventTracker", with its parameters.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void track(DEventEnums event) {
        logEvent(event.name());
    }

    public static void track(DEventEnums event, String key, String value) {
        // track(E, "id", "7") logs "E id=7"; a null key or value prints as "null".
        logEvent(event.name() + " " + key + "=" + value);
    }

    public static void trackParam(DEventEnums event, String key, String value) {
        track(event, key, value);
    }

    public static void trackWithParam(DEventEnums event, String key, String value) {
        track(event, key, value);
    }

    public static void trackWithParams(DEventEnums event, Map<String, String> params) {
        // The map's own toString prints the parameters, for example "E {id=7}".
        logEvent(event.name() + " " + params);
    }

    public static void logEvent(DEventEnums event) {
        track(event);
    }

    public static void logEvent(String event) {
        Logger.log(TAG, event);
    }
}
