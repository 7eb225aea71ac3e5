/*
 * Maps a list-style HTTP result to its download-model list. A result code of "200" returns the
 * list inside the result info; any other code posts the whole result on the default EventBus.
 */
package com.renrora.zkq.http;

import android.util.Log;

import com.renrora.zkq.main.member.model.MyDownloadModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.functions.Func1;

@SuppressWarnings("JavaDoc")
public class HttpResultFuncForList<T> implements Func1<HttpResultForList<ArrayList<MyDownloadModel>>, ArrayList<MyDownloadModel>> {

    @Override
    public ArrayList<MyDownloadModel> call(HttpResultForList<ArrayList<MyDownloadModel>> httpResult) {
        if (httpResult.getResultCode().equals("200")) {
            Log.i("ServerFail", "resultCode = " + httpResult.getResultCode() + "; resultMsg" + httpResult.getResultMsg());
            return httpResult.getResultInfo().list;
        }
        else {
            // Non-success results are broadcast for global handling
            EventBus.getDefault().post(httpResult);
        }
        // Reached only for non-200 codes, so the Rx chain then gets null instead of a list.
        return null;
    }
}
