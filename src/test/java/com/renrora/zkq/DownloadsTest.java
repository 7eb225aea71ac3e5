/*
 * Robolectric tests of the member download screens against the test backend. They cover the paged
 * list of downloads, its error, retry and empty states, and the course screen that downloads,
 * plays, cancels and deletes video files. Small helpers start the list activity, optionally after
 * storing a user. Others build rows straight from the adapter, click a row's button and read the
 * started intent, and flatten every text view of a tree into one string for comparison. Waiting
 * goes through JobBase.waitFor, which drives the main looper until a condition holds.
 */
package com.renrora.zkq;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;
import com.renrora.zkq.http.ApiUtil;
import com.renrora.zkq.http.HttpResultForList;
import com.renrora.zkq.main.member.activity.DownloadClassKtActivity;
import com.renrora.zkq.main.member.activity.MyDownloadActivity;
import com.renrora.zkq.uitl.DownloadManager;
import com.renrora.zkq.user.User;
import com.renrora.zkq.user.UserManager;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stub.backend.BackendServer;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DownloadsTest extends JobBase {
    /**
     * The last failed-result event received while this test is registered on the EventBus; it is
     * read after the retry loop.
     */
    HttpResultForList<?> failed;

    /**
     * EventBus delivers by the onEvent method name and the parameter type, so posted
     * HttpResultForList events land here.
     */
    public void onEvent(HttpResultForList<?> e) {
        failed = e;
    }

    /**
     * Depth-first concatenation of each TextView's text followed by '|'. For example, a row
     * holding "A" and a nested "B" gives "A|B|", and a view with no text views gives "".
     */
    static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /**
     * With user true, a user with memberId M1001 is stored before the activity starts. With false
     * nothing is stored, so the activity sees whatever UserManager already returns.
     */
    static MyDownloadActivity start(boolean user) {
        if (user) {
            User u = new User();
            u.memberId = "M1001";
            UserManager.getInstance().add(u);
        }
        return Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
    }

    static ListView list(MyDownloadActivity a) {
        return a.findViewById(R.id.activity_my_download_lv);
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so it shows the item's data even
     * if the list has not laid that row out.
     */
    static View row(MyDownloadActivity a, int i) {
        return list(a).getAdapter().getView(i, null, list(a));
    }

    /**
     * Clicks the row's action button and returns the next intent the activity started, or null if
     * none.
     */
    static Intent open(MyDownloadActivity a, int i) {
        row(a, i).findViewById(R.id.tv_item_my_download_btn).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Waits until the list holds 10 rows, the count the first load gives from the test backend.
     */
    static MyDownloadActivity loaded() throws InterruptedException {
        MyDownloadActivity a = start(true);
        waitFor(() -> list(a).getCount() == 10);
        return a;
    }

    /**
     * Reads the texts of the whole window, so overlays such as the error and empty views are
     * included.
     */
    static String shown(View v) {
        return texts(v.getRootView());
    }

    @Test
    public void myDownloadsPagesRowsAndOpensCourses() throws Exception {
        // Request count before this test; only the requests from the two starts below are measured
        // against it.
        int n = server.requestCount("zApp/member/myDownload");
        // This start has no user, and the assertion below expects it to add no request.
        start(false);
        MyDownloadActivity a = loaded();
        ((NestRefreshLayout) a.findViewById(R.id.nest_refresh_layout)).pullUp();
        // Pulling up loads the next page, which grows the list from 10 to 12 rows.
        waitFor(() -> list(a).getCount() == 12);
        // n + 2 counts one request for the first page of the user start and one for the page after
        // pullUp.
        assertEquals("no user: no request", n + 2, server.requestCount("zApp/member/myDownload"));
        ImageView cover = list(a).getChildAt(0).findViewById(R.id.iv_item_my_download_background);
        // The cover image loads asynchronously, so the test waits for its drawable.
        waitFor(() -> cover.getDrawable() != null);
        assertEquals("瑜伽基础|2024-05-01|08:00-09:00|悦禾健身(人民路店)|王教练|1号教室|下载|", texts(row(a, 0)));
        View b = row(a, 1).findViewById(R.id.tv_item_my_download_btn);
        assertEquals("查看", ((TextView) b).getText());
        // A row showing "查看" gets the blue rounded background resource.
        assertEquals(R.drawable.background_blue_7bb0ed_radius, shadowOf(b.getBackground()).getCreatedFromResId());
        Intent i = open(a, 1);
        assertEquals(DownloadClassKtActivity.class.getName(), i.getComponent().getClassName());
        // The course screen receives the course id, the member id and a flag. The flag is true for
        // row 1 ("查看") and false for row 4 ("下载").
        assertEquals("C2002 M1001 true", i.getStringExtra("intent_params_course_id") + " "
                + i.getStringExtra("intent_params_member_id") + " " + i.getBooleanExtra("INTENT_PARAMS_FLAG", false));
        assertTrue(texts(row(a, 4)).endsWith("下载|"));
        assertFalse(open(a, 4).getBooleanExtra("INTENT_PARAMS_FLAG", true));
    }

    @Test
    public void myDownloadsShowsErrorRetryEmptyAndPostsFailedCode() throws Exception {
        // Registering lets onEvent collect the failed results posted during the loop.
        EventBus.getDefault().register(this);
        // The first round uses an unreachable address (port 1) and the second a wrong path on the
        // test server. Each must show the error view and recover on retry.
        for (String url : new String[]{"http://127.0.0.1:1/", server.baseUrl() + "x/"}) {
            ApiUtil.BASE_URL = url;
            MyDownloadActivity a = start(true);
            waitFor(() -> shown(list(a)).contains("网络加载错误|"));
            // The good address is restored before the retry, so the retry button reloads the first
            // page.
            ApiUtil.BASE_URL = server.baseUrl();
            a.findViewById(R.id.btn_error).performClick();
            waitFor(() -> list(a).getCount() == 10);
        }
        EventBus.getDefault().unregister(this);
        // The last failed result comes from the wrong-path round, with code 405.
        assertEquals("405", failed.getResultCode());
        File f = File.createTempFile("empty", ".json");
        // A second server backed by a data file with empty lists makes the screen show its empty
        // text.
        Files.write(f.toPath(), "{\"courses\":[],\"orders\":[],\"integrals\":[]}".getBytes());
        BackendServer s = BackendServer.start(0, f.getPath());
        ApiUtil.BASE_URL = s.baseUrl();
        MyDownloadActivity e = start(true);
        waitFor(() -> shown(list(e)).contains("暂无数据|"));
        s.stop();
        f.delete();
    }

    /**
     * Opens row i of a freshly loaded list in the course screen, waits for its 2 videos, and lets
     * 100 ms of posted work run.
     */
    static DownloadClassKtActivity course(int i) throws InterruptedException {
        DownloadClassKtActivity a = Robolectric.buildActivity(DownloadClassKtActivity.class, open(loaded(), i)).setup().get();
        waitFor(() -> a.getAdapter().getCount() == 2);
        idleFor(100);
        return a;
    }

    static ImageView icon(DownloadClassKtActivity a, int i) {
        ListView lv = a.findViewById(R.id.lv_activity_download_class);
        return a.getAdapter().getView(i, null, lv).findViewById(R.id.iv_item_download_class_perform);
    }

    /**
     * Returns the resource id the row's action icon was created from, or 0 when the icon is not
     * visible.
     */
    static int shows(DownloadClassKtActivity a, int i) {
        ImageView v = icon(a, i);
        return v.getVisibility() == View.VISIBLE ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
    }

    static void touch(View v, int action, int x, int y) {
        // Builds a single-pointer event at (x, y) with zero down and event times and no meta
        // state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void courseVideosDownloadPlayCancelAndDelete() throws Exception {
        // Storage permission and mounted external storage are set up before the download directory
        // is resolved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = DownloadManager.getInstance().getDownloadDir(RuntimeEnvironment.getApplication(), "M1001", "C2001");
        File f0 = new File(dir + "yoga_basics_1.mp4"), f1 = new File(dir + "yoga_basics_2.mp4");
        // Only the second video's file exists, so row 1 shows the play icon and row 0 the download
        // icon.
        assertTrue(f1.createNewFile());
        DownloadClassKtActivity a = course(0);
        assertEquals(R.drawable.xiazai, shows(a, 0));
        assertEquals(R.drawable.play, shows(a, 1));

        ListView lv = a.findViewById(R.id.lv_activity_download_class);
        // The swipe drags row 1 from x 200 to 0, 5 px below its top, and is then followed by a tap
        // 5 px from the right edge. Afterwards the file must be gone and the row back to the
        // download icon.
        int y = lv.getChildAt(1).getTop() + 5, w = lv.getWidth() - 5;
        touch(lv, MotionEvent.ACTION_DOWN, 200, y);
        touch(lv, MotionEvent.ACTION_MOVE, 150, y);
        touch(lv, MotionEvent.ACTION_MOVE, 0, y);
        touch(lv, MotionEvent.ACTION_UP, 0, y);
        touch(lv, MotionEvent.ACTION_DOWN, w, y);
        touch(lv, MotionEvent.ACTION_UP, w, y);
        idleFor(300);
        assertFalse(f1.exists());
        assertEquals(R.drawable.xiazai, shows(a, 1));

        // Dropping the api path from the base address makes the file request fail, and the failed
        // response must not leave a file behind.
        ApiUtil.BASE_URL = server.baseUrl().replace("zkq/api/", "");
        icon(a, 0).performClick();
        waitFor(() -> !a.getProgressDialog().isShowing());
        assertFalse("a 404 page is not saved", f0.exists());
        ApiUtil.BASE_URL = server.baseUrl();
        icon(a, 0).performClick();
        // The progress dialog is showing while the download runs.
        assertTrue(a.getProgressDialog().isShowing());
        waitFor(() -> !a.getProgressDialog().isShowing());
        // The saved file must have the length the test server serves, 72704 bytes.
        assertEquals(72704, f0.length());
        // Once the file exists, a click plays it through an ACTION_VIEW intent for video/mp4 with
        // a content URI from the app's FileProvider.
        icon(a, 0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/mp4 content com.renrora.zkq.fileprovider",
                play.getAction() + " " + play.getType() + " " + play.getData().getScheme() + " " + play.getData().getAuthority());

        // While this block holds the client's dispatcher monitor, OkHttp threads that synchronize
        // on it must wait. The click, the back press and the cancel therefore all happen before
        // the download can finish.
        Field c = DownloadManager.class.getDeclaredField("mClient");
        c.setAccessible(true);
        synchronized (((OkHttpClient) c.get(DownloadManager.getInstance())).dispatcher()) {
            icon(a, 1).performClick();
            // Back on the progress dialog opens the cancel dialog, which the next line checks.
            a.getProgressDialog().onBackPressed();
            assertTrue(a.getCancle().isShowing());
            a.getCancle().findViewById(R.id.tv_dialog_download_cancel).performClick();
        }
        waitFor(() -> !a.getProgressDialog().isShowing());
        // The cancelled download leaves no file, and the first row of the second course hides its
        // icon.
        assertFalse(f1.exists());
        assertEquals(0, shows(course(1), 0));
    }
}
