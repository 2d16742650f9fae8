/*
 * Sets up the application process: it publishes itself as a singleton, runs an optional
 * per-package initializer found by reflection, pre-initializes Umeng when a key is configured, and
 * watches activity starts. Each started activity becomes the current activity and is handed to
 * UserSession. While no app config is held, a started BaseView triggers a config request whose
 * disposable the activity owns. Earlier, attachBaseContext installs MultiDex and, on one
 * manufacturer's devices, stops the runtime's finalizer watchdog. The singleton can only be read
 * after onCreate has set it.
 */
package com.selvavio.chaozhi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.api.bean.ConfigBean;
import com.selvavio.chaozhi.repository.ApiRepository;
import com.selvavio.chaozhi.repository.UserSession;
import com.draroro.api.ApiCall;
import com.draroro.api.ApiError;
import com.draroro.base.BaseApplication;
import com.draroro.base.BaseView;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class App extends BaseApplication {
    public static final Companion Companion = new Companion(null);
    /**
     * The notNull delegate throws IllegalStateException if getInstance is called before
     * setInstance.
     */
    private static final ReadWriteProperty<Object, App> instanceDelegate = Delegates.INSTANCE.notNull();
    /**
     * Updated on every activity start; these callbacks never clear it, so it can still point at a
     * stopped or destroyed activity.
     */
    private Activity currentActivity;

    public static final class Companion {
        static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Companion.class, "instance", "getInstance()Lcom/selvavio/chaozhi/app/App;", 0))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final App getInstance() {
            return (App) App.instanceDelegate.getValue(this, $$delegatedProperties[0]);
        }

        public final void setInstance(App app) {
            // A null app is rejected here, so the delegate can never hold null.
            Intrinsics.checkNotNullParameter(app, "<set-?>");
            App.instanceDelegate.setValue(this, $$delegatedProperties[0], app);
        }
    }

    private final void initFlavor() {
        try {
            // The class name comes from the package name, e.g. package "a.b" gives
            // "a.b.app.AppInit". That class needs a public no-argument constructor and an
            // init(Application) method. Any failure, including the class being absent, is printed
            // and startup carries on.
            Class<?> initClass = Class.forName(getPackageName() + ".app.AppInit");
            Object newInstance = initClass.getConstructor(new Class[0]).newInstance(new Object[0]);
            initClass.getMethod("init", new Class[]{Application.class}).invoke(newInstance, new Object[]{this});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void preInitUM() {
        // If the key resource is empty, Umeng is not pre-initialized; the third argument is passed
        // as a fixed string.
        if (!TextUtils.isEmpty(getString(R.string.umeng_key))) {
            UMConfigure.setLogEnabled(false);
            UMConfigure.preInit(this, getString(R.string.umeng_key), "demoapp-releaseProguard");
        }
    }

    private final void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivityDestroyed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivityPaused(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivityResumed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(outState, "outState");
            }

            public void onActivityStarted(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Only this callback does work; every other callback just checks its arguments.
                App.this.setCurrentActivity(activity);
                UserSession instance = UserSession.Companion.getInstance();
                instance.setActivity(activity);
                // The check only asks whether config is still null. Activities that start before
                // the first response arrives each send their own request. Other activities never
                // request it, because the request's disposable needs a BaseView to own it.
                if (UserSession.Companion.getInstance().getConfig() == null && (activity instanceof BaseView)) {
                    ApiCall appConfig = ApiRepository.Companion.getInstance().getAppConfig();
                    appConfig.onSuccess((Consumer<ConfigBean>) bean -> UserSession.Companion.getInstance().setConfig(bean));
                    // Errors are ignored and config stays null, so the next BaseView start
                    // retries.
                    appConfig.onError((Consumer<ApiError>) error -> {
                    });
                    ((BaseView) activity).addDisposable(appConfig.getDisposable());
                }
            }

            public void onActivityStopped(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

        });
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate so that classes in secondary dex files can be loaded when
        // onCreate runs.
        MultiDex.install(this);
        fixOPPOTimeout();
    }

    public final void fixOPPOTimeout() {
        try {
            String manufacturer = Build.MANUFACTURER;
            Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
            // The manufacturer comparison ignores case.
            if (StringsKt.equals(manufacturer, "OPPO", true)) {
                // This reaches a hidden runtime class: it takes the stop method from the
                // superclass and invokes it on the static INSTANCE. On runtimes without these
                // members, the Throwable is caught and printed.
                Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method declaredMethod = cls.getSuperclass().getDeclaredMethod("stop", new Class[0]);
                declaredMethod.setAccessible(true);
                Field declaredField = cls.getDeclaredField("INSTANCE");
                declaredField.setAccessible(true);
                declaredMethod.invoke(declaredField.get(null), new Object[0]);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public void onCrash(Thread paramThread, Throwable paramThrowable) {
    }

    public void onCrashReport(File crashLogFile) {
    }

    public void onCrashRestarted() {
    }

    public void onCreate() {
        super.onCreate();
        // The singleton is set first, so AppInit's init and the callbacks can call getInstance.
        Companion.setInstance(this);
        initFlavor();
        preInitUM();
        registerActivityLifecycleCallbacks();
    }

    public final void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /**
     * Glide's annotation processor uses this AppGlideModule to generate the app's Glide API.
     */
    @GlideModule
    public static final class MyAppGlideModule extends AppGlideModule {
    }
}
