package com.renrora.zkq.http;

/**
 * The envelope of every backend answer: resultCode "200" means success and resultInfo holds the data;
 * any other code comes with resultMsg explaining it.
 */
public class HttpResult<T> {
    private String resultCode;
    private String resultMsg;
    private T resultInfo;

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

    public T getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(T resultInfo) {
        this.resultInfo = resultInfo;
    }
}
