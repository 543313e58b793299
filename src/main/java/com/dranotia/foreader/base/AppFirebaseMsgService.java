/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged, and only a message
 * with a notification part becomes a system notification that opens MainActivity. showNotification
 * also stores the payload's EXTRA_KEY value under GOTO_BOOK_DETAIL before it builds the
 * notification. A refreshed registration token is saved in preferences first and then announced on
 * the event bus, so a listener of that event can read the new token at once.
 */
package com.dranotia.foreader.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.R;

import common.AppConstants;

import util.AppPrefs;
import util.Logger;

import java.util.Map;

public class AppFirebaseMsgService extends FirebaseMessagingService {

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message body received.
     */
    private void showNotification(RemoteMessage remoteMessage) {

        // The value under EXTRA_KEY is saved as GOTO_BOOK_DETAIL before the notification is built. A
        // message without that key leaves any earlier saved value in place.
        Map<String, String> data = remoteMessage.getData();
        String url = data.get(AppConstants.EXTRA_KEY);
        if (url != null) {
            AppPrefs.getInstance().putString(AppConstants.GOTO_BOOK_DETAIL, url);
        }
        Intent intent;
        PendingIntent pendingIntent;
        int flags;
        int sdkInt = Build.VERSION.SDK_INT;
        // FLAG_ONE_SHOT lets the pending intent fire once. From Android 12 (S) on, a mutability
        // flag is required for apps targeting that level, so FLAG_IMMUTABLE is added there.
        if (sdkInt < Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_ONE_SHOT;
        } else {
            flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        }
        // Both branches build the same intent: MainActivity with FLAG_ACTIVITY_CLEAR_TOP, request
        // code 0. The notification therefore opens the same screen whether or not the message has
        // a data payload.
        if (data.size() > 0) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
        }

        // One string serves as both the channel id and the channel's visible name, and the builder
        // and the channel below must use the same id.
        String channelId = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Title and body call getNotification() without a null check. The only caller,
        // onMessageReceived, calls this method only when that part is non-null.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(com.dranotia.foreader.R.drawable.ic_ccc)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so repeating this
            // for every message is allowed.
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace one from this service that is still
        // showing.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        Logger.debug("AppFirebaseMessagingService", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Logger.debug("AppFirebaseMessagingService", "Message data payload: " + remoteMessage.getData());
        }

        // A data-only message is just logged. The notification path runs only when a notification
        // part exists, which showNotification relies on.
        if (remoteMessage.getNotification() != null) {
            Logger.debug("AppFirebaseMessagingService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.debug("AppFirebaseMessagingService", "Refreshed token received");
        // The token is written before the event is posted. The event itself carries only an empty
        // string, so listeners must read the token from preferences.
        AppPrefs.getInstance().putString("FIREBASE_MESSAGE_TOKEN", token);
        LiveEventBus.get("EVENT_RIGISTER_MESSAGE_TOKEN").post("");
    }
}
