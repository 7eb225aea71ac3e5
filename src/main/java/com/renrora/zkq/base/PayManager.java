package com.renrora.zkq.base;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrora.zkq.main.pay.model.AlipayTransfer;
import com.renrora.zkq.main.pay.model.PayOrderModel;
import com.renrora.zkq.qq.QQConstants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 支付宝 / 微信支付
 */
public class PayManager {

    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_CANCELLED = "6001";

    /**
     * Run by WXPayEntryActivity when WeChat reports the pending order paid.
     */
    private static Runnable wechatCallback;

    private final Activity activity;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * PayTask blocks, so it runs on its own thread; a paid order is posted as AlipayTransfer and the
     * callback then runs on the main thread.
     */
    public void alipay(final String orderInfo, final Runnable callback) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            if (ALIPAY_SUCCESS.equals(result.get("resultStatus"))) {
                EventBus.getDefault().post(new AlipayTransfer(orderInfo, result.get("result")));
                if (callback != null) {
                    activity.runOnUiThread(callback);
                }
            } else {
                String tip = ALIPAY_CANCELLED.equals(result.get("resultStatus")) ? "支付已取消" : "支付失败";
                activity.runOnUiThread(() -> Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * Sends the order to WeChat; onPaid is kept until WeChat answers.
     */
    public void wechat(PayOrderModel order, Runnable onPaid) {
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.packageValue = order.packagevalue;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, QQConstants.WX_APP_ID);
        api.registerApp(QQConstants.WX_APP_ID);
        setWechatCallback(onPaid);
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "微信支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static synchronized void setWechatCallback(Runnable callback) {
        wechatCallback = callback;
    }

    /**
     * Hands out the kept WeChat callback once and forgets it.
     */
    public static synchronized Runnable takeWechatCallback() {
        Runnable callback = wechatCallback;
        wechatCallback = null;
        return callback;
    }
}
