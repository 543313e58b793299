/*
 * The constructor keeps neither the AgentWeb nor the activity, so the object holds no state.
 */
package bridge;

import android.app.Activity;

import com.just.agentweb.AgentWeb;

/**
 * The object PEasyWebActivity hands its page as window.android. The app's code calls no method of
 * it, so it offers the page none.
 */
public class AndroidJsBridge {

    public AndroidJsBridge(AgentWeb agentWeb, Activity activity) {
    }
}
