/*
 * Drives WebViewActivity after the splash and the first home load, and checks how it reacts to the
 * web content. The tests cover header, floating back button and status-bar colour chosen from the
 * page URL and title, the back key and both back buttons, the JsBridge handlers the page calls,
 * location fixes pushed to the page, and the file chooser answering the page's callback. Each test
 * begins from launch(), and helpers such as title() imitate the callbacks the WebView clients
 * would get, so only the activity's reactions are under test.
 */
package com.renrora.zkq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.igexin.sdk.PushManager;
import com.renrora.zkq.main.WebViewActivity;
import com.renrora.zkq.main.member.activity.MyDownloadActivity;
import com.renrora.zkq.user.UserManager;
import com.zkq.App;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends JobBase {
    /**
     * Route prefix; the activity decides its chrome from the part after "#/", such as news, login
     * or code.
     */
    static final String X = "http://h5.example/#/";
    WebViewActivity a;
    BridgeWebView w;
    /**
     * What the file chooser last handed to the page's callback; null, a one-element array and
     * Uri.EMPTY are distinct outcomes.
     */
    Uri[] got;

    @Before
    public void launch() throws Exception {
        // Every test starts from an activity whose home page has finished, with w being its bridge
        // web view.
        a = LaunchTest.launchPastSplash();
        w = homeFinished(a);
    }

    static JSONObject last(List<String> l) throws Exception {
        return new JSONObject(l.get(l.size() - 1));
    }

    int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    void title(String url, String t) {
        // Loads first so the URL is current when the title arrives, since the chrome depends on
        // both.
        w.loadUrl(url);
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, t);
    }

    void chrome(String url, String t, int head, int fab, int color) {
        title(url, t);
        // The URL is the assertion message, so a failure names the route that broke.
        assertEquals(url, head, vis(R.id.ll_title_root));
        assertEquals(url, fab, vis(R.id.fl_left_ac_webview));
        assertEquals(url, a.getColor(color), a.getWindow().getStatusBarColor());
    }

    @Test
    public void pageChromeFollowsTitleAndUrl() throws Exception {
        int G = View.GONE, V = View.VISIBLE;
        chrome(X + "news", "资讯", G, G, R.color.white);
        // Before enterFirstPage even the news page keeps the header hidden; afterwards the same
        // route shows it.
        a.enterFirstPage();
        chrome(X + "news", "资讯", V, G, R.color.white);
        chrome(X + "login", "登录", G, G, R.color.c_green_20c5b7);
        chrome(X + "register", "12345678901234567890", G, G, R.color.c_green_20c5b7);
        // The register page's 20-character title did not replace the text, which still reads the
        // login title.
        assertEquals("登录", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        chrome(X + "code?phone=1", "验证码", G, V, R.color.c_green_06c1ae);
        chrome(X + "bodyTest", "体测", G, V, R.color.white);
        chrome(X + "member", "我的", G, G, R.color.white);
        assertEquals("我的", ((TextView) a.findViewById(R.id.title_text)).getText().toString());

        // onPageFinished alone toggles the header's left image: shown for detail, hidden for
        // course.
        shadowOf(w).getWebViewClient().onPageFinished(w, X + "detail");
        assertEquals(View.VISIBLE, vis(R.id.left_image));
        shadowOf(w).getWebViewClient().onPageFinished(w, X + "course");
        assertEquals(View.GONE, vis(R.id.left_image));
        // Each finished page also sends getInfoFromAPNS with the client id, but with no types when
        // no notification was tapped.
        JSONObject apns = last(sentToPage("getInfoFromAPNS"));
        assertEquals(PushManager.getInstance().getClientid(a), apns.getString("clientId"));
        assertFalse(apns.has("types"));
    }

    boolean back() {
        // Returns onKeyDown's result; true means the activity consumed the key and did not finish.
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyAndBackButtons() {
        assertTrue("no page yet", back());
        w.loadUrl(X + "login");
        // Back on the login route jumps to the home URL and clears history, so going back cannot
        // return to login.
        assertTrue(back());
        assertEquals("http://webapp.example/apps/web/index.html#/home", w.getUrl());
        assertTrue(shadowOf(w).wasClearHistoryCalled());
        // At home the first back only shows the exit toast and the second finishes the activity.
        assertFalse(back());
        assertEquals(a.getString(R.string.finish_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back();
        assertTrue(a.isFinishing());

        w.loadUrl(X + "detail");
        shadowOf(w).setCanGoBack(true);
        assertTrue(back());
        a.findViewById(R.id.fl_left).performClick();
        a.findViewById(R.id.fl_left_ac_webview).performClick();
        // With history available, the back key, fl_left and fl_left_ac_webview each call goBack
        // once, giving 3.
        assertEquals(3, shadowOf(w).getGoBackInvocations());
        w.loadUrl(X + "login");
        // On login the two buttons lead to different home URLs: the floating one to
        // LaunchTest.HOME, the header one to the index page.
        a.findViewById(R.id.fl_left_ac_webview).performClick();
        assertEquals(LaunchTest.HOME, w.getUrl());
        w.loadUrl(X + "login");
        a.findViewById(R.id.fl_left).performClick();
        assertEquals("http://webapp.example/apps/web/index.html#/home", w.getUrl());
    }

    @Test
    public void bridgeHandlers() throws Exception {
        w.send("sendAppCodeToWeb", "", "cb1");
        // With no fix yet the location goes out as -1 for both coordinates, and "KM" is the reply
        // to callback cb1.
        JSONObject loc = last(sentToPage("sendLocationInfoToJs"));
        assertEquals(-1.0, loc.getDouble("longitude"), 0);
        assertEquals(-1.0, loc.getDouble("latitude"), 0);
        assertEquals("KM", repliesToPage().get(0));

        w.send("getUserInfoFromJS", "{\"memberId\":\"M7\",\"token\":\"T7\"}", null);
        App.context = new ContextWrapper(App.context);
        assertEquals("M7", UserManager.getInstance().getUser().memberId);

        w.send("callStorePhoneFromJS", "13800000001", null);
        // The phone handler starts a dial screen for the given number and does not call it.
        Intent dial = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        w.send("goToDownLoadView", "", null);
        assertEquals(MyDownloadActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationFixGoesToPage() throws Exception {
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // No GPS request exists until a permission result grants fine location; a denied camera
        // must not block it.
        assertTrue(shadowOf(lm).getLocationRequests("gps").isEmpty());
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> !shadowOf(lm).getLocationRequests("gps").isEmpty());
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(102.71);
        fix.setLatitude(25.04);
        // Reads the client's field b and that object's field d, a listener list, waiting until the
        // activity's listener is registered before a fix is delivered.
        java.lang.reflect.Field f = AMapLocationClient.class.getDeclaredField("b");
        f.setAccessible(true);
        Object m = f.get(a.getLocationClient());
        f = m.getClass().getDeclaredField("d");
        f.setAccessible(true);
        List<?> listeners = (List<?>) f.get(m);
        waitFor(() -> !listeners.isEmpty());
        // the SDK's own delivery: its callback handler's RESULT_LBS_ON_CALLBACK (10) hands the fix to the listeners
        ((Handler) m.getClass().getField("b").get(m)).obtainMessage(10, fix).sendToTarget();
        // Delivery goes through handler messages, so the test polls until the script is recorded.
        waitFor(() -> PageRecorder.scripts.stream().anyMatch(s -> s.contains("sendLocationInfoToJs")));
        JSONObject loc = last(sentToPage("sendLocationInfoToJs"));
        assertEquals(102.71, loc.getDouble("longitude"), 1e-9);
        assertEquals(25.04, loc.getDouble("latitude"), 1e-9);
        // A later request returns the stored fix instead of -1.
        w.send("sendAppCodeToWeb", "", "cb1");
        assertEquals(25.04, last(sentToPage("sendLocationInfoToJs")).getDouble("latitude"), 1e-9);
    }

    AlertDialog choose(int item) {
        // Opens the chooser with a callback that records the result in got; a negative item leaves
        // the dialog open.
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, v -> got = v, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (item >= 0) shadowOf(d).clickOnItem(item);
        return d;
    }

    @Test
    public void fileChooserAnswersPage() throws Exception {
        AlertDialog d = choose(0);
        assertEquals("请选择", shadowOf(d).getTitle().toString());
        assertEquals(2, shadowOf(d).getItems().length);
        // Item 0 starts a gallery pick with request code 0.
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File f = new File(a.getCacheDir(), "p.jpg");
        assertTrue(f.createNewFile());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertArrayEquals(new Uri[]{Uri.fromFile(f)}, got);
        // A content URI with no file path is passed on unchanged.
        choose(0);
        Uri noPath = Uri.parse("content://com.example.photos/7");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(noPath));
        assertArrayEquals(new Uri[]{noPath}, got);

        // Dismissing the dialog answers null; the idle lets the posted cancel handling run first.
        choose(-1).cancel();
        idleFor(10);
        assertNull(got);

        choose(0);
        // A cancelled pick answers Uri.EMPTY, not null as a dismissed dialog does.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[]{Uri.EMPTY}, got);

        choose(1);
        // Item 1 starts the camera with request code 1, and an OK result with no data answers with
        // the EXTRA_OUTPUT URI from the launch intent.
        IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, cam.requestCode);
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, got);
    }
}
