/*
 * Shows the splash screen and moves on after a 200 ms delay or when the skip text is tapped,
 * whichever comes first. initViews closes a duplicate launcher instance and schedules the delayed
 * move. initData hides the bars, stores the first-launch time once and copies a book id from the
 * launch extras into preferences. openNextScreen, guarded by the navigated flag, either starts
 * MainActivity or shows the agreement dialog, whose callbacks then start MainActivity or close the
 * activity. onDestroy dismisses the dialog and cancels the pending runnable.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.discover.PAgreeDialog;

import common.AppConstants;
import app.injection.AppBindings;
import util.AppPrefs;
import util.Logger;

import java.util.Calendar;

public class SplashActivity extends ParentActivity implements PAgreeDialog.AgreeListener {

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    private Runnable skipRunnable;
    /**
     * Set once the next screen has been chosen, so the timer and the skip tap cannot both act;
     * onDestroy also sets it so that a late call does nothing.
     */
    private boolean navigated = false;
    PAgreeDialog agreeDialog;


    @Override
    public void initToolbar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {

    }


    private void hideStatusBar() {
        // Any Throwable from ImmersionBar is caught and printed, so a failure to hide the bars
        // does not stop the splash from loading.
        try {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // On the first launch the agreement dialog is shown instead of going straight to the main screen
    private synchronized void openNextScreen() {
        // Both the delayed runnable and the click handler call this method; being synchronized and
        // checking the flag, only the first call goes on.
        if (navigated) {
            return;
        }
        navigated = true;
        // The flag is written as true before the dialog shows; the dialog writes it as false when
        // it is created and as true only on agree, so it appears again until the user agrees.
        boolean agree = AppPrefs.prefs().getBoolean("DEFAULT_NEW_USER", false);
        if (!agree) {
            AppPrefs.prefs().putBoolean("DEFAULT_NEW_USER", true);
        }
        if (!agree) {
            agreeDialog = new PAgreeDialog(this, this);
            agreeDialog.show();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
    }

    @Override
    public void onDisagree() {
        finish();
    }

    @Override
    public void onAgree() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void initViews() {
        // When this activity is not the root of its task and was opened from the launcher with
        // ACTION_MAIN, the task already holds other activities, so this instance closes instead of
        // stacking a second splash.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String intentAction = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                    finish();
                    return;
                }
            }
        }

        skipRunnable = new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        };

        // openNextScreen runs on the skip view's handler after 200 ms; the runnable is kept in a
        // field so that onDestroy can remove it.
        tvSkip.postDelayed(skipRunnable, 200);

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextScreen();
            }
        });
    }

    @Override
    public void initData() {
        hideStatusBar();

        // -1 means nothing is stored yet, so the current time in milliseconds is written only on
        // the first launch and kept after that.
        if (AppPrefs.prefs().getLong("FRIST_TIME", -1L) == -1L) {
            long time = Calendar.getInstance().getTimeInMillis();
            AppPrefs.prefs().putLong("FRIST_TIME", time);
        }
        handleIntentExtras();
    }


    public void handleIntentExtras() {
        // Null when the launch intent carries no extras; otherwise every key and value is logged
        // before the book id is read.
        BaseBundle data = getIntent().getExtras();
        if (data != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Logger.debug("MainActivity", key + " == " + getIntent().getExtras().get(key));
            }
            // When the extra is missing, the value already stored under GOTO_BOOK_DETAIL stays as it
            // was.
            String bookId = data.getString(AppConstants.EXTRA_KEY);
            if (bookId != null) {
                AppPrefs.prefs().putString(AppConstants.GOTO_BOOK_DETAIL, bookId);
            }
        } else {
            Logger.debug("MainActivity", "Intent是空");
        }
    }

    @Override
    protected void onDestroy() {
        if (agreeDialog != null) {
            agreeDialog.dismiss();
            agreeDialog = null;
        }
        navigated = true;
        // Removing the callback keeps the runnable from firing after the activity is destroyed.
        tvSkip.removeCallbacks(skipRunnable);
        super.onDestroy();
    }
}
