/*
 * Base class for the app's Robolectric tests. One BookServer serves the whole run, with
 * ApiClient's base URL property aimed at it, and process-wide singletons are cleaned up after each
 * test. In Robolectric the main looper only runs when told to, so waitUntil, click and started run
 * it themselves to deliver posted work and server answers. Activities opened by start are kept and
 * destroyed after the test. withData swaps the server's data for one body and then restores the
 * seed.
 */
package com.dranotia.foreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.network.module.PEventManger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import bookserver.BookServer;
import network.ApiClient;
import network.ApiService;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Runs each test on Robolectric with the book-server stand-in started once and the app's base URL
 * pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static, so the server outlives each test; a test only starts it when none exists yet.
     */
    protected static BookServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port. withData later reuses that port, so the
            // URL set here stays right.
            server = BookServer.start(0);
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        }
    }

    /**
     * Drops what a test leaves in process-wide singletons that the next test's app would inherit:
     * ButterKnife's pending click re-enable, FirebaseApp, the event bus's observers of this test's
     * screens, the event manager, and Glide with this test's cache folder.
     */
    @After
    public void resetProcess() throws Exception {
        // Runs what is still queued, such as ButterKnife's click re-enable, while the instances it
        // touches are still in place.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseApp.clearInstancesForTest();
        resetEvents();
        Glide.tearDown();
    }

    /** Empties the event buses and drops the event manager, as a new process starts without them. */
    protected static void resetEvents() throws Exception {
        // These singletons live in static fields with no reset method, so reflection sets them to
        // null or empties them. EventBus.getDefault builds a new instance when its field is null.
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        eventBus.set(null, null);
        Field bus = LiveEventBusCore.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveEventBusCore.get())).clear();
        Field events = PEventManger.class.getDeclaredField("instance");
        events.setAccessible(true);
        events.set(null, null);
    }

    /** The stand-in's seed data, to change for a test that needs other data. */
    protected static JsonObject seed() throws IOException {
        // The path is relative, so tests must run from the folder that holds stubs.
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/bookserver/books.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The seed with 16 copies of its first book more, "Tide 1" to "Tide 16" (ids 2001 to 2016). */
    protected static JsonObject seedWithTides() throws IOException {
        JsonObject seed = seed();
        JsonArray books = seed.getAsJsonArray("books");
        for (int i = 1; i <= 16; i++) {
            // deepCopy keeps each copy from sharing nested objects with the first book; i = 1
            // gives id 2001 and title "Tide 1".
            JsonObject book = books.get(0).deepCopy().getAsJsonObject();
            book.addProperty("id", 2000 + i);
            book.addProperty("title", "Tide " + i);
            books.add(book);
        }
        return seed;
    }

    /** What a test runs on other data. */
    protected interface Body {
        void run() throws Exception;
    }

    /** Starts the server again on the same port from this data, runs the body, then from the seed. */
    protected static void withData(JsonObject data, Body body) throws Exception {
        Path file = Files.createTempFile("books", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The port is kept so the base URL property stays valid after the restart.
        int port = server.port();
        server.stop();
        // The property points the next BookServer.start at this file instead of the seed.
        System.setProperty("bookserver.data", file.toString());
        try {
            server = BookServer.start(port);
            body.run();
        } finally {
            // The property is cleared before the last restart, so the server reloads the seed even
            // when the body threw.
            System.clearProperty("bookserver.data");
            Files.delete(file);
            server.stop();
            server = BookServer.start(port);
        }
    }

    /** Signs in the user the stand-in's token names; each test takes its own uid. */
    protected static void signIn(String uid) {
        // The token is "uid:" plus the id; call() sends the same form in its Authorization header.
        FirebaseAuth.getInstance().signInWithCustomToken("uid:" + uid);
    }

    /** Runs the main looper, letting the server's answers arrive, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // A 10-second wall-clock deadline. Each round advances the main looper's clock by 50 ms
        // and sleeps 10 ms of real time, so io threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs the tasks already due, including those queued by the state change that met the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view hides its whole subtree, so nothing under it is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped. The order is depth-first, with a parent's text before its
        // children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first shown view under the root that passes the test, or null. */
    protected static View find(View v, Predicate<View> p) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The root itself is tested first, then its children depth-first; the first match ends the
        // search.
        if (p.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The first shown TextView under the root with exactly this text, or null. */
    protected static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first shown view of the type under the root, or null. */
    protected static <T> T find(View root, Class<T> type) {
        // type.cast passes null through, so no match returns null.
        return type.cast(find(root, type::isInstance));
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    protected static View row(View root, String text) {
        View v = find(root, text);
        // Climbs to the view whose parent is a RecyclerView, so the text must lie inside such a
        // list.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks and runs the main looper, which also lets ButterKnife take the next click. */
    protected static void click(View view) {
        view.performClick();
        // Running the tasks the click posted keeps the next click from being ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the clickable view around the first shown text, or its list row, and runs the main looper. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs to the nearest clickable view but stops at a list row, so a click never lands on
        // the RecyclerView itself.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        click(v);
    }

    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The Intent the action starts. */
    protected static Intent started(Runnable action) {
        // Drains the Intents started earlier, so the one returned is the first started by the
        // action itself.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        action.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first Intent of the class that the activity started, once the main looper has run, or null. */
    protected static Intent started(Activity activity, Class<?> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each call pops one Intent, so Intents of other classes queued before the match are used
        // up.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The class of the next activity the activity started. */
    protected static Class<?> next(Activity activity) {
        return classOf(shadowOf(activity).getNextStartedActivity());
    }

    /** The activity class the Intent names. */
    protected static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private final List<ActivityController<?>> activities = new ArrayList<>();

    /** Starts the screen through Robolectric; it is destroyed after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so endActivities can destroy it; screens not opened through start are not tracked.
        activities.add(controller);
        return controller.get();
    }

    /** Runs what the screens left queued (ButterKnife re-enables clicks so), then ends those start() opened. */
    @After
    public void endActivities() {
        // Runs pending main-looper work before destroying, so nothing a screen posted runs after
        // its destruction.
        shadowOf(Looper.getMainLooper()).idle();
        activities.forEach(ActivityController::destroy);
    }

    /** The app's API client, as its presenters get it. */
    protected static ApiService api() {
        return HippoApplication.getInstance().getAppComponent().getClient();
    }

    /** The server's answer, asked off the main thread as the app's presenters do. */
    protected static <T> T call(Observable<PReuslt<T>> request) {
        // toBlocking().first waits on the test thread while the request runs on io; it throws if
        // the request emits nothing or fails.
        return request.subscribeOn(Schedulers.io()).toBlocking().first().getData();
    }

    /** Calls the server directly as the user, to read what it now holds. */
    protected static String call(String method, String path, String uid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Same "uid:" token form as signIn, so the server treats the call as coming from that
        // user.
        c.setRequestProperty("Authorization", "Bearer uid:" + uid);
        // getInputStream throws an IOException on an error status, so a refused call fails the
        // test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
