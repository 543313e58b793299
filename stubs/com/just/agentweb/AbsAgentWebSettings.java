// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** AgentWeb's default WebView settings: JavaScript and DOM storage on, pages fitted to the width. */
public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings() {
        };
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Only these four settings are set here; AgentWeb's own also sets the cache mode and zoom.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return this;
    }
}
