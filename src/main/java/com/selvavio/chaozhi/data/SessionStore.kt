/*
 * Keeps session state in one eagerly created singleton. The application context, cached user,
 * token and remote config live in memory, while the user JSON, token, credentials, device id and
 * flags live in the default SharedPreferences. init must run before any member that reads
 * preferences, because they all use the stored application; App calls it in the main process. The
 * user and token are loaded lazily, from memory first and then from preferences, and the loaded
 * copy is kept. navigateToEntry uses the activity last passed to setActivity to open the login or
 * home screen.
 */
package com.selvavio.chaozhi.data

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

class SessionStore private constructor() {

    private var application: Application? = null
    private var cachedUser: UserBean? = null
    private var currentConfig: ConfigBean? = null
    private var activity: Activity? = null
    private var isLoggedIn: Boolean = false
    /**
     * Time of the last accepted navigateToEntry call, used to drop repeats within one second.
     */
    private var lastNavigationTime: Long = 0L
    private var baseUrl = ""
    private var h5Url = ""
    /**
     * Starts empty, so the first token read falls through to preferences; clearToken sets it to
     * null.
     */
    private var cachedToken: String? = ""

    private fun saveUser(user: UserBean) {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("user", JsonUtils.toJson(user))
            .apply()
    }

    private fun loadUser(): UserBean? {
        // When nothing is stored, it parses "{}", so the result is whatever JsonUtils builds from
        // an empty object.
        return JsonUtils.fromJson(
            PreferenceManager.getDefaultSharedPreferences(application).getString("user", "{}")
                ?: "{}",
            UserBean::class.java
        )
    }

    fun setToken(token: String?) {
        // The in-memory copy changes at once while apply writes to preferences asynchronously, so
        // token reads in this process see the new value immediately.
        this.cachedToken = token
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("token", token)
            .apply()
    }

    fun setWifi(value: String) {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("wifi", value)
            .apply()
    }

    fun setConfig(config: ConfigBean?) {
        currentConfig = config
    }

    fun setUser(user: UserBean) {
        this.cachedUser = user
        saveUser(user)
    }

    fun setActivity(value: Activity?) {
        activity = value
    }

    fun navigateToEntry() {
        // The token is cleared even when no activity is set, and on every call (code >= 600 means
        // the token is no longer valid).
        clearToken()
        val currentTime = System.currentTimeMillis()
        // The throttle is measured from the last accepted call only. For example, calls at 5000 ms
        // and 5600 ms navigate once, and a third call at 6200 ms navigates again because 6200 −
        // 5000 ≥ 1000.
        if (currentTime - lastNavigationTime < 1000) {
            return
        }
        lastNavigationTime = currentTime
        try {
            if (activity != null) {
                // Targets are named by class-name strings. Login is the target when isLoggedIn is
                // false; otherwise it is the home activity in the activity's own package, with the
                // "logout" extra set.
                val intent = if (!isLoggedIn) {
                    Intent().setClassName(activity!!, "com.selvavio.chaozhi.module.login.LoginActivity")
                } else {
                    Intent().setClassName(activity!!, "${activity!!.packageName}.module.home.MainActivity")
                        .putExtra("logout", true)
                }
                activity?.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isToastShown: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("toastShow", false)

    fun clearToken() {
        cachedToken = null
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .remove("token")
            .apply()
    }

    val baseUrlPublic: String
        get() = baseUrl

    val channelId: String
        get() {
            val resId = R.string.brand_id
            // Falls back to "1" when init has not run yet.
            return if (application != null) {
                application!!.getString(resId) ?: "1"
            } else {
                "1"
            }
        }

    val config: ConfigBean?
        get() = currentConfig

    val user: UserBean?
        get() {
            if (cachedUser == null) {
                cachedUser = loadUser()
            }
            return cachedUser
        }

    val webUrl: String
        get() {
            val h5 = h5Url
            // Hosts are matched by substring, not parsed. "uat-" itself contains "t-", which is
            // why the test branch excludes it. "t-" without "uat-", or "mtest", selects the
            // plain-http test host; "uat-" selects the uat host; anything else selects production.
            // Each branch picks brand-b when the host contains "brand-b" and brand-a otherwise, so
            // a host containing "uat-m" and "brand-b" gives the brand-b uat host.
            return if ((h5.contains("t-") && !h5.contains("uat-")) || h5.contains("mtest")) {
                if (h5.contains("brand-b")) "http://uat-m.brand-b.example/" else "http://t-m.brand-a.example/"
            } else if (h5.contains("uat-")) {
                if (h5.contains("brand-b")) "https://uat-m.brand-b.example/" else "https://uat-m.brand-a.example/"
            } else {
                if (h5.contains("brand-b")) "https://m.brand-b.example/" else "https://m.brand-a.example/"
            }
        }

    val apiUrl: String
        get() {
            val url = baseUrlPublic
            // Uses the same substring test on the base url, but it does not check "mtest" and only
            // returns brand-a API hosts.
            return if (url.contains("t-") && !url.contains("uat-")) {
                "https://t-api.brand-a.example/"
            } else if (url.contains("uat-")) {
                "https://uat-api.brand-a.example/"
            } else {
                "https://api.brand-a.example/"
            }
        }

    val h5: String
        get() = h5Url

    val deviceId: String
        get() {
            var deviceId = ""
            // Calls application!!, so this getter throws if init has not run.
            if (ContextCompat.checkSelfPermission(application!!, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val tm = application!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // The telephony id is read but not used; a stored random id is returned instead.
                    tm.deviceId
                } catch (e: Exception) {
                }
            }
            if (TextUtils.isEmpty(deviceId)) {
                // A fresh dash-free UUID is offered as the default. If the stored value equals it,
                // nothing was stored yet, so the new id is persisted and later calls return that
                // same id.
                val uuid = UUID.randomUUID().toString().replace("-", "")
                deviceId = PreferenceManager.getDefaultSharedPreferences(application).getString("deviceId", uuid) ?: ""
                if (deviceId == uuid) {
                    PreferenceManager.getDefaultSharedPreferences(application)
                        .edit()
                        .putString("deviceId", deviceId)
                        .apply()
                }
            }
            return deviceId
        }

    val savedCredentials: Array<String>
        get() {
            // Index 0 holds the account and index 1 the password; both are empty when saveAccount
            // was never called.
            val credentials = arrayOf("", "")
            credentials[0] = PreferenceManager.getDefaultSharedPreferences(application).getString("loginAccount", "") ?: ""
            credentials[1] = PreferenceManager.getDefaultSharedPreferences(application).getString("loginPassword", "") ?: ""
            return credentials
        }

    val productId: Int
        get() {
            val user = this.user
            val userId = user?.id
            // The key is per user, "productId_<id>"; with no user or no id it becomes
            // "productId_null", and an unset key yields 0.
            return PreferenceManager.getDefaultSharedPreferences(application).getInt("productId_$userId", 0)
        }

    fun getStringResource(resId: Int): String {
        return application?.getString(resId) ?: ""
    }

    val subject: Int
        get() = PreferenceManager.getDefaultSharedPreferences(application).getInt("subject", -1)

    val token: String?
        get() {
            // An empty or null memory value causes a preferences read on each call until a
            // non-empty token is found.
            if (TextUtils.isEmpty(cachedToken)) {
                cachedToken = PreferenceManager.getDefaultSharedPreferences(application).getString("token", null)
            }
            return cachedToken
        }

    val channel: String
        get() {
            return if (application != null) {
                AppUtils.getChannel(application!!) ?: ""
            } else {
                ""
            }
        }

    val wifi: String
        get() = PreferenceManager.getDefaultSharedPreferences(application).getString("wifi", "0") ?: "0"

    fun init(context: Application, baseUrl: String, h5Url: String) {
        this.application = context
        this.baseUrl = baseUrl
        this.h5Url = h5Url
    }

    val isFirst: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("isFirst", true)

    val isLogin: Boolean
        get() = !TextUtils.isEmpty(token)

    fun setOpenEd() {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putBoolean("isFirst", false)
            .apply()
    }

    fun saveAccount(account: String, password: String) {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("loginAccount", account)
            .putString("loginPassword", password)
            .apply()
    }

    fun setProductId(productId: Int) {
        // Writes under the same per-user key that productId reads, so each user keeps a separate
        // product id.
        val user = this.user
        val userId = user?.id
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putInt("productId_$userId", productId)
            .apply()
    }

    fun setSubject(subject: Int) {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putInt("subject", subject)
            .apply()
    }

    fun enableToast() {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putBoolean("toastShow", true)
            .apply()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private val instance = SessionStore()

        fun getInstance(): SessionStore {
            return instance
        }
    }
}
