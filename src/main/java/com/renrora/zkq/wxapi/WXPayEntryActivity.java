package com.renrora.zkq.wxapi;

import com.renrora.zkq.base.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
