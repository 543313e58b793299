// Stand-in for JsBridge's DefaultBridgeHandler (com.github.lzyzsd:jsbridge is not served here).
package com.github.lzyzsd.jsbridge;

/** Answers a call for a name that has no handler, with JsBridge's default answer. */
public class DefaultBridgeHandler implements BridgeHandler {

    @Override
    public void handle(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
