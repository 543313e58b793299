// Stand-in for AgentWeb's AgentWebUIControllerImplBase (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

/** AgentWeb's dialogs for the page; the stand-in leaves them to the WebView's own handling. */
public class AgentWebUIControllerImplBase {
}
