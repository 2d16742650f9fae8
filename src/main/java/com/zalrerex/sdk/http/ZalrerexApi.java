/*
 * Declares the service's Retrofit endpoints as RxJava Observables; ZalrerexRequests creates it
 * from a Retrofit instance and wraps each call with schedulers. Paths that start with a slash
 * resolve against the host root of the base url. The two paths without a slash resolve against the
 * base url's path, and the @Url methods take a full url that replaces the base. Methods marked
 * with the send_log header add the literal header send_log: request_error to their request. Most
 * return the raw ResponseBody; the Response<Void> ones keep only status and headers, and
 * getOperators returns a converted NetWorkEntity.
 */
package com.zalrerex.sdk.http;

import com.zalrerex.sdk.module.NetWorkEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ZalrerexApi {

    /**
     * 发起广播
     * @param params 请求参数
     * @return
     */
    @GET("live/broadcast.php")
    Observable<ResponseBody> broadcast(@QueryMap Map<String, Object> params);

    /**
     * 完成直播间初始化
     * @param token
     * @return
     */
    @Headers({"send_log:request_error"})
    @GET("/live/init.php")
    Observable<ResponseBody> initLive(@Query("access_token") String token);

    /**
     * Fetches any absolute url; getRxRequest2 calls it through the client chosen by getApi(1).
     */
    @GET
    Observable<ResponseBody> getRxRequest(@Url String url);

    /**
     * Each map entry becomes a request header; Retrofit rejects a null map.
     */
    @GET
    Observable<ResponseBody> getRxRequest(@Url String url, @HeaderMap Map<String, String> headerMap);

    /**
     * Three-argument form: getLiveEventByType calls it, while getLiveEvent2 uses the form with a
     * status array.
     */
    @Headers({"send_log:request_error"})
    @GET("/live/liveEvent.php")
    Observable<ResponseBody> getLiveEvent(
            @Query("type") String eventName,
            @Query("access_token") String token,
            @Query("st") int st);

    /**
     * Each element of statusArray becomes its own status[] query parameter, so {1, 2} sends the
     * name twice with values 1 and 2; a null array leaves it out.
     */
    @Headers({"send_log:request_error"})
    @GET("/live/liveEvent.php")
    Observable<ResponseBody> getLiveEvent(
            @Query("type") String eventName,
            @Query("access_token") String token,
            @Query("st") int st,
            @Query("status[]") int[] statusArray);

    /**
     * 获取回放时切换视频中问答列表
     *
     * @param callback
     * @param token
     * @param startDuration
     * @param endDuration
     * @return
     */
    @Headers({"send_log:request_error"})
    @GET("/live/questions.php")
    Observable<ResponseBody> getPlaybackQuestionList(
            @Query("callback") String callback,
            @Query("access_token") String token,
            @Query("start_duration") int startDuration,
            @Query("end_duration") int endDuration);

    /**
     * getQuestionList2 passes a room id as this token.
     */
    @Headers({"send_log:request_error"})
    @GET("/live/questions.php")
    Observable<ResponseBody> getQuestionList(@Query("access_token") String token);


    /**
     * Body-less GET used by UrlRequestUtil through getRxRequestNoBody2; only the response status
     * and headers are kept.
     */
    @GET
    Observable<Response<Void>> getRxRequestNoBody(@Url String url);

    /**
     * Each map entry is sent as a form field in the request body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postRxRequest(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Form POST like postRxRequest, but the response body is dropped.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<Void>> postRequestNoBody(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Sends the given RequestBody unchanged with a JSON content type and drops the response body.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<Response<Void>> postRequestNoBody(@Url String url, @Body RequestBody body);

    /**
     * The access key goes in the access_token query parameter, and AccessAuthObserver parses the
     * reply.
     */
    @Headers({"send_log:request_error"})
    @GET("/apps/access.php")
    Observable<ResponseBody> getTokenWithAccessKey(@Query("access_token") String accessKey);

    /**
     * 回放初始化
     *
     * @param callback
     * @param token
     * @return
     */
    @Headers({"send_log:request_error"})
    @GET("/live/playback.php")
    Observable<ResponseBody> initPlayback(@Query("callback") String callback, @Query("access_token") String token);

    /**
     * 回放初始化
     *
     * @param callback
     * @param token
     * @param vodLive
     * @return
     */
    @Headers({"send_log:request_error"})
    @GET("/live/playback.php")
    Observable<ResponseBody> initPlayback(@Query("callback") String callback,
                                          @Query("access_token") String token,
                                          @Query("vodLive") int vodLive);

    /**
     * sign2 fixes action to sign.
     */
    @Headers({"send_log:request_error"})
    @GET("/live/sign.php")
    Observable<ResponseBody> sign(@Query("access_token") String token,
                                  @Query("action") String action,
                                  @Query("signId") String signId);

    /**
     * Form without option; getVoteList calls it with action getVoteList.
     */
    @Headers({"send_log:request_error"})
    @GET("/live/vote.php")
    Observable<ResponseBody> vote(@Query("vid") String voteId,
                                  @Query("action") String action,
                                  @Query("access_token") String token);

    /**
     * vote2 calls this form with action vote and the chosen option.
     */
    @Headers({"send_log:request_error"})
    @GET("/live/vote.php")
    Observable<ResponseBody> vote(@Query("vid") String voteId,
                                  @Query("action") String action,
                                  @Query("option") String option,
                                  @Query("access_token") String token);

    /**
     * Every webrtc call shares one path and differs by act; respondInvite also sends the reply as
     * type.
     */
    @GET("/live/webrtc.php")
    Observable<ResponseBody> initRtc(@Query("access_token") String token,
                                     @Query("act") String type);

    @GET("/live/webrtc.php")
    Observable<ResponseBody> respondInvite(@Query("access_token") String token,
                                           @Query("act") String type,
                                           @Query("type") String result);

    /**
     * platformOperation calls this form when job is -1, so no job parameter is sent.
     */
    @GET("/live/webrtc.php")
    Observable<ResponseBody> platformOpration(@Query("access_token") String token,
                                              @Query("act") String type);

    /**
     * ZalrerexRequests.platformOperation uses this overload for any job other than -1.
     */
    @GET("/live/webrtc.php")
    Observable<ResponseBody> platformOpration(@Query("access_token") String token,
                                              @Query("act") String type,
                                              @Query("job") int job);

    /**
     * postCmd2 passes cmd live.cmd, an already URL-encoded JSON string as params, and
     * MtConfig.token.
     */
    @FormUrlEncoded
    @POST("live/webcloud.php")
    Observable<ResponseBody> postCmd(@Field("cmd") String cmd,
                                     @Field("params") String params,
                                     @Field("access_token") String token);

    @GET("/live/command.php")
    @Headers({"send_log:request_error"})
    Observable<ResponseBody> getCommand(@Query("access_token") String token, @Query("page") int page);

    /**
     * Map form of score submission; sendScoreParams adds access_token to the map first. Retrofit
     * rejects a null map or a null value in it.
     */
    @GET("/live/score.php")
    Observable<ResponseBody> sendScore(@QueryMap Map<String, Object> params);

    /**
     * askQuestion calls this with action question and a room id as the token.
     */
    @Headers({"send_log:request_error"})
    @GET("/live/interaction.php")
    Observable<ResponseBody> interaction(@Query("action") String action,
                                         @Query("content") String content,
                                         @Query("access_token") String token);

    /**
     * 获取/切换线路
     *
     * @param act
     * @param type
     * @param sourceName
     * @param token
     * @return
     */
    @Headers({"send_log:request_error"})
    @GET("/live/network.php")
    Observable<ResponseBody> setOperator(@Query("act") String act,
                                         @Query("type") String type,
                                         @Query("sourceName") String sourceName,
                                         @Query("access_token") String token);

    /**
     * 获取所有线路
     *
     * @param act
     * @param pullUrl
     * @param version
     * @param token
     * @return
     */
    @Headers({"send_log:request_error"})
    @GET("/live/network.php")
    Observable<NetWorkEntity> getOperators(@Query("act") String act,
                                           @Query("pullUrl") String pullUrl,
                                           @Query("version") int version,
                                           @Query("access_token") String token);

    /**
     * Fixed-parameter form of score submission, on the same path as the map form.
     */
    @GET("/live/score.php")
    Observable<ResponseBody> sendScore(@Query("access_token") String accessToken,
                                       @Query("contentScore") int contentScore,
                                       @Query("methodScore") int methodScore,
                                       @Query("effectScore") int effectScore,
                                       @Query("msg") String msg);

    /**
     * sendFlower2 fixes act to send.
     */
    @GET("/live/flower.php")
    @Headers({"send_log:request_error"})
    Observable<ResponseBody> sendFlower(@Query("act") String action,
                                        @Query("access_token") String token);

    /**
     * getPlaybackData passes token and action through unchanged.
     */
    @GET("/live/playbackData.php")
    Observable<ResponseBody> playbackData(@Query("access_token") String token,
                                          @Query("action") String action);

}
