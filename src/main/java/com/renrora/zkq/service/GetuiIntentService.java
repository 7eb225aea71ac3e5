/*
 * Receives Getui push callbacks in a service driven by the SDK. Most callbacks only log.
 * onReceiveMessageData sends a feedback receipt for the task and message, decodes the payload
 * bytes to text and passes it to showNotificationIcon. That method parses the text as JSON into a
 * GetuiModel. It then posts a notification whose tap opens WebViewActivity, with the course id and
 * type as extras under the Constants keys.
 */
package com.renrora.zkq.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.zkq.Logger;
import com.renrora.zkq.R;
import com.renrora.zkq.main.WebViewActivity;

/**
 * 继承 GTIntentService 接收推送消息
 */
public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiSdkDemo";

    private static int cnt;

    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The receipt result is only logged; a failed receipt does not stop the notification
        // below.
        Logger.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Logger.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        // A message with no payload is logged and produces no notification.
        if (payload == null) {
            Logger.e(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset, so the sender's encoding must match it
            // for non-ASCII text.
            String data = new String(payload);

            Logger.d(TAG, "receiver payload = " + data);

            showNotificationIcon(context, data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }

    /**
     * 弹出通知.
     */
    public void showNotificationIcon(Context context, String jsonStr) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Fields missing from the JSON keep their defaults, so title falls back to the value set
        // in GetuiModel. A payload that is not a JSON object shows no notification.
        GetuiModel model;
        try {
            model = new Gson().fromJson(jsonStr, GetuiModel.class);
        } catch (JsonParseException e) {
            return;
        }
        // Gson returns null for empty input, so this guard also skips the notification in that
        // case.
        if (model == null) return;

        // Explicit intent to WebViewActivity; the extras set below are Strings and are null when
        // the JSON omitted them.
        Intent intent = new Intent(context, WebViewActivity.class);

        /*****传递一些信息*****/
        intent.putExtra(Constants.NOTIFICATION_COURSE_ID, model.courseId);
        intent.putExtra(Constants.NOTIFICATION_TYPE, model.types);
        // Removes the notification once the user taps it.
        builder.setAutoCancel(true);
        // 和状态栏显示的小图标
        builder.setSmallIcon(R.drawable.logo);
        // 设置通知的提示声音
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // 顶部状态栏的提示信息
        builder.setTicker(model.title);
        // 通知栏
        builder.setContentText(model.remindContent);
        builder.setContentTitle(model.title);

        // 点击消息之后要跳转的意图
        PendingIntent intentPend = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent, so a tap
        // always delivers the latest message's extras.
        builder.setContentIntent(intentPend);

        // 获取 Notification 服务
        NotificationManager manager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        // Every notification uses id 0, so each new push replaces the one already shown instead of
        // stacking.
        manager.notify(0, builder.build());
    }
}
