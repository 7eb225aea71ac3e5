/*
 * Checks that a Getui transmission message carrying course JSON becomes a notification, and that
 * tapping it opens WebViewActivity, which then hands the course data to the page through the
 * getInfoFromAPNS bridge call once the home page has loaded. receive feeds a payload to the intent
 * service the way the push SDK delivers it, and apns reads back the latest message the page got.
 */
package com.renrora.zkq;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.renrora.zkq.main.WebViewActivity;
import com.renrora.zkq.service.GetuiIntentService;
import com.renrora.zkq.uitl.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends JobBase {
    static void receive(GetuiIntentService s, String payload) {
        // A null payload is passed on as null bytes rather than an empty array, so the service
        // sees a message with no data at all.
        s.onReceiveMessageData(s, new GTTransmitMessage("app", "t1", "m1",
                payload == null ? null : payload.getBytes(), "com.renrora.zkq", "cid"));
    }

    static JSONObject apns() throws Exception {
        // Takes the last getInfoFromAPNS message, so a later tap wins over earlier ones; an empty
        // list throws instead of returning null.
        List<String> l = sentToPage("getInfoFromAPNS");
        return new JSONObject(l.get(l.size() - 1));
    }

    @Test
    public void messageShowsNotificationWhoseTapTellsPage() throws Exception {
        GetuiIntentService s = Robolectric.buildService(GetuiIntentService.class).create().get();
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null payload, an empty one, plain text and truncated JSON must all be dropped without
        // posting anything.
        for (String notAMessage : new String[]{null, "", "约课提醒", "{\"title\":"}) receive(s, notAMessage);
        assertEquals(0, shadowOf(nm).size());
        receive(s, "{\"title\":\"约课提醒\",\"remindContent\":\"明天上课\",\"courseId\":\"C9\",\"types\":\"2\"}");
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("约课提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("明天上课", shadowOf(n).getContentText().toString());
        assertEquals(R.drawable.logo, n.getSmallIcon().getResId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), tap.getComponent().getClassName());

        SharedPrefsUtil.putValue(s, "key_guide", false);
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, tap).setup();
        // Nothing reaches the page at launch; the data waits until the home page finishes loading
        // after the splash.
        assertTrue(sentToPage("getInfoFromAPNS").isEmpty());
        Thread.sleep(3100);
        idleFor(1100);
        assertEquals(LaunchTest.HOME, shadowOf(c.get().getMWebView()).getLastLoadedUrl());
        homeFinished(c.get());
        // The bridge script must be injected before the queued getInfoFromAPNS call, or the page
        // would have no handler to receive it.
        assertEquals(BridgeWebView.BRIDGE_SCRIPT, PageRecorder.scripts.get(0));
        assertTrue(PageRecorder.scripts.get(1).startsWith("ZkqBridge_handle(\"getInfoFromAPNS\""));
        JSONObject j = new JSONObject(sentToPage("getInfoFromAPNS").get(0));
        assertEquals("2", j.getString("types"));
        assertEquals("C9", j.getString("courseId"));
        assertEquals(PushManager.getInstance().getClientid(s), j.getString("clientId"));

        receive(s, "{\"courseId\":\"C8\",\"types\":\"1\"}");
        // Without a title the notification falls back to "Kamalsmart", and it reuses id 0,
        // replacing the first notification.
        assertEquals("Kamalsmart", shadowOf(shadowOf(nm).getNotification(0)).getContentTitle().toString());
        Thread.sleep(150);
        // The tap reaches the already running activity through onNewIntent, which must send the
        // new course ("C8") to the page.
        c.newIntent(shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent());
        assertEquals("C8", apns().getString("courseId"));
    }
}
