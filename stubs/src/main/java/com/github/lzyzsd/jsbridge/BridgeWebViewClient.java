// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge): the WebViewClient that installs the page side of the bridge.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /** Injects the bridge script into every finished page. */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url != null && url.startsWith("javascript:")) {
            return;
        }
        BridgeWebView target = webView;
        if (target == null && view instanceof BridgeWebView) {
            target = (BridgeWebView) view;
        }
        if (target != null) {
            target.injectBridgeScript();
        }
    }
}
