/*
 * Shows a title, a description and a relative time, all passed in as Intent extras. Callers open
 * it through start, which packs the three values under fixed keys. initViews reads them back by
 * the same keys and fills the three bound text views. A failure while formatting the time is
 * logged and leaves the time text empty.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;

import util.CacheStore;
import util.Logger;

import app.injection.AppBindings;

public class PTextActivity extends ParentActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * The extra keys "title", "desc" and "time" must match the keys read in initViews().
     */
    public static void start(Context context, String title, String desc, long timestamp) {
        Intent intent = new Intent(context, PTextActivity.class)
                .putExtra("title", title)
                .putExtra("desc", desc)
                .putExtra("time", timestamp);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_text;
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
    }

    @Override
    public void initToolbar() {
        // The toolbar title is left blank, and ImmersionBar makes room for the status bar above
        // the toolbar and switches the status bar icons to dark.
        setToolbarTitle("");

        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));
        tvDesc.setText(intent.getStringExtra("desc"));

        // Starts empty so that, if formatting throws, the time view is cleared rather than left
        // showing whatever the layout holds.
        String time = "";

        try {
            // A missing "time" extra falls back to 0 and is formatted like any other timestamp;
            // the string is then parsed again by toFriendlyTime, so both pattern arguments must
            // stay the same.
            String date = CacheStore.formatTime(intent.getLongExtra("time", 0), "dd/MM/yyyy HH:mm");
            time = CacheStore.toFriendlyTime(date, "dd/MM/yyyy HH:mm", context);
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        tvTime.setText(time);
    }

    @Override
    public void initData() {

    }
}
