/*
 * Wraps backend calls in one process-wide repository and turns each call into a TokenSingle for
 * the UI. Each request method follows one path: the Flowable from the main service (or from the
 * splash service, for the banner) passes through checkSuccessFlow, which turns any unsuccessful
 * BaseResponse into an ApiException error. A map step then unwraps the data field, putting an
 * empty bean or list in place of a null, or emits Boolean.TRUE when the payload does not matter.
 * The result is bound to a new TokenSingle with bindFlowable and returned. The login methods chain
 * a second user-info request after storing the token, and session state (token, account, user and
 * endpoint paths from string resources) is read from and written to SessionStore.
 */
package com.selvavio.chaozhi.data;

import android.text.TextUtils;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.ApiService;

import com.selvavio.chaozhi.api.bean.BannerBean;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.api.bean.LiveToken;
import com.selvavio.chaozhi.api.bean.NotifyBean;
import com.selvavio.chaozhi.api.bean.ProgressBean;
import com.selvavio.chaozhi.api.bean.PurchProduct;
import com.selvavio.chaozhi.api.bean.TodayLiveBean;
import com.selvavio.chaozhi.api.bean.TokenBean;
import com.selvavio.chaozhi.api.bean.UserBean;
import com.selvavio.chaozhi.api.bean.VersionBean;
import com.selvavio.chaozhi.api.response.BaseResponse;
import com.selvavio.chaozhi.api.response.DataLibraryResponse;
import com.selvavio.chaozhi.api.response.EvaluateResponse;
import com.selvavio.chaozhi.api.response.HomeCategoryResponse;
import com.selvavio.chaozhi.api.response.HomeResponse;
import com.selvavio.chaozhi.api.response.NewsResponse;
import com.selvavio.chaozhi.api.response.ProtocolResponse;
import com.selvavio.chaozhi.api.response.SubjectsResponse;
import com.selvavio.chaozhi.repository.AltRetrofitClient;
import com.selvavio.chaozhi.repository.NetworkMarker;
import com.selvavio.chaozhi.repository.RetrofitClient;

import com.draroro.net.ApiException;
import com.draroro.net.TokenSingle;
import com.draroro.util.JsonUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Only one instance exists, built inside SingletonHolder. The constructor is private, so callers
 * reach it through getInstance or Companion.getInstance.
 */
public final class ApiRepository {
    /**
     * Assigned once in the static initializer, so Java code can read ApiRepository.Companion the
     * way Kotlin code reads a companion object.
     */
    public static final Companion Companion;
    /**
     * Backs every request method except getSplashBanner.
     */
    private ApiService mApiService;
    private ApiService mEduApiService;
    /**
     * Built after init(3) and read only by getSplashBanner.
     */
    private ApiService mSplashApiService;
    private NetworkMarker mApiTeacherService;

    static {
        Companion = new Companion();
    }

    /**
     * init is called right before each createService, so each service is built with the type given to
     * it. The main, edu and teacher services use 0 and the splash service uses 3. The edu service
     * is the only one built by AltRetrofitClient.
     */
    private ApiRepository() {
        RetrofitClient retrofit = RetrofitClient.getInstance();
        retrofit.init(0);
        setMApiService(retrofit.createService(ApiService.class));
        AltRetrofitClient retrofitBase = AltRetrofitClient.getInstance();
        retrofitBase.init(0);
        setMEduApiService(retrofitBase.createService(ApiService.class));
        RetrofitClient retrofitTeacher = RetrofitClient.getInstance();
        retrofitTeacher.init(0);
        setMApiTeacherService(retrofitTeacher.createService(NetworkMarker.class));
        RetrofitClient retrofitSplash = RetrofitClient.getInstance();
        retrofitSplash.init(3);
        setMSplashApiService(retrofitSplash.createService(ApiService.class));
    }

    /**
     * Returns the NotifyBean from a successful response. A null data field is replaced by a new
     * NotifyBean that is written back into the response, so subscribers never receive null.
     */
    public final TokenSingle<NotifyBean> getNotifyInfo(String data) {
        TokenSingle<NotifyBean> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().getNotifyInfo(data)).map(t -> {
            if (t.getData() == null) {
                t.setData(new NotifyBean());
            }
            return t.getData();
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Fetches the products for a coach id and a progress id. Null data becomes an empty list, so
     * the caller sees a missing list and an empty one the same way.
     */
    public final TokenSingle<ArrayList<PurchProduct>> getPurchProducts(int coach_id, int progress_id) {
        TokenSingle<ArrayList<PurchProduct>> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().getPurchProducts(coach_id, progress_id)).map(t -> {
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return t.getData();
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Emits only the first banner of the splash list. A null or empty list yields a blank
     * BannerBean rather than an error; with a list of three banners, index 0 is returned and the
     * other two are dropped.
     */
    public final TokenSingle<BannerBean> getSplashBanner() {
        TokenSingle<BannerBean> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMSplashApiService().splash()).map(t -> {
            Collection data = t.getData();
            if (data == null || data.isEmpty()) {
                return new BannerBean();
            }
            return t.getData().get(0);
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Null data is replaced by an empty list written back into the response, so the UI can iterate
     * over the result without a null check.
     */
    public final TokenSingle<ArrayList<TodayLiveBean>> getTodayLiveList() {
        TokenSingle<ArrayList<TodayLiveBean>> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().todayLive()).map(t -> {
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return t.getData();
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * The login code: the form goes without a type.
     */
    public final TokenSingle<Object> sendLoginSmsCode(String mobile, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        return sendCaptchaCode(mobile, "",
                captcha_token, captcha_session_id, captcha_sig, captcha_scene);
    }

    /**
     * Requests a registration SMS code under the type "reg"; the shared helper decides whether the
     * captcha fields go out.
     */
    public final TokenSingle<Object> sendRegisterCode(String mobile, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        return sendCaptchaCode(mobile, "reg",
                captcha_token, captcha_session_id, captcha_sig, captcha_scene);
    }

    /**
     * Reports a playback session as a form map. log_id is sent under both "id" and "live_id",
     * video_id under "type" and code under "progress". The reply matters only for its success
     * check, so the result is Boolean.TRUE or an ApiException error.
     */
    public final TokenSingle<Object> reportVideoLog(int log_id, int product_id, int video_id, int video_type,
            int live_type, String join_time, String leave_time, int duration, int code) {
        Map map = new HashMap<>();
        map.put("id", log_id);
        map.put("live_id", log_id);
        map.put("product_id", product_id);
        map.put("type", video_id);
        // A video_type of 0 leaves the key out instead of sending 0.
        if (video_type != 0) {
            map.put("video_type", video_type);
        }
        map.put("live_type", live_type);
        map.put("join_time", join_time);
        map.put("leave_time", leave_time);
        map.put("duration", duration);
        map.put("progress", code);
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().videoLog(map))
                .map(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * With video_type -1 only "id" is sent; any other value adds live_id, product_id (null becomes
     * "") and video_type. For example, getVideoProgress("12", null, 2) sends id=12, live_id=12,
     * product_id="" and video_type=2.
     */
    public final TokenSingle<ProgressBean> getVideoProgress(String live_id, String product_id, int video_type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", live_id);
        if (video_type != -1) {
            map.put("live_id", live_id);
            map.put("product_id", product_id == null ? "" : product_id);
            map.put("video_type", video_type);
        }
        TokenSingle<ProgressBean> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().videoProgress(map))
                .map(t -> {
                    ProgressBean data = t.getData();
                    // Null data yields a new ProgressBean, but unlike most methods here it is not
                    // written back into the response.
                    return data == null ? new ProgressBean() : data;
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null code is sent as an empty string. Success maps to TRUE, and a failure code reaches the
     * caller as an ApiException.
     */
    public final TokenSingle<Boolean> closeUser(String code) {
        TokenSingle<Boolean> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().userClose(code == null ? "" : code))
                .map(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Null data is replaced by an empty ProtocolResponse stored back into the response, so the
     * agreement screen always gets an object.
     */
    public final TokenSingle<ProtocolResponse> getAgreement(int order_id) {
        TokenSingle<ProtocolResponse> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().agreement(order_id))
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new ProtocolResponse());
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * name and idcard are passed on as given, with no null replacement here.
     */
    public final TokenSingle<Object> confirmAgreement(int id, String name, String idcard) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().agreementConfirm(id, name, idcard))
                .map(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null type_id selects the all-news endpoint, which takes only paging parameters; otherwise
     * the typed endpoint is used. Both branches fall back to an empty NewsResponse when data is
     * null. type_id is unboxed only in the second branch, after the null check, so a null never
     * reaches the int parameter.
     */
    public final TokenSingle<NewsResponse> getNewsList(Integer type_id, int page, int page_size) {
        if (type_id == null) {
            TokenSingle<NewsResponse> singleLiveEvent = new TokenSingle<>();
            Flowable flowable = checkSuccessFlow(getMApiService().getNewsAllList(page, page_size))
                    .map(t -> {
                        if (t.getData() == null) {
                            t.setData(new NewsResponse());
                        }
                        return t.getData();
                    });
            singleLiveEvent.bindFlowable(flowable);
            return singleLiveEvent;
        }
        TokenSingle<NewsResponse> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().getNewsList(type_id, page, page_size))
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new NewsResponse());
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * The platform is fixed as "android"; only the version string comes from the caller. Null data
     * becomes an empty VersionBean.
     */
    public final TokenSingle<VersionBean> checkVersion(String version) {
        TokenSingle<VersionBean> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().checkVersion("android", version))
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new VersionBean());
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * The config path comes from SessionStore before the request is made. Null data yields a new
     * ConfigBean without writing it back into the response.
     */
    public final TokenSingle<ConfigBean> getConfig() {
        TokenSingle<ConfigBean> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().config(
                SessionStore.Companion.getInstance().getStringResource(R.string.api_config)))
                .map(t -> {
                    if (t.getData() == null) {
                        return new ConfigBean();
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * As with getConfig, the endpoint path is read from R.string.api_resetPassword through
     * SessionStore each time the method runs. Only the success check matters, so the result is
     * TRUE.
     */
    public final TokenSingle<Object> resetPassword(String phone, String pwd, String code) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().reset(
                SessionStore.Companion.getInstance().getStringResource(R.string.api_resetPassword),
                phone, pwd, code))
                .map(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * type and live_id are passed on as given. A null data field is replaced by an empty LiveToken
     * written back into the response.
     */
    public final TokenSingle<LiveToken> getLiveToken(int type, String live_id) {
        TokenSingle<LiveToken> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().liveToken(type, live_id))
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new LiveToken());
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    private void setMSplashApiService(ApiService value) {
        mSplashApiService = value;
    }

    /**
     * The home payload falls back to an empty HomeResponse when data is null, so the screen still
     * renders on an empty reply.
     */
    public final TokenSingle<HomeResponse> getHome() {
        TokenSingle<HomeResponse> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().getHomeData())
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new HomeResponse());
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Same null-data fallback as getHome, scoped to one category id.
     */
    public final TokenSingle<HomeCategoryResponse> getHomeCategory(int categoryId) {
        TokenSingle<HomeCategoryResponse> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().getHomeCategoryData(categoryId))
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new HomeCategoryResponse());
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Null data becomes an empty list, so an empty subject list comes back as an empty ArrayList
     * and not as an error.
     */
    public final TokenSingle<ArrayList<SubjectsResponse>> getSubjectsList() {
        TokenSingle<ArrayList<SubjectsResponse>> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().getSubjects()).map(t -> {
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return t.getData();
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Paged library listing for one project; null data becomes an empty DataLibraryResponse.
     */
    public final TokenSingle<DataLibraryResponse> getDataLibrary(int project_id, int page, int page_size) {
        TokenSingle<DataLibraryResponse> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().getDataLibraryList(project_id, page, page_size))
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new DataLibraryResponse());
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Password-reset SMS code, sent under the type "reset".
     */
    public final TokenSingle<Object> sendResetCode(String mobile, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        return sendCaptchaCode(mobile, "reset",
                captcha_token, captcha_session_id, captcha_sig, captcha_scene);
    }

    /**
     * Stores the account and token first, then chains the user-info request with flatMap, so that
     * request starts only after setToken has run. The stream emits a single TRUE only if both
     * calls succeed. If the first call fails, nothing is saved; if the second fails, the account
     * and token are already stored.
     */
    public final TokenSingle<Object> login(String phone, String pwd) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().login(
                SessionStore.Companion.getInstance().getStringResource(R.string.api_login), phone, pwd))
                .map(t -> {
                    // The password is saved as given, before the token is read from the response.
                    SessionStore.Companion.getInstance().saveAccount(phone, pwd);
                    // A non-empty top-level token takes precedence; otherwise the token inside
                    // data is used, and when data is null setToken receives null.
                    if (!TextUtils.isEmpty(t.getToken())) {
                        SessionStore.Companion.getInstance().setToken(t.getToken());
                    } else {
                        TokenBean data = t.getData();
                        SessionStore.Companion.getInstance().setToken(data == null ? null : data.getToken());
                    }
                    return Boolean.TRUE;
                })
                .flatMap(it -> checkSuccessFlow(getMApiService().getUserInfo("")).map(t -> {
                    if (t.getData() == null) {
                        t.setData(new UserBean());
                    }
                    // When the response nests a user object, that inner object is stored;
                    // otherwise the outer UserBean itself is stored.
                    if (t.getData().getUser() != null) {
                        SessionStore.Companion.getInstance().setUser(t.getData().getUser());
                    } else {
                        SessionStore.Companion.getInstance().setUser(t.getData());
                    }
                    return Boolean.TRUE;
                }));
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * The same two steps as login, through the captcha-login endpoint. The phone is saved with an
     * empty password.
     */
    public final TokenSingle<Object> loginWithCaptcha(String phone, String captcha) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().loginByCaptcha(phone, captcha))
                .map(t -> {
                    SessionStore.Companion.getInstance().saveAccount(phone, "");
                    TokenBean data = t.getData();
                    // Same precedence as login: a non-empty top-level token, else the token inside
                    // data, else null.
                    SessionStore.Companion.getInstance().setToken(!TextUtils.isEmpty(t.getToken())
                            ? t.getToken() : (data == null ? null : data.getToken()));
                    return Boolean.TRUE;
                })
                .flatMap(it -> checkSuccessFlow(getMApiService().getUserInfo("")).map(t -> {
                    // A null data field is replaced by a new UserBean before the nested-user
                    // check, without being written back into the response.
                    UserBean user = t.getData() == null ? new UserBean() : t.getData();
                    SessionStore.Companion.getInstance().setUser(user.getUser() != null ? user.getUser() : user);
                    return Boolean.TRUE;
                }));
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * After a successful registration only the phone is saved, with an empty password. No token or
     * user is stored here.
     */
    public final TokenSingle<Object> register(String phone, String code, String pwd, String name) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().register(
                SessionStore.Companion.getInstance().getStringResource(R.string.api_register),
                phone, code, pwd, name))
                .map(t -> {
                    SessionStore.Companion.getInstance().saveAccount(phone, "");//保存账号信息
                    return Boolean.TRUE;
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Emits the same object it stores, the nested user when present and otherwise the outer bean,
     * so the value seen by subscribers and the SessionStore user are identical.
     */
    public final TokenSingle<UserBean> getUserInfo() {
        TokenSingle<UserBean> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().getUserInfo(""))
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new UserBean());
                    }
                    if (t.getData().getUser() != null) {
                        SessionStore.Companion.getInstance().setUser(t.getData().getUser());
                        return t.getData().getUser();
                    }
                    SessionStore.Companion.getInstance().setUser(t.getData());
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * The third argument is fixed at 3 on every call; only id and product_id vary.
     */
    public final TokenSingle<Object> resetAnswer(int id, int product_id) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().resetAnswer(id, product_id, 3))
                .map(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Account-closing SMS code, sent under the type "close".
     */
    public final TokenSingle<Object> sendCloseCode(String mobile, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        return sendCaptchaCode(mobile, "close",
                captcha_token, captcha_session_id, captcha_sig, captcha_scene);
    }

    /**
     * Null data is replaced by an empty EvaluateResponse, so the review form always has an object
     * to bind.
     */
    public final TokenSingle<EvaluateResponse> reviewInfo(int product_id, int live_id) {
        TokenSingle<EvaluateResponse> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().reviewInfo(product_id, live_id))
                .map(t -> {
                    if (t.getData() == null) {
                        t.setData(new EvaluateResponse());
                    }
                    return t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Unlike the other calls, this one sends a JSON body, so the token, device and version fields
     * are added to the map by hand. A null token is sent as "". The version field carries the
     * value of getChannel, and the tag list is placed in the map as given.
     */
    public final TokenSingle<Object> submitReview(int product_id, int live_id, int star, ArrayList<String> tag) {
        Map map = new HashMap<>();
        map.put("product_id", product_id);
        map.put("live_id", live_id);
        map.put("star", star);
        map.put("tag", tag);
        String token = SessionStore.Companion.getInstance().getToken();
        map.put("token", token == null ? "" : token);
        map.put("device", "android");
        map.put("version", SessionStore.Companion.getInstance().getChannel());
        // OkHttp encodes the JSON string with the charset named in the media type, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JsonUtils.serializer.toJson(map));
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        Flowable flowable = checkSuccessFlow(getMApiService().review(body))
                .map(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * This is shared by the register, reset and close code requests, which pass "reg", "reset" and
     * "close" as type, and the login code request, whose empty type is left out. The four captcha fields go out only when captcha_token is non-empty. In
     * that case a null in any of the other three is sent as "".
     */
    private TokenSingle<Object> sendCaptchaCode(String mobile, String type, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        Map map = new HashMap<>();
        map.put("phone", mobile);
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        // TextUtils.isEmpty is true for both null and "", so a missing token drops all four
        // captcha keys. For example, a token "abc" with a null sig sends captcha_sig="".
        if (!TextUtils.isEmpty(captcha_token)) {
            map.put("captcha_token", captcha_token == null ? "" : captcha_token);
            map.put("captcha_session_id", captcha_session_id == null ? "" : captcha_session_id);
            map.put("captcha_sig", captcha_sig == null ? "" : captcha_sig);
            map.put("captcha_scene", captcha_scene == null ? "" : captcha_scene);
        }
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        // The SMS endpoint path comes from R.string.api_sms through SessionStore. The reply body
        // is discarded once the success check passes.
        Flowable flowable = checkSuccessFlow(getMApiService().getCode(
                SessionStore.Companion.getInstance().getStringResource(R.string.api_sms), map))
                .map(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    private ApiService getMApiService() {
        return mApiService;
    }

    private void setMApiService(ApiService value) {
        mApiService = value;
    }

    private void setMEduApiService(ApiService value) {
        mEduApiService = value;
    }

    private ApiService getMSplashApiService() {
        return mSplashApiService;
    }

    private void setMApiTeacherService(NetworkMarker value) {
        mApiTeacherService = value;
    }

    /**
     * Adds a map step that either passes the response through or throws ApiException. RxJava turns
     * a throw inside map into onError, so the TokenSingle gets a stream error and not a response
     * carrying a failure code. checkSuccess returns the same object it receives, so the stream
     * still carries the caller's response type.
     */
    private <T extends BaseResponse> Flowable<T> checkSuccessFlow(Flowable<T> flowable) {
        Flowable checked = flowable.map(response -> checkSuccess(response));
        return checked;
    }

    /**
     * Public entry to the same check, so code outside this class can validate a BaseResponse. It
     * returns its argument so it can sit inside a map.
     */
    public static BaseResponse checkSuccess(BaseResponse response) throws ApiException {
        ensureSuccess(response);
        return response;
    }

    /**
     * A successful response is returned unchanged. Any other response ends in an ApiException
     * carrying its code and msg. Codes of 600 and above also call navigateToEntry (which clears the token) before the throw, so
     * the caller still receives the error.
     */
    private static BaseResponse ensureSuccess(BaseResponse t) throws ApiException {
        if (t.isSuccess()) {
            return t;
        }
        // For example, a code of 601 calls navigateToEntry and then throws, while 500 only throws.
        if (t.getCode() >= 600) {//token失效或未登录
            SessionStore.Companion.getInstance().navigateToEntry();
        }
        throw ApiException.Companion.error(t.getCode(), t.getMsg());
    }

    /**
     * Holder-class idiom: the JVM initializes SingletonHolder, and so runs the private
     * constructor, only on the first getInstance call. Class initialization runs once even when
     * callers arrive on several threads at the same time.
     */
    private static final class SingletonHolder {
        /**
         * INSTANCE exists only so getInstance can be an instance method; the repository itself is
         * in the static field below.
         */
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        private static final ApiRepository instance = new ApiRepository();

        public final ApiRepository getInstance() {
            return instance;
        }
    }

    /**
     * For Kotlin callers, which write ApiRepository.getInstance().
     */
    public static ApiRepository getInstance() {
        // Both entry points return the same object from SingletonHolder.
        return SingletonHolder.INSTANCE.getInstance();
    }

    public static final class Companion {
        private Companion() {}

        // static, so that Kotlin's ApiRepository.Companion.getInstance() (which names this class)
        // resolves as well as Java's (which reads the field)
        public static ApiRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }
}
