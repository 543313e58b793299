package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.WealActivity;
import com.dranotia.foreader.controller.discover.PCheckInDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.util.LocalStore;
import common.AppConstants;
import util.AppPrefs;
import util.SessionIds;

/** J31 welfare center and daily check-in. */
public class WelfareJobsTest extends AppTestCase {

    /** J31: check-in on the welfare center adds the day's coins; a second tap the same day does nothing. */
    @Test
    public void checkInOnWelfareCenter() {
        signIn("j31-center");
        Activity activity = Robolectric.buildActivity(WealActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.tv_check_in_button);
        waitUntil(() -> "Claim".equals(button.getText().toString()));
        button.performClick();
        waitUntil(() -> "Claimed".equals(button.getText().toString()));
        assertEquals("Bonus coins received: 10", ShadowToast.getTextOfLatestToast());
        assertEquals(10, AppPrefs.getInstance().getInt("bid_beans"));
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        waitUntil(() -> true);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** J31: the check-in popup MainActivity opens on EVENT_POP_CHECKIN checks in. */
    @Test
    public void checkInPopup() {
        signIn("j31-popup");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveEventBus.get("EVENT_POP_CHECKIN").post("");
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(PCheckInDialog.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PCheckInDialog.class.getName());
        waitUntil(() -> dialog.getDialog() != null);
        TextView button = dialog.getDialog().findViewById(R.id.tv_check_in_button);
        assertEquals("Claim", button.getText().toString());
        button.performClick();
        waitUntil(() -> "Claimed".equals(button.getText().toString()));
        assertEquals("Bonus coins received: 10", ShadowToast.getTextOfLatestToast());
        // The box stops the popup at later starts (MainActivity.showCheckInPopIfNeeded).
        tap(dialog.getDialog().getWindow().getDecorView(), "Don't show this again");
        assertTrue(AppPrefs.getInstance().getBoolean("Check_tips", false));
    }

    /** J31: signed out, check-in and the video task open the login. */
    @Test
    public void signedOutGoesToLogin() {
        Activity activity = Robolectric.buildActivity(WealActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.tv_check_in_button);
        waitUntil(() -> texts(activity).contains("Watch a video"));
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, "Watch a video");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** J31: today's read time unlocks the 15- and 45-minute tasks, not the longer ones; a claim pays. */
    @Test
    public void readTimeUnlocksTasks() {
        signIn("j31-read");
        LocalStore.getInstance().setReadTime(SessionIds.current(), 50 * 60 * 1000L);
        Activity activity = Robolectric.buildActivity(WealActivity.class).setup().get();
        waitUntil(() -> texts(activity).contains("Read 150 minutes"));
        assertEquals("Claim now", taskButton(activity, "Read 15 minutes"));
        assertEquals("Claim now", taskButton(activity, "Read 45 minutes"));
        assertFalse("Claim now".equals(taskButton(activity, "Read 90 minutes")));
        assertFalse("Claim now".equals(taskButton(activity, "Read 150 minutes")));
        tap(activity, "Read 15 minutes");
        waitUntil(() -> "Checked in +10".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> !"Claim now".equals(taskButton(activity, "Read 15 minutes")));
        assertEquals(10, AppPrefs.getInstance().getInt("bid_beans"));
    }

    /** J31: a video too soon after the last gives the wait toast; otherwise it makes the task claimable. */
    @Test
    public void rewardVideo() {
        signIn("j31-video");
        String shownAt = "REWARD_AD_TIME_" + AppConstants.REWARD_AD_PLACEMENT;
        AppPrefs.getInstance().putLong(shownAt, System.currentTimeMillis() - 5 * 60 * 1000L);
        Activity activity = Robolectric.buildActivity(WealActivity.class).setup().get();
        waitUntil(() -> texts(activity).contains("Watch a video"));
        tap(activity, "Watch a video");
        assertEquals("Please wait 30 minutes before the next video", ShadowToast.getTextOfLatestToast());

        AppPrefs.getInstance().putLong(shownAt, 0L);
        tap(activity, "Watch a video");
        waitUntil(() -> "Claim now".equals(taskButton(activity, "Watch a video")));
        tap(activity, "Watch a video");
        waitUntil(() -> "Checked in +10".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J31: the bonus collected counts the claimed new-user task, not the unclaimed ones, with the daily total. */
    @Test
    public void bonusCollectedCountsClaimedTasks() {
        signIn("j31-bonus");
        Activity activity = Robolectric.buildActivity(WealActivity.class).setup().get();
        TextView bonus = activity.findViewById(R.id.tv_already_get_beans);
        waitUntil(() -> texts(activity).contains("Sign in"));
        waitUntil(() -> "Claim now".equals(taskButton(activity, "Sign in")));
        tap(activity, "Sign in");
        waitUntil(() -> "Checked in +20".equals(ShadowToast.getTextOfLatestToast()));
        TextView button = activity.findViewById(R.id.tv_check_in_button);
        waitUntil(() -> "Claim".equals(button.getText().toString()));
        button.performClick();
        waitUntil(() -> "Claimed".equals(button.getText().toString()));
        waitUntil(() -> " 30 ".equals(bonus.getText().toString()));
    }

    /** The text of the state button in the task row with this title. */
    private static String taskButton(Activity activity, String title) {
        return ((TextView) row(activity.getWindow().getDecorView(), title).findViewById(R.id.tv_sign_in)).getText().toString();
    }
}
