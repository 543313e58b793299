// Stand-in for AgentWeb's PreAgentWeb (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

import androidx.annotation.Nullable;

/** A built AgentWeb before its first page: ready applies the settings, go loads the page. */
public class PreAgentWeb {

    private final AgentWeb agentWeb;
    @Nullable
    private final IAgentWebSettings settings;

    PreAgentWeb(AgentWeb agentWeb, @Nullable IAgentWebSettings settings) {
        this.agentWeb = agentWeb;
        this.settings = settings;
    }

    public PreAgentWeb ready() {
        if (settings != null) {
            settings.toSetting(agentWeb.getWebView());
        }
        return this;
    }

    /**
     * Without ready first, no settings are applied here; AgentWeb's go calls ready itself.
     */
    public AgentWeb go(@Nullable String url) {
        if (url != null) {
            agentWeb.getWebView().loadUrl(url);
        }
        return agentWeb;
    }
}
