// Stand-in for AgentWeb's MiddlewareWebChromeBase (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

/** Middleware placed before AgentWeb's own WebChromeClient; a callback it passes to super goes on. */
public class MiddlewareWebChromeBase extends WebChromeClient {
}
