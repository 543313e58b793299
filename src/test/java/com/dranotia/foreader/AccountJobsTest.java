/*
 * Tests sign-in, sign-out, the profile tab and account editing by running the app's real screens
 * under Robolectric against the BookServer that AppTestCase starts. Robolectric does not launch
 * the next screen by itself. Each test therefore pops the Intent an activity queued, starts that
 * screen with start(), drives its views and passes any result back with receiveResult. The tests
 * share FirebaseAuth's current user, AppPrefs and the server's accounts, so each signs in with its
 * own uid. observe records what the app posts on LiveEventBus, and endActivities removes those
 * observers after the test.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PAccountInfoActivity;
import com.dranotia.foreader.controller.activity.PPurchaseActivity;
import com.dranotia.foreader.controller.activity.SettingActivity;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.model.State;
import com.google.firebase.auth.FirebaseAuth;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.UserManager;
import app.common.Resource;
import util.AppPrefs;

/**
 * J25 sign in, J26 sign out, J27 profile tab, J28 edit account, against the book-server stand-in.
 */
public class AccountJobsTest extends AppTestCase {

    /** J25: a login gate opens the sign-in screen; its result signs the user in, leaving it does not. */
    @Test
    public void signInThroughSignInScreen() {
        // Registered before LoginActivity starts, so the post made on a successful sign-in lands
        // in the list; the final check expects exactly one.
        List<Object> loginEvents = observe("EVENT_UPDATE_BALANCE_FOR_LOGIN");
        LoginActivity cancelled = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // LoginActivity starts the sign-in screen for a result as soon as it is set up. The test
        // pops that request and answers RESULT_CANCELED, which must finish the activity with
        // nobody signed in.
        ShadowActivity.IntentForResult left = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(left.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        // 100 is the request code LoginActivity gives the sign-in screen; if that code changes,
        // this check must change too.
        assertEquals(100, picker.requestCode);
        Activity screen = start(KickoffActivity.class, picker.intent);
        // The form is the content view's first child; child 0 takes the email and child 1 the
        // name, as the two setText calls show.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("j25@example.com");
        ((EditText) form.getChildAt(1)).setText("Ann");
        // tap looks for the visible text, clicks its nearest clickable parent and then runs the
        // main looper.
        tap(screen, "Sign in with email");
        // waitUntil keeps running the main looper, so the sign-in round trip can end and the
        // screen can finish.
        waitUntil(screen::isFinishing);
        // Hands the screen's result code and Intent to LoginActivity, the step the system would
        // perform when the screen closes.
        shadowOf(login).receiveResult(picker.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitUntil(login::isFinishing);

        assertEquals("Ann", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.getInstance().getBoolean("MARK_LOGIN"));
        // Exactly one post is expected; a second one would mean the login was handled twice.
        assertEquals(1, loginEvents.size());

        // Signing in again with the email alone brings back the account's saved name.
        FirebaseAuth.getInstance().signOut();
        // Reuses the same Intent with only the email field filled. The name field stays empty, so
        // the name checked below must come from the account the server already holds.
        Activity again = start(KickoffActivity.class, picker.intent);
        ((EditText) ((ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).setText("j25@example.com");
        tap(again, "Sign in with email");
        waitUntil(again::isFinishing);
        assertEquals("Ann", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
    }

    /** J25 LINE path: LINE on the sign-in screen with a name signs in; the profile shows the name. */
    @Test
    public void signInWithLine() {
        // Same flow as the email path, but only the name field (child 1) is filled before LINE is
        // chosen.
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        Activity screen = start(KickoffActivity.class, picker.intent);
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Lin Aoki");
        tap(screen, "Sign in with LINE");
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(login).receiveResult(picker.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitUntil(login::isFinishing);

        // The asserted uid prefix ties the account to the LINE path rather than to an email
        // sign-in.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().getUid().startsWith("line-"));
        // A fresh main screen reads the user who is now signed in; the profile tab shows the name
        // in tv_login.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.navigation_profile_page).performClick();
        assertEquals("Lin Aoki", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
    }

    /** J25 email link: the sign-in link opens LoginActivity, which goes on to the sign-in screen. */
    @Test
    public void emailLinkOpensSignIn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader-app.example/?oobCode=j25"));
        // resolveActivity checks the manifest: the link must be routed to LoginActivity, not
        // merely handled once the activity is started.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(LoginActivity.class.getName(), handler.activityInfo.name);
        LoginActivity login = start(LoginActivity.class, link);
        // A condition that is already true makes waitUntil skip its loop and just idle the main
        // looper once, which is enough for LoginActivity to queue the sign-in screen.
        waitUntil(() -> true);
        assertEquals(KickoffActivity.class, classOf(shadowOf(login).getNextStartedActivityForResult().intent));
    }

    /** J25 LINE path: a token the server refuses is answered with an error and signs no one in. */
    @Test
    public void refusedLineTokenFails() {
        List<Object> results = observe("LINE_LOGIN_RESULT_HANDLE_COMPLETE");
        start(LoginActivity.class, null);
        // A token of one space is sent as if it came from LINE. The server refuses it, so one
        // FAILURE outcome and no signed-in user are expected.
        LiveEventBus.get("LINE_LOGIN_RESULT").post(" ");
        waitUntil(() -> results.size() == 1);
        assertEquals(State.FAILURE, ((Resource<?>) results.get(0)).getState());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** J26: settings' logout row unregisters the push token, signs out and clears the account. */
    @Test
    public void signOutFromSettings() throws Exception {
        // While signed out, the logout row must do nothing: neither a dialog nor finishing the
        // screen.
        SettingActivity signedOut = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        signedOut.findViewById(R.id.llayout_login).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(signedOut.isFinishing());

        // Builds the state a signed-in app has: a device token registered on the server and saved
        // in AppPrefs, the login mark and a non-zero balance. Each of these can then be seen
        // cleared after logout.
        signIn("j26-a");
        call("POST", "api/user/register_device_token?deviceToken=tok-j26", "j26-a");
        AppPrefs.getInstance().putString("FIREBASE_MESSAGE_TOKEN", "tok-j26");
        AppPrefs.getInstance().putBoolean("MARK_LOGIN", true);
        AppPrefs.getInstance().putInt("bid_balance", 30);
        SettingActivity settings = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.llayout_login).performClick();
        // Settings finishes once logout is done, and waitUntil runs the looper until then.
        waitUntil(settings::isFinishing);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.getInstance().getBoolean("MARK_LOGIN"));
        assertEquals(0, AppPrefs.getInstance().getInt("bid_balance"));
        // Unregistering the token a second time answers data false, which shows the logout already
        // removed it on the server.
        assertTrue(call("POST", "api/user/unregister_device_token?deviceToken=tok-j26", "j26-a").contains("\"data\":false"));
    }

    /** J27: the profile tab shows the server's balance; its rows open their screens or log in. */
    @Test
    public void profileTabShowsBalance() throws Exception {
        // While signed out, both the recharge button and the login row lead to LoginActivity. Each
        // getNextStartedActivity call pops one queued Intent.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.navigation_profile_page).performClick();
        main.findViewById(R.id.iv_recharge_go).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("j27-a");
        // The daily check gives this user the 10 beans expected below.
        call("POST", "api/gift/daily_check", "j27-a");
        main = start(MainActivity.class, null);
        main.findViewById(R.id.navigation_profile_page).performClick();
        TextView bonus = main.findViewById(R.id.tv_bean);
        // The bean count starts as "0" and changes once the server's balance arrives; the app also
        // stores that balance in AppPrefs as bid_beans.
        waitUntil(() -> !bonus.getText().toString().equals("0"));
        assertEquals("10", bonus.getText().toString());
        assertEquals(10, AppPrefs.getInstance().getInt("bid_beans"));
        // Once signed in, the same recharge button opens the purchase screen instead of the login
        // screen.
        main.findViewById(R.id.iv_recharge_go).performClick();
        assertEquals(PPurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_profile_edit).performClick();
        assertEquals(PAccountInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_read_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** J28: a new name and avatar reach the server and the profile tab; empty and over-long names are refused. */
    @Test
    public void editAccountSavesNameAndAvatar() throws Exception {
        signIn("j28-a");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.navigation_profile_page).performClick();
        main.findViewById(R.id.iv_profile_edit).performClick();
        // Starts the account screen from the Intent the edit button queued on the main screen.
        PAccountInfoActivity account = start(PAccountInfoActivity.class, shadowOf(main).getNextStartedActivity());
        EditText name = account.findViewById(R.id.tv_heander_name_value);
        name.setText("");
        account.findViewById(R.id.btn_save).performClick();
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        // new char[51] holds 51 NUL characters, which replace turns into 51 x's: a name the screen
        // must refuse as too long.
        name.setText(new String(new char[51]).replace('\0', 'x'));
        account.findViewById(R.id.btn_save).performClick();
        assertEquals("The name is too long", ShadowToast.getTextOfLatestToast());

        // The avatar opens the picture picker; the test answers the picker itself instead of
        // running it.
        account.findViewById(R.id.profile_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        // A 3-byte file in the cache folder serves as the cropped picture. The media entry is
        // marked as cut with this path, and that path is where the account screen reads the image
        // from.
        File picked = new File(account.getCacheDir(), "crop.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCut(true);
        media.setCutPath(picked.getPath());
        // putIntentResult packs the media list into the result Intent the picker would return.
        shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        name.setText("Bea");
        account.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "Updated".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the server's record directly, outside the app, to check both the name and the
        // avatar path for this uid.
        String profile = call("POST", "api/user/profile", "j28-a");
        assertTrue(profile, profile.contains("\"displayName\":\"Bea\"") && profile.contains("avatar/j28-a.jpg"));
        // The signed-in user is reloaded from the server's record: the profile tab shows it.
        TextView shown = main.findViewById(R.id.tv_login);
        // The profile tab of the first main screen, which is still alive, updates to the new name
        // without being restarted.
        waitUntil(() -> "Bea".equals(shown.getText().toString()));
        assertTrue(UserManager.getInstance().getPhotoUrl().endsWith("avatar/j28-a.jpg"));
    }

    private final List<Runnable> observers = new ArrayList<>();

    /** The bus and the activities' observers on it outlive a test: end both. */
    @Override
    public void endActivities() {
        // The base method destroys the screens first. Every forever-observer is then removed,
        // since observeForever is tied to no lifecycle and would keep collecting into a later
        // test.
        super.endActivities();
        observers.forEach(Runnable::run);
    }

    private List<Object> observe(String key) {
        List<Object> events = new ArrayList<>();
        // The list itself is the observer, so every post on the key is appended in order.
        Observer<Object> observer = events::add;
        LiveEventBus.get(key).observeForever(observer);
        // The removal captures both key and observer, since removeObserver needs the same instance
        // that was added.
        observers.add(() -> LiveEventBus.get(key).removeObserver(observer));
        return events;
    }
}
