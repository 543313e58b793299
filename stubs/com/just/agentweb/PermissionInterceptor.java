// Stand-in for AgentWeb's PermissionInterceptor (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

public interface PermissionInterceptor {
    /** True stops AgentWeb from asking for the permissions the page wants. */
    boolean intercept(String url, String[] permissions, String action);
}
