/*
 * Builds the About screen: the title text from the layout gets " V" plus the installed version
 * name, and a second line shows the version code. Both values come from the package manager,
 * looked up for this app's own package. Two rows open PWebViewActivity, passing the label text of
 * the tapped row as "title" and a fixed page address as "url". No dependencies are injected and
 * initData does nothing.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.injection.AppBindings;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;

public class PAboutActivity extends ParentActivity {


    @Override
    protected void injectComponent(AppBindings appInject) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        final TextView tvLibTitle = findViewById(R.id.tv_about_title);
        final TextView tvVersion = findViewById(R.id.tv_about_version);
        // The layout's title text is the prefix, so a title "Reader" with version name "1.2"
        // becomes "Reader V1.2".
        String str = tvLibTitle.getText().toString();
        str += " V" + getVersionName(this);
        tvVersion.setText(getVersionCodeText(this));
        tvLibTitle.setText(str);
        RelativeLayout terms = findViewById(R.id.rl_about_terms);
        TextView term = findViewById(R.id.tv_terms);
        // The lambda captures the row's label view, so the web page title always matches the text
        // shown on that row.
        terms.setOnClickListener(v->onTermsClick(term,v));
        RelativeLayout privacy = findViewById(R.id.rl_about_privacy);
        TextView privacyTv = findViewById(R.id.tv_privacy);
        privacy.setOnClickListener(v->onPrivacyClick(privacyTv,v));
    }

    /**
     * The "title" and "url" extra keys here and in onPrivacyClick must match the keys
     * PWebViewActivity reads.
     */
    private void onTermsClick(TextView term, View v) {
        Intent intent = new Intent(this, PWebViewActivity.class);
        intent.putExtra("title", term.getText().toString());
        intent.putExtra("url", "https://docs.example/app/terms-of-service");
        startActivity(intent);
    }

    private void onPrivacyClick(TextView term, View v) {
        Intent intent = new Intent(this, PWebViewActivity.class);
        intent.putExtra("title", term.getText().toString());
        intent.putExtra("url", "https://docs.example/app/privacy-policy");
        startActivity(intent);
    }


    /**
     * Flags 0 ask only for basic package info. If the lookup throws NameNotFoundException, the
     * stack trace is printed and null is returned.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void initData() {

    }

    /**
     * Static launcher, so callers need only a Context and no Intent setup of their own.
     */
    public static void start(Context context ) {
        Intent intent = new Intent(context, PAboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Has no space after the colon, so versionCode 12 gives "Current Version:12". Returns null if
     * the package lookup fails.
     */
    public static String getVersionCodeText(Context context) {
        String versionCode = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = "Current Version:"+ packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.mime_setting_about));
    }


}
