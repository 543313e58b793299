package com.dranotia.foreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranotia.foreader.network.module.PEventManger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;
import network.ApiClient;

/**
 * Runs each test on Robolectric with the book-server stand-in started once and the app's base URL
 * pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static BookServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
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
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseApp.clearInstancesForTest();
        resetEvents();
        Glide.tearDown();
    }

    /** Empties the event buses and drops the event manager, as a new process starts without them. */
    protected static void resetEvents() throws Exception {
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

    /** Signs in the user the stand-in's token names; each test takes its own uid. */
    protected static void signIn(String uid) {
        FirebaseAuth.getInstance().signInWithCustomToken("uid:" + uid);
    }

    /** Runs the main looper, letting the server's answers arrive, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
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
}
