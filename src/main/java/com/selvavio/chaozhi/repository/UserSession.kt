/*
 * Keeps one process-wide session: the Application, base URLs, user, config, token and current
 * Activity live in memory, while the token, user, device id, saved login and small flags also
 * persist in default SharedPreferences. init must run before any preference method, since each of
 * them reads through the stored Application. Getters for user and token fill the memory copy from
 * preferences on first use. navigateToLoginOrHome clears the token and then opens the login or
 * home screen from the current Activity. The URL getters map the configured URLs to one of three
 * environments by substring checks.
 */
package com.selvavio.chaozhi.repository

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.api.bean.ConfigBean
import com.selvavio.chaozhi.api.bean.UserBean
import com.draroro.util.AppUtils
import com.draroro.util.JsonUtils
import java.util.UUID

/**
 * The private constructor and companion instance make this a singleton that every caller reaches
 * through getInstance.
 */
class UserSession private constructor() {

    companion object {
        /**
         * The instance keeps a Context and an Activity in static scope, so this lint warning is
         * suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private val instance = UserSession()

        fun getInstance(): UserSession = instance
    }

    private var application: Application? = null
    private var user: UserBean? = null
    private var config: ConfigBean? = null
    private var activity: Activity? = null
    /**
     * Chooses the home-with-logout target over the login screen in navigateToLoginOrHome.
     */
    private var loggedIn: Boolean = false
    /**
     * The time of the last accepted navigation, used for the one-second debounce.
     */
    private var lastJumpTime: Long = 0
    private var baseUrl: String = ""
    private var h5Url: String = ""
    /**
     * It starts as an empty string rather than null, so the first getToken call still reads
     * preferences.
     */
    private var token: String? = ""

    /**
     * Must run before any preference access or URL getter, because those use the fields set here.
     */
    fun init(context: Application, baseUrl: String, h5Url: String) {
        this.application = context
        this.baseUrl = baseUrl
        this.h5Url = h5Url
    }

    /**
     * Updates the cached user and writes it as JSON, so a later getUser after a process restart
     * can rebuild it.
     */
    fun setUser(user: UserBean) {
        this.user = user
        saveUser(user)
    }

    private fun saveUser(user: UserBean) {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("user", JsonUtils.toJson(user))
            .apply()
    }

    /**
     * When nothing is stored it parses "{}", and the result of that depends on JsonUtils.
     */
    private fun loadUser(): UserBean? {
        val json = PreferenceManager.getDefaultSharedPreferences(application)
            .getString("user", "{}")
        return JsonUtils.fromJson(json ?: "{}", UserBean::class.java)
    }

    /**
     * Reads preferences only while the cached user is null, so the cost is paid once per process.
     */
    fun getUser(): UserBean? {
        if (user == null) {
            user = loadUser()
        }
        return user
    }

    /**
     * A token that is absent or empty counts as logged out.
     */
    fun isLoggedIn(): Boolean {
        return !TextUtils.isEmpty(getToken())
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun navigateToLoginOrHome() {
        val currentTime = System.currentTimeMillis()
        // A call within 1000 ms of the last accepted one is dropped: accepted at 5000, a call at
        // 5600 returns and a call at 6100 proceeds.
        if (currentTime - lastJumpTime < 1000) return
        lastJumpTime = currentTime

        // The token is cleared even when no Activity is set, so the session ends either way.
        clearToken()
        try {
            activity?.let { act ->
                val intent = Intent().apply {
                    if (loggedIn) {
                        setClassName(act, "${act.packageName}.module.home.MainActivity")
                        putExtra("logout", true)
                    } else {
                        isZxsApp()
                        // The login screen class is chosen from the application package name, so
                        // each packaged app opens its own login activity.
                        setClassName(
                            act,
                            if ("com.selvavio.liangdeng" == application?.packageName) "com.selvavio.liangdeng.module.login.LoginSmsActivity" else "com.selvavio.chaozhi.module.login.LoginActivity"
                        )
                    }
                }
                act.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveToken(token: String?) {
        this.token = token
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("token", token)
            .apply()
    }

    /**
     * It sets the token to null instead of an empty string, and getToken treats both as empty and
     * rereads preferences, which now hold nothing.
     */
    fun clearToken() {
        this.token = null
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .remove("token")
            .apply()
    }

    /**
     * Refills an empty in-memory token from preferences: after saveToken("abc"), a restart returns
     * "abc".
     */
    fun getToken(): String? {
        if (TextUtils.isEmpty(token)) {
            token = PreferenceManager.getDefaultSharedPreferences(application)
                .getString("token", null)
        }
        return token
    }

    fun getAppName(): String {
        // Falls back to "1" when init has not run.
        return application?.getString(R.string.app_name) ?: "1"
    }

    fun getChannel(): String {
        return application?.let { AppUtils.getVersionName(it) } ?: ""
    }

    fun saveWifi(wifi: String) {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("wifi", wifi)
            .apply()
    }

    fun getWifi(): String {
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getString("wifi", "0") ?: "0"
    }

    fun setConfig(config: ConfigBean?) {
        this.config = config
    }

    fun getConfig(): ConfigBean? = config

    fun getH5BaseUrl(): String {
        val h5Url = getH5Url()
        return when {
            (h5Url.contains("t-") && !h5Url.contains("uat-")) || h5Url.contains("mtest") ->
                if (h5Url.contains("xuezhi")) "http://uat-m.siteb.example/" else "http://t-m.sitea.example/"
            h5Url.contains("uat-") ->
                if (h5Url.contains("xuezhi")) "https://uat-m.siteb.example/" else "https://uat-m.sitea.example/"
            else ->
                if (h5Url.contains("xuezhi")) "https://m.siteb.example/" else "https://m.sitea.example/"
        }
    }

    /**
     * Uses the same test/uat/production order as getH5BaseUrl, but with no "mtest" or "xuezhi"
     * checks.
     */
    fun getApiBaseUrl(): String {
        val baseUrl = getBaseUrl()
        return when {
            baseUrl.contains("t-") && !baseUrl.contains("uat-") -> "https://t-api.sitea.example/"
            baseUrl.contains("uat-") -> "https://uat-api.sitea.example/"
            else -> "https://api.sitea.example/"
        }
    }

    fun getBaseUrl(): String {
        return baseUrl
    }

    fun getH5Url(): String {
        return h5Url
    }

    fun isToastShown(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getBoolean("toastShow", false)
    }

    fun markToastShown() {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putBoolean("toastShow", true)
            .apply()
    }

    /**
     * Two package names count as this app variant.
     */
    fun isZxsApp(): Boolean {
        return "com.selvavio.zxs" == application?.packageName ||
                "com.selvavio.liangdengzxs" == application?.packageName
    }

    fun getDeviceId(): String {
        var deviceId = ""

        if (ContextCompat.checkSelfPermission(application!!, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                val manager =
                    application!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // 返回值未使用，设备ID始终取自本地缓存
                manager.deviceId
            } catch (e: Exception) {
            }
        }

        // The local id is still empty at this point, so the stored id is used.
        if (TextUtils.isEmpty(deviceId)) {
            // A 32-character hex candidate is made without dashes. If preferences have no id,
            // getString returns this candidate, and the equality check below saves it, so later
            // calls return the same stored id.
            val cacheId = UUID.randomUUID().toString().replace("-", "")
            deviceId = PreferenceManager.getDefaultSharedPreferences(application)
                .getString("deviceId", cacheId) ?: ""
            if (deviceId == cacheId) {
                PreferenceManager.getDefaultSharedPreferences(application)
                    .edit()
                    .putString("deviceId", deviceId)
                    .apply()
            }
        }

        return deviceId
    }

    fun isFirstLaunch(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getBoolean("isFirst", true)
    }

    fun markNotFirstLaunch() {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putBoolean("isFirst", false)
            .apply()
    }

    /**
     * Returns account at index 0 and password at index 1, each an empty string when not saved.
     */
    fun getLoginCredentials(): Array<String> {
        val account = PreferenceManager.getDefaultSharedPreferences(application)
            .getString("loginAccount", "") ?: ""
        val password = PreferenceManager.getDefaultSharedPreferences(application)
            .getString("loginPassword", "") ?: ""
        return arrayOf(account, password)
    }

    fun saveLoginCredentials(loginAccount: String, loginPassword: String) {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("loginAccount", loginAccount)
            .putString("loginPassword", loginPassword)
            .apply()
    }

    /**
     * Returns -1 when no subject has been saved.
     */
    fun getSubject(): Int {
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getInt("subject", -1)
    }

    fun setSubject(subject: Int) {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putInt("subject", subject)
            .apply()
    }

    /**
     * The key is scoped by user id, so user 42 reads "productId_42". With no user the key becomes
     * "productId_null". The default is 0.
     */
    fun getProductId(): Int {
        val userId = getUser()?.id
        return PreferenceManager.getDefaultSharedPreferences(application)
            .getInt("productId_$userId", 0)
    }

    fun setProductId(productId: Int) {
        val userId = getUser()?.id
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putInt("productId_$userId", productId)
            .apply()
    }

    fun getStringRes(resId: Int): String = application?.getString(resId) ?: ""
}
