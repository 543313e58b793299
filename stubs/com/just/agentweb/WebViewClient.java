// Stand-in for AgentWeb's WebViewClient (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebView;

import androidx.annotation.Nullable;

/** A WebViewClient that passes the callbacks AgentWeb uses on to the next client in its chain. */
public class WebViewClient extends android.webkit.WebViewClient {

    /**
     * Only these three callbacks reach the delegate here; AgentWeb's also passes on onPageStarted
     * and the rest.
     */
    @Nullable
    private android.webkit.WebViewClient delegate;

    void setDelegate(@Nullable android.webkit.WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
