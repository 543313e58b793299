/*
 * Shows a web page from the "url" extra in a BridgeWebView under a toolbar titled from the "title"
 * extra, and lets page script call into the app. The one registered native handler,
 * clickBuyButton, passes its data to the purchase screen as a product id when the user is logged
 * in, and opens login otherwise. Links with an http or https scheme are loaded in the same view.
 */
package com.dranotia.foreader.controller.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultBridgeHandler;

import app.billing.UserManager;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.dranotia.foreader.R;

public class JsBridgeActivity extends AppCompatActivity {

    BridgeWebView webView;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsbridge);

        final String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(title);
        titleView = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The toolbar's navigation click only finishes the activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView = findViewById(R.id.webview);

        // Messages that name no registered handler go to DefaultBridgeHandler.
        webView.setDefaultHandler(new DefaultBridgeHandler());

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new BridgeWebClient(webView));

        webView.loadUrl(url);

        //通过JavaScript调用的native方法
        webView.registerHandler("clickBuyButton", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction callBackFunction) {
                if(UserManager.getInstance().isLoggedIn()){
                    // The data string from the page is passed as-is as the product id.
                    PPurchaseActivity.startWithProductId(JsBridgeActivity.this,data);
                }else {
                    LoginActivity.start(JsBridgeActivity.this);
                }
            }
        });
    }

    public static class BridgeWebClient extends BridgeWebViewClient {
        public BridgeWebClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Other schemes are not loaded here and fall through to the bridge client's own
            // handling.
            if (url != null && (url.startsWith("http://")|| url.startsWith("https://"))) {
                view.loadUrl(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
}
