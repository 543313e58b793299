/*
 * Drives the settings screen, its about page and language dialog, the help row on the profile tab
 * and the feedback form, checking what each tap stores, shows or starts. Each test builds its
 * screens through start with an explicit intent from intent, then reads the next started activity
 * from the screen's shadow instead of following the navigation. State is shared through singletons
 * such as UserManager and the saved language, so within languageSwitchRestarts each step depends
 * on the language the step before it left.
 */
package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranotia.foreader.controller.activity.FeedBackActivity;
import com.dranotia.foreader.controller.activity.LoginActivity;
import com.dranotia.foreader.controller.activity.MainActivity;
import com.dranotia.foreader.controller.activity.PAboutActivity;
import com.dranotia.foreader.controller.activity.PWebViewActivity;
import com.dranotia.foreader.controller.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.billing.UserManager;
import utils.LanguageHelper;

/**
 * J32 settings (with about and the language switch), J33 help and contact, J38 feedback.
 */
public class SettingsJobsTest extends AppTestCase {

    /** J32: auto-unlock switch, cache size and clearing, about page with its terms link. */
    @Test
    public void settingsControls() throws Exception {
        // Glide outlives a test; each test's app has its own cache folder.
        Glide.tearDown();
        // The file sits in the disk-cache folder under the app's cache directory, so both the size
        // shown and the clearing count it.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/pic");
        cached.getParentFile().mkdirs();
        // 2048 zero bytes are expected to read as 2048 / 1024 = 2.00 KB, printed with two decimals
        // as "2.00KB"; once cleared, the empty cache reads "0B" with no decimals.
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        TextView size = settings.findViewById(R.id.tv_cache_size);
        waitUntil(() -> size.getText().toString().equals("2.00KB"));
        settings.findViewById(R.id.llayout_cleancache).performClick();
        waitUntil(() -> size.getText().toString().equals("0B"));
        assertFalse(cached.exists());

        // One click must leave auto-unlock on for a new user, so the switch starts off.
        settings.findViewById(R.id.switch_auto).performClick();
        assertTrue(UserManager.getInstance().isAutoSubscription());

        settings.findViewById(R.id.llayout_about_us).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(PAboutActivity.class.getName(), about.getComponent().getClassName());
        PAboutActivity page = start(PAboutActivity.class, about);
        // The about page's texts are compared in layout order as one string, so a moved or added
        // label fails the check.
        assertEquals("[About, Foreader V1.0, Current Version:1, Terms of Service, Privacy Policy]", texts(page).toString());
        page.findViewById(R.id.rl_about_terms).performClick();
        Intent terms = shadowOf(page).getNextStartedActivity();
        assertEquals(PWebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms row hands its label to the web screen as the "title" extra.
        assertEquals("Terms of Service", terms.getStringExtra("title"));
    }

    /**
     * J32: picking another language saves it and restarts the app in it, its tabs and store in
     * Indonesian, then in English again; the same one does not restart.
     */
    @Test
    public void languageSwitchRestarts() {
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        settings.findViewById(R.id.llayout_lang).performClick();
        // Item 2 is the language already in use, so choosing it only closes the settings screen
        // and starts nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(settings.isFinishing());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        settings = start(SettingActivity.class, intent(SettingActivity.class));
        settings.findViewById(R.id.llayout_lang).performClick();
        // Dialog item 0 is saved as language index 1 with the code "id"; the restart clears the
        // task so no screen built in the old language stays behind.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(1, LanguageHelper.getLanguageIndex(settings));
        assertEquals("id", UserManager.getInstance().getCurrentLang());
        // The restarted main screen must carry the chosen locale in its resources, and its tab and
        // store labels turn Indonesian once loaded.
        MainActivity main = start(MainActivity.class, restart);
        assertEquals(LanguageHelper.localeOf(1).getLanguage(), main.getResources().getConfiguration().locale.getLanguage());
        waitUntil(() -> texts(main).containsAll(Arrays.asList("Cari buku", "Rak", "Toko", "Peringkat", "Profil", "Semua", "Tamat")));

        settings = start(SettingActivity.class, intent(SettingActivity.class));
        settings.findViewById(R.id.llayout_lang).performClick();
        // From the Indonesian state item 2 is a change again, so it restarts into English.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        MainActivity english = start(MainActivity.class, shadowOf(settings).getNextStartedActivity());
        waitUntil(() -> texts(english).containsAll(Arrays.asList("Search books", "Shelf", "Store", "Ranking", "Profile", "All", "Completed")));
    }

    /** J33: help asks a signed-out user to log in, then offers customer service and LINE. */
    @Test
    public void helpOffersContacts() {
        // Signed out, the help row opens the login screen instead of the contact choices.
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.navigation_profile_page).performClick();
        main.findViewById(R.id.rl_facebook_help).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("j33-a");
        main.findViewById(R.id.rl_facebook_help).performClick();
        // Signed in, the same row shows a list: item 0 opens the service page in the in-app web
        // screen through its "url" extra, item 1 starts an intent carrying the chat link as its
        // data.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(PWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.facebook.com/sample_page", web.getStringExtra("url"));
        // The row is tapped again and the newest dialog taken, so the second choice is made on a
        // fresh list.
        main.findViewById(R.id.rl_facebook_help).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("https://line.me/R/ti/p/%40sample_account", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** J38: blank feedback is refused; written feedback is sent and the screen closes. */
    @Test
    public void feedbackIsSent() {
        FeedBackActivity feedback = start(FeedBackActivity.class, intent(FeedBackActivity.class));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
        // Text of only spaces counts as blank: the toast asks for feedback and the screen stays
        // open.
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Chapter 3 repeats a page");
        feedback.findViewById(R.id.btn_commit).performClick();
        // The screen closes only once the send is done, so the test waits for it rather than
        // asserting at once.
        waitUntil(feedback::isFinishing);
    }

    /**
     * Builds an explicit intent for the given activity in the test application's context.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }
}
