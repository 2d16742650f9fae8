/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface. Paths resolve against the
 * base URL of whichever client creates it: RetrofitClient and AltRetrofitClient each set their own
 * base. Most calls send form-encoded fields. The common token, device, brand_id, version and did
 * fields are not declared here; CommonParamsInterceptor, installed in both clients, appends them
 * to each request. Each method only describes a request: the RxJava2 adapter runs the call when
 * the returned Flowable is subscribed, and Gson parses the body into the declared response type.
 */
package com.selvavio.chaozhi.api;

import com.selvavio.chaozhi.api.bean.BannerBean;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.api.bean.LiveToken;
import com.selvavio.chaozhi.api.bean.NotifyBean;
import com.selvavio.chaozhi.api.bean.ProgressBean;
import com.selvavio.chaozhi.api.bean.PurchProduct;
import com.selvavio.chaozhi.api.bean.TodayLiveBean;
import com.selvavio.chaozhi.api.bean.UserBean;
import com.selvavio.chaozhi.api.bean.VersionBean;
import com.selvavio.chaozhi.api.response.BaseResponse;
import com.selvavio.chaozhi.api.response.DataLibraryResponse;
import com.selvavio.chaozhi.api.response.EvaluateResponse;
import com.selvavio.chaozhi.api.response.HomeCategoryResponse;
import com.selvavio.chaozhi.api.response.HomeResponse;
import com.selvavio.chaozhi.api.response.HttpResponse;
import com.selvavio.chaozhi.api.response.LoginResponse;
import com.selvavio.chaozhi.api.response.NewsResponse;
import com.selvavio.chaozhi.api.response.ProtocolResponse;
import com.selvavio.chaozhi.api.response.RegisterResponse;
import com.selvavio.chaozhi.api.response.SubjectsResponse;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit endpoints whose paths resolve against the base URL of whichever Retrofit instance
 * creates this service. Every call returns a Flowable wrapping the parsed response.
 */
public interface ApiService {

    /**
     * Declares no fields, so Retrofit sends an empty POST body. CommonParamsInterceptor replaces
     * an empty non-form body with a form holding only the common fields. The same path applies to
     * getHomeData, getSubjects, config and todayLive.
     */
    @POST("api/app/splash")
    Flowable<HttpResponse<ArrayList<BannerBean>>> splash();

    @FormUrlEncoded
    @POST("api/auth/captcha-login")
    Flowable<LoginResponse> loginByCaptcha(
            @Field("phone") String phone,
            @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST
    Flowable<LoginResponse> login(
            @Url String url,
            @Field("phone") String phone,
            @Field("password") String password);

    /**
     * Each map entry becomes one form field, so the caller chooses both the field names and the
     * values.
     */
    @FormUrlEncoded
    @POST
    Flowable<BaseResponse> getCode(
            @Url String url,
            @FieldMap Map<String, Object> map);


    @POST("api/app/home")
    Flowable<HttpResponse<HomeResponse>> getHomeData();

    /**
     * Sends its string argument as the single form field named data.
     */
    @FormUrlEncoded
    @POST("api/user/info")
    Flowable<HttpResponse<UserBean>> getUserInfo(@Field("data") String url);

    @FormUrlEncoded
    @POST("api/app/home-category")
    Flowable<HttpResponse<HomeCategoryResponse>> getHomeCategoryData(@Field("category_id") int categoryId);

    @FormUrlEncoded
    @POST
    Flowable<RegisterResponse> register(
            @Url String url,
            @Field("phone") String phone,
            @Field("captcha") String captcha,
            @Field("password") String password,
            @Field("name") String name);

    @FormUrlEncoded
    @POST
    Flowable<BaseResponse> reset(
            @Url String url,
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("captcha") String captcha);

    @POST("api/category/list")
    Flowable<HttpResponse<ArrayList<SubjectsResponse>>> getSubjects();

    @FormUrlEncoded
    @POST("api/news/list")
    Flowable<HttpResponse<NewsResponse>> getNewsAllList(@Field("p") int p, @Field("offset") int offset);
    /**
     * This uses the same endpoint as getNewsAllList and differs only by the added category_id field.
     */
    @FormUrlEncoded
    @POST("api/news/list")
    Flowable<HttpResponse<NewsResponse>> getNewsList(@Field("category_id") int category_id,@Field("p") int p, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("api/course/list")
    Flowable<HttpResponse<ArrayList<PurchProduct>>> getPurchProducts(@Field("is_newest_info") int allNews, @Field("is_progress") int inProgress);

    /**
     * All fields come from the caller's map, as in getCode. videoLog below has the same shape but
     * types its data as Object, so Gson parses it loosely.
     */
    @FormUrlEncoded
    @POST("api/course/video/get-progress")
    Flowable<HttpResponse<ProgressBean>> videoProgress(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/course/video/log")
    Flowable<HttpResponse<Object>> videoLog(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/orders/agreement")
    Flowable<HttpResponse<ProtocolResponse>> agreement(@Field("order_id") int orderId);

    @FormUrlEncoded
    @POST("api/course/information")
    Flowable<HttpResponse<DataLibraryResponse>> getDataLibraryList(@Field("pid") int  pid,@Field("p") int p, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("api/orders/confirm-agreement")
    Flowable<HttpResponse<Object>> agreementConfirm(
            @Field("id") int id,
            @Field("name") String name,
            @Field("idcard") String idcard);
    @FormUrlEncoded
    @POST("api/question/reset-answer")
    Flowable<HttpResponse<Object>> resetAnswer(
            @Field("id") int id,
            @Field("product_id") int product_id,
            @Field("type") int type);
    @FormUrlEncoded
    @POST("api/user/close")
    Flowable<HttpResponse<Object>> userClose(
            @Field("captcha") String captcha);

    @POST
    Flowable<HttpResponse<ConfigBean>> config(@Url String url);

    @POST("api/notify/today-live")
    Flowable<HttpResponse<ArrayList<TodayLiveBean>>> todayLive();

    @FormUrlEncoded
    @POST("api/userlive/token")
    Flowable<HttpResponse<LiveToken>> liveToken(
            @Field("type") int type,
            @Field("live_id") String liveId);
    @FormUrlEncoded
    @POST("api/userlive/review-info")
    Flowable<HttpResponse<EvaluateResponse>> reviewInfo(
            @Field("product_id") int product_id,
            @Field("live_id") int live_id);

    @POST("api/app/check-version")
    @FormUrlEncoded
    Flowable<HttpResponse<VersionBean>> checkVersion(
            @Field("device") String device,
            @Field("version") String version);

    /**
     * Takes a caller-built RequestBody instead of form fields. CommonParamsInterceptor passes such
     * a body through unchanged when it has content, so the common fields are not added to this
     * request.
     */
    @POST("api/userlive/review")
    Flowable<HttpResponse<Object>> review(
            @Body RequestBody body);

    @FormUrlEncoded
    @POST("api/notify/notify")
    Flowable<HttpResponse<NotifyBean>> getNotifyInfo(
            @Field("data") String data);
}
