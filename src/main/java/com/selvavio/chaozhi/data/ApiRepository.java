package com.selvavio.chaozhi.data;

import android.text.TextUtils;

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

import com.draroro.http.ApiException;
import com.draroro.http.TokenSingle;
import com.draroro.util.JsonUtils;

import e.o.d.j;
import e.p.c_2;
import e.r.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ApiRepository {
    static final f_2<Object>[] properties;
    public static final Companion Companion;
    private final c_2 mApiService;
    private final c_2 mEduApiService;
    private final c_2 mSplashApiService;
    private final c_2 mApiTeacherService;

    // property references used by the delegated service fields
    static {
        // The index order matters. Getters and setters read properties[0] to properties[3] for the
        // main, edu, splash and teacher services, in that order.
        f_2[] refs = new f_2[4];
        j apiServiceRef = new j(e.o.d.p.a(ApiRepository.class), "mApiService",
                "getMApiService()Lcom/selvavio/chaozhi/api/ApiService;");
        e.o.d.p.c(apiServiceRef);
        refs[0] = apiServiceRef;
        j eduApiServiceRef = new j(e.o.d.p.a(ApiRepository.class), "mEduApiService",
                "getMEduApiService()Lcom/selvavio/chaozhi/api/ApiService;");
        e.o.d.p.c(eduApiServiceRef);
        refs[1] = eduApiServiceRef;
        j splashApiServiceRef = new j(e.o.d.p.a(ApiRepository.class), "mSplashApiService",
                "getMSplashApiService()Lcom/selvavio/chaozhi/api/ApiService;");
        e.o.d.p.c(splashApiServiceRef);
        refs[2] = splashApiServiceRef;
        j teacherServiceRef = new j(e.o.d.p.a(ApiRepository.class), "mApiTeacherService",
                "getMApiTeacherService()Lcom/selvavio/chaozhi/api/ApiTeacherService;");
        e.o.d.p.c(teacherServiceRef);
        refs[3] = teacherServiceRef;
        properties = refs;
        // Companion is assigned only after properties is filled.
        Companion = new Companion();
    }

    /**
     * setType is called right before each create, so each service is built with the type given to
     * it. The main, edu and teacher services use 0 and the splash service uses 3. The edu service
     * is the only one built by BaseRetrofitHelper.
     */
    private ApiRepository() {
        // The four fields are assigned first because the setters below write through them.
        e.p.a_2 delegates = e.p.a_2.a;
        mApiService = delegates.a();
        mEduApiService = delegates.a();
        mSplashApiService = delegates.a();
        mApiTeacherService = delegates.a();
        RetrofitHelper retrofit = RetrofitHelper.getInstance();
        retrofit.setType(0);
        Object apiService = retrofit.create(ApiService.class);
        setMApiService((ApiService) apiService);
        BaseRetrofitHelper retrofitBase = BaseRetrofitHelper.getInstance();
        retrofitBase.setType(0);
        Object eduApiService = retrofitBase.create(ApiService.class);
        setMEduApiService((ApiService) eduApiService);
        RetrofitHelper retrofitTeacher = RetrofitHelper.getInstance();
        retrofitTeacher.setType(0);
        Object teacherService = retrofitTeacher.create(ApiTeacherService.class);
        setMApiTeacherService((ApiTeacherService) teacherService);
        RetrofitHelper retrofitSplash = RetrofitHelper.getInstance();
        retrofitSplash.setType(3);
        Object splashApiService = retrofitSplash.create(ApiService.class);
        setMSplashApiService((ApiService) splashApiService);
    }

    /**
     * A null data becomes an empty NotifyBean, so subscribers never receive null.
     */
    public final TokenSingle<NotifyBean> getNotifyInfo(String data) {
        TokenSingle<NotifyBean> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getNotifyInfo(data)).i(t -> {
            if (t.getData() == null) {
                t.setData(new NotifyBean());
            }
            return (NotifyBean) t.getData();
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null data becomes an empty list, so callers can iterate without a null check.
     */
    public final TokenSingle<ArrayList<PurchProduct>> getPurchProducts(int coach_id, int progress_id) {
        TokenSingle<ArrayList<PurchProduct>> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getPurchProducts(coach_id, progress_id)).i(t -> {
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return (ArrayList) t.getData();
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * This reads from the splash service, which is created with type 3. Only the first element is
     * used, and null or empty data yields an empty BannerBean.
     */
    public final TokenSingle<BannerBean> getSplashBanner() {
        TokenSingle<BannerBean> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMSplashApiService().splash()).i(t -> {
            Collection data = (Collection) t.getData();
            if (data == null || data.isEmpty()) {
                return new BannerBean();
            }
            return (BannerBean) ((ArrayList) t.getData()).get(0);
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null data becomes an empty list.
     */
    public final TokenSingle<ArrayList<TodayLiveBean>> getTodayLiveList() {
        TokenSingle<ArrayList<TodayLiveBean>> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().todayLive()).i(t -> {
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return (ArrayList) t.getData();
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    public final TokenSingle<Object> sendRegisterCode(String mobile, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        return sendCaptchaCode(mobile, "reg",
                captcha_token, captcha_session_id, captcha_sig, captcha_scene);
    }

    /**
     * log_id is sent under both id and live_id. A video_type of 0 leaves that key out entirely, so
     * the server sees no video_type rather than 0.
     */
    public final TokenSingle<Object> reportVideoLog(int log_id, int product_id, int video_id, int video_type,
            int live_type, String join_time, String leave_time, int duration, int code) {
        Map map = new HashMap<>();
        map.put("id", log_id);
        map.put("live_id", log_id);
        map.put("product_id", product_id);
        map.put("type", video_id);
        if (video_type != 0) {
            map.put("video_type", video_type);
        }
        map.put("live_type", live_type);
        map.put("join_time", join_time);
        map.put("leave_time", leave_time);
        map.put("duration", duration);
        map.put("progress", code);
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        // This emits TRUE on success, and the response data is not read.
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().videoLog(map))
                .i(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A video_type of -1 sends only id. Any other value adds live_id, product_id (null becomes "")
     * and video_type.
     */
    public final TokenSingle<ProgressBean> getVideoProgress(String live_id, String product_id, int video_type) {
        Map map = new HashMap<>();
        map.put("id", live_id);
        if (video_type != -1) {
            map.put("live_id", live_id);
            map.put("product_id", product_id == null ? "" : product_id);
            map.put("video_type", video_type);
        }
        TokenSingle<ProgressBean> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().videoProgress(map))
                .i(t -> {
                    // A null data becomes an empty ProgressBean.
                    ProgressBean data = (ProgressBean) t.getData();
                    return data == null ? new ProgressBean() : data;
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null code is sent as an empty string.
     */
    public final TokenSingle<Boolean> closeUser(String code) {
        TokenSingle<Boolean> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().userClose(code == null ? "" : code))
                .i(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null data becomes an empty ProtocolResponse.
     */
    public final TokenSingle<ProtocolResponse> getAgreement(int order_id) {
        TokenSingle<ProtocolResponse> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().agreement(order_id))
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new ProtocolResponse());
                    }
                    return (ProtocolResponse) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    public final TokenSingle<Object> confirmAgreement(int id, String name, String idcard) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().agreementConfirm(id, name, idcard))
                .i(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null type_id selects getNewsAllList, and any other value is passed on to getNewsList. Both
     * paths replace null data with an empty NewsResponse.
     */
    public final TokenSingle<NewsResponse> getNewsList(Integer type_id, int page, int page_size) {
        if (type_id == null) {
            TokenSingle<NewsResponse> singleLiveEvent = new TokenSingle<>();
            d.a.f_2 flowable = checkSuccessFlow(getMApiService().getNewsAllList(page, page_size))
                    .i(t -> {
                        if (t.getData() == null) {
                            t.setData(new NewsResponse());
                        }
                        return (NewsResponse) t.getData();
                    });
            singleLiveEvent.bindFlowable(flowable);
            return singleLiveEvent;
        }
        TokenSingle<NewsResponse> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getNewsList(type_id, page, page_size))
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new NewsResponse());
                    }
                    return (NewsResponse) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * The platform is always sent as "android". A null data becomes an empty VersionBean.
     */
    public final TokenSingle<VersionBean> checkVersion(String version) {
        TokenSingle<VersionBean> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().checkVersion("android", version))
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new VersionBean());
                    }
                    return (VersionBean) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * The config path comes from DataManager before the request is made. Null data yields a new
     * ConfigBean without writing it back into the response.
     */
    public final TokenSingle<ConfigBean> getConfig() {
        TokenSingle<ConfigBean> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().config(
                DataManager.Companion.getInstance().getString(ApiStrings.api_config)))
                .i(t -> {
                    if (t.getData() == null) {
                        return new ConfigBean();
                    }
                    return (ConfigBean) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    public final TokenSingle<Object> resetPassword(String phone, String pwd, String code) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().reset(
                DataManager.Companion.getInstance().getString(ApiStrings.api_resetPassword),
                phone, pwd, code))
                .i(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null data becomes an empty LiveToken.
     */
    public final TokenSingle<LiveToken> getLiveToken(int type, String live_id) {
        TokenSingle<LiveToken> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().liveToken(type, live_id))
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new LiveToken());
                    }
                    return (LiveToken) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    private void setMSplashApiService(ApiService value) {
        mSplashApiService.a(this, properties[2], value);
    }

    public final TokenSingle<HomeResponse> getHome() {
        TokenSingle<HomeResponse> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getHomeData())
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new HomeResponse());
                    }
                    return (HomeResponse) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    public final TokenSingle<HomeCategoryResponse> getHomeCategory(int categoryId) {
        TokenSingle<HomeCategoryResponse> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getHomeCategoryData(categoryId))
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new HomeCategoryResponse());
                    }
                    return (HomeCategoryResponse) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null data becomes an empty list.
     */
    public final TokenSingle<ArrayList<SubjectsResponse>> getSubjectsList() {
        TokenSingle<ArrayList<SubjectsResponse>> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getSubjects()).i(t -> {
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return (ArrayList) t.getData();
        });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * A null data becomes an empty DataLibraryResponse.
     */
    public final TokenSingle<DataLibraryResponse> getDataLibrary(int project_id, int page, int page_size) {
        TokenSingle<DataLibraryResponse> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getDataLibraryList(project_id, page, page_size))
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new DataLibraryResponse());
                    }
                    return (DataLibraryResponse) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    public final TokenSingle<Object> sendResetCode(String mobile, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        return sendCaptchaCode(mobile, "reset",
                captcha_token, captcha_session_id, captcha_sig, captcha_scene);
    }

    /**
     * The first lambda stores phone, pwd and the token. The second one requests the user info and
     * stores it as the current user. Both return TRUE, so subscribers learn only success or the
     * ApiException raised by checkSuccess.
     */
    public final TokenSingle<Object> login(String phone, String pwd) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().login(
                DataManager.Companion.getInstance().getString(ApiStrings.api_login), phone, pwd))
                .i(t -> {
                    // The credentials are saved before the token is checked, so they are kept even
                    // when the response carries no token.
                    DataManager.Companion.getInstance().saveLoginInfo(phone, pwd);
                    // A top-level token takes priority and the token inside data is the fallback.
                    // With neither present and data null, saveToken receives null.
                    if (!TextUtils.isEmpty(t.getToken())) {
                        DataManager.Companion.getInstance().saveToken(t.getToken());
                    } else {
                        TokenBean data = t.getData();
                        DataManager.Companion.getInstance().saveToken(data == null ? null : data.getToken());
                    }
                    return Boolean.TRUE;
                })
                .f(it -> checkSuccessFlow(getMApiService().getUserInfo("")).i(t -> {
                    if (t.getData() == null) {
                        t.setData(new UserBean());
                    }
                    // If data wraps a nested user, that inner user becomes the current user.
                    // Otherwise the data object itself is taken as the user.
                    if (((UserBean) t.getData()).getUser() != null) {
                        DataManager.Companion.getInstance().setCurUser(((UserBean) t.getData()).getUser());
                    } else {
                        DataManager.Companion.getInstance().setCurUser((UserBean) t.getData());
                    }
                    return Boolean.TRUE;
                }));
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Only the phone is saved, with an empty password. No token is stored on this path.
     */
    public final TokenSingle<Object> register(String phone, String code, String pwd, String name) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().register(
                DataManager.Companion.getInstance().getString(ApiStrings.api_register),
                phone, code, pwd, name))
                .i(t -> {
                    DataManager.Companion.getInstance().saveLoginInfo(phone, "");//保存账号信息
                    return Boolean.TRUE;
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * This uses the same unwrapping as login. It returns the nested user when present and the data
     * object otherwise, and both paths also set it as the current user. A null data becomes an
     * empty UserBean, so this lambda never returns null.
     */
    public final TokenSingle<UserBean> getUserInfo() {
        TokenSingle<UserBean> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getUserInfo(""))
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new UserBean());
                    }
                    if (((UserBean) t.getData()).getUser() != null) {
                        DataManager.Companion.getInstance().setCurUser(((UserBean) t.getData()).getUser());
                        return ((UserBean) t.getData()).getUser();
                    }
                    DataManager.Companion.getInstance().setCurUser((UserBean) t.getData());
                    return (UserBean) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    public final TokenSingle<Object> resetAnswer(int id, int product_id) {
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().resetAnswer(id, product_id, 3))
                .i(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    public final TokenSingle<Object> sendCloseCode(String mobile, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        return sendCaptchaCode(mobile, "close",
                captcha_token, captcha_session_id, captcha_sig, captcha_scene);
    }

    /**
     * A null data becomes an empty EvaluateResponse.
     */
    public final TokenSingle<EvaluateResponse> reviewInfo(int product_id, int live_id) {
        TokenSingle<EvaluateResponse> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().reviewInfo(product_id, live_id))
                .i(t -> {
                    if (t.getData() == null) {
                        t.setData(new EvaluateResponse());
                    }
                    return (EvaluateResponse) t.getData();
                });
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * Unlike the other calls, this one sends a JSON body. The tag list is serialized inside it,
     * and a null token is sent as an empty string.
     */
    public final TokenSingle<Object> submitReview(int product_id, int live_id, int star, ArrayList<String> tag) {
        Map map = new HashMap<>();
        map.put("product_id", product_id);
        map.put("live_id", live_id);
        map.put("star", star);
        map.put("tag", tag);
        String token = DataManager.Companion.getInstance().getToken();
        map.put("token", token == null ? "" : token);
        map.put("device", "android");
        map.put("version", DataManager.Companion.getInstance().getChannel());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JsonUtils.serializer.toJson(map));
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().review(body))
                .i(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * This is shared by the register, reset and close code requests, which pass "reg", "reset" and
     * "close" as type. The four captcha fields go out only when captcha_token is non-empty. In
     * that case a null in any of the other three is sent as "".
     */
    private TokenSingle<Object> sendCaptchaCode(String mobile, String type, String captcha_token,
            String captcha_session_id, String captcha_sig, String captcha_scene) {
        Map map = new HashMap<>();
        map.put("phone", mobile);
        map.put("type", type);
        if (!TextUtils.isEmpty(captcha_token)) {
            map.put("captcha_token", captcha_token == null ? "" : captcha_token);
            map.put("captcha_session_id", captcha_session_id == null ? "" : captcha_session_id);
            map.put("captcha_sig", captcha_sig == null ? "" : captcha_sig);
            map.put("captcha_scene", captcha_scene == null ? "" : captcha_scene);
        }
        TokenSingle<Object> singleLiveEvent = new TokenSingle<>();
        d.a.f_2 flowable = checkSuccessFlow(getMApiService().getCode(
                DataManager.Companion.getInstance().getString(ApiStrings.api_sms), map))
                .i(t -> Boolean.TRUE);
        singleLiveEvent.bindFlowable(flowable);
        return singleLiveEvent;
    }

    /**
     * This must use the same index, 0, as setMApiService.
     */
    private ApiService getMApiService() {
        return (ApiService) mApiService.b(this, properties[0]);
    }

    private void setMApiService(ApiService value) {
        mApiService.a(this, properties[0], value);
    }

    private void setMEduApiService(ApiService value) {
        mEduApiService.a(this, properties[1], value);
    }

    /**
     * This must use the same index, 2, as setMSplashApiService.
     */
    private ApiService getMSplashApiService() {
        return (ApiService) mSplashApiService.b(this, properties[2]);
    }

    private void setMApiTeacherService(ApiTeacherService value) {
        mApiTeacherService.a(this, properties[3], value);
    }

    /**
     * Every request below is wrapped here, so each response passes through checkSuccess before the
     * lambdas that read its data.
     */
    private <T extends BaseResponse> d.a.f_2<T> checkSuccessFlow(d.a.f_2<T> flowable) {
        d.a.f_2 checked = flowable.i(response -> checkSuccess(response));
        return checked;
    }

    /**
     * Public and static so code outside this class can apply the same success rule to any
     * BaseResponse. A passing response is returned as the same object.
     */
    public static BaseResponse checkSuccess(BaseResponse response) throws ApiException {
        ensureSuccess(response);
        return response;
    }

    /**
     * A successful response is returned unchanged. Any other response ends in an ApiException
     * carrying its code and msg. Codes of 600 and above also call startLogin before the throw, so
     * the caller still receives the error.
     */
    private static BaseResponse ensureSuccess(BaseResponse t) throws ApiException {
        if (t.isSuccess()) {
            return t;
        }
        if (t.getCode() >= 600) {//token失效或未登录
            DataManager.Companion.getInstance().startLogin();
        }
        throw ApiException.Companion.error(t.getCode(), t.getMsg());
    }

    /**
     * The repository is built when SingletonHolder is first initialized. The JVM does that once
     * and thread-safely, on the first Companion.getInstance call.
     */
    private static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        private static final ApiRepository instance = new ApiRepository();

        public final ApiRepository getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        private Companion() {}

        public final ApiRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }
}
