package com.renrora.zkq.http;

/**
 * The envelope of a paged answer: the rows sit in resultInfo.list.
 */
public class HttpResultForList<T> {
    private String resultCode;
    private String resultMsg;
    private ListInfo<T> resultInfo;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ListInfo<T> getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(ListInfo<T> resultInfo) {
        this.resultInfo = resultInfo;
    }

    public static class ListInfo<T> {
        public T list;
    }
}
