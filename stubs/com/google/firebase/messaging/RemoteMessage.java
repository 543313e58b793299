// Stand-in for firebase-messaging's RemoteMessage (the served artifact is replaced by the stand-ins in this folder).
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A message as FCM delivers it in an Intent's extras: "from", the notification's fields under
 * "gcm.n." ("gcm.n.e" = "1" marks one), and the data payload in every key that is not FCM's own.
 */
public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                // Values that are not strings are turned into text here (an int 5 gives "5"),
                // whereas FCM's getData keeps only string values.
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return data;
    }

    @Nullable
    public Notification getNotification() {
        return "1".equals(bundle.getString("gcm.n.e")) ? new Notification(bundle) : null;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(Bundle bundle) {
            title = bundle.getString("gcm.n.title");
            body = bundle.getString("gcm.n.body");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
