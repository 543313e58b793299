// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd:jsbridge is not served here).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handle(String data, CallBackFunction function);
}
