// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd:jsbridge is not served here).
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
