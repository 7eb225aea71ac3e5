/*
 * Holds the share content from shareInfo (title, description, image, link) with the member and
 * course-type values tied to it, including the id that updateZwylMemberIntegralById takes.
 */
package com.renrora.zkq.main.pay.model;

public class ShareModel {
    public String title; //分享标题
    public String description; //分享描述
    public String imgUrl; //分享图片
    public String link;
    public int cassify;
    public int classify;

    public int type;
    public String memberId;
    public String memberPhone;
    public int cardType;
    public int teamCourseType;
    public String zwylMemberIntegralId;

    @Override
    public String toString() {
        // Lists every field in declaration order; String values are quoted and int values are not,
        // so a null String shows as 'null'.
        return "ShareModel{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", link='" + link + '\'' +
                ", cassify=" + cassify +
                ", classify=" + classify +
                ", type=" + type +
                ", memberId='" + memberId + '\'' +
                ", memberPhone='" + memberPhone + '\'' +
                ", cardType=" + cardType +
                ", teamCourseType=" + teamCourseType +
                ", zwylMemberIntegralId='" + zwylMemberIntegralId + '\'' +
                '}';
    }
}
