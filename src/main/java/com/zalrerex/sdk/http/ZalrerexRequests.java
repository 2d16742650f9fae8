package com.zalrerex.sdk.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.media.player.http.RetrofitFactory;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.module.NetWorkEntity;

import d.a.o;
import d.a.v;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Every wrapper below subscribes the given observer before returning, so the request is already
 * started when the caller gets the returned value.
 */
public final class ZalrerexRequests {
    public static String baseUrl = "https://open.liveclass.example";

    private static Context appContext;
    private static d.a.b0.a_2 disposables;
    private static int appId;
    private static String accessToken;
    private static ConcurrentHashMap<Integer, ZalrerexApi> apiCache = new ConcurrentHashMap<>(2);

    /**
     * Only the first context is kept, as its application context; later calls are ignored.
     */
    public static void init(Context context){
        if(appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * These values reach type 1 only while no type 1 instance is cached; a cached instance keeps
     * the credentials it was built with until release() clears the cache.
     */
    public static void setAccessConfig(String accessToken, int appId){
        ZalrerexRequests.accessToken = accessToken;
        ZalrerexRequests.appId = appId;
    }

    /**
     * Type 1 is built with accessToken and appId, type 2 with "" and -1. Until isConfigured() is
     * true every caller gets the type 2 instance. A type 1 request made after configuring builds
     * its own instance under key 1.
     */
    private static ZalrerexApi getApi(int type){
        synchronized (ZalrerexRequests.class){
            if(apiCache == null){
                apiCache = new ConcurrentHashMap<>(2);
            }

            // without access config only the https client is used
            if(!isConfigured()){
                type = 2;
            }

            ZalrerexApi zalrerexApi = apiCache.get(type);

            if(zalrerexApi == null){
                if(type == 1){
                    baseUrl = "https://open.liveclass.example";
                    zalrerexApi = RetrofitFactory.getRetrofit(appContext, baseUrl, accessToken, appId).create(ZalrerexApi.class);
                }else{
                    baseUrl = "https://open.liveclass.example";
                    zalrerexApi = RetrofitFactory.getRetrofit(appContext, baseUrl, "", -1).create(ZalrerexApi.class);
                }
                apiCache.put(type, zalrerexApi);
            }

            return zalrerexApi;
        }
    }

    public static void setHostGroup(List<List<String>> hostGroups){
        if(hostGroups == null){
            return;
        }
        RetrofitFactory.setHostGroup(hostGroups);
    }

    /**
     * Created lazily; disposeAll() drops it, so the next call creates a new one.
     */
    public static d.a.b0.a_2 getDisposables(){
        if(disposables == null){
            synchronized (d.a.b0.a_2.class){
                if(disposables == null){
                    disposables = new d.a.b0.a_2();
                }
            }
        }

        return disposables;
    }

    public static boolean isConfigured(){
        // Needs both a non-empty token and an appId above zero; reset() sets appId to -1, so this
        // is false after reset.
        return (!TextUtils.isEmpty(accessToken)) && appId > 0;
    }

    public static o<ResponseBody> getRxRequest2(String url, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).getRxRequest(url);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static o<ResponseBody> getTokenWithAccessKey2(String accessKey, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).getTokenWithAccessKey(accessKey);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static o<Response<Void>> getRxRequestNoBody2(String url, v<Response<Void>> observer) {
        // Always uses the type 2 instance, built without token or appId, whatever the
        // configuration.
        o<Response<Void>> o = getApi(2).getRxRequestNoBody(url);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> initRtc2(String accessToken, String act, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).initRtc(accessToken, act);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> postCmd2(String cmd, v<ResponseBody> observer) {
        JSONObject jsonParam = new JSONObject();
        String params;
        try {
            jsonParam.put("clientCmd", cmd);
            jsonParam.put("check", "1");
            // The JSON is URL-encoded here and form-encoded again by postCmd. E.g. {"clientCmd"
            // becomes %7B%22clientCmd%22 before the form layer. The one-argument encode uses the
            // platform default charset.
            params = URLEncoder.encode(jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error null is returned and the observer is never subscribed.
            return null;
        }
        // The token comes from MtConfig.token, not from the accessToken set by setAccessConfig.
        o<ResponseBody> o = getApi(1).postCmd("live.cmd", params, MtConfig.token);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> respondInvite2(String act, String type, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).respondInvite(MtConfig.token, act ,type);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> platformOperation(String act, int job, v<ResponseBody> observer) {
        o<ResponseBody> o;
        // -1 means no job; the job parameter is then left out of the URL.
        if(job == -1){
            o = getApi(1).platformOpration(MtConfig.token, act);
        }else{
            o = getApi(1).platformOpration(MtConfig.token, act, job);
        }
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> initPlayback2(String callback, String token, int vodLive, v<ResponseBody> observer) {
        o<ResponseBody> o;
        // vodLive 0 leaves the vodLive parameter out.
        if(vodLive == 0){
            o = getApi(1).initPlayback(callback, token);
        }else{
            o = getApi(1).initPlayback(callback, token, vodLive);
        }
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> initLive2(String token, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).initLive(token);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> getQuestionList2(String roomId, v<ResponseBody> observer) {
        // roomId is sent as the access_token value, as in the other roomId wrappers.
        o<ResponseBody> o = getApi(1).getQuestionList(roomId);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> getCommand2(String token, int page ,v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).getCommand(token, page);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> sendScore2(String roomId, int contentScore, int methodScore, int effectScore, String msg, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).sendScore(roomId, contentScore, methodScore, effectScore, msg);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static o<ResponseBody> sendScoreParams(String roomId, Map<String, Object> params, v<ResponseBody> observer) {
        // Writes access_token into the caller's map and replaces any existing entry; a null map
        // throws here.
        params.put("access_token", roomId);
        o<ResponseBody> o = getApi(1).sendScore(params);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> sendFlower2(String token, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).sendFlower("send", token);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    @SuppressLint("CheckResult")
    public static  o<ResponseBody> askQuestion(String roomId, String content, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).interaction("question", content, roomId);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> getLiveEvent2(String eventName, String roomId, int st, int[] status, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).getLiveEvent(eventName, roomId, st, status);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> getLiveEventByType(String eventName, String roomId, int st, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).getLiveEvent(eventName, roomId, st);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> broadcast2(Map<String, Object> params, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).broadcast(params);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> sign2(String roomId ,String signId ,v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).sign(roomId, "sign", signId);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<NetWorkEntity> getOperators2(String url, String roomId, v<NetWorkEntity> observer) {
        // Fixed act "list" and version 2; url is sent as pullUrl.
        o<NetWorkEntity> o = getApi(1).getOperators("list", url, 2, roomId);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> getVoteList(String voteId, String roomId, v<ResponseBody> observer) {
        // Uses the vote overload without option, with action "getVoteList".
        o<ResponseBody> o = getApi(1).vote(voteId, "getVoteList", roomId);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> vote2(String voteId, String option, String roomId, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).vote(voteId, "vote", option, roomId);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    public static  o<ResponseBody> setOperator2(String type, String sourceName, String roomId, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).setOperator("get", type, sourceName, roomId);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    /**
     * 获取录播真实数据
     * @param token
     * @return
     */
    public static  o<ResponseBody> getPlaybackData(String token, String action, v<ResponseBody> observer) {
        o<ResponseBody> o = getApi(1).playbackData(token, action);
        o.subscribeOn(d.a.i0.a_2.b())
                .observeOn(d.a.a0.b.a_2.a())
                .subscribe(observer);
        return o;
    }

    /**
     * 停止监听请求结果
     */
    public static void disposeAll(){
        if(disposables != null){
            // Nulled after d() so getDisposables() creates a fresh one.
            disposables.d();
            disposables = null;
        }
    }

    /**
     * Clears only the credentials; cached instances keep the old ones until release().
     */
    public static void reset(){
        accessToken = null;
        appId = -1;
    }

    /**
     * 释放资源
     */
    public static void release(){
        // Disposal runs before the cache is emptied. The next getApi() then builds new instances
        // with the current credentials.
        disposeAll();
        if(apiCache != null){
            apiCache.clear();
        }
    }
}
