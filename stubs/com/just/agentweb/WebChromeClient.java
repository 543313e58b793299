// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebView;

import androidx.annotation.Nullable;

/** A WebChromeClient that passes the callbacks AgentWeb uses on to the next client in its chain. */
public class WebChromeClient extends android.webkit.WebChromeClient {

    /**
     * Only progress and title reach the delegate here; AgentWeb's passes every callback on.
     */
    @Nullable
    private android.webkit.WebChromeClient delegate;

    void setDelegate(@Nullable android.webkit.WebChromeClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (delegate != null) {
            delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (delegate != null) {
            delegate.onReceivedTitle(view, title);
        }
    }
}
