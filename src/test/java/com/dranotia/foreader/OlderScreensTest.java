package com.dranotia.foreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotia.foreader.controller.activity.PAccountDeleteActivity;
import com.dranotia.foreader.controller.activity.PStoreListActivity;
import com.dranotia.foreader.controller.activity.PTextActivity;
import com.dranotia.foreader.controller.labrary.HistoryFragment;
import com.dranotia.foreader.controller.reader.BaseChapterReader;
import com.dranotia.foreader.controller.reader.PCommentPopWindow;
import com.dranotia.foreader.controller.reader.PSettingPopWindow;
import com.dranotia.foreader.controller.reader.PageView;
import com.dranotia.foreader.controller.reader.ReaderSettings;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import rx.schedulers.Schedulers;

/**
 * The screens of the older version that joined the build: text message, store-module list, the
 * older reading-history list, the comment popup, the reader settings popup and account delete.
 */
public class OlderScreensTest extends AppTestCase {

    @Test
    public void textScreenShowsTheMessage() {
        Intent intent = new Intent(HippoApplication.getContext(), PTextActivity.class)
                .putExtra("title", "Welcome").putExtra("desc", "Your first chapters are free.")
                .putExtra("time", System.currentTimeMillis());
        PTextActivity act = Robolectric.buildActivity(PTextActivity.class, intent).setup().get();
        assertTrue(texts(act).contains("Welcome"));
        assertTrue(texts(act).contains("Your first chapters are free."));
    }

    @Test
    public void storeListShowsTheTabModules() {
        Intent intent = new Intent(HippoApplication.getContext(), PStoreListActivity.class)
                .putExtra("code", "recommend").putExtra("title", "For you");
        PStoreListActivity act = Robolectric.buildActivity(PStoreListActivity.class, intent).setup().get();
        waitUntil(() -> texts(act).contains("Popular now"));
        assertTrue(texts(act).contains("For you"));
        assertTrue(texts(act).contains("Fresh chapters"));
    }

    @Test
    public void historyFragmentListsServerHistory() {
        signIn("old-h");
        HippoApplication.getInstance().getAppComponent().getClient()
                .postReadStatistic("{\"logs\":[{\"chapterId\":100301,\"page\":0,\"createTs\":" + System.currentTimeMillis() / 1000 + "}]}")
                .subscribeOn(Schedulers.io()).toBlocking().first();
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HistoryFragment()).commitNow();
        waitUntil(() -> texts(act).contains("Letters to the Lighthouse"));
    }

    @Test
    public void commentPopupListsTheBookComments() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PCommentPopWindow pop = new PCommentPopWindow(act, "1003");
        pop.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        waitUntil(() -> texts(pop.getContentView()).contains("The blue door chapter made me cry."));
        assertTrue(texts(pop.getContentView()).contains("2"));
        pop.dismiss();
        pop.release();
    }

    @Test
    public void accountDeleteNeedsTheNoticeThenSignsOut() {
        signIn("old-del");
        PAccountDeleteActivity act = Robolectric.buildActivity(PAccountDeleteActivity.class,
                new Intent(HippoApplication.getContext(), PAccountDeleteActivity.class)).setup().get();
        View start = act.findViewById(R.id.btn_notice_start);
        assertFalse(start.isEnabled());

        ((CheckBox) act.findViewById(R.id.cb_notice_check)).setChecked(true);
        assertTrue(start.isEnabled());
        start.performClick();
        waitUntil(act::isFinishing);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /**
     * The older reader settings popup: nothing in the app opens it, so the test opens it as its
     * constructor asks, over a reading page. The night swatch and then a day swatch switch night
     * mode and recolour the seek bars' thumbs.
     */
    @Test
    public void readerSettingsPopupSwitchesNightAndDay() {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseChapterReader reader = new PageView(act, null).createReader(ReaderJobsTest.book("1001"));
        PSettingPopWindow pop = new PSettingPopWindow(act, reader);
        pop.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        RecyclerView swatches = pop.getContentView().findViewById(R.id.rv_bg);
        waitUntil(() -> swatches.getChildCount() == 6);
        GradientDrawable thumb = (GradientDrawable) ((SeekBar) pop.getContentView().findViewById(R.id.sb_font)).getThumb();
        click(swatches.getChildAt(5));
        assertTrue(ReaderSettings.getInstance().isNightMode());
        assertEquals(act.getColor(R.color.setting_thumb_night), thumb.getColor().getDefaultColor());
        click(swatches.getChildAt(0));
        assertFalse(ReaderSettings.getInstance().isNightMode());
        assertEquals(act.getColor(R.color.setting_thumb_day), thumb.getColor().getDefaultColor());
        pop.dismiss();
    }
}
