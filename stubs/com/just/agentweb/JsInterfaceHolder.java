// Stand-in for AgentWeb's JsInterfaceHolder (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

public interface JsInterfaceHolder {
    /** Adds the object to the page under the name, as window.&lt;name&gt;. */
    JsInterfaceHolder addJavaObject(String name, Object object);
}
