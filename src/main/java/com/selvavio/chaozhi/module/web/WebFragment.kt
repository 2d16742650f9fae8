/*
 * Hosts a hybrid web page in an X5 WebView and connects it to native screens, payment SDKs and the
 * file picker. initArguments resolves the address, and onViewCreated sets up the view clients,
 * settings and a JavaScript bridge named "webkit" before loading it. Page script calls bridge
 * methods off the main thread, and each one moves to the UI thread before touching views or
 * starting activities. Native code answers the page by loading javascript: URLs such as
 * fn_formatDoc, fn_showMenu, fn_tapBack and activated(). The flags tapBackPending and
 * returningFromPay and the two upload callbacks are shared between the bridge, the clients and the
 * lifecycle callbacks.
 */
package com.selvavio.chaozhi.module.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alipay.sdk.app.PayTask
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.api.bean.AgentBean
import com.selvavio.chaozhi.api.bean.AuthResult
import com.selvavio.chaozhi.api.bean.DataLibraryBean
import com.selvavio.chaozhi.api.bean.PayResult
import com.selvavio.chaozhi.api.bean.WebBean
import com.selvavio.chaozhi.api.bean.WebPayBean
import com.selvavio.chaozhi.api.bean.WxPayBean
import com.selvavio.chaozhi.app.App
import com.selvavio.chaozhi.data.ApiRepository
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.binding.FragmentWebX5Binding
import com.selvavio.chaozhi.db.PlaybackDao
import com.selvavio.chaozhi.entity.DocJsBean
import com.selvavio.chaozhi.entity.Menu
import com.selvavio.chaozhi.util.FileUtils
import com.selvavio.chaozhi.module.datalibrary.DocActivity
import com.selvavio.chaozhi.module.home.HomeActivity
import com.selvavio.chaozhi.module.login.LoginActivity
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.selvavio.chaozhi.wxapi.WXPayEntryActivity
import com.google.gson.Gson
import com.draroro.net.ApiError
import com.draroro.base.BaseFragment
import com.draroro.util.AppUtils
import com.draroro.util.JsonUtils
import com.orhanobut.logger.Logger
import com.zalrerex.cloudlive.core.play.live.normal.activity.LiveNativeActivity
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Open so it can be subclassed. Several bridge calls only act when the host activity is a
 * particular type (DocActivity, WebActivity or a JsCallback), and do nothing otherwise.
 */
@SuppressLint("SetJavaScriptEnabled")
open class WebFragment : BaseFragment<FragmentWebX5Binding>() {
    /**
     * Created in onViewCreated. startVideo asks it how many playback records exist for an id and
     * product to decide hasProgress, and counts zero when the helper is absent.
     */
    private var progressHelper: PlaybackDao? = null
    /**
     * Pending single-Uri callback from openFileChooser. It is held until deliverFileChooserResult
     * answers it once and then clears it.
     */
    private var uploadCallback: ValueCallback<Uri>? = null
    /**
     * Pending multi-Uri callback from onShowFileChooser. It is answered with a one-element array,
     * or with null when nothing was picked.
     */
    private var uploadCallbackArray: ValueCallback<Array<Uri>>? = null
    /**
     * Set by the page through tapBack. The next handleBack passes that one back press to
     * fn_tapBack instead of navigating, then clears the flag.
     */
    private var tapBackPending = false
    /**
     * True after a load was handed to a payment app. onResume then delays activated() by 3000 ms
     * behind a progress dialog. Every overridden load resets it to false first.
     */
    private var returningFromPay = false
    /**
     * Output location given to the camera intent. It becomes the picked file when the camera
     * returns no data Uri.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Default WebView user agent, captured once in onViewCreated. userAgentFor always builds on
     * this value, so the JSON suffix is replaced on each navigation rather than appended again.
     */
    private var baseUserAgent: String? = null

    /**
     * Exposed to page script as the "webkit" object. Each method takes a single string, usually
     * JSON, and is called on a WebView thread, hence the runOnUiThread wrappers.
     */
    private inner class JsBridge {

        @JavascriptInterface
        fun close(data: String) {
            // The argument is ignored; any call finishes the host activity.
            activity?.runOnUiThread { activity?.finish() }
        }

        @JavascriptInterface
        fun formatDoc(data: String) {
            Logger.i("H5调原生返回值：$data")
            // Parsed on the bridge thread before switching threads.
            val docJsBean = JsonUtils.fromJson(data, DocJsBean::class.java)
            activity?.runOnUiThread {
                // Only a DocActivity host caches files, and only when the parsed list has at least
                // one entry.
                if (docJsBean != null && (docJsBean.data?.size ?: 0) > 0) {
                    (activity as? DocActivity)?.cacheLocalFiles(docJsBean)
                }
                // When parsing gave nothing, an empty list is sent back, so the page still
                // receives fn_formatDoc([]) and is never left waiting.
                val docList = docJsBean?.data ?: ArrayList<DataLibraryBean>()
                binding?.webView?.loadUrl("javascript:fn_formatDoc(${JsonUtils.toJson(docList)})")
            }
        }

        @JavascriptInterface
        fun getSlideData(data: String) {
            Logger.i("H5调原生返回值：$data")
            activity?.runOnUiThread {
                val activity = activity
                // The raw string goes to the host unparsed. It is dropped when the host does not
                // implement JsCallback.
                if (activity is JsCallback) {
                    activity.onCaptchaResult(data)
                }
            }
        }

        @JavascriptInterface
        fun handleDoc(data: String) {
            Logger.i("H5调原生返回值：$data")
            // Nothing happens when parsing yields null or the host is not a DocActivity. Otherwise
            // the value that downloadPdf passes to its callback is serialized back to
            // fn_handleDoc.
            val docJsData = JsonUtils.fromJson(data, DataLibraryBean::class.java)
            if (docJsData != null) {
                activity?.runOnUiThread {
                    (activity as? DocActivity)?.downloadPdf(docJsData) {
                        binding?.webView?.loadUrl("javascript:fn_handleDoc(${JsonUtils.toJson(it)})")
                    }
                }
            }
        }

        @JavascriptInterface
        fun open(data: String) {
            Logger.i("H5调原生返回值：$data")
            // openByType receives the raw JSON and does its own parsing.
            activity?.runOnUiThread { openByType(data, this@WebFragment) }
        }

        @JavascriptInterface
        fun pay(data: String) {
            Logger.i("H5调原生返回值：$data")
            activity?.runOnUiThread { payByType(data, this@WebFragment) }
        }

        @JavascriptInterface
        fun showMenu(data: String) {
            Logger.i("H5调原生返回值：$data")
            // A null menu is allowed; updateMenu then sets an empty list.
            val menu = JsonUtils.fromJson(data, Menu::class.java)
            activity?.runOnUiThread { updateMenu(this@WebFragment, menu) }
        }

        @JavascriptInterface
        fun tapBack(data: String) {
            Logger.i("H5调原生返回值：$data")
            // Only records the request, because the back press that uses it arrives later through
            // handleBack.
            tapBackPending = true
        }
    }

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // msg.obj is the map returned by payV2. A resultStatus of "9000" is the only value
                // treated as success, which shows a toast and opens HomeActivity with 1; any other
                // status, including null, shows the failure toast.
                payMsgWhat -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)
                    payResult.result
                    val resultStatus = payResult.resultStatus
                    Logger.i("支付宝支付结果：$resultStatus")
                    if (TextUtils.equals(resultStatus, "9000")) {
                        context?.let { AppUtils.showToast(it, "支付成功") }
                        HomeActivity.start(activity, 1)
                    } else {
                        context?.let { AppUtils.showToast(it, "支付失败") }
                    }
                }
                authMsgWhat -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    if (TextUtils.equals(authResult.resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                    } else {
                    }
                }
            }
        }
    }

    /**
     * Parses a WebPayBean from the bridge JSON. "alipay" runs the SDK on a new thread only when
     * payStr is non-empty. "wechat" treats payStr as a nested JSON WxPayBean and opens
     * WXPayEntryActivity. Empty input or any other payType does nothing.
     */
    private fun payByType(data: String, fragment: WebFragment) {
        if (!TextUtils.isEmpty(data)) {
            val webPayBean = Gson().fromJson(data, WebPayBean::class.java)
            if (webPayBean.payType == "alipay") {
                if (!TextUtils.isEmpty(webPayBean.payStr)) {
                    // payV2 blocks until the payment flow ends, so it must not run on the UI
                    // thread this method is called from.
                    Thread { startAlipay(fragment, webPayBean) }.start()
                }
            } else if (webPayBean.payType == "wechat") {
                val payStr = webPayBean.payStr
                try {
                    // payStr is a second JSON document inside the first; a parse failure is
                    // printed and no payment screen opens.
                    val wxPayBean = Gson().fromJson(payStr, WxPayBean::class.java)
                    WXPayEntryActivity.start(fragment.activity, wxPayBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs on the worker thread started by payByType. The result map travels to handler as a
     * payMsgWhat message. If anything throws, no message is sent and the page gets no result.
     */
    private fun startAlipay(fragment: WebFragment, webPayBean: WebPayBean) {
        try {
            val alipay = PayTask(fragment.activity)
            val result = alipay.payV2(webPayBean.payStr, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = fragment.payMsgWhat
            msg.obj = result
            fragment.handler.sendMessage(msg)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Message codes that tell handler which result map it received.
     */
    private val payMsgWhat: Int = 1
    private val authMsgWhat: Int = 2
    /**
     * Set by initArguments to an absolute address, or to the h5 base plus a relative path.
     */
    private var url: String = ""
    private var title: String = ""

    /**
     * Gallery picker limited to images. It is the main target of the chooser built in
     * requestMediaPermissions.
     */
    private fun createGalleryIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        return intent
    }

    /**
     * Every call points the camera at the same temp.jpg in the external cache directory and
     * replaces cameraImageUri, so a new capture overwrites the previous one.
     */
    private fun createCameraIntent(): Intent {
        val captureIntent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val imagePath: String = context?.externalCacheDir?.absolutePath + File.separator + "temp.jpg"
        val imageFile = File(imagePath)
        cameraImageUri = FileUtils.getUriForFile(context, imageFile)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        return captureIntent
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web_x5
    }

    override fun initArguments() {
        url = arguments?.getString(ARG_URL) ?: ""
        title = arguments?.getString(ARG_TITLE) ?: ""
        activity?.title = title
        if (!url.startsWith("http") && !url.startsWith("file")) {
            this.url = SessionStore.getInstance().h5 + url
        }
        Log.i("WebFragment", "Url：$url")
    }

    /**
     * FileChooserHelper gets the first chance at the result. Code 16 comes from the chooser: the
     * returned data Uri is used, or cameraImageUri when the camera sent back no intent. Code 17
     * always uses the camera Uri. Other codes return without touching the callbacks. A cancelled
     * result delivers null, which still releases the pending callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 优先交给 FileChooserHelper 处理
        if (FileChooserHelper.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            return
        }
        val result = if (resultCode ==
            Activity.RESULT_OK
        ) when (requestCode) {
            16 -> if (data != null) data.data else cameraImageUri
            17 -> cameraImageUri
            else -> return
        } else null
        deliverFileChooserResult(result)
    }

    /**
     * Posted so the search runs after the configuration change has been applied to the view tree.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Handler().post {
            hideDownloadViews()
        }
    }

    override fun onLazyInit() {
    }

    /**
     * Tells the page it is visible again by calling activated() on every resume. The delayed
     * branch applies only after a payment handoff.
     */
    override fun onResume() {
        super.onResume()
        if (returningFromPay) {
            showDialog(CircleProgressDialog::class.java)
            Handler().postDelayed({
                binding?.webView?.loadUrl("javascript:activated()")
                dismissDialog()
            }, 3000)
        } else {
            binding?.webView?.loadUrl("javascript:activated()")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the fragment to be attached, because context is forced non-null.
        progressHelper = PlaybackDao(context!!)
        // The title bar is shown only when the show-title argument is true. newInstance never sets
        // that key, so callers must add it themselves.
        if (arguments?.getBoolean(ARG_SHOW_TITLE) == true) {
            requireView().findViewById<FrameLayout>(ViewIds.titleBar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.titleText).text = title
        } else {
            requireView().findViewById<FrameLayout>(ViewIds.titleBar).visibility = View.GONE
        }
        var payUrl: String? = ""
        binding?.webView?.webViewClient = object : WebViewClient() {
            // Closes the spinner opened in onPageStarted. The page title is used only when no
            // title argument was given.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissDialog()
                if (TextUtils.isEmpty(title))
                    activity?.title = view?.title
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The spinner appears only while the fragment is visible and its title differs
                // from one fixed title.
                if (!isHidden && title != "我的班主任") {
                    showDialog(CircleProgressDialog::class.java)
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

            // Counts reroutes of wx.tenpay.com loads for the life of this client. Only the first
            // such load gets the Referer treatment, and later ones fall through to the default
            // handling.
            private var redirectCount = 0

            // Payment-app schemes return true and are opened by external apps instead of the
            // WebView. Every path sets a user agent computed for the target URL, so the token is
            // added or removed per host.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                returningFromPay = false
                try {
                    if (url != null && url.startsWith("alipays://platformapi/startApp")) {
                        returningFromPay = true
                        payUrl = url
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    } else if (url != null && url.startsWith("https://mclient.alipay.com/h5Continue.htm?")) {
                        returningFromPay = true
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(payUrl))
                        startActivity(intent)
                        return true
                    } else if (url != null && url.startsWith("weixin://wap/pay")) {
                        returningFromPay = true
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    } else if (url != null && url.startsWith("https://wx.tenpay.com")) {
                        webView?.settings?.userAgentString = userAgentFor(url)
                        //判断系统版本
                        if (Build.VERSION.RELEASE == "4.4.3" || Build.VERSION.RELEASE ==
                            "4.4.4"
                        ) {
                            if (redirectCount < 1) {
                                binding?.webView?.loadDataWithBaseURL(getString(R.string.wxReferer), "<script>window.location.href=\"$url\";</script>", "text/html", "utf-8", null)
                                redirectCount++
                                return true
                            }
                        } else {
                            val extraHeaders = HashMap<String?, String?>()
                            extraHeaders["Referer"] = getString(R.string.wxReferer)
                            if (redirectCount < 1) {
                                binding?.webView?.loadUrl(url, extraHeaders)
                                redirectCount++
                                return false
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // the page loads url: the session (token) goes in the user agent only to the app's own pages
                webView?.settings?.userAgentString = userAgentFor(url)
                return super.shouldOverrideUrlLoading(webView, url)
            }
        }
        binding?.webView?.webChromeClient = object :
            WebChromeClient() {
            // Uses the same title fallback as onPageFinished, so a page title appears as soon as
            // it is known.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (TextUtils.isEmpty(this@WebFragment.title))
                    activity?.title = title
            }

            // FileChooserHelper gets the first chance. Otherwise the callback is stored and
            // permissions are requested. Returning true means this fragment now owns the callback
            // and must answer it through deliverFileChooserResult.
            override fun onShowFileChooser(
                webView: WebView?,
                valueCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Log.i("web", "openFileChooser 4:$valueCallback")
                if (FileChooserHelper.getInstance().handleFileChooser(webView, valueCallback, activity, fileChooserParams))
                    return true

                uploadCallbackArray = valueCallback
                requestMediaPermissions()
                return true
            }

            // Older single-file entry point. It follows the same flow but stores the single-Uri
            // callback.
            override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                Log.i("web", "openFileChooser 3")
                if (FileChooserHelper.getInstance().handleOpenFileChooser(valueCallback, acceptType, activity))
                    return

                uploadCallback = valueCallback
                requestMediaPermissions()
            }
        }

        // Downloads are never handled inside the WebView; openDownload passes them to an external
        // app.
        binding?.webView?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength -> openDownload(url, userAgent, contentDisposition, mimetype, contentLength) }
        // Page script reaches JsBridge under the name "webkit".
        binding?.webView?.addJavascriptInterface(JsBridge(), "webkit")
        val webSettings = binding?.webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.allowFileAccess = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.blockNetworkImage = false
        webSettings?.defaultTextEncodingName = "utf-8"
        webSettings?.domStorageEnabled = true

        // 不允许混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Page resources served over http are refused while the page itself is https.
            webSettings?.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // 不使用缓存
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        // Read before the first override, so userAgentFor always starts from the WebView default.
        baseUserAgent = webSettings?.userAgentString
        // The first load has no shouldOverrideUrlLoading call, so its user agent is computed here
        // for the start URL.
        webSettings?.userAgentString = userAgentFor(url)
        binding?.webView?.loadUrl(url)
        try {
            // Video settings are applied only when the X5 extension object exists; any failure is
            // printed and ignored.
            val extension = binding?.webView?.x5WebViewExtension
            if (extension != null) {
                val data = Bundle()
                data.putBoolean("standardFullScreen", false)
                data.putBoolean("supportLiteWnd", false)
                data.putInt("DefaultVideoScreen", 1)
                extension.invokeMiscMethod("setVideoParams", data)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Enables pinch zoom but hides the on-screen zoom buttons.
        if (arguments?.getBoolean(ARG_ZOOM) == true) {
            webSettings?.builtInZoomControls = true
            webSettings?.displayZoomControls = false
        }

    }

    /**
     * RxPermissions emits one combined result for all three permissions. When all are granted, a
     * chooser opens with the gallery as the main target and the camera as an extra option under
     * request code 16. Any denial answers the pending callback with null right away.
     */
    private fun requestMediaPermissions() {
        RxPermissions(activity!!)
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { granted: Boolean ->
                if (granted) {
                    val gallery = createGalleryIntent()
                    val camera = createCameraIntent()
                    val chooser = Intent.createChooser(gallery, "选择操作")
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
                    startActivityForResult(chooser, 16)
                } else {
                    deliverFileChooserResult(null)
                }
            }
    }

    /**
     * The user agent is the default string, then "&&", then the agent JSON. For example,
     * "Mozilla/5.0 ..." becomes "Mozilla/5.0 ...&&{...}".
     */
    private fun userAgentFor(pageUrl: String?): String = "$baseUserAgent&&" + buildAgentJson(pageUrl)

    private fun buildAgentJson(pageUrl: String?): String {
        val agentBean = AgentBean()
        val sessionStore = SessionStore.getInstance()
        agentBean.wifi = sessionStore.wifi
        if (Uri.parse(pageUrl ?: "").host == Uri.parse(sessionStore.h5).host) agentBean.token = sessionStore.token
        agentBean.version = AppUtils.getVersionName(App.instance)
        agentBean.device = "android"
        return Gson().toJson(agentBean)
    }

    /**
     * Hides parts of the view tree found through a fixed layout path. It hides the parent of the
     * first view whose text contains the download label. It walks child index 1 down four
     * ViewGroup levels under android.R.id.content and hides every child after the first at the end
     * of that path. It then hides the first view with the second label. A cast failure or missing
     * view is printed and skipped.
     */
    private fun hideDownloadViews() {
        try {
            // 隐藏下载按钮
            val downloads = java.util.ArrayList<View>()
            activity?.window?.decorView?.findViewsWithText(downloads, "下载", View.FIND_VIEWS_WITH_TEXT)
            if (downloads.size > 0) {
                val downloadParent = downloads[0].parent as ViewGroup
                downloadParent.visibility = View.GONE
            }
            // 隐藏内容区多余的子视图
            val content = activity?.findViewById<View>(android.R.id.content) as ViewGroup
            if (content.childCount > 1) {
                val contents = content.getChildAt(1) as ViewGroup
                if (contents.childCount > 1) {
                    val browser = contents.getChildAt(1) as ViewGroup
                    if (browser.childCount > 1) {
                        val browserComponent = browser.getChildAt(1) as ViewGroup
                        if (browserComponent.childCount > 1) {
                            val browserContent = browserComponent.getChildAt(1) as ViewGroup
                            for (i in 1 until browserContent.childCount) browserContent.getChildAt(i).visibility = View.GONE
                        }
                    }
                }
            }
            // 隐藏含 QQ 文字的视图
            downloads.clear()
            activity?.window?.decorView?.findViewsWithText(downloads, "QQ", View.FIND_VIEWS_WITH_TEXT)
            if (downloads.size > 0) {
                downloads[0].visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the URL is used. It is opened with a browsable ACTION_VIEW intent, and if no app can
     * handle it the exception is printed.
     */
    private fun openDownload(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When isMt is not true, the web player opens instead. For example, productId 12 and id "abc"
     * open "#/hybrid/study/video/play/12/abc/1", which initArguments prefixes with the h5 base.
     * Otherwise a native player opens, and a missing token is fetched first.
     */
    private fun startVideo(type: Int, id: String, productId: Int, token: String?, isAliyun: Boolean?, isMt: Boolean?) {
        if (isMt == true) {
            val progressCount = progressHelper?.countPlayback(id, productId) ?: 0
            // Any saved playback record for this id and product makes the player start with
            // hasProgress set.
            val hasProgress = progressCount > 0
            // 没有 token 时先请求 token 再打开播放器
            if (type == 1) {
                if (!TextUtils.isEmpty(token)) PlaybackNativeActivity.start(activity, id, token, productId, type, hasProgress)
                else {
                    showDialog(CircleProgressDialog::class.java)
                    val subscription = ApiRepository.getInstance()
                        .getLiveToken(1, id)
                    subscription.onSuccess {
                        dismissDialog()
                        PlaybackNativeActivity.start(activity, id, it.access_token, productId, type, hasProgress)
                    }
                    subscription.onError { error: ApiError ->
                        dismissDialog()
                        context?.let { AppUtils.showToast(it, error.message) }
                    }
                    // The subscription is handed to addDisposable. The progress dialog is
                    // dismissed on both success and error.
                    addDisposable(subscription.subscribe())
                }
            } else {
                // Other types use getLiveToken(2, id). Type 2 opens playback, and any other value,
                // including the default 0, opens the live player.
                if (!TextUtils.isEmpty(token)) {
                    if (type == 2) PlaybackNativeActivity.start(activity, id, token, productId, type, hasProgress)
                    else LiveNativeActivity.start(activity, id, token, productId)
                } else {
                    showDialog(CircleProgressDialog::class.java)
                    val subscription = ApiRepository.getInstance()
                        .getLiveToken(2, id)
                    subscription.onSuccess {
                        dismissDialog()
                        if (type == 2) PlaybackNativeActivity.start(activity, id, it.access_token, productId, type, hasProgress)
                        else LiveNativeActivity.start(activity, id, it.access_token, productId)
                    }
                    subscription.onError { error: ApiError ->
                        dismissDialog()
                        context?.let { AppUtils.showToast(it, error.message) }
                    }
                    addDisposable(subscription.subscribe())
                }
            }
        } else WebActivity.start(activity, "", "#/hybrid/study/video/play/$productId/$id/1")
    }

    /**
     * Expects the host to be a WebActivity. The new titles take effect once invalidateOptionsMenu
     * rebuilds the menu.
     */
    private fun updateMenu(fragment: WebFragment, menu: Menu?) {
        val activity = fragment.activity as WebActivity?
        if (activity != null) {
            activity.setMenuTitles(menu?.list ?: ArrayList())
        }
        (fragment.activity as WebActivity?)?.invalidateOptionsMenu()
    }

    /**
     * Dispatches on the type field of the bridge JSON. Unknown types, or a missing type, do
     * nothing. Failures to start an activity are printed for course, video and videoChat.
     */
    private fun openByType(data: String, fragment: WebFragment) {
        // type：course、video、app、web、browser、videoChat
        val dataJs = Gson().fromJson(data, WebBean::class.java)
        val type = dataJs.type ?: return
        when (type) {
            "course" -> try {
                var intent = Intent()
                // The class name is built from the host's package name at runtime, so a missing
                // class is only caught when the activity starts.
                intent.setClassName(requireNotNull(fragment.activity), "${fragment.activity?.packageName}.module.course.CourseInfoActivity")
                intent.putExtra("courseId", dataJs.data?.product_id)
                fragment.activity?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            "video" -> try {
                // Missing fields default to type 0, id "" and product 0; type 0 then takes the
                // live-player branch.
                fragment.startVideo(dataJs.data?.type ?: 0, dataJs.data?.id ?: "", dataJs.data?.product_id ?: 0, dataJs.data?.token, dataJs.data?.isAliyun, dataJs.data?.isMt)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            "app" -> {
                // Only "home" and "login" are recognised; any other target is ignored.
                if (dataJs.to == "home") {
                    HomeActivity.start(fragment.activity, 0)
                } else if (dataJs.to == "login") {
                    LoginActivity.Companion.start(fragment.activity)
                }
            }
            "web" -> {
                // 文档页面使用原生 DocActivity 打开
                if (dataJs.url?.contains("hybrid/study/doc") == true) DocActivity.start(fragment.activity, dataJs.title, dataJs.url)
                else WebActivity.start(fragment.activity, dataJs.title, dataJs.url)
            }
            "browser" -> {
                // Opens the URL in an external app instead of the WebView.
                val uri = Uri.parse(dataJs.url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                fragment.activity?.startActivity(intent)
            }
            "videoChat" -> try {
                val intent = Intent()
                intent.setClassName(requireNotNull(fragment.activity), "com.chaozhi.video.VideoCallActivity")
                intent.putExtra("invent_channel_type", 2)
                intent.putExtra("invent_call_received", false)
                // The peer details are sent as a single JSON string. uid is the session user id as
                // a Long, or 0 when there is no user, and missing text fields become "".
                val userInfo =
                    hashMapOf(
                        "imAccid" to (dataJs.data?.imAccid ?: ""),
                        "avatar" to (dataJs.data?.avatar ?: ""),
                        "nickname" to (dataJs.data?.name ?: ""),
                        "to_name" to (dataJs.data?.to_name ?: ""),
                        "channel_name" to (dataJs.data?.channel_name ?: ""),
                        "ttl" to (dataJs.data?.ttl ?: 0),
                        "uid" to (SessionStore.getInstance().user?.id?.toLong() ?: 0L)
                    )
                intent.putExtra("call_out_user", JsonUtils.toJson(userInfo))
                fragment.activity?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Checks in order: a back press claimed by the page, then WebView history, then leaving the
     * host. It always returns true, so callers treat every back press as consumed here.
     */
    fun handleBack(): Boolean {
        if (tapBackPending) {
            binding?.webView?.loadUrl("javascript:fn_tapBack()")
            tapBackPending = false
        } else if (binding?.webView?.canGoBack() == true) {
            binding?.webView?.goBack()
        } else {
            val theActivity = activity
            if (theActivity is WebActivity) {
                theActivity.returnHomeIfRequested()
            } else {
                activity?.finish()
            }
        }
        return true
    }

    /**
     * Passes the chosen menu index to the page, which decides what it means.
     */
    fun onMenuItemSelected(index: Int) {
        binding?.webView?.loadUrl("javascript:fn_showMenu($index)")
    }

    /**
     * Answers whichever callback is pending with the same result and clears both, so each callback
     * is answered at most once. Nothing happens when neither is pending.
     */
    private fun deliverFileChooserResult(result: Uri?) {
        uploadCallback?.let {
            it.onReceiveValue(result)
            uploadCallback = null
        }
        uploadCallbackArray?.let {
            if (result != null) {
                it.onReceiveValue(arrayOf(result))
            } else {
                it.onReceiveValue(null)
            }
            uploadCallbackArray = null
        }
    }

    /**
     * Argument keys shared by newInstance and by callers that build the Bundle themselves.
     */
    companion object {

        private const val ARG_SHOW_TITLE = "param_show_title"

        private const val ARG_URL = "param_url"

        private const val ARG_TITLE = "param_title"

        private const val ARG_ZOOM = "param_zoom"

        /**
         * Sets the URL, title and zoom only; without the show-title key, onViewCreated hides the
         * title bar.
         */
        fun newInstance(title: String?, url: String?, isZoom: Boolean): WebFragment {
            val fragment = WebFragment()
            val args = Bundle()
            args.putString(getUrlKeyValue(), url)
            args.putString(getTitleKeyValue(), title)
            args.putBoolean(getZoomKeyValue(), isZoom)
            fragment.arguments = args
            return fragment
        }

        private fun getShowTitleKey() = ARG_SHOW_TITLE

        private fun getUrlKey() = ARG_URL

        private fun getTitleKey() = ARG_TITLE

        private fun getZoomKey() = ARG_ZOOM

        /**
         * Public accessors let other classes use the same keys, for example to add the show-title
         * flag to a Bundle they build.
         */
        fun getTitleKeyValue() = getTitleKey()

        fun getShowTitleKeyValue() = getShowTitleKey()

        fun getUrlKeyValue() = getUrlKey()

        fun getZoomKeyValue() = getZoomKey()
    }
}
