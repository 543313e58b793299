/*
 * Covers the app's start: the splash screen's first-run agreement, then the main screen's tabs,
 * start-up work, stored events and back-press exit. Agreement state is read from AppPrefs, so the
 * tests build SplashActivity twice and compare what the second start does with the first.
 * Main-screen tests use an ActivityController to drive pause, resume and destroy, and the work
 * helper reads the periodic work's states from WorkManager before and after. resetEvents stands
 * between starts that are meant to be in new processes.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PBookDetailActivity;
import com.dranotia.foreader.controller.activity.PWebViewActivity;
import com.dranotia.foreader.controller.activity.SplashActivity;
import com.dranotia.foreader.controller.discover.PCheckInDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.billing.BookshelfStore;
import common.AppConstants;
import util.AppPrefs;

/**
 * J1 (first-run agreement from the launcher) and J2 (the main shell, its tabs, start-up chores and
 * back-press exit).
 */
public class StartJobsTest extends AppTestCase {

    @Test
    public void j1FirstStartAsksOnceThenGoesStraightToMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog agree = ShadowDialog.getLatestDialog();
        // The -1 default makes the check pass only if the first start stored a positive time.
        long firstTime = AppPrefs.getInstance().getLong("FRIST_TIME", -1L);
        assertTrue(firstTime > 0);

        // The privacy link opens the policy in the web screen.
        TextView des = agree.findViewById(R.id.tv_des);
        ((Spanned) des.getText()).getSpans(0, des.length(), ClickableSpan.class)[0].onClick(des);
        // The policy link inside the agreement text opens the web screen.
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PWebViewActivity.class.getName(), policy.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(PWebViewActivity.class, policy).setup().get();
        assertTrue(texts(web).contains("Privacy Policy"));
        // The web screen shows the policy title and loads exactly the url extra the link passed.
        assertEquals(policy.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        agree.findViewById(R.id.btnAgree).performClick();
        // Agreeing starts the main screen and finishes the splash.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // After agreeing, a second start goes straight to the main screen; the latest dialog is
        // still the first one, so no new agreement was shown, and the first-start time is not
        // rewritten.
        Activity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(later::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertSame(agree, ShadowDialog.getLatestDialog());
        assertEquals(firstTime, AppPrefs.getInstance().getLong("FRIST_TIME", -1L));
    }

    @Test
    public void j1DisagreeClosesAndAsksAgainNextStart() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog agree = ShadowDialog.getLatestDialog();
        // Disagreeing finishes the splash without starting anything.
        agree.findViewById(R.id.btnAgree_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The next start shows a new agreement dialog, not the old one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != agree);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j2TabsStartupAndBackWindow() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.vp_home);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // The pager opens on page 1, the store.
        assertEquals(1, pager.getCurrentItem());
        // The search recommendations are kept as the hot books.
        waitUntil(() -> BookshelfStore.getInstance().loadHotBooks() != null);
        // All six search recommendations the server returns are kept.
        assertEquals(6, BookshelfStore.getInstance().loadHotBooks().size());
        // Starting the main screen enqueues the periodic work under the tag that work reads.
        assertTrue(work(main).contains(WorkInfo.State.ENQUEUED));

        int[] items = {R.id.navigation_home_page, R.id.navigation_recommend_page, R.id.navigation_ranking_page, R.id.navigation_profile_page};
        // Pages are visited as 3, 0, 2, 1 so each click moves away from the page shown and the
        // loop ends on the start page; each item must be checked and the pager set to the matching
        // index.
        for (int page : new int[]{3, 0, 2, 1}) {
            main.findViewById(items[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(nav.getMenu().findItem(items[page]).isChecked());
        }
        // Each tab's icon shows another picture when its tab is checked.
        for (int item : items) {
            Drawable icon = nav.getMenu().findItem(item).getIcon();
            // Reading the resource id of the drawable chosen while checked, then again after
            // clearing the state, shows each icon picks a different picture by state.
            icon.setState(new int[]{android.R.attr.state_checked});
            int checked = shadowOf(icon.getCurrent()).getCreatedFromResId();
            icon.setState(new int[0]);
            assertNotEquals(checked, shadowOf(icon.getCurrent()).getCreatedFromResId());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and opens the exit window.
        assertTrue(main.dispatchKeyEvent(back));
        // Waiting 2.1 s lets that window run out, so the next press counts as a first press again
        // and the screen stays.
        Thread.sleep(2100);
        assertTrue(main.dispatchKeyEvent(back));
        assertFalse(main.isFinishing());
        // A third press inside the second press's window finishes the screen.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // Destroying the screen cancels its periodic work, leaving CANCELLED as the only state
        // among the tagged work.
        controller.destroy();
        assertEquals(Collections.singleton(WorkInfo.State.CANCELLED), work(main));
    }

    /** The states of the work tagged as MainActivity tags it. */
    private static Set<WorkInfo.State> work(Activity activity) throws Exception {
        Set<WorkInfo.State> states = new HashSet<>();
        // get() waits on the returned future; the states go into a set, so several work items in
        // one state count once.
        for (WorkInfo info : WorkManager.getInstance(activity).getWorkInfosByTag("TAG_PERIODIC_WORK_REQUEST").get()) {
            states.add(info.getState());
        }
        return states;
    }

    @Test
    public void j2StartupEvents() {
        // A book left by a notification opens once.
        AppPrefs.getInstance().putString(AppConstants.GOTO_BOOK_DETAIL, "1003");
        // The stored book id opens the book detail as soon as the main screen is set up.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("1003", started(main, PBookDetailActivity.class).getStringExtra(PBookDetailActivity.EXTRA_BOOK_ID));
        // Pausing and resuming starts no second detail screen, so the stored id is used only once.
        controller.pause().resume();
        assertNull(started(main, PBookDetailActivity.class));

        // The server asks for a sign-in: the user's data is cleared and the login screen opens.
        AppPrefs.getInstance().putBoolean("isPremium", true);
        // The premium flag was set just before so its reset can be seen; after the event the login
        // screen must start.
        LiveEventBus.get("EVENT_NEED_LOGIN").post("");
        waitUntil(() -> true);
        assertNotNull(started(main, LoginActivity.class));
        // The true default makes this pass only if the key now holds false, not if it was removed.
        assertFalse(AppPrefs.getInstance().getBoolean("isPremium", true));
    }

    @Test
    public void j2LaterStartOffersCheckIn() throws Exception {
        // The first start settles the first open and finds no deferred link.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first start ends with EVENT_DP_FINISH set, and APPLINK_NONE_URL records that no
        // deferred link was found.
        waitUntil(() -> AppPrefs.getInstance().getBoolean("EVENT_DP_FINISH", false));
        assertTrue(AppPrefs.getInstance().getBoolean("APPLINK_NONE_URL", false));

        // A later start, in a new process, offers the check-in.
        resetEvents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check-in dialog is found by its class name used as the fragment tag.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(PCheckInDialog.class.getName()) != null);

        // A start in a new process on the same day doesn't offer it again.
        resetEvents();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check is for absence, so a second's pause gives the dialog time to appear if it were
        // going to.
        Thread.sleep(1000);
        waitUntil(() -> true);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(PCheckInDialog.class.getName()));
    }
}
