/*
 * Declares the Retrofit endpoints for buying a course by card, fetching payment parameters,
 * listing member cards, reading and updating points, fetching share info and listing downloads.
 * Each method returns an RxJava Observable wrapping HttpResult, or HttpResultForList for the paged
 * download list. The request is made when a caller subscribes. POST methods are form-url-encoded,
 * so each @Field becomes one form pair; the GET methods send only query values or none.
 */
package com.renrora.zkq.service;

import com.renrora.zkq.http.HttpResult;
import com.renrora.zkq.http.HttpResultForList;
import com.renrora.zkq.main.member.model.DownloadClassModel;
import com.renrora.zkq.main.member.model.MyDownloadModel;
import com.renrora.zkq.main.pay.model.PayCardModel;
import com.renrora.zkq.main.pay.model.PayOrderModel;
import com.renrora.zkq.main.pay.model.Score;
import com.renrora.zkq.main.pay.model.ShareModel;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths have no leading slash, so they resolve against the base URL of the Retrofit instance that
 * builds this interface. Amounts go out as String payNum values, and payType is the only int form
 * field. myDownload pages with pageIndex and pageSize query values. updateZwylMemberIntegralById
 * sends the token as an explicit form field. shareInfo sends all five values as Strings, including
 * cassify, which ShareModel holds as an int.
 */
public interface ApiService {

    /**
     * 根据用户card买课
     *
     * @param orderId
     * @param payNum
     * @return
     */
    @FormUrlEncoded
    @POST("zApp/courses/buyIncreamentByCard")
    Observable<HttpResult<String>> buyIncreamentByCard(@Field("orderId") String orderId,
                                                       @Field("payNum") String payNum,
                                                       @Field("useContractType") String useContractType,
                                                       @Field("contractId") String contractId);

    /**
     * 获取支付参数
     *
     * @param orderId
     * @param payNum
     * @param payType
     * @return
     */
    @FormUrlEncoded
    @POST("zApp/shop/getPayorderInfo")
    Observable<HttpResult<PayOrderModel>> getPayorderInfo(@Field("orderId") String orderId,
                                                          @Field("payNum") String payNum,
                                                          @Field("payType") int payType);


    /**
     * 获取会员的卡
     *
     * @param storeId
     * @return
     */
    @FormUrlEncoded
    @POST("zApp/shop/myCardList")
    Observable<HttpResult<ArrayList<PayCardModel>>> myCardList1(
            @Field("storeId") String storeId,
            @Field("cardType") String cardType);

    /**
     * 获取积分配置
     *
     * @return
     */
    @GET("zApp/member/integralGlobalSetting")
    Observable<HttpResult<Score>> integralGlobalSetting();

    /**
     * 更新积分
     *
     * @param zwylMemberIntegralId
     * @return
     */
    @FormUrlEncoded
    @POST("zApp/commons/updateZwylMemberIntegralById")
    Observable<HttpResult<String>> updateZwylMemberIntegralById(@Field("token") String token,
                                                                @Field("zwylMemberIntegralId") String zwylMemberIntegralId);

    /**
     * 分享的信息
     */
    @FormUrlEncoded
    @POST("zApp/commons/shareInfo")
    Observable<HttpResult<ShareModel>> shareInfo(@Field("cassify") String cassify,
                                                 @Field("teamCourseType") String teamCourseType,
                                                 @Field("cardType") String cardType,
                                                 @Field("id") String id,
                                                 @Field("pagePath") String pagePath);

    /**
     * 我的下载
     *
     * @return
     */
    @GET("zApp/member/myDownload")
    Observable<HttpResultForList<ArrayList<MyDownloadModel>>> myDownload(@Query("pageIndex") int pageIndex,
                                                                         @Query("pageSize") int pageSize);

    /**
     * 可下载的课程列表
     */
    @FormUrlEncoded
    @POST("zApp/member/videoList")
    Observable<HttpResult<ArrayList<DownloadClassModel>>> videoList(@Field("courseId") String courseId,
                                                                    @Field("memberId") String memberId);
}
