/*
 * Loads a single web page into a WebView configured in code, with its title and address taken from
 * intent extras. initView resolves the address, sets the title, configures the settings and
 * installs a client that shows a loading dialog while each page loads, then starts the load. Views
 * are found through getCachedView, which stores each successful lookup so later calls skip
 * findViewById. The back key walks the WebView's history before the activity closes.
 */
package com.selvavio.chaozhi.module.web

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.IdRes
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.binding.ActivityWebBinding
import com.selvavio.chaozhi.repository.UserSession
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.base.BaseBindingActivity
import com.draroro.frame.util.WindowUtil
import java.io.Serializable

open class WebViewActivity : BaseBindingActivity<ActivityWebBinding>() {

    /**
     * Keyed by view id; filled only by getCachedView and only with views that were found.
     */
    val viewCache = mutableMapOf<Int, View>()

    private var url = ""
    private var title = ""

    companion object {
        private const val URL_KEY = "param_url"
        private const val TITLE_KEY = "param_title"

        fun getUrlKey() = URL_KEY

        fun getTitleKey() = TITLE_KEY
        /**
         * Same pattern as WebActivity.start: a null title or url is skipped by the type checks,
         * while backHome is always written as a boolean.
         */
        fun start(context: Activity?, title: String?, url: String?, backHome: Boolean = false) {
            context?.run {
                val intent = Intent(context, WebViewActivity::class.java)
                arrayOf(WebViewActivity.getUrlKey() to url,
                    WebViewActivity.getTitleKey() to title,
                    "backHome" to backHome).forEach {
                    val value = it.second
                    when (value) {
                        is String -> intent.putExtra(it.first, value)
                        is Int -> intent.putExtra(it.first, value)
                        is Double -> intent.putExtra(it.first, value)
                        is Float -> intent.putExtra(it.first, value)
                        is Boolean -> intent.putExtra(it.first, value)
                        is Serializable -> intent.putExtra(it.first, value)
                    }
                }
                context.startActivity(intent)
            }
        }
    }

    override fun initView() {
        url = intent.getStringExtra(WebFragment.getUrlKey()) ?: ""
        // Addresses not beginning with http (which also covers https) or file are treated as
        // relative: pages/a.html becomes UserSession.instance.getH5Url() followed by pages/a.html,
        // and an absent extra yields just that base.
        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = UserSession.instance.getH5Url() + url
        }
        title = intent.getStringExtra(WebFragment.getTitleKey()) ?: ""
        setTitle(title)

        val webSettings = getCachedView<WebView>(R.id.webView)!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true // 设置可以访问文件
        // Together with the next setting, lays the page out at its viewport width and then scales
        // it down to fit the screen.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.blockNetworkImage = false // 不屏蔽网络图片
        webSettings.defaultTextEncodingName = "utf-8" // 设置编码格式
        webSettings.domStorageEnabled = true // 开启 DOM storage API 功能
        // A page served over https may not load http subresources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.builtInZoomControls = true // 是否使用 WebView 内置的缩放机制
        webSettings.displayZoomControls = false // 隐藏缩放工具
        webSettings.cacheMode =
            WebSettings.LOAD_NO_CACHE // 不从缓存获取资源，每次都请求网络

        // A loading dialog is shown when each page starts and closed when it finishes, including
        // pages reached through links inside the view.
        getCachedView<WebView>(R.id.webView)!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                closeLoadingDialog()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoadingDialog(CircleProgressDialog::class.java)
            }
        }
        // Loading starts only after the client is set, so the first page's start and finish also
        // drive the dialog.
        getCachedView<WebView>(R.id.webView)!!.loadUrl(url)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun initData() {
    }

    override fun setupWindow() {
        // Applied before the base setup runs.
        WindowUtil.setup(window)
        super.setupWindow()
    }

    override fun initListener() {

    }

    override fun onBackPressed() {
        // Back steps through the WebView's history first; the activity closes only when there is
        // nothing to go back to or the view is not found.
        if (getCachedView<WebView?>(R.id.webView)?.canGoBack() == true) {
            getCachedView<WebView?>(R.id.webView)?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
    }


    /**
     * 根据ID 获取缓存中的view 数据
     *
     * @param id @IdRes
     */
    fun <T : View?> getCachedView(@IdRes id: Int): T? {
        // A missing view is returned as null and not cached, so a later call tries findViewById
        // again.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        // The cast is unchecked: a wrong T fails only where the caller uses the result, not here.
        return view as T
    }
}
