/*
 * Holds the payment parameters returned by getPayorderInfo, plus an Alipay info string and the
 * order number.
 */
package com.renrora.zkq.main.pay.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PayOrderModel {

    public String appid;
    public String timestamp;
    public String sign;
    public String prepayid;
    /**
     * Mapped to the JSON key package, because package is a Java keyword and cannot be a field
     * name.
     */
    @JSONField(name = "package")
    public String packagevalue;
    public String noncestr;
    public String partnerid;
    /**
     * 支付宝支付参数
     */
    public String alipayInfo;
    public String orderNo;
}
