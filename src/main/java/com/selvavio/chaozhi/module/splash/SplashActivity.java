/*
 * Runs the launch sequence. initView records the start time, then either loads the config and
 * shows the privacy dialog, or goes straight to initSdks when SessionStore reports isToastShown.
 * Config success and failure both lead to the dialog, and agreeing runs initSdks, which creates
 * uiHandler and requests the banner. Banner success and failure both call navigateAfterDelay with
 * the time elapsed since startTimeMillis, which opens the guide or home and finishes. The skip and
 * banner taps can leave early, and they cancel uiHandler's pending callbacks so a posted
 * navigation does not fire as well.
 */
package com.selvavio.chaozhi.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.BannerBean;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.app.App;
import com.selvavio.chaozhi.app.Const;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.databinding.SplashBinding;
import com.selvavio.chaozhi.module.home.HomeActivity;
import com.selvavio.chaozhi.module.splash.model.SplashViewModel;
import com.selvavio.chaozhi.module.web.WebActivity;
import com.selvavio.chaozhi.widget.dialog.PrivacyUserProtocolDialog;
import com.draroro.base.BaseActivity;
import com.draroro.frame.utils.WindowUtils;
import com.draroro.net.ApiError;
import com.draroro.net.TokenSingle;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;
import com.sdk.init.ModuleManager;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

/**
 * Launch screen. Until the privacy dialog has been accepted, it loads the config and shows the
 * dialog, and none of the third-party SDKs in initSdks are started. After acceptance it starts
 * them, requests the banner, and leaves after at least splashDelayMillis.
 */
public final class SplashActivity extends BaseActivity<SplashBinding> {
    public static final Launcher Companion = new Launcher();
    /**
     * Minimum time on screen, in milliseconds. The skip button also passes this value as the
     * elapsed time to force immediate navigation.
     */
    private final long splashDelayMillis = 3000L;
    /**
     * The last banner from the server. It is null until onBannerLoaded runs, and onBannerClick
     * does nothing while it is null.
     */
    private BannerBean banner;
    /**
     * Wall-clock time set in initView. Elapsed time is measured from here, so time spent on the
     * privacy dialog also counts.
     */
    private long startTimeMillis;
    /**
     * Created in initSdks and null before that, so every use checks for null.
     */
    private Handler uiHandler;
    /**
     * Built once, on the first getSplashViewModel call, by the shared factory.
     */
    private final Lazy<SplashViewModel> splashViewModelLazy = LazyKt.lazy(SplashViewModelFactory.INSTANCE);

    private final void setupLogger() {
        Logger.addLogAdapter(new SilentLogAdapter());
    }

    private final void setupVideoDownloader() {
        // The video root is the app files directory plus "/video". mkdirs returns false when the
        // directory already exists, and that result is not checked.
        File file = new File(Intrinsics.stringPlus(getFilesDir().getAbsolutePath(), "/video"));
        file.mkdirs();
        PlaybackDownloader.getInstance().init(App.Companion.getInstance());
        PlaybackDownloader.getInstance().setRootFolder(file.getAbsolutePath());
        PlaybackDownloader.getInstance().setDownLoadThreadSize(3);
    }

    private final void initX5Core() {
        QbSdk.initX5Environment(App.Companion.getInstance(), new WebViewInitCallback());
    }

    /**
     * Passes splashDelayMillis as the elapsed time, so navigateAfterDelay takes its immediate
     * branch: since 3000 >= 3000, it opens the guide or home now.
     */
    private static final void onSkipClick(SplashActivity splashActivity, View view) {
        splashActivity.navigateAfterDelay(splashActivity.splashDelayMillis);
    }

    /**
     * Acts only on two banner flags. "url" with a non-empty param cancels the pending navigation
     * and opens the param in WebActivity, titled with the banner title or an empty string.
     * "course" starts the CourseInfoActivity under this package with courseId and backHome. Any
     * other flag, or a null banner, leaves the timed navigation to run.
     */
    private static final void onBannerClick(SplashActivity splashActivity, View view) {
        String param;
        if (splashActivity.isFinishing() || splashActivity.isDestroyed()) return;
        BannerBean bannerBean = splashActivity.banner;
        if (Intrinsics.areEqual(bannerBean == null ? null : bannerBean.getFlag(), "url")) {
            bannerBean = splashActivity.banner;
            if (!TextUtils.isEmpty(bannerBean == null ? null : bannerBean.getParam())) {
                Handler handler = splashActivity.uiHandler;
                if (handler != null) {
                    // Cancels before leaving so the delayed navigation does not also open home or
                    // the guide.
                    handler.removeCallbacksAndMessages(null);
                }
                bannerBean = splashActivity.banner;
                String title = "";
                if (bannerBean != null) {
                    String bannerTitle = bannerBean.getTitle();
                    if (bannerTitle != null) title = bannerTitle;
                }
                bannerBean = splashActivity.banner;
                WebActivity.Companion.start(splashActivity, title, bannerBean != null ? bannerBean.getParam() : null, true);
                splashActivity.finish();
            }

        } else {
            if (Intrinsics.areEqual(bannerBean == null ? null : bannerBean.getFlag(), "course")) {
                try {
                    Intent intent = new Intent();
                    // The target is named by a string built from the package name, so it is
                    // resolved only at start time. An unknown class throws, and the catch absorbs
                    // it.
                    intent.setClassName(splashActivity, Intrinsics.stringPlus(splashActivity.getPackageName(), ".module.course.CourseInfoActivity"));
                    bannerBean = splashActivity.banner;
                    Integer courseId = null;
                    if (bannerBean != null && (param = bannerBean.getParam()) != null) {
                        // A param of "12" gives courseId 12. A non-numeric param throws
                        // NumberFormatException before startActivity, the catch swallows it, and
                        // the splash stays on its timer.
                        courseId = Integer.parseInt(param);
                    }
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("backHome", true);
                    splashActivity.startActivity(intent);
                    splashActivity.finish();
                    Handler handler = splashActivity.uiHandler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                } catch (Exception ignore) {

                }
            }

        }
    }

    // 启动页至少展示 splashDelayMillis 毫秒，不足时延迟剩余时间再跳转
    private final void navigateAfterDelay(long elapsedMillis) {
        // Clearing first keeps only one pending navigation when this runs more than once, as when
        // skip is tapped while a delay is posted.
        Handler handler = this.uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (isFinishing() || isDestroyed()) return;
        long delayMillis = this.splashDelayMillis;
        // Example: a banner reply 1200 ms after start posts the navigation 1800 ms later, while a
        // reply after 3500 ms navigates now.
        if (elapsedMillis >= delayMillis) {
            // The guide opens only when the hasGuild resource is true and SessionStore reports
            // isFirst. Otherwise home opens.
            if (!getResources().getBoolean(R.bool.hasGuild) || !SessionStore.Companion.getInstance().isFirst()) {
                this.gotoHome();
            } else {
                GuildActivity.Companion.start(this);
            }
            finish();
        } else {
            // While uiHandler is still null, before initSdks has run, the short path posts
            // nothing.
            if (handler != null) {
                handler.postDelayed(() -> navigateOnDelayElapsed(this), delayMillis - elapsedMillis);
            }
        }

    }

    /**
     * Runs from the posted delay, so it checks the activity state again, since the activity may
     * have finished while waiting. Its branch matches the immediate one in navigateAfterDelay.
     */
    private static final void navigateOnDelayElapsed(SplashActivity splashActivity) {
        if (splashActivity.isFinishing() || splashActivity.isDestroyed()) {
            return;
        }
        if (!splashActivity.getResources().getBoolean(R.bool.hasGuild) || !SessionStore.Companion.getInstance().isFirst()) {
            splashActivity.gotoHome();
        } else {
            GuildActivity.Companion.start(splashActivity);
        }
        splashActivity.finish();
    }

    /**
     * Shown once the config request ends, whether it succeeded or failed. Each link callback opens
     * WebActivity with a one-space title.
     */
    private final void showPrivacyDialog() {
        PrivacyUserProtocolDialog privacyUserProtocolDialog = new PrivacyUserProtocolDialog(this);
        privacyUserProtocolDialog.setProtocolListener(new PrivacyUserProtocolDialog.PrototcolListner() {

            @Override
            public void onNotAgree() {
                // Releases the downloader and logger, finishes, then ends the process, so
                // declining leaves no part of the app running.
                PlaybackDownloader.getInstance().destroy();
                ZalreRexLogger.release();
                SplashActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onPrivacyProtocol() {
                // An empty ROUTER_PROTOCOL falls back to the privacy URL from the stored config.
                // When the config was never loaded, the URL passed is null.
                if (TextUtils.isEmpty(Const.ROUTER_PROTOCOL)) {
                    String user_privacy = null;
                    ConfigBean config = SessionStore.Companion.getInstance().getConfig();
                    if (config != null) {
                        ConfigBean.AgreementBean agreementBean = config.getAgreement();
                        if (agreementBean != null) {
                            user_privacy = agreementBean.getUser_privacy();
                        }
                    }
                    WebActivity.Companion.start(SplashActivity.this, " ", user_privacy, false);
                } else {
                    WebActivity.Companion.start(SplashActivity.this, " ", Const.ROUTER_PROTOCOL, false);
                }
            }

            @Override
            public void onReadAgree() {
                // Dismisses the dialog before calling enableToast and initSdks. Until this runs,
                // no uiHandler exists and no banner is requested, so the splash waits on the
                // dialog.
                privacyUserProtocolDialog.dismiss();
                SessionStore.Companion.getInstance().enableToast();
                SplashActivity.this.initSdks();
            }

            @Override
            public void onUserProtocol() {
                // Same fallback as the privacy link, using ROUTER_PROTOCOL_USER and the config's
                // user_service URL.
                if (TextUtils.isEmpty(Const.ROUTER_PROTOCOL_USER)) {
                    String user_service = null;
                    ConfigBean config = SessionStore.Companion.getInstance().getConfig();
                    if (config != null) {
                        ConfigBean.AgreementBean agreementBean = config.getAgreement();
                        if (agreementBean != null) {
                            user_service = agreementBean.getUser_service();
                        }
                    }
                    WebActivity.Companion.start(SplashActivity.this, " ", user_service, false);
                } else {
                    WebActivity.Companion.start(SplashActivity.this, " ", Const.ROUTER_PROTOCOL_USER, false);
                }
            }

        });
        privacyUserProtocolDialog.show();
    }

    private final void gotoHome() {
        HomeActivity.Companion.start(this);
    }

    private final void initSdks() {
        this.initJPush();
        this.initCrashReport();
        this.setupVideoDownloader();
        this.initX5Core();
        this.initModules();
        // The handler must exist before the banner request is subscribed, because the banner
        // callbacks post the remaining delay through it. If it were null then, a fast reply would
        // post nothing and the splash would never leave.
        this.uiHandler = new Handler();

        TokenSingle<BannerBean> tokenSingle = ApiRepository.Companion.getInstance().getSplashBanner();
        tokenSingle.setOnSuccess(bannerBean -> onBannerLoaded(this, bannerBean));
        tokenSingle.setOnError(throwable -> onBannerLoadFailed(this, throwable));
        addDisposable(tokenSingle.subscribe());
    }

    private final void loadConfig() {
        TokenSingle<ConfigBean> tokenSingle = ApiRepository.Companion.getInstance().getConfig();
        tokenSingle.setOnSuccess(configBean -> onConfigLoaded(this, configBean));
        tokenSingle.setOnError(throwable -> onConfigLoadFailed(this, throwable));
        addDisposable(tokenSingle.subscribe());
    }

    /**
     * Stores the config only on success. Either way the dialog follows, so a failed request still
     * lets the user accept.
     */
    private static final void onConfigLoaded(SplashActivity splashActivity, ConfigBean configBean) {
        SessionStore.Companion.getInstance().setConfig(configBean);
        splashActivity.showPrivacyDialog();
    }

    private static final void onConfigLoadFailed(SplashActivity splashActivity, ApiError apiError) {
        splashActivity.showPrivacyDialog();
    }

    private final SplashViewModel getSplashViewModel() {
        return splashViewModelLazy.getValue();
    }

    private final void initCrashReport() {
        CrashReport.initCrashReport(App.Companion.getInstance(), this.getString(R.string.crashID), false);
    }

    /**
     * The banner image is shown only when its img is non-empty. Navigation is then scheduled for
     * whatever remains of splashDelayMillis; a reply 800 ms after start leaves 2200 ms.
     */
    private static final void onBannerLoaded(SplashActivity splashActivity, BannerBean bannerBean) {
        splashActivity.banner = bannerBean;

        splashActivity.getSplashViewModel().getBannerImage().set(bannerBean.getImg());
        splashActivity.getSplashViewModel().getBannerVisible().set(!TextUtils.isEmpty(bannerBean.getImg()));
        splashActivity.navigateAfterDelay(System.currentTimeMillis() - splashActivity.startTimeMillis);
    }

    /**
     * A failed banner still leads on, with the same elapsed-time rule as success.
     */
    private static final void onBannerLoadFailed(SplashActivity splashActivity, ApiError apiError) {
        splashActivity.navigateAfterDelay(System.currentTimeMillis() - splashActivity.startTimeMillis);
    }

    private final void initModules() {
        ArrayList<Object> arrayList = new ArrayList();
        arrayList.add(new EmptyInitTask());
        ModuleManager.init(App.Companion.getInstance(), arrayList);
    }

    private final void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(App.Companion.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * The logger and file downloader are set up on every launch, before the privacy check.
     * startTimeMillis is recorded before the config request, so a long look at the dialog makes
     * the later navigation immediate.
     */
    @Override
    public void initView() {
        this.setupLogger();
        FileDownloader.setup(App.Companion.getInstance());
        this.startTimeMillis = System.currentTimeMillis();
        if (!SessionStore.Companion.getInstance().isToastShown()) this.loadConfig();
        else this.initSdks();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initWindow() {
        WindowUtils.setFullScreen(getWindow());
        super.initWindow();
    }

    @Override
    public void initViewModel() {
        // Listeners are set before the view model is bound. When getBinding returns null, the view
        // model is never attached to the layout.
        getSplashViewModel().setSkipClickListener(view -> onSkipClick(this, view));
        getSplashViewModel().setBannerClickListener(view -> onBannerClick(this, view));
        SplashBinding dataBinding = getBinding();
        if (dataBinding == null) return;
        dataBinding.setViewModel(getSplashViewModel());
    }

    @Override
    protected void onDestroy() {
        // Drops any posted navigation so it cannot start a screen after this activity is
        // destroyed.
        Handler handler = this.uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public static final class Launcher {
        private Launcher() {

        }

        public final void start(Activity activity) {
            // A null activity starts nothing.
            if (activity != null) {
                activity.startActivity(new Intent(activity, SplashActivity.class));
            }

        }

    }

}
