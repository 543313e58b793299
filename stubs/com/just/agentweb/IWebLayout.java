// Stand-in for AgentWeb's IWebLayout (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** A custom layout holding the WebView. */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
