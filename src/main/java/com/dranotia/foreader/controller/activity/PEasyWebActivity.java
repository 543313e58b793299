/*
 * Shows a web page in an agent-driven web view, loading the address passed in the "url" intent
 * extra, under a toolbar whose centred text follows the page title. onCreate stores the URL and
 * sets up the layout, the toolbar and a script bridge, and getLoadUrl hands the stored URL back.
 * Key presses go to the web view before the activity, and the loading indicator is a thin red bar.
 */
package com.dranotia.foreader.controller.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dranotia.foreader.R;

import bridge.AndroidJsBridge;

/**
 * 原生webview h5
 */
public class PEasyWebActivity extends BaseAgentWebActivity {
    private TextView titleView;
    private String url;

    @Override
    protected void onPageTitleChanged(WebView view, String title) {
        super.onPageTitleChanged(view, title);
        // The toolbar's own title is blanked in onCreate, so this TextView is the only place the
        // page title appears.
        titleView.setText(title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else so that getLoadUrl can return it; it is null if the extra is
        // absent.
        url = getIntent().getStringExtra("url");

        setContentView(R.layout.p_sdk_act_easy_web);
        LinearLayout container = findViewById(R.id.container);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // An empty title stops the toolbar from drawing its own text beside tv_title.
        toolbar.setTitle("");  // 设置不显示
        titleView = findViewById(R.id.tv_title);
        setSupportActionBar(toolbar);

        //在指定的activity显示返回图标
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon closes the whole screen; it never steps back through the web
                // history.
                finish();
            }
        });
        // Page scripts can reach an AndroidJsBridge under the global name "android".
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidJsBridge(agentWeb, this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the key first, so Back moves through page history while it can, and
        // only keys it does not consume reach the default activity handling.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @NonNull
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    @Override
    protected int getIndicatorColor() {
        return Color.parseColor("#ff0000");
    }

    @Override
    protected int getIndicatorHeight() {
        return 3;
    }

    @Nullable
    @Override
    protected String getLoadUrl() {
        return url;
    }
}
