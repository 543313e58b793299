// Stand-in for AgentWeb's MiddlewareWebClientBase (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

/** Middleware placed before AgentWeb's own WebViewClient; a callback it passes to super goes on. */
public class MiddlewareWebClientBase extends WebViewClient {
}
