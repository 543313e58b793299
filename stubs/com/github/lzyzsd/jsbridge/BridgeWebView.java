// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge is not served here).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls native handlers by name. BridgeWebViewClient gives each loaded page
 * JsBridge's page API, WebViewJavascriptBridge.callHandler(name, data, callback); the call comes
 * in through {@link #handlePageCall} and reaches the handler registered under that name (or the
 * default handler), whose answer goes back to the page's callback.
 */
public class BridgeWebView extends WebView {

    /** The page API, backed by this view's JavaScript object "AndroidBridge". */
    static final String PAGE_API = "if(!window.WebViewJavascriptBridge){var c={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,f){var id='cb_'+(n++);c[id]=f;"
            + "AndroidBridge.handlePageCall(h,typeof d==='string'?d:JSON.stringify(d),id);},"
            + "_reply:function(id,d){var f=c[id];delete c[id];if(f)f(d);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));}";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    /**
     * Unlike JsBridge's BridgeWebView, this one has no callHandler or send, so native code can
     * only answer page calls, never start one.
     */
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** A call from the page. It is handled on the main thread. */
    @JavascriptInterface
    public void handlePageCall(String handlerName, String data, String callbackId) {
        mainHandler.post(() -> {
            BridgeHandler handler = messageHandlers.get(handlerName);
            (handler != null ? handler : defaultHandler).handle(data, answer -> evaluateJavascript(
                    "WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null));
        });
    }
}
