/*
 * Builds WeChat webpage share requests from a ShareModel and sends them to the timeline scene or
 * the session scene, either from a share dialog or from the pay-success page's buttons. An
 * optional bitmap set beforehand becomes a scaled thumbnail. Each send creates an API object,
 * registers the app id and shows a toast when the SDK refuses the request.
 */
package com.renrora.zkq.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.renrora.zkq.R;
import com.renrora.zkq.dialog.PayShareDialog;
import com.renrora.zkq.main.pay.model.ShareModel;
import com.renrora.zkq.qq.QQConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享（朋友圈 / 微信好友）
 */
public class WeichatShareManager {

    /**
     * Target length in px of the thumbnail's longer side.
     */
    private static final int THUMB_SIZE = 100;

    private final Activity activity;

    /**
     * 分享缩略图，可为空
     */
    private Bitmap bitmap;

    public WeichatShareManager(Activity activity) {
        this.activity = activity;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Shows the share dialog; listener runs whenever it closes (shared or not).
     */
    public void shareDialog(final ShareModel model, DialogInterface.OnDismissListener listener) {
        // The friends button maps to the timeline scene and the WeChat button to the session
        // scene; the listener is attached after the dialog is created.
        PayShareDialog dialog = new PayShareDialog.Builder(activity)
                .setFriendsOnClickListener(() -> share(model, SendMessageToWX.Req.WXSceneTimeline))
                .setWechatOnClickListener(() -> share(model, SendMessageToWX.Req.WXSceneSession))
                .create();
        dialog.setOnDismissListener(listener);
    }

    /**
     * 支付成功页的分享按钮
     */
    public void sharePaySuccess(int viewId, ShareModel model) {
        // Any other view id sends nothing.
        if (viewId == R.id.iv_pay_share_friends) {
            share(model, SendMessageToWX.Req.WXSceneTimeline);
        } else if (viewId == R.id.iv_pay_share_wechat) {
            share(model, SendMessageToWX.Req.WXSceneSession);
        }
    }

    private void share(ShareModel model, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = model.link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = model.title;
        msg.description = model.description;
        if (bitmap != null) {
            msg.setThumbImage(scaleThumb(bitmap));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction tag differ from one call to the next.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, QQConstants.WX_APP_ID);
        api.registerApp(QQConstants.WX_APP_ID);
        // sendReq returns false when the request is not handed over, and only that case shows a
        // toast; the share's outcome arrives later through the entry activity.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "微信分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Longer side scaled to THUMB_SIZE, keeping the aspect ratio (WeChat limits thumbs to 64 KB).
     */
    private static Bitmap scaleThumb(Bitmap source) {
        // Example: a 400x200 bitmap gives scale 0.25 and a 100x50 thumb. The max(1, …) keeps a
        // very thin side from rounding to zero: 1000x4 gives 100x0.4, which rounds to 0 and
        // becomes 1.
        float scale = (float) THUMB_SIZE / Math.max(source.getWidth(), source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
