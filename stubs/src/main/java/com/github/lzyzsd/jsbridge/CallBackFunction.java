// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge): the reply channel of a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
