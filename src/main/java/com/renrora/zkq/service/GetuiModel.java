/*
 * Holds the fields of a push payload's JSON; title keeps its default when the payload omits it.
 */
package com.renrora.zkq.service;

public class GetuiModel {

    public String types;
    public String remindContent;//内容提示content
    public String courseId;//课程id
    public String clientId;

    public String title = "Kamalsmart"; //消息标题
}
