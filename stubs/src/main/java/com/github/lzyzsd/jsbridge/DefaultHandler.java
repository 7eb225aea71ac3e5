// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge): the handler for calls to unregistered names.
package com.github.lzyzsd.jsbridge;

/** Acknowledges a call nobody registered for by echoing its data back. */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
