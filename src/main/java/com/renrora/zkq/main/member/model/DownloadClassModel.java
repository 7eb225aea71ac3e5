/*
 * Holds one downloadable video entry from videoList; isExist defaults to false.
 */
package com.renrora.zkq.main.member.model;

public class DownloadClassModel {
    public String id;
    public String vedioName;
    public boolean isExist = false;
}
