package com.renrora.zkq.main.pay.model;

/**
 * EventBus event posted by PayManager once an Alipay order is paid (resultStatus "9000").
 */
public class AlipayTransfer {
    /**
     * 支付宝订单参数
     */
    public String orderInfo;
    /**
     * 支付宝返回的支付结果
     */
    public String result;

    public AlipayTransfer(String orderInfo, String result) {
        this.orderInfo = orderInfo;
        this.result = result;
    }
}
