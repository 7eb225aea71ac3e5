// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge): a WebView with a two-way named-handler bridge to its page.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Page to app: the page calls {@code ZkqBridge.send(handlerName, data, callbackId)}; the named handler
 * (or the default handler) runs on the main thread and its reply reaches the page as
 * {@code ZkqBridge_reply(callbackId, data)}. App to page: {@link #callHandler} runs
 * {@code ZkqBridge_handle(name, data, callbackId)} and the page answers with
 * {@code ZkqBridge.response(callbackId, data)}. Every message to the page is an {@code evaluateJavascript(...)};
 * what {@link #callHandler} sends before the first page has finished waits for that page's bridge script.
 */
public class BridgeWebView extends WebView {

    /** Name of the Java object the page talks to. */
    public static final String JS_INTERFACE_NAME = "ZkqBridge";

    /** Page side of the bridge, injected when a page finishes loading. */
    public static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},n=0;"
            + "function s(d){return d==null?null:(typeof d=='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id=null;"
            + "if(typeof cb=='function'){id='js_'+(++n);cbs[id]=cb;}"
            + "ZkqBridge.send(name,s(data),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;}};"
            + "window.ZkqBridge_reply=function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}};"
            + "window.ZkqBridge_handle=function(name,data,id){var h=hs[name];"
            + "if(h)h(data,function(r){if(id!=null)ZkqBridge.response(id,s(r));});};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new ConcurrentHashMap<>();
    private final AtomicLong nextCallbackId = new AtomicLong();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages for the page sent before the first page finished; null once that page has them. */
    private List<String> startupMessages = new ArrayList<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName == null) {
            return;
        }
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    /** Handler for page calls whose name is empty or not registered. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler {@code handlerName}; its reply goes to {@code responseCallback} (may be null). */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        String callbackId = null;
        if (responseCallback != null) {
            callbackId = "java_cb_" + nextCallbackId.incrementAndGet();
            responseCallbacks.put(callbackId, responseCallback);
        }
        final String script = "ZkqBridge_handle(" + jsString(handlerName) + ", " + jsString(data) + ", "
                + jsString(callbackId) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (startupMessages != null) {
                    startupMessages.add(script);
                } else {
                    evaluateJavascript(script, null);
                }
            }
        });
    }

    /** A call from the page (the entry point of {@code ZkqBridge.send}). */
    public void send(final String handlerName, final String data, final String callbackId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String reply) {
                            if (callbackId != null && !callbackId.isEmpty()) {
                                sendToPage("ZkqBridge_reply(" + jsString(callbackId) + ", "
                                        + jsString(reply) + ")");
                            }
                        }
                    });
                }
            }
        });
    }

    /** The page's reply to an earlier {@link #callHandler} (the entry point of {@code ZkqBridge.response}). */
    public void response(final String callbackId, final String data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                CallBackFunction callback = callbackId == null ? null : responseCallbacks.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            }
        });
    }

    void injectBridgeScript() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(BRIDGE_SCRIPT, null);
                if (startupMessages != null) {
                    for (String script : startupMessages) {
                        evaluateJavascript(script, null);
                    }
                    startupMessages = null;
                }
            }
        });
    }

    private void sendToPage(final String script) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** A JS literal for {@code value}: null, or a quoted string. */
    private static String jsString(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }

    /** The object the page sees as {@code ZkqBridge}; its methods run on the WebView's bridge thread. */
    public final class JsInterface {

        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            BridgeWebView.this.send(handlerName, data, callbackId);
        }

        @JavascriptInterface
        public void response(String callbackId, String data) {
            BridgeWebView.this.response(callbackId, data);
        }
    }
}
