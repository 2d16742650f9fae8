package com.draroro.util

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.draroro.BoolRes
import com.draroro.LayoutIds

/**
 * 应用相关工具类
 */

// 以dp为单位，传入指定值，获取对应的px
fun Context.dpToPx(dp: Float): Int {
    // Truncates toward zero, e.g. 10.5 dp at density 1.5 is 15.75, giving 15 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics).toInt()
}

// 获取版本号
fun Context.getVersionName(): String {
    return try {
        val info = packageManager.getPackageInfo(packageName, 0)
        info.versionName
    } catch (e: Exception) {
        // Returns an empty string when lookup fails.
        e.printStackTrace()
        ""
    }
}

// 隐藏键盘
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun Context.showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {

    val toast = Toast.makeText(this, null, duration)
    // The inflated layout replaces the default view, so the text is set below through its
    // android.R.id.message; without that id the message is not shown.
    toast.setView(LayoutInflater.from(this).inflate(LayoutIds.toast, null))

    val centered = resources.getBoolean(BoolRes.toastCentered)
    if (centered) {
        toast.setGravity(Gravity.CENTER, 0, 0)
    }

    // 修改文本值
    toast.view?.findViewById<TextView>(android.R.id.message)?.apply { text = message }

    toast.show()
}
