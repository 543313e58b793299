/*
 * Drives the app's start, push and event paths against the shared test book server. It checks
 * their effects in AppPrefs, the bookshelf store, the activities started and the server's own
 * state. Link tests put a book link in the clipboard, in a system property or in the first-open
 * reply, start MainActivity, and wait for the book-link popup through bookLinkDialog, which also
 * checks the shelf. Push tests call the Firebase messaging service directly and read the
 * registered devices from the server through serverState. Event tests count the event manager's
 * log lines through logs, and the retry test stops the server and must restart it on the same
 * port.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.dranotia.foreader.base.AppFirebaseMsgService;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.ReadActivity;
import com.dranotia.foreader.controller.activity.SplashActivity;
import com.dranotia.foreader.controller.discover.PBookLinkDialog;
import com.dranotia.foreader.data.bookshelf.PReco;
import com.dranotia.foreader.network.module.PEventManger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.RemoteMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing.BookshelfStore;
import bookserver.BookServer;
import common.AppConstants;
import util.AppPrefs;

/**
 * J35 (a link from the clipboard, a Facebook ad or the first-open reply adds the book and offers
 * reading it), J36 (push token and notifications) and J37 (the start's reports and the first-open
 * retries).
 */
public class LinkPushEventsTest extends AppTestCase {

    /**
     * Robolectric's clipboard service for the test application. The link tests write their link
     * here before MainActivity is built.
     */
    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Reads a private field of the running book server by name. getDeclaredField finds only fields
     * declared on the server's own class. Field.get hands back the object the field holds, not a
     * copy, so a map or list fetched once can be polled later for new entries. The cast is
     * unchecked, so a wrong type parameter fails only where the value is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T serverState(String name) throws Exception {
        Field field = server.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(server);
    }

    @Test
    public void j35ClipboardLinkAddsBookAndOffersReading() {
        // The link carries a traceid, which the app keeps under WEB2NATIVE_TRACEID. Once the link
        // is handled, reading the clipboard gives an empty string.
        clipboard().setPrimaryClip(ClipData.newPlainText(null, "foreader://book?bookid=1002&type=book&traceid=t35"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment dialog = bookLinkDialog(main, "1002", "Ashes of the Ninth Tower");
        assertEquals("t35", AppPrefs.getInstance().getString("WEB2NATIVE_TRACEID"));
        assertEquals("", MainActivity.readClipboard(main));

        // Tapping the popup's go-read button must start ReadActivity with a BookBean whose _id is
        // the linked book.
        dialog.getView().findViewById(R.id.tv_go_read).performClick();
        Intent read = started(main, ReadActivity.class);
        assertEquals("1002", ((PReco.RecommendBooks) read.getSerializableExtra("BookBean"))._id);
    }

    /** A run from a Facebook ad: the deferred app link names the book. */
    @Test
    public void j35FacebookAdLinkAddsBook() {
        // The deferred link is passed through the system property named by
        // AppLinkData.LINK_PROPERTY, and the finally clears it so later tests see no Facebook
        // link. The link's query parameters end up as JSON under APPLINK_JSON.
        System.setProperty(AppLinkData.LINK_PROPERTY, "foreader://book?bookid=1005&type=book");
        try {
            bookLinkDialog(Robolectric.buildActivity(MainActivity.class).setup().get(), "1005", "The Clockmaker's Alibi");
            assertEquals("{\"bookid\":\"1005\",\"type\":\"book\"}", AppPrefs.getInstance().getString("APPLINK_JSON"));
        } finally {
            System.clearProperty(AppLinkData.LINK_PROPERTY);
        }
    }

    /** The server matches the install to a visit from this phone model that asked for book 1004. */
    @Test
    public void j35FirstOpenReplyAddsVisitedBook() {
        // Only the phone model is set here. The book comes from the server's first-open reply, and
        // handling that reply sets EVENT_DP_FINISH.
        ShadowBuild.setModel("Pixel 7");
        bookLinkDialog(Robolectric.buildActivity(MainActivity.class).setup().get(), "1004", "Summer at Willow Lane");
        assertTrue(AppPrefs.getInstance().getBoolean("EVENT_DP_FINISH", false));
    }

    /** The book-link popup that shows the book, which is now on the shelf. */
    private static DialogFragment bookLinkDialog(MainActivity main, String bookId, String title) {
        // The popup is looked up with its class name as the tag. The wait covers the time the link
        // takes to resolve against the server.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(PBookLinkDialog.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PBookLinkDialog.class.getName());
        assertTrue(texts(dialog.getView()).contains(title));
        assertTrue(BookshelfStore.getInstance().containsBook(bookId));
        return dialog;
    }

    @Test
    public void j35LinkWithoutTraceIdIsLeftAlone() {
        String link = "foreader://book?bookid=1002&type=book";
        clipboard().setPrimaryClip(ClipData.newPlainText(null, link));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no traceid the link is ignored. After two seconds of main-looper time the clipboard
        // still holds it, no APPLINK_BOOKID is stored and book 1002 stays off the shelf. A fixed
        // idle is used because there is no event to wait for when nothing should happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(link, MainActivity.readClipboard(main));
        assertNull(AppPrefs.getInstance().getString("APPLINK_BOOKID"));
        assertFalse(BookshelfStore.getInstance().containsBook("1002"));
    }

    @Test
    public void j35LinkWithoutSlashesIsLeftAlone() {
        // foreader:book has no // after the scheme, so the clipboard keeps it even though it
        // carries a traceid.
        String link = "foreader:book?bookid=1002&type=book&traceid=t35";
        clipboard().setPrimaryClip(ClipData.newPlainText(null, link));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(link, MainActivity.readClipboard(main));
    }

    @Test
    public void j36StartAndSignInRegisterTheToken() throws Exception {
        start(MainActivity.class, null);
        Map<String, Map<String, String>> devices = serverState("devices");
        // Devices on the server are keyed by token. The first registration happens while signed
        // out, so its uid is null.
        waitUntil(() -> devices.containsKey(AppPrefs.getInstance().getString("FIREBASE_MESSAGE_TOKEN")));
        String token = AppPrefs.getInstance().getString("FIREBASE_MESSAGE_TOKEN");
        assertNull(devices.get(token).get("uid"));

        // A sign-in clears the stored token and asks for it again.
        signIn("j36-user");
        AppPrefs.getInstance().putString("FIREBASE_MESSAGE_TOKEN", "");
        LiveEventBus.get("EVENT_UPDATE_BALANCE_FOR_LOGIN").post("");
        // The same token entry must gain the uid j36-user, and the stored token returns to its
        // earlier value.
        waitUntil(() -> "j36-user".equals(devices.get(token).get("uid")));
        assertEquals(token, AppPrefs.getInstance().getString("FIREBASE_MESSAGE_TOKEN"));
    }

    @Test
    public void j36NewTokenIsRegistered() throws Exception {
        // APPLINK_JSON is stored before the start, so the token registration sends it as the
        // device's dp field.
        AppPrefs.getInstance().putString("APPLINK_JSON", "{\"bookid\":\"1001\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // onNewToken is called directly on a service built by Robolectric, rather than waiting for
        // Firebase to issue a token.
        Robolectric.setupService(AppFirebaseMsgService.class).onNewToken("j36-token");
        assertEquals("j36-token", AppPrefs.getInstance().getString("FIREBASE_MESSAGE_TOKEN"));
        Map<String, Map<String, String>> devices = serverState("devices");
        waitUntil(() -> devices.containsKey("j36-token"));
        assertEquals("{\"bookid\":\"1001\"}", devices.get("j36-token").get("dp"));
    }

    @Test
    public void j36NotificationOpensItsBook() {
        AppFirebaseMsgService service = Robolectric.setupService(AppFirebaseMsgService.class);
        Bundle dataOnly = new Bundle();
        dataOnly.putString(AppConstants.EXTRA_KEY, "1004");
        // A data-only message, holding just EXTRA_KEY, posts no notification.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Copying the data and adding the gcm.n keys gives the message a notification part. The
        // service then posts one, with its title taken from gcm.n.title.
        Bundle message = new Bundle(dataOnly);
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New chapter");
        message.putString("gcm.n.body", "Summer at Willow Lane has a new chapter");
        service.onMessageReceived(new RemoteMessage(message));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New chapter", notification.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved in the notification's PendingIntent starts MainActivity, which must
        // open the book detail for the EXTRA_KEY value 1004.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals("1004", started(main, PBookDetailActivity.class).getStringExtra(PBookDetailActivity.EXTRA_BOOK_ID));

        // Tapped while the app is closed, the system starts the launcher with the message's data.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra(AppConstants.EXTRA_KEY, "1005")).setup();
        // Given only the extra, SplashActivity stores that book id under GOTO_BOOK_DETAIL.
        assertEquals("1005", AppPrefs.getInstance().getString(AppConstants.GOTO_BOOK_DETAIL));
    }

    @Test
    public void j37StartReportsFirstOpenAndSession() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Events are matched by rdid to this run's advertising id, so events that other tests left
        // in the same server list don't count.
        String id = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId();
        List<?> events = serverState("events");
        Set<Object> sent = new HashSet<>();
        waitUntil(() -> {
            // toArray copies the list before the loop, so events the server appends meanwhile
            // don't disturb the iteration. The wait ends once two distinct event types are seen.
            for (Object event : events.toArray()) {
                if (event != null && id.equals(((Map<?, ?>) event).get("rdid"))) {
                    sent.add(((Map<?, ?>) event).get("app_event_type"));
                }
            }
            return sent.size() == 2;
        });
        assertEquals(Set.of("first_open", "session_start"), sent);
        assertTrue(AppPrefs.getInstance().getBoolean("EVENT_DP_FINISH", false));
    }

    @Test
    public void j37FirstOpenGivesUpAfterFourTries() throws Exception {
        // The server can't be reached, so every report fails.
        int port = server.port();
        server.stop();
        // With the server stopped, every send fails with a ConnectException. waitInterval drops to
        // 300 ms so that the retry spacing fits the test.
        PEventManger.waitInterval = 300;
        try {
            PEventManger events = PEventManger.getInstance();
            // Each pass traces one try. Pass i waits for the i-th ConnectException log. A send
            // made at once is then refused with an Event Time wait log, whose count is also i. The
            // sleep lets the 300 ms pass before the next try. The fourth pass makes no early
            // retry.
            for (int i = 1; i <= 4; i++) {
                events.sendDpEvent();
                int tries = i;
                waitUntil(() -> logs("ConnectException") == tries);
                if (i < 4) {
                    // A retry before waitInterval has passed is skipped.
                    events.sendDpEvent();
                    assertEquals(i, logs("Event Time wait"));
                    Thread.sleep(300);
                }
            }
            // After four failures the flag is still unset. The fifth call sets it within the call
            // itself, since it is checked straight afterwards.
            assertFalse(AppPrefs.getInstance().getBoolean("EVENT_DP_FINISH", false));
            events.sendDpEvent();
            assertTrue(AppPrefs.getInstance().getBoolean("EVENT_DP_FINISH", false));
        } finally {
            // Restores the default interval and a server on the same port, which later tests
            // expect to reach.
            PEventManger.waitInterval = 3000;
            server = BookServer.start(port);
        }
    }

    private static int logs(String text) {
        // Counts the log lines under PEventManger.TAG whose message contains the text. The log
        // keeps every line, so the counts grow across the tries.
        return (int) ShadowLog.getLogsForTag(PEventManger.TAG).stream().filter(l -> l.msg.contains(text)).count();
    }
}
