/*
 * Sends web-page upload requests for non-image types to the system document picker and returns the
 * picked file to the page. Each entry point either stores its callback and launches the picker, or
 * returns false so the caller uses its own chooser. handleActivityResult, called from the
 * activity's result path, answers the pending callback and clears both slots. One shared instance
 * holds that pending state between the launch and the result.
 */
package com.selvavio.chaozhi.module.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient.FileChooserParams
import com.tencent.smtt.sdk.WebView

/**
 * Uploads of files other than images: a system document picker for the page's accept types.
 * Image uploads (or no accept type) are left to WebFragment's gallery / camera chooser.
 */
class FileChooserHelper private constructor() {
    private var filesCallback: ValueCallback<Array<Uri>>? = null
    private var fileCallback: ValueCallback<Uri>? = null

    fun handleFileChooser(webView: WebView?, callback: ValueCallback<Array<Uri>>, activity: Activity?, params: FileChooserParams?): Boolean {
        // Blank entries are dropped, so a page that sends only blank types gets false here and
        // falls back to the other chooser.
        val types = params?.acceptTypes?.filter { it.isNotBlank() } ?: emptyList()
        if (activity == null || !isDocument(types)) return false
        filesCallback = callback
        activity.startActivityForResult(pickIntent(types), REQUEST_CODE)
        return true
    }

    fun handleOpenFileChooser(callback: ValueCallback<Uri>, acceptType: String?, activity: Activity?): Boolean {
        val types = acceptType?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        if (activity == null || !isDocument(types)) return false
        fileCallback = callback
        activity.startActivityForResult(pickIntent(types), REQUEST_CODE)
        return true
    }

    /** Answers the pending callback with the picked file (null when cancelled); false for other requests. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_CODE) return false
        // A cancelled pick yields null, which still answers the callback so the page does not keep
        // waiting.
        val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
        filesCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        fileCallback?.onReceiveValue(uri)
        filesCallback = null
        fileCallback = null
        return true
    }

    private fun isDocument(types: List<String>) = types.isNotEmpty() && types.none { it.startsWith("image/") }

    private fun pickIntent(types: List<String>): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = if (types.size == 1 && types[0].contains("/")) types[0] else "*/*"
        return intent
    }

    companion object {
        private const val REQUEST_CODE = 18
        private val instance = FileChooserHelper()

        fun getInstance() = instance
    }
}
