// Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb:agentweb is not served here), on android.webkit.WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
