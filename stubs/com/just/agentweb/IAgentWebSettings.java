// Stand-in for AgentWeb's IAgentWebSettings (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
