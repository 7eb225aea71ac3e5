/*
 * Holds one entry of the member's download list returned by ApiService.myDownload; hours is an
 * int, every other field a String.
 */
package com.renrora.zkq.main.member.model;

public class MyDownloadModel {
    public int hours;
    public String memberId;
    public String courseDate;
    public String storeName;
    public String roomName;
    public String levelName;
    public String coachName;
    public String duration;
    public String startTime;
    public String endTime;
    public String courseId;
    public String courseName;
    public String coverPictureUrl;
}
