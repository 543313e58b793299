/*
 * Shows one web page in a WebView below a toolbar, taking the title and page address from the
 * "title" and "url" intent extras. The status bar is made translucent and tinted with the light
 * surface color, and the toolbar's up arrow goes through onBackPressed like the system back key.
 */
package com.dranotia.foreader.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranotia.foreader.R;

import util.StatusBarUtil;

public class PWebViewActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.light_surface));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Elevation is zeroed on both the action bar and the toolbar so no shadow shows under it.
        getSupportActionBar().setElevation(0f);
        toolbar.setElevation(0f);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_arrow_back_24dp);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        toolbar.setNavigationOnClickListener(this::onBackClick);

        Intent intent = getIntent();
        getSupportActionBar().setTitle(intent.getStringExtra("title"));

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(intent.getStringExtra("url"));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
