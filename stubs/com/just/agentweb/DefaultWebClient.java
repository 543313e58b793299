// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

/**
 * Adds nothing of its own here, unlike AgentWeb's, which also opens phone, mail and intent links.
 */
public class DefaultWebClient extends WebViewClient {

    /** How a link to another app is opened. */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
