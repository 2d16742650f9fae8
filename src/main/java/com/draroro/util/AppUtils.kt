/*
 * Android helpers for converting dp to pixels, reading the app's version name, hiding the soft
 * keyboard and showing a toast built from a custom layout, written as top-level and Context/View
 * extension functions. The AppUtils object exposes the same operations as static methods for Java
 * callers, each delegating to an extension, with no shared state.
 */
package com.draroro.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.selvavio.chaozhi.R.bool as BoolRes
import com.selvavio.chaozhi.R.layout as LayoutIds

/**
 * 应用相关工具类
 */

// 以dp为单位，传入指定值，获取对应的px
fun dpToPx(context: Context, dp: Float): Int {
    // applyDimension scales dp by screen density and toInt truncates the result, so 10dp at
    // density 2.75 gives 27.5 and returns 27.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}

fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

// 获取版本号
fun Context.getVersionName(): String {
    // Any lookup failure is printed and swallowed rather than thrown to the caller.
    return try {
        val info = packageManager.getPackageInfo(packageName, 0)
        info.versionName
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

// 隐藏键盘
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun Context.hideKeyboard(view: View) = view.hideKeyboard()

fun Context.showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {

    val toast = Toast(this).apply { this.duration = duration }
    // The layout is inflated with no parent, so attributes on its root that need a parent are not
    // applied.
    toast.setView(LayoutInflater.from(this).inflate(LayoutIds.toast, null))

    // The resource flag decides placement; when it is false the toast keeps the platform's default
    // position.
    val centered = resources.getBoolean(BoolRes.toastCentered)
    if (centered) {
        toast.setGravity(Gravity.CENTER, 0, 0)
    }

    // 修改文本值
    toast.view?.findViewById<TextView>(android.R.id.message)?.apply { text = message }

    toast.show()
}

/**
 * The same helpers as statics, for callers that write AppUtils.x(context, ...) (Java included).
 */
object AppUtils {
    @JvmStatic
    fun showToast(context: Context, message: String?) = context.showToast(message)

    @JvmStatic
    fun toast(context: Context, message: String?) = context.showToast(message)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = com.draroro.util.dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = com.draroro.util.dpToPx(context, dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = com.draroro.util.dpToPx(context, dp)

    @JvmStatic
    fun hideKeyboard(view: View?) {
        // A null view is ignored rather than treated as an error.
        view?.hideKeyboard()
    }

    @JvmStatic
    fun getVersionName(context: Context): String = context.getVersionName()

    /**
     * The distribution channel: the application's meta-data "CHANNEL", null when it has none.
     */
    @JvmStatic
    fun getChannel(context: Context): String? = try {
        // GET_META_DATA is needed for metaData to be filled in; any lookup failure yields null.
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL")
    } catch (e: Exception) {
        null
    }
}
