/*
 * Wraps backend calls into RxRequest objects for callers. Each public method builds a service
 * call, passes its Flowable through checkSuccess, maps the checked response to a result (usually
 * the payload or Boolean.TRUE) and hands that Flowable over with setFlowable. Failing responses
 * become ApiException in throwIfNotSuccess, and codes of 600 and above first call
 * navigateToLoginOrHome on the shared UserSession. Registration and login write phone, password
 * and token into UserSession, and both login flows then chain a user-info request whose result is
 * stored there too. Services are created once, in the private constructor of the single instance
 * returned by Companion.getInstance.
 */
package com.selvavio.chaozhi.repository;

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
import com.draroro.net.ApiException;
import com.draroro.net.RxRequest;
import com.draroro.util.JsonHelper;

import io.reactivex.Flowable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Central API gateway: one shared instance holds four services, and every public call returns an
 * RxRequest whose flowable first runs through checkSuccess.
 */
public final class ApiRepository {

    /**
     * Holds four property references, indexed 0 to 3 for mApiService, mEduApiService,
     * mSplashApiService and mApiTeacherService. Every getter and setter passes its entry to the
     * matching delegate, so this order must stay in step with the indices used there.
     */
    static final KProperty<Object>[] $$delegatedProperties;
    public static final Companion Companion;

    static {
        // Filled in the static initializer, so the array exists before any instance is constructed
        // and before the constructor's setters read it.
        KProperty[] properties = new KProperty[4];
        // The property name given here is the one the notNull delegate reports if the value is
        // read before it was set.
        MutablePropertyReference1Impl apiServiceProperty = new MutablePropertyReference1Impl(ApiRepository.class, "mApiService", "getMApiService()Lcom/selvavio/chaozhi/api/ApiService;", 0);
        Reflection.mutableProperty1(apiServiceProperty);
        properties[0] = apiServiceProperty;
        MutablePropertyReference1Impl eduApiServiceProperty = new MutablePropertyReference1Impl(ApiRepository.class, "mEduApiService", "getMEduApiService()Lcom/selvavio/chaozhi/api/ApiService;", 0);
        Reflection.mutableProperty1(eduApiServiceProperty);
        properties[1] = eduApiServiceProperty;
        MutablePropertyReference1Impl splashApiServiceProperty = new MutablePropertyReference1Impl(ApiRepository.class, "mSplashApiService", "getMSplashApiService()Lcom/selvavio/chaozhi/api/ApiService;", 0);
        Reflection.mutableProperty1(splashApiServiceProperty);
        properties[2] = splashApiServiceProperty;
        MutablePropertyReference1Impl teacherServiceProperty = new MutablePropertyReference1Impl(ApiRepository.class, "mApiTeacherService", "getMApiTeacherService()Lcom/selvavio/chaozhi/api/ApiTeacherService;", 0);
        Reflection.mutableProperty1(teacherServiceProperty);
        properties[3] = teacherServiceProperty;
        $$delegatedProperties = properties;
        // Created last in the static block; it holds no state and only forwards getInstance to
        // SingletonHolder.
        Companion = new Companion(null);
    }

    /**
     * Each notNull delegate starts unset and throws IllegalStateException if read before its
     * setter runs; the constructor sets all four, so reads after construction succeed.
     */
    private final ReadWriteProperty mApiService$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty mEduApiService$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty mSplashApiService$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty mApiTeacherService$delegate = Delegates.INSTANCE.notNull();

    /**
     * Creates the four services in a fixed order: the common client with init(0), the alternate
     * client with init(0), the common client with init(0) for the NetworkMarker service, and the
     * common client with init(3) for the splash service. Each createService call comes directly
     * after its own init call.
     */
    private ApiRepository() {
        RetrofitClient retrofitCommon = RetrofitClient.getInstance();
        retrofitCommon.init(0);
        Object apiService = retrofitCommon.createService(ApiService.class);
        // Throws with the given message if createService returned null, so construction stops
        // instead of handing null to the delegate.
        Intrinsics.checkNotNullExpressionValue(apiService, "retrofit.create(ApiService::class.java)");
        setMApiService((ApiService) apiService);

        // The edu service comes from AltRetrofitClient, not from RetrofitClient like the other
        // three.
        AltRetrofitClient retrofitBase = AltRetrofitClient.getInstance();
        retrofitBase.init(0);
        Object eduApiService = retrofitBase.createService(ApiService.class);
        Intrinsics.checkNotNullExpressionValue(eduApiService, "retrofitBase.create(ApiService::class.java)");
        setMEduApiService((ApiService) eduApiService);

        RetrofitClient retrofitTeacher = RetrofitClient.getInstance();
        retrofitTeacher.init(0);
        Object teacherService = retrofitTeacher.createService(NetworkMarker.class);
        Intrinsics.checkNotNullExpressionValue(teacherService, "retrofitTeacher.create(A…acherService::class.java)");
        setMApiTeacherService((NetworkMarker) teacherService);

        // The splash service is created last and is the only one made after init(3);
        // getSplashBanner is its only reader in this class.
        RetrofitClient retrofitSplash = RetrofitClient.getInstance();
        retrofitSplash.init(3);
        Object splashApiService = retrofitSplash.createService(ApiService.class);
        Intrinsics.checkNotNullExpressionValue(splashApiService, "retrofitSplash.create(ApiService::class.java)");
        setMSplashApiService((ApiService) splashApiService);
    }

    /**
     * Ignores its marker argument and delegates to the private constructor; SingletonHolder passes
     * null to reach it.
     */
    public ApiRepository(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Holds the single instance. The JVM runs this class's static initializer once, on first use,
     * so the repository is built lazily and only once, even with concurrent callers.
     */
    private static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        private static final ApiRepository instance;
        static {
            // If the constructor throws here, for example on a null service, class initialization
            // fails and later getInstance calls fail as well rather than retrying.
            instance = new ApiRepository(null);
        }

        private SingletonHolder() {

        }

        /**
         * Returns the static instance; INSTANCE only serves as the receiver for this call.
         */
        public final ApiRepository getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Entry point for callers: the first call loads SingletonHolder and constructs the
         * repository, and later calls return that same object.
         */
        public final ApiRepository getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    /**
     * Posts the registration to the URL that UserSession resolves for ApiUrlKeys.REGISTER. The
     * phone is saved with an empty password in a map placed after checkSuccess, so saving happens
     * only for responses that passed that check, and the flowable then emits TRUE.
     */
    public final RxRequest<Object> register(String phone, String captcha, String password, String name) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(captcha, "captcha");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(name, "name");
        RxRequest<Object> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().register(UserSession.Companion.getInstance().getStringRes(ApiUrlKeys.REGISTER), phone, captcha, password, name)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            UserSession.Companion.getInstance().saveLoginCredentials(phone, "");
            return Boolean.TRUE;
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(\n          …rn@map true\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Reads delegate entry 0; throws if called before the constructor has set it.
     */
    private final ApiService getMApiService() {
        return (ApiService) this.mApiService$delegate.getValue(this, $$delegatedProperties[0]);
    }

    private final void setMApiService(ApiService apiService) {
        this.mApiService$delegate.setValue(this, $$delegatedProperties[0], apiService);
    }

    private final void setMEduApiService(ApiService apiService) {
        this.mEduApiService$delegate.setValue(this, $$delegatedProperties[1], apiService);
    }

    /**
     * Reads delegate entry 2, the service built after init(3).
     */
    private final ApiService getMSplashApiService() {
        return (ApiService) this.mSplashApiService$delegate.getValue(this, $$delegatedProperties[2]);
    }

    private final void setMSplashApiService(ApiService apiService) {
        this.mSplashApiService$delegate.setValue(this, $$delegatedProperties[2], apiService);
    }

    private final void setMApiTeacherService(NetworkMarker networkMarker) {
        this.mApiTeacherService$delegate.setValue(this, $$delegatedProperties[3], networkMarker);
    }

    /**
     * Maps every emitted response through ResponseCheckFunction.INSTANCE and returns the mapped
     * Flowable, keeping type T so callers' later maps still see the typed response.
     */
    private final <T extends BaseResponse> Flowable<T> checkSuccess(Flowable<T> flowable) {
        Flowable checked = flowable.map(ResponseCheckFunction.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(checked, "flowable.map { t ->\n    …)\n            }\n        }");
        return checked;
    }

    /**
     * Public static route into throwIfNotSuccess: returns the same response object when it
     * succeeds, otherwise throws ApiException.
     */
    public static BaseResponse checkSuccessResponse(BaseResponse checkSuccessResponse) throws ApiException {
        throwIfNotSuccess(checkSuccessResponse);
        return checkSuccessResponse;
    }

    /**
     * Success is decided by isSuccess alone; the code matters only for failures. Example: code 601
     * with isSuccess false calls navigateToLoginOrHome and then throws ApiException(601, msg),
     * while code 500 throws with no navigation.
     */
    private static final BaseResponse throwIfNotSuccess(BaseResponse t) throws ApiException {
        Intrinsics.checkNotNullParameter(t, "t");
        if (t.isSuccess()) {
            return t;
        }
        // The threshold is inclusive, so a failing response with code 600 also triggers the
        // navigation.
        if (t.getCode() >= 600) {
            UserSession.Companion.getInstance().navigateToLoginOrHome();
        }
        // Reached by every failing response, after any navigation, and carries the server's code
        // and message.
        throw ApiException.Companion.create(t.getCode(), t.getMsg());
    }

    /**
     * Builds the form for the SMS endpoint. The phone is always sent and the type only when
     * non-empty. The four captcha keys are sent together, only when captchaToken is non-empty,
     * with null siblings sent as "". Example: type "reg" with a null token gives {phone, type}; an
     * empty type with a token set gives phone plus all four captcha keys.
     */
    private final RxRequest<Object> sendSmsCode(String phone, String type, String captchaToken, String captchaSessionId, String captchaSig, String captchaScene) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        if (!TextUtils.isEmpty(type)) {
            hashMap.put("type", type);
        }
        if (!TextUtils.isEmpty(captchaToken)) {
            // captchaToken is non-null inside this branch because TextUtils.isEmpty treats null as
            // empty; the guard only keeps the value non-null for the map.
            if (captchaToken == null) {
                captchaToken = "";
            }
            hashMap.put("captcha_token", captchaToken);
            if (captchaSessionId == null) {
                captchaSessionId = "";
            }
            hashMap.put("captcha_session_id", captchaSessionId);
            if (captchaSig == null) {
                captchaSig = "";
            }
            hashMap.put("captcha_sig", captchaSig);
            if (captchaScene == null) {
                captchaScene = "";
            }
            hashMap.put("captcha_scene", captchaScene);
        }
        RxRequest<Object> res = new RxRequest<>();
        // Posts the map as a form to the URL resolved for ApiUrlKeys.SEND_SMS and emits TRUE once
        // the response passes the check.
        Flowable flowable = checkSuccess(getMApiService().postForm(UserSession.Companion.getInstance().getStringRes(ApiUrlKeys.SEND_SMS), hashMap)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return Boolean.TRUE;
        });
        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(\n          …).map { return@map true }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Login codes pass an empty type, so the request carries no type key at all.
     */
    public final RxRequest<Object> sendLoginSmsCode(String mobile, String captchaToken, String captchaSessionId, String captchaSig, String captchaScene) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        return sendSmsCode(mobile, "", captchaToken, captchaSessionId, captchaSig, captchaScene);
    }

    /**
     * Same request as the login code, tagged with type reg; the captcha arguments follow the same
     * all-or-none rule.
     */
    public final RxRequest<Object> sendRegisterSmsCode(String mobile, String captchaToken, String captchaSessionId, String captchaSig, String captchaScene) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        return sendSmsCode(mobile, "reg", captchaToken, captchaSessionId, captchaSig, captchaScene);
    }

    /**
     * Tagged with type close; everything else matches the other SMS senders.
     */
    public final RxRequest<Object> sendCloseSmsCode(String mobile, String captchaToken, String captchaSessionId, String captchaSig, String captchaScene) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        return sendSmsCode(mobile, "close", captchaToken, captchaSessionId, captchaSig, captchaScene);
    }

    /**
     * Tagged with type reset, for use before resetPassword.
     */
    public final RxRequest<Object> sendResetSmsCode(String mobile, String captchaToken, String captchaSessionId, String captchaSig, String captchaScene) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        return sendSmsCode(mobile, "reset", captchaToken, captchaSessionId, captchaSig, captchaScene);
    }

    /**
     * Two-step login. The first request checks phone and captcha, then flatMap issues getUserInfo
     * with an empty argument. TRUE is emitted only after both responses pass the check and the
     * user has been stored; a failure in either step ends the flowable with that error.
     */
    public final RxRequest<Object> loginWithCaptcha(String phone, String captcha) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(captcha, "captcha");
        RxRequest<Object> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().loginByCaptcha(phone, captcha))
                .map(t -> {
                    Intrinsics.checkNotNullParameter(t, "t");
                    UserSession.Companion companion = UserSession.Companion;
                    // Saves the phone with an empty password, because this path has no password to
                    // keep.
                    companion.getInstance().saveLoginCredentials(phone, "");
                    TokenBean data = t.getData();
                    // Prefers the top-level token. When that is null or empty it falls back to the
                    // payload's token, and to null when there is no payload. Example: token ""
                    // with data.token "abc" saves "abc".
                    companion.getInstance().saveToken(!TextUtils.isEmpty(t.getToken()) ? t.getToken() : (data != null ? data.getToken() : null));
                    return Boolean.TRUE;
                }).flatMap(it -> {
                    Intrinsics.checkNotNullParameter(it, "it");
                    return checkSuccess(getMApiService().getUserInfo("")).map(t -> {
                        Intrinsics.checkNotNullParameter(t, "t");
                        // A missing payload becomes an empty UserBean, so the user check below
                        // never dereferences null.
                        if (t.getData() == null) {
                            t.setData(new UserBean());
                        }
                        // When the payload nests a user under getUser, that inner bean is stored;
                        // otherwise the outer bean itself is stored.
                        if (!(((UserBean) t.getData()).getUser() == null)) {
                            UserSession.Companion companion = UserSession.Companion;
                            companion.getInstance().setUser(((UserBean) t.getData()).getUser());
                        } else {
                            UserSession.Companion.getInstance().setUser((UserBean) t.getData());
                        }
                        return Boolean.TRUE;
                    });
                });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(\n          …          }\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Same two-step flow as loginWithCaptcha, but it posts to the URL resolved for
     * ApiUrlKeys.PASSWORD_LOGIN.
     */
    public final RxRequest<Object> loginWithPassword(String phone, String password) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(password, "password");
        RxRequest<Object> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().loginByPassword(UserSession.Companion.getInstance().getStringRes(ApiUrlKeys.PASSWORD_LOGIN), phone, password))
                .map(t -> {
                    Intrinsics.checkNotNullParameter(t, "t");
                    UserSession.Companion companion = UserSession.Companion;
                    // Unlike captcha login, the real password is saved together with the phone.
                    companion.getInstance().saveLoginCredentials(phone, password);
                    TokenBean data = t.getData();
                    companion.getInstance().saveToken(!TextUtils.isEmpty(t.getToken()) ? t.getToken() : (data != null ? data.getToken() : null));
                    return Boolean.TRUE;
                }).flatMap(it -> {
                    Intrinsics.checkNotNullParameter(it, "it");
                    return checkSuccess(getMApiService().getUserInfo("")).map(t -> {
                        Intrinsics.checkNotNullParameter(t, "t");
                        if (t.getData() == null) {
                            t.setData(new UserBean());
                        }
                        if (!(((UserBean) t.getData()).getUser() == null)) {
                            UserSession.Companion companion = UserSession.Companion;
                            companion.getInstance().setUser(((UserBean) t.getData()).getUser());
                        } else {
                            UserSession.Companion.getInstance().setUser((UserBean) t.getData());
                        }
                        return Boolean.TRUE;
                    });
                });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(\n          …          }\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Emits the home payload. A null payload is replaced with a new HomeResponse, which is also
     * written back onto the response object before it is returned.
     */
    public final RxRequest<HomeResponse> getHome() {
        RxRequest<HomeResponse> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getHome())
                .map(response -> {
                    Intrinsics.checkNotNullParameter(response, "t");
                    if (response.getData() == null) {
                        response.setData(new HomeResponse());
                    }
                    return (HomeResponse) response.getData();
                });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * categoryId goes straight to the service with no range check; a null payload becomes an empty
     * HomeCategoryResponse.
     */
    public final RxRequest<HomeCategoryResponse> getHomeCategory(int categoryId) {
        RxRequest<HomeCategoryResponse> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getHomeCategory(categoryId)).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new HomeCategoryResponse());
            }
            return (HomeCategoryResponse) t.getData();
        });
        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Emits the LiveToken for the given product and live id, or a new empty LiveToken when the
     * payload is null.
     */
    public final RxRequest<LiveToken> getLiveToken(int productId, String liveId) {
        // The check is labelled live_id, so a null liveId is reported under that name.
        Intrinsics.checkNotNullParameter(liveId, "live_id");
        RxRequest<LiveToken> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getLiveToken(productId, liveId)).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new LiveToken());
            }
            return (LiveToken) t.getData();
        });
        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Sends the code to the closeAccount call, with null sent as "", and emits TRUE only after the
     * response passes checkSuccess.
     */
    public final RxRequest<Boolean> checkAccountStatus(String code) {
        RxRequest<Boolean> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().closeAccount(code == null ? "" : code)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return Boolean.TRUE;
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…rn@map true\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Uses the same storing rule as the login flows, but also emits the stored bean. Example: a
     * payload holding user U stores and returns U; a payload without a user stores and returns the
     * outer bean.
     */
    public final RxRequest<UserBean> getUserInfo() {
        RxRequest<UserBean> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getUserInfo(""))
                .map(t -> {
                    Intrinsics.checkNotNullParameter(t, "t");
                    if (t.getData() == null) {
                        t.setData(new UserBean());
                    }
                    if (!(((UserBean) t.getData()).getUser() == null)) {
                        UserSession.Companion companion = UserSession.Companion;
                        UserBean user = ((UserBean) t.getData()).getUser();
                        Intrinsics.checkNotNullExpressionValue(user, "t.data.user");
                        companion.getInstance().setUser(user);
                        return ((UserBean) t.getData()).getUser();
                    }
                    // Reached only when there is no nested user, so the outer bean, possibly the
                    // empty one created above, is both stored and returned.
                    Object data = t.getData();
                    Intrinsics.checkNotNullExpressionValue(data, "t.data");
                    UserSession.Companion.getInstance().setUser((UserBean) data);
                    return (UserBean) t.getData();
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…          }\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Posts to the URL resolved for ApiUrlKeys.RESET_PASSWORD in the order phone, password,
     * captcha; saved credentials in UserSession are left unchanged.
     */
    public final RxRequest<Object> resetPassword(String phone, String password, String captcha) {
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(captcha, "captcha");
        RxRequest<Object> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().resetPassword(UserSession.Companion.getInstance().getStringRes(ApiUrlKeys.RESET_PASSWORD), phone, password, captcha)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return Boolean.TRUE;
        });
        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(\n          …).map { return@map true }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Fetches config from the URL resolved for ApiUrlKeys.CONFIG.
     */
    public final RxRequest<ConfigBean> getAppConfig() {
        RxRequest<ConfigBean> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getConfig(UserSession.Companion.getInstance().getStringRes(ApiUrlKeys.CONFIG))).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            // Unlike the other payload maps, this returns a new ConfigBean without writing it back
            // onto the response.
            if (t.getData() == null) {
                return new ConfigBean();
            }
            return (ConfigBean) t.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Builds the playback report map. Example: id 7, video_id 2 and video_type 0 send id=7,
     * live_id=7 and type=2, with no video_type key.
     */
    public final RxRequest<Object> reportLivePlayback(int id, int product_id, int video_id, int video_type, int live_type, String join_time, String leave_time, int duration, int progress) {
        Intrinsics.checkNotNullParameter(join_time, "join_time");
        Intrinsics.checkNotNullParameter(leave_time, "leave_time");
        HashMap<String, Object> hashMap = new HashMap<>();
        // The same id is sent under both id and live_id.
        hashMap.put("id", Integer.valueOf(id));
        hashMap.put("live_id", Integer.valueOf(id));
        hashMap.put("product_id", Integer.valueOf(product_id));
        // The type key carries the video_id argument.
        hashMap.put("type", Integer.valueOf(video_id));
        // Zero means the video_type key is left out entirely; every other value, negatives
        // included, is sent.
        if (video_type != 0) {
            hashMap.put("video_type", Integer.valueOf(video_type));
        }
        hashMap.put("live_type", Integer.valueOf(live_type));
        hashMap.put("join_time", join_time);
        hashMap.put("leave_time", leave_time);
        hashMap.put("duration", Integer.valueOf(duration));
        // join_time and leave_time are sent as given, with no format check here.
        hashMap.put("progress", Integer.valueOf(progress));
        RxRequest<Object> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().logVideo(hashMap)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return Boolean.TRUE;
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…rn@map true\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * With video_type -1 only id is sent. Any other value also sends live_id equal to id,
     * product_id (empty when null) and video_type. Example: ("5", null, 2) sends id=5, live_id=5,
     * product_id="" and video_type=2.
     */
    public final RxRequest<ProgressBean> getProgress(String id, String product_id, int video_type) {
        Intrinsics.checkNotNullParameter(id, "id");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        if (video_type != -1) {
            hashMap.put("live_id", id);
            hashMap.put("product_id", product_id == null ? "" : product_id);
            hashMap.put("video_type", Integer.valueOf(video_type));
        }
        RxRequest<ProgressBean> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getVideoProgress(hashMap))
                .map(it -> {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // A missing payload becomes a new ProgressBean, so the emitted value is never
                    // null.
                    ProgressBean progressBean = (ProgressBean) it.getData();
                    if (progressBean == null) {
                        progressBean = new ProgressBean();
                    }
                    return progressBean;
                });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…gressBean()\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Chooses the endpoint by category: null calls getNews and any value calls getNewsByCategory.
     * p and page_size reach either call unchanged, and a null payload becomes an empty
     * NewsResponse on both paths.
     */
    public final RxRequest<NewsResponse> getNewsList(Integer category_id, int p, int page_size) {
        if (category_id == null) {
            RxRequest<NewsResponse> res = new RxRequest<>();
            Flowable flowable = checkSuccess(getMApiService().getNews(p, page_size)).map(response -> {
                Intrinsics.checkNotNullParameter(response, "t");
                if (response.getData() == null) {
                    response.setData(new NewsResponse());
                }
                return (NewsResponse) response.getData();
            });

            Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService… t.data\n                }");
            res.setFlowable(flowable);
            return res;
        }
        RxRequest<NewsResponse> res2 = new RxRequest<>();
        Flowable flowable2 = checkSuccess(getMApiService().getNewsByCategory(category_id.intValue(), p, page_size)).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new NewsResponse());
            }
            return (NewsResponse) t.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable2, "checkSuccess(mApiService… t.data\n                }");
        res2.setFlowable(flowable2);
        return res2;
    }

    /**
     * data goes unchanged to getNotify; a null payload becomes an empty NotifyBean that is written
     * back and returned.
     */
    public final RxRequest<NotifyBean> getNotifyDetail(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        RxRequest<NotifyBean> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getNotify(data)).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new NotifyBean());
            }
            return (NotifyBean) t.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * type selects the agreement on the server side; a null payload yields an empty
     * ProtocolResponse.
     */
    public final RxRequest<ProtocolResponse> getProtocol(int type) {
        RxRequest<ProtocolResponse> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getAgreement(type)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            if (it.getData() == null) {
                it.setData(new ProtocolResponse());
            }
            return (ProtocolResponse) it.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…map it.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Fetches rating info for one product and live; a null payload becomes an empty
     * EvaluateResponse.
     */
    public final RxRequest<EvaluateResponse> getEvaluate(int product_id, int live_id) {
        RxRequest<EvaluateResponse> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getReviewInfo(product_id, live_id)).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new EvaluateResponse());
            }
            return (EvaluateResponse) t.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Sends the rating as a JSON body rather than a form: product, live, star and the tag list,
     * plus token, device and version added from the session.
     */
    public final RxRequest<Object> submitLiveStar(int product_id, int live_id, int star, ArrayList<String> tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("product_id", Integer.valueOf(product_id));
        hashMap.put("live_id", Integer.valueOf(live_id));
        hashMap.put("star", Integer.valueOf(star));
        hashMap.put("tag", tag);
        UserSession.Companion companion = UserSession.Companion;
        // A missing token is sent as "", so the token key is always present.
        String token = companion.getInstance().getToken();
        hashMap.put("token", token == null ? "" : token);
        hashMap.put("device", "android");
        // The version field carries the session's channel value.
        hashMap.put("version", companion.getInstance().getChannel());
        // Serialises the whole map with JsonHelper into a UTF-8 JSON request body; the tag list is
        // encoded as a JSON array inside it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonHelper.Companion.toJson(hashMap));
        RxRequest<Object> res = new RxRequest<>();
        ApiService apiService = getMApiService();
        Intrinsics.checkNotNullExpressionValue(body, "body");
        Flowable flowable = checkSuccess(apiService.submitReview(body)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "t");
            return Boolean.TRUE;
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…rn@map true\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Pages through purchased products; a null payload becomes an empty list, so callers can
     * iterate without a null check.
     */
    public final RxRequest<ArrayList<PurchProduct>> getPurchaseProducts(int p, int page_size) {
        RxRequest<ArrayList<PurchProduct>> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getCourseList(p, page_size)).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return (ArrayList) t.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Same empty-list rule as getPurchaseProducts, for the category list, which takes no paging
     * arguments.
     */
    public final RxRequest<ArrayList<SubjectsResponse>> getSubjects() {
        RxRequest<ArrayList<SubjectsResponse>> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getCategoryList()).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return (ArrayList) t.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Same empty-list rule for today's lives, with no arguments.
     */
    public final RxRequest<ArrayList<TodayLiveBean>> getTodayLives() {
        RxRequest<ArrayList<TodayLiveBean>> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getTodayLive()).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new ArrayList<>());
            }
            return (ArrayList) t.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Uses the splash service rather than the common one and emits only one banner.
     */
    public final RxRequest<BannerBean> getSplashBanner() {
        RxRequest<BannerBean> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMSplashApiService().getBanner()).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            Collection data = (Collection) t.getData();
            // An empty or missing list yields an empty banner
            if (data == null || data.isEmpty()) {
                return new BannerBean();
            }
            // Only the first entry is used; any later banners in the list are dropped.
            return (BannerBean) ((ArrayList) t.getData()).get(0);
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mSplashApiS…p t.data[0]\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * answer and re_answer_type pass through unchanged, and the third argument is fixed at 3 on
     * every call. TRUE is emitted after the check.
     */
    public final RxRequest<Object> resetAnswer(int answer, int re_answer_type) {
        RxRequest<Object> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().resetAnswer(answer, re_answer_type, 3)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return Boolean.TRUE;
        });
        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…rn@map true\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * product_id, course_type and page pass straight to the service; a null payload becomes an
     * empty DataLibraryResponse.
     */
    public final RxRequest<DataLibraryResponse> getDataLibrary(int product_id, int course_type, int page) {
        RxRequest<DataLibraryResponse> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().getCourseInformation(product_id, course_type, page)).map(t -> {
            Intrinsics.checkNotNullParameter(t, "t");
            if (t.getData() == null) {
                t.setData(new DataLibraryResponse());
            }
            return (DataLibraryResponse) t.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…@map t.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * The platform argument is fixed to android, and version is the caller's version string.
     */
    public final RxRequest<VersionBean> getAppVersion(String version) {
        Intrinsics.checkNotNullParameter(version, "version");
        RxRequest<VersionBean> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().checkVersion("android", version)).map(response -> {
            Intrinsics.checkNotNullParameter(response, "it");
            if (response.getData() == null) {
                response.setData(new VersionBean());
            }
            return (VersionBean) response.getData();
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…map it.data\n            }");
        res.setFlowable(flowable);
        return res;
    }

    /**
     * Sends id, name and idcard to confirmAgreement and emits TRUE after the check; nothing is
     * stored in UserSession.
     */
    public final RxRequest<Object> submitRealNameAuth(int id, String name, String idcard) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(idcard, "idcard");
        RxRequest<Object> res = new RxRequest<>();
        Flowable flowable = checkSuccess(getMApiService().confirmAgreement(id, name, idcard)).map(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            return Boolean.TRUE;
        });

        Intrinsics.checkNotNullExpressionValue(flowable, "checkSuccess(mApiService…rn@map true\n            }");
        res.setFlowable(flowable);
        return res;
    }

}
