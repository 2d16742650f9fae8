package com.selvavio.chaozhi.repository;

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

import e.a.f_2;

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
 * creates this service. Every call returns f_2 wrapping the parsed response.
 */
public interface ApiService {

    /**
     * Sends no fields, so Retrofit posts an empty body; CommonParamsInterceptor replaces a
     * zero-length body with the common form fields. The same holds for every other method here
     * that takes no parameters.
     */
    @POST("api/app/splash")
    f_2<HttpResponse<ArrayList<BannerBean>>> getSplash();

    @FormUrlEncoded
    @POST("api/auth/captcha-login")
    f_2<LoginResponse> loginByCaptcha(
            @Field("phone") String phone,
            @Field("captcha") String captcha);

    /**
     * There is no fixed path, so the caller chooses the endpoint through url. The phone and
     * password are posted as form fields to it.
     */
    @FormUrlEncoded
    @POST
    f_2<LoginResponse> loginByPassword(
            @Url String url,
            @Field("phone") String phone,
            @Field("password") String password);

    /**
     * Each map entry becomes one form field. Retrofit rejects the call if any key or value is
     * null.
     */
    @FormUrlEncoded
    @POST
    f_2<BaseResponse> postForm(
            @Url String url,
            @FieldMap Map<String, Object> map);


    @POST("api/app/home")
    f_2<HttpResponse<HomeResponse>> getHome();

    @FormUrlEncoded
    @POST("api/user/info")
    f_2<HttpResponse<UserBean>> getUserInfo(@Field("data") String url);

    @FormUrlEncoded
    @POST("api/app/home-category")
    f_2<HttpResponse<HomeCategoryResponse>> getHomeCategory(@Field("category_id") int categoryId);

    @FormUrlEncoded
    @POST
    f_2<RegisterResponse> register(
            @Url String url,
            @Field("phone") String phone,
            @Field("captcha") String captcha,
            @Field("password") String password,
            @Field("name") String name);

    @FormUrlEncoded
    @POST
    f_2<BaseResponse> resetPassword(
            @Url String url,
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("captcha") String captcha);

    @POST("api/category/list")
    f_2<HttpResponse<ArrayList<SubjectsResponse>>> getCategoryList();

    @FormUrlEncoded
    @POST("api/news/list")
    f_2<HttpResponse<NewsResponse>> getNews(@Field("p") int p, @Field("offset") int offset);
    /**
     * This uses the same endpoint as getNews and differs only by the added category_id field.
     */
    @FormUrlEncoded
    @POST("api/news/list")
    f_2<HttpResponse<NewsResponse>> getNewsByCategory(@Field("category_id") int category_id,@Field("p") int p, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("api/course/list")
    f_2<HttpResponse<ArrayList<PurchProduct>>> getCourseList(@Field("is_newest_info") int allNews, @Field("is_progress") int inProgress);

    @FormUrlEncoded
    @POST("api/course/video/get-progress")
    f_2<HttpResponse<ProgressBean>> getVideoProgress(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/course/video/log")
    f_2<HttpResponse<Object>> logVideo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/orders/agreement")
    f_2<HttpResponse<ProtocolResponse>> getAgreement(@Field("order_id") int orderId);

    @FormUrlEncoded
    @POST("api/course/information")
    f_2<HttpResponse<DataLibraryResponse>> getCourseInformation(@Field("pid") int  pid,@Field("p") int p, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("api/orders/confirm-agreement")
    f_2<HttpResponse<Object>> confirmAgreement(
            @Field("id") int id,
            @Field("name") String name,
            @Field("idcard") String idcard);
    @FormUrlEncoded
    @POST("api/question/reset-answer")
    f_2<HttpResponse<Object>> resetAnswer(
            @Field("id") int id,
            @Field("product_id") int product_id,
            @Field("type") int type);
    @FormUrlEncoded
    @POST("api/user/close")
    f_2<HttpResponse<Object>> closeAccount(
            @Field("captcha") String captcha);

    /**
     * Only the URL is supplied, so the empty body gets the common fields from the interceptor.
     */
    @POST
    f_2<HttpResponse<ConfigBean>> getConfig(@Url String url);

    @POST("api/notify/today-live")
    f_2<HttpResponse<ArrayList<TodayLiveBean>>> getTodayLive();

    @FormUrlEncoded
    @POST("api/userlive/token")
    f_2<HttpResponse<LiveToken>> getLiveToken(
            @Field("type") int type,
            @Field("live_id") String liveId);
    @FormUrlEncoded
    @POST("api/userlive/review-info")
    f_2<HttpResponse<EvaluateResponse>> getReviewInfo(
            @Field("product_id") int product_id,
            @Field("live_id") int live_id);

    /**
     * Annotation order does not matter to Retrofit.
     */
    @POST("api/app/check-version")
    @FormUrlEncoded
    f_2<HttpResponse<VersionBean>> checkVersion(
            @Field("device") String device,
            @Field("version") String version);

    /**
     * This is a raw body rather than a form. The interceptor adds the common fields only when its
     * length is 0, so a non-empty body goes out without token or device fields.
     */
    @POST("api/userlive/review")
    f_2<HttpResponse<Object>> submitReview(
            @Body RequestBody body);

    @FormUrlEncoded
    @POST("api/notify/notify")
    f_2<HttpResponse<NotifyBean>> getNotify(
            @Field("data") String data);
}
