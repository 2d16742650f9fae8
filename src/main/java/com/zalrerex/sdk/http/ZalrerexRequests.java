/*
 * Static entry point for the SDK's requests. It builds and caches ZalrerexApi clients and wraps
 * each endpoint so the call runs on the io scheduler and the observer is called on the Android
 * main thread. getApi chooses between a client built with the access token and app id (key 1) and
 * one built without them (key 2), and falls back to key 2 while isConfigured is false. The context
 * and access config are read only when a client is first built, so init and setAccessConfig must
 * run before the first request to take effect.
 */
package com.zalrerex.sdk.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.media.player.http.RetrofitFactory;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.module.NetWorkEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public final class ZalrerexRequests {
    /**
     * Public and reassigned by getApi each time it builds a client; both branches assign the same
     * value.
     */
    public static String baseUrl = "https://open.liveclass.example";

    private static Context appContext;
    /**
     * Shared holder that BaseObserver adds subscriptions to; getDisposables creates it lazily and
     * disposeAll sets it back to null.
     */
    private static CompositeDisposable disposables;
    /**
     * Together with accessToken, decides isConfigured; reset sets it to -1.
     */
    private static int appId;
    private static String accessToken;
    /**
     * Key 1 holds the client with access config and key 2 the one without; a capacity of 2 fits
     * those two keys.
     */
    private static ConcurrentHashMap<Integer, ZalrerexApi> apiCache = new ConcurrentHashMap<>(2);

    /**
     * Only the first call stores a context, and it keeps the application context so no activity is
     * held. Later calls are ignored, and a null context throws NullPointerException.
     */
    public static void init(Context context){
        if(appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Values are read only when a client is built, so a client already cached under key 1 keeps
     * the old token until release clears the cache.
     */
    public static void setAccessConfig(String accessToken, int appId){
        ZalrerexRequests.accessToken = accessToken;
        ZalrerexRequests.appId = appId;
    }

    private static ZalrerexApi getApi(int type){
        // Locking on the class keeps two threads from building two clients for the same key.
        synchronized (ZalrerexRequests.class){
            if(apiCache == null){
                apiCache = new ConcurrentHashMap<>(2);
            }

            // without access config only the https client is used
            if(!isConfigured()){
                type = 2;
            }

            // Example: before setAccessConfig, getApi(1) becomes key 2 and returns the token-less
            // client; after it, key 1 is built once with the token and then reused.
            ZalrerexApi zalrerexApi = apiCache.get(type);

            if(zalrerexApi == null){
                if(type == 1){
                    baseUrl = "https://open.liveclass.example";
                    zalrerexApi = RetrofitFactory.getRetrofit(appContext, baseUrl, accessToken, appId).create(ZalrerexApi.class);
                }else{
                    baseUrl = "https://open.liveclass.example";
                    // The key 2 client is built with an empty token and app id -1.
                    zalrerexApi = RetrofitFactory.getRetrofit(appContext, baseUrl, "", -1).create(ZalrerexApi.class);
                }
                apiCache.put(type, zalrerexApi);
            }

            return zalrerexApi;
        }
    }

    /**
     * A null list is ignored and is not passed on.
     */
    public static void setHostGroup(List<List<String>> hostGroups){
        if(hostGroups == null){
            return;
        }
        RetrofitFactory.setHostGroup(hostGroups);
    }

    /**
     * Double-checked lazy creation. After disposeAll nulls the field, the next call makes a new
     * holder, so observers that subscribe later are tracked again.
     */
    public static CompositeDisposable getDisposables(){
        if(disposables == null){
            synchronized (CompositeDisposable.class){
                if(disposables == null){
                    disposables = new CompositeDisposable();
                }
            }
        }

        return disposables;
    }

    /**
     * Both conditions must hold: a non-empty token and an app id above 0. An appId of 0, or the -1
     * set by reset, therefore counts as unconfigured.
     */
    public static boolean isConfigured(){
        return (!TextUtils.isEmpty(accessToken)) && appId > 0;
    }

    /**
     * Every wrapper below follows this pattern: the request starts here on an io thread, with
     * results delivered on the main thread. The returned observable is the one without these
     * schedulers, so subscribing to it again issues another request.
     */
    public static Observable<ResponseBody> getRxRequest2(String url, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).getRxRequest(url);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * PlayStatsReporter.requestAccessAuth calls this with an AccessAuthObserver; while
     * unconfigured, the request goes through the token-less client.
     */
    public static Observable<ResponseBody> getTokenWithAccessKey2(String accessKey, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).getTokenWithAccessKey(accessKey);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * Always uses the key 2 client, which is built with an empty token and app id -1.
     */
    public static Observable<Response<Void>> getRxRequestNoBody2(String url, Observer<Response<Void>> observer) {
        Observable<Response<Void>> observable = getApi(2).getRxRequestNoBody(url);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> initRtc2(String accessToken, String act, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).initRtc(accessToken, act);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * Wraps cmd in a JSON object with clientCmd and a check flag of 1, URL-encodes it, and posts
     * it as the params field with cmd live.cmd and MtConfig.token.
     */
    public static  Observable<ResponseBody> postCmd2(String cmd, Observer<ResponseBody> observer) {
        JSONObject jsonParam = new JSONObject();
        String params;
        try {
            jsonParam.put("clientCmd", cmd);
            jsonParam.put("check", "1");
            // This URLEncoder.encode overload uses the platform default charset and turns spaces
            // into +.
            params = URLEncoder.encode(jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the observer is never subscribed and the caller gets null.
            return null;
        }
        Observable<ResponseBody> observable = getApi(1).postCmd("live.cmd", params, MtConfig.token);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * The token comes from MtConfig.token, not from a parameter; act and type fill the act and
     * type queries.
     */
    public static  Observable<ResponseBody> respondInvite2(String act, String type, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).respondInvite(MtConfig.token, act ,type);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * A job of -1 selects the overload without a job parameter; any other value, for example 0, is
     * sent as job=0.
     */
    public static  Observable<ResponseBody> platformOperation(String act, int job, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable;
        if(job == -1){
            observable = getApi(1).platformOpration(MtConfig.token, act);
        }else{
            observable = getApi(1).platformOpration(MtConfig.token, act, job);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * A vodLive of 0 leaves the parameter out; any other value, including a negative one, is sent.
     */
    public static  Observable<ResponseBody> initPlayback2(String callback, String token, int vodLive, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable;
        if(vodLive == 0){
            observable = getApi(1).initPlayback(callback, token);
        }else{
            observable = getApi(1).initPlayback(callback, token, vodLive);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> initLive2(String token, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).initLive(token);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * roomId is sent as the access_token query, and the same holds for every wrapper below that
     * takes a roomId.
     */
    public static  Observable<ResponseBody> getQuestionList2(String roomId, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).getQuestionList(roomId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> getCommand2(String token, int page ,Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).getCommand(token, page);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> sendScore2(String roomId, int contentScore, int methodScore, int effectScore, String msg, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).sendScore(roomId, contentScore, methodScore, effectScore, msg);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * Writes access_token into the caller's map, replacing any earlier value; a null map throws
     * before any request is made.
     */
    public static Observable<ResponseBody> sendScoreParams(String roomId, Map<String, Object> params, Observer<ResponseBody> observer) {
        params.put("access_token", roomId);
        Observable<ResponseBody> observable = getApi(1).sendScore(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> sendFlower2(String token, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).sendFlower("send", token);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    @SuppressLint("CheckResult")
    public static  Observable<ResponseBody> askQuestion(String roomId, String content, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).interaction("question", content, roomId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * A null status array sends no status[] parameter; getLiveEventByType calls the form that has
     * none.
     */
    public static  Observable<ResponseBody> getLiveEvent2(String eventName, String roomId, int st, int[] status, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).getLiveEvent(eventName, roomId, st, status);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> getLiveEventByType(String eventName, String roomId, int st, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).getLiveEvent(eventName, roomId, st);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> broadcast2(Map<String, Object> params, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).broadcast(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> sign2(String roomId ,String signId ,Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).sign(roomId, "sign", signId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * Fixes act to list and version to 2, and sends url as pullUrl; the reply arrives as a
     * NetWorkEntity rather than raw bytes.
     */
    public static  Observable<NetWorkEntity> getOperators2(String url, String roomId, Observer<NetWorkEntity> observer) {
        Observable<NetWorkEntity> observable = getApi(1).getOperators("list", url, 2, roomId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * Same vote path as vote2: here action is getVoteList with no option, while vote2 sends action
     * vote with an option.
     */
    public static  Observable<ResponseBody> getVoteList(String voteId, String roomId, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).vote(voteId, "getVoteList", roomId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    public static  Observable<ResponseBody> vote2(String voteId, String option, String roomId, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).vote(voteId, "vote", option, roomId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * Sends act get with the given line type and source name.
     */
    public static  Observable<ResponseBody> setOperator2(String type, String sourceName, String roomId, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).setOperator("get", type, sourceName, roomId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * 获取录播真实数据
     * @param token
     * @return
     */
    public static  Observable<ResponseBody> getPlaybackData(String token, String action, Observer<ResponseBody> observer) {
        Observable<ResponseBody> observable = getApi(1).playbackData(token, action);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observable;
    }

    /**
     * 停止监听请求结果
     */
    public static void disposeAll(){
        // Disposing cancels every subscription added through BaseObserver. Requests whose observer
        // skipped that step, such as the ones UrlRequestUtil sends, keep running.
        if(disposables != null){
            // Nulled after dispose() so getDisposables() creates a fresh one.
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Clears the access config, so isConfigured turns false and getApi falls back to key 2. Cached
     * clients stay, so a later new config still reuses an old key 1 client until release.
     */
    public static void reset(){
        accessToken = null;
        appId = -1;
    }

    /**
     * 释放资源
     */
    public static void release(){
        // Disposing first cancels the tracked requests; clearing the cache then makes the next
        // getApi build fresh clients from the current context, token and app id.
        disposeAll();
        if(apiCache != null){
            apiCache.clear();
        }
    }
}
