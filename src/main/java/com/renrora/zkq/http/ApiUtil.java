package com.renrora.zkq.http;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.mayigeek.frame.http.state.HttpError;
import com.mayigeek.frame.http.state.HttpSucess;
import com.mayigeek.frame.view.state.ViewControl;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Builds the backend API and runs its calls: the request on an io thread, the answer on the main
 * thread. BASE_URL is read from the system property zkq.api.base, so runs and tests can point it
 * elsewhere; DownloadManager builds its download URL on it too.
 */
public class ApiUtil {

    public static String BASE_URL = System.getProperty("zkq.api.base", "http://video-host.example/zkq/api/");

    public static <T> T createDefaultApi(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient.Builder().build())
                // fastjson, so @JSONField names (PayOrderModel's "package") are honoured
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static <T> void doDefaultApi(Observable<HttpResult<T>> observable, HttpSucess<T> success,
                                        HttpError error, ViewControl viewControl) {
        doDefaultApi(observable, success, error, null, viewControl);
    }

    /**
     * resultCode "200": viewControl.onFinish() then success; another code or a failure: error and
     * viewControl.onError with the cause. onComplete, when given, runs last in either case.
     */
    public static <T> void doDefaultApi(Observable<HttpResult<T>> observable, HttpSucess<T> success,
                                        HttpError error, Action0 onComplete, ViewControl viewControl) {
        if (viewControl != null) {
            viewControl.onStart();
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if ("200".equals(result.getResultCode())) {
                        if (viewControl != null) {
                            viewControl.onFinish();
                        }
                        if (success != null) {
                            success.onSucess(result.getResultInfo());
                        }
                    } else {
                        fail(new Exception(result.getResultMsg()), error, viewControl);
                    }
                }, e -> {
                    fail(e, error, viewControl);
                    complete(onComplete);
                }, () -> complete(onComplete));
    }

    private static void fail(Throwable e, HttpError error, ViewControl viewControl) {
        if (error != null) {
            error.onError(e);
        }
        if (viewControl != null) {
            viewControl.onError(e);
        }
    }

    private static void complete(Action0 onComplete) {
        if (onComplete != null) {
            onComplete.call();
        }
    }
}
