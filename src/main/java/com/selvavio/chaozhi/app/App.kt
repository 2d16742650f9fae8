/*
 * Sets up the application process: attachBaseContext runs first, installing multidex and stopping
 * the finalizer watchdog on OPPO devices. onCreate then publishes the shared instance, runs a
 * flavor hook found by reflection and pre-initializes analytics, in every process. Only in the
 * main process does it also set up SessionStore and the activity lifecycle tracking. That tracking
 * keeps the started activity in both App and SessionStore and fetches the remote config while
 * SessionStore holds none.
 */
package com.selvavio.chaozhi.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.draroro.base.BaseActivity
import com.draroro.base.BaseApplication
import com.umeng.commonsdk.UMConfigure
import java.io.File
import kotlin.properties.Delegates

class App : BaseApplication() {

    /**
     * Set on every onActivityStarted and not cleared by any callback here, so after a stop it
     * still refers to the last started activity.
     */
    var currentActivity: Activity? = null

    private val currentProcessName: String
        get() {
            // Scans the running processes for this pid; if none matches, the name stays empty and
            // the main-process check in onCreate fails.
            val pid = Process.myPid()
            val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var processName = ""
            for (info in am.runningAppProcesses) {
                if (info.pid == pid) {
                    processName = info.processName
                }
            }
            return processName
        }

    private fun initDataManager() {
        // Hosts come from system properties, falling back to the built-in production hosts when
        // the properties are unset.
        SessionStore.getInstance().init(
            this,
            System.getProperty("chaozhi.api", "https://api.brand-a.example/"),
            System.getProperty("chaozhi.h5", "https://m.brand-a.example/")
        )
    }

    // Runs the flavor-specific "<package>.app.AppInit" class by reflection.
    private fun initFlavor() {
        try {
            val clz = Class.forName("$packageName.app.AppInit")
            val instance = clz.getConstructor().newInstance()
            clz.getMethod("init", Application::class.java).invoke(instance, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun preInitUM() {
        // Analytics pre-init is skipped entirely when the key resource is empty.
        if (!TextUtils.isEmpty(getString(R.string.umeng_key))) {
            UMConfigure.setLogEnabled(false)
            UMConfigure.preInit(this, getString(R.string.umeng_key), "demoapp-releaseProguard")
        }
    }

    private fun registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStarted(activity: Activity) {
                currentActivity = activity
                SessionStore.getInstance().setActivity(activity)

                // The config is requested only while none is held, so once a request succeeds,
                // later starts skip it. Errors are swallowed and leave config null, so the next
                // started BaseActivity tries again. The subscription is handed to the activity
                // through addDisposable.
                if (SessionStore.getInstance().config == null && activity is BaseActivity<*>) {
                    val request = ApiRepository.getInstance().getConfig()
                    request.onSuccess { value -> SessionStore.getInstance().setConfig(value) }
                    request.onError { }
                    activity.addDisposable(request.subscribe())
                }
            }

            override fun onActivityStopped(activity: Activity) {}
        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex has to be installed before any class from a secondary dex is loaded, so it runs
        // right after the base context is attached.
        MultiDex.install(this)
        fixOPPOTimeout()
    }

    // Stops the finalizer watchdog daemon on OPPO devices.
    fun fixOPPOTimeout() {
        try {
            if (Build.MANUFACTURER.equals("OPPO", true)) {
                val clazz = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                val stopMethod = clazz.superclass.getDeclaredMethod("stop")
                stopMethod.isAccessible = true
                val instanceField = clazz.getDeclaredField("INSTANCE")
                instanceField.isAccessible = true
                stopMethod.invoke(instanceField.get(null))
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun onCrash(thread: Thread?, e: Throwable?) {}
    override fun onCrashReport(file: File?) {}
    override fun onCrashRestarted() {}

    override fun onCreate() {
        super.onCreate()
        // Assigned before the flavor hook runs, so code called from that hook can already read
        // App.instance.
        instance = this
        initFlavor()
        preInitUM()
        // A process is the main one when its name equals the package name; other processes skip
        // the session store and the lifecycle tracking.
        if (packageName == currentProcessName) {
            initDataManager()
            registerActivityLifecycleCallbacks()
        }
    }

    /**
     * Marks the app-level Glide module so Glide's annotation processor generates the app's Glide
     * API.
     */
    @GlideModule
    class MyAppGlideModule : AppGlideModule()

    companion object {
        /**
         * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns
         * it.
         */
        var instance: App by Delegates.notNull()
    }
}
