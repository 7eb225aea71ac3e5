// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge): a handler the page can call by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /** Handles data sent by the page; {@code function} sends the reply back to it. */
    void handler(String data, CallBackFunction function);
}
