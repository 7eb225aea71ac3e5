package com.renrora.zkq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrora.zkq.base.PayManager;
import com.renrora.zkq.qq.QQConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, QQConstants.WX_APP_ID);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent that is not a WeChat answer leaves nothing to wait for.
     */
    private void handleIntent(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * Any pay answer ends the pending order; only ERR_OK runs the callback kept by PayManager.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Runnable onPaid = PayManager.takeWechatCallback();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && onPaid != null) {
                onPaid.run();
            }
        }
        finish();
    }
}
