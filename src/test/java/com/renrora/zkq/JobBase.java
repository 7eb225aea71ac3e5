package com.renrora.zkq;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.renrora.zkq.http.ApiUtil;
import com.renrora.zkq.main.WebViewActivity;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in backend; records what the app sends to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobBase.PageRecorder.class)
public abstract class JobBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        ApiUtil.BASE_URL = server.baseUrl();
        PageRecorder.scripts.clear();
        // FileProvider keeps the roots of the first test's storage in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Lets the main looper and the worker threads run until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The home page finishes loading in the app's WebView; what the app sent before reaches it now. */
    protected static BridgeWebView homeFinished(WebViewActivity activity) {
        BridgeWebView w = (BridgeWebView) activity.getMWebView();
        shadowOf(w).getWebViewClient().onPageFinished(w, LaunchTest.HOME);
        return w;
    }

    /** Data of every call of the page handler {@code name}, in order. */
    protected static List<String> sentToPage(String name) throws Exception {
        List<String> data = new ArrayList<>();
        for (String script : PageRecorder.scripts) {
            if (script.startsWith("ZkqBridge_handle(")) {
                JSONArray args = new JSONArray("[" + script.substring(17, script.lastIndexOf(')')) + "]");
                if (name.equals(args.getString(0))) data.add(args.getString(1));
            }
        }
        return data;
    }

    /** Replies the bridge gave to the page's calls. */
    protected static List<String> repliesToPage() throws Exception {
        List<String> data = new ArrayList<>();
        for (String script : PageRecorder.scripts) {
            if (script.startsWith("ZkqBridge_reply(")) {
                data.add(new JSONArray("[" + script.substring(16, script.lastIndexOf(')')) + "]").getString(1));
            }
        }
        return data;
    }

    @Implements(WebView.class)
    public static class PageRecorder extends ShadowWebView {
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}
