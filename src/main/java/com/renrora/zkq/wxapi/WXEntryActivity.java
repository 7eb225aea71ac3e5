/*
 * Receives WeChat callbacks. Each intent goes to the WeChat API, which calls back onReq or onResp,
 * and every path ends by finishing the activity. A successful share answer takes the stored user's
 * token and asks the backend to credit the integral whose id is held in MyApp, then logs the
 * outcome. WXPayEntryActivity reuses this flow and replaces only onResp.
 */
package com.renrora.zkq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrora.zkq.MyApp;
import com.renrora.zkq.http.ApiUtil;
import com.renrora.zkq.qq.QQConstants;
import com.renrora.zkq.service.ApiService;
import com.renrora.zkq.user.User;
import com.renrora.zkq.user.UserManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zkq.Logger;

/**
 * 微信分享结果回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API must exist before handleIntent runs, because both first and later intents are
        // routed through it.
        api = WXAPIFactory.createWXAPI(this, QQConstants.WX_APP_ID);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest answer when the activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent that is not a WeChat answer leaves nothing to wait for.
     */
    private void handleIntent(Intent intent) {
        // handleIntent returns false when the intent holds nothing WeChat can parse; otherwise the
        // callback finishes the activity.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * A successful share earns the kept user the integral of the last paid order.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only a share answer with ERR_OK counts; cancelled or failed shares and other answer
        // types just close.
        if (resp instanceof SendMessageToWX.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            updateIntegral();
        }
        finish();
    }

    private void updateIntegral() {
        User user = UserManager.getInstance().getUser();
        // Without a stored user there is no token, so no request is sent.
        if (user == null) {
            return;
        }
        ApiUtil.doDefaultApi(ApiUtil.createDefaultApi(ApiService.class)
                        .updateZwylMemberIntegralById(user.token, MyApp.zwylMemberIntegralId),
                data -> Logger.i("分享积分已更新"),
                e -> Logger.e("分享积分更新失败:" + e.getMessage()),
                null);
    }
}
