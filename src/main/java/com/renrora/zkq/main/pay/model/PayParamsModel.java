/*
 * Groups the values for one payment flow as public fields: target ids, card and course types,
 * store, phone, token, page path and the amount as a double.
 */
package com.renrora.zkq.main.pay.model;

public class PayParamsModel {
    /**
     * 三方APP CODE
     */
    public String appCode;
    /**
     * 跳转的id
     */
    public String id;
    public String cassify;


    public String cardId;
    public String teamCourseType; //团课分类
    public String cardType;
    public String courseId;
    public String orderId;
    public String storeId;
    public String phone;
    public String prevPage;

    public String token;//令牌
    public String pagePath;
    public double moneyNum;
}
