/*
 * Hosts a WebFragment that shows a page whose title, address and zoom flag arrive as intent extras
 * written by start or open. initView reads those extras once and places the fragment in the
 * container. From then on, back presses, menu selections and activity results are forwarded to the
 * fragment. Callers supply menu titles through setMenuTitles, and the two menu callbacks map each
 * title to an item id derived from its index. returnHomeIfRequested closes the page, first opening
 * HomeActivity when the launching intent carried backHome.
 */
package com.selvavio.chaozhi.module.web

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.selvavio.chaozhi.binding.ActivityWebBinding
import com.selvavio.chaozhi.module.home.HomeActivity
import com.draroro.base.BaseActivity
import com.draroro.frame.utils.WindowUtils
import com.selvavio.chaozhi.R
import java.io.Serializable

/**
 * <pre>
 *     desc   : 模块名称：WebActivity
 * </pre>
 */

open class WebActivity : BaseActivity<ActivityWebBinding>() {

    /**
     * Titles for the options menu, in order; an entry's index is what reaches the fragment when
     * its item is picked.
     */
    private val menuTitles = arrayListOf<String>()
    /**
     * Set once in initView and null before that, so the forwarding methods below do nothing until
     * then.
     */
    private var fragment: WebFragment? = null

    companion object {
        private const val URL_KEY = "param_url"
        private const val TITLE_KEY = "param_title"
        private const val ZOOM_KEY = "param_zoom"

        fun getUrlKey() = URL_KEY

        fun getTitleKey() = TITLE_KEY

        fun getZoomKey() = ZOOM_KEY

        @JvmOverloads
        fun start(context: Activity?, title: String?, url: String?, backHome: Boolean = false) {
            context?.run {
                val intent = Intent(context, WebActivity::class.java)
                arrayOf(URL_KEY to url, TITLE_KEY to title, "backHome" to backHome).forEach {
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

        /** Agreement pages: zoomable, as the other version (WebViewActivity) showed them. */
        fun open(context: Activity?, title: String?, url: String?) {
            context?.run {
                val intent = Intent(context, WebActivity::class.java)
                arrayOf(URL_KEY to url, TITLE_KEY to title, ZOOM_KEY to true).forEach {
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


    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        val title = intent.getStringExtra(TITLE_KEY)
        val url = intent.getStringExtra(URL_KEY)
        // Absent for pages launched through start, which therefore get false here.
        val isZoom = intent.getBooleanExtra(ZOOM_KEY, false)
        fragment = WebFragment.newInstance(title, url, isZoom)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment!!)
        transaction.commit()
    }

    override fun initData() {

    }

    override fun setupWindow() {
        // Applied before the base setup runs.
        WindowUtils.setup(window)
        super.setupWindow()
    }


    override fun initListener() {

    }

    /**
     * Replaces the titles wholesale; the visible menu changes only when onCreateOptionsMenu runs
     * again, which this method does not request.
     */
    fun setMenuTitles(titles: ArrayList<String>) {
        menuTitles.clear()
        menuTitles.addAll(titles)
    }

    override fun onBackPressed() {
        // The base back handling runs only when fragment is null or handleBack yields null.
        fragment?.handleBack() ?: super.onBackPressed()
    }

    /**
     * 根据 backHome 参数决定是否先回到首页，然后关闭当前页面
     */
    fun returnHomeIfRequested() {
        // Written only by start; pages launched through open read false here.
        val directReturnHome = intent.getBooleanExtra("backHome", false)
        if (directReturnHome) {
            HomeActivity.Companion.start(this)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // Cleared so items from an earlier call are not kept beside the new ones.
        menu?.clear()
        for (i in 0 until menuTitles.size) {
            // A lone title may show in the bar when there is room; with two or more titles, every
            // item keeps the default placement.
            if (menuTitles.size == 1) {
                // Ids start after Menu.FIRST: with Menu.FIRST being 1, titles A and B get ids 2
                // and 3.
                menu?.add(Menu.NONE, i + Menu.FIRST + 1, Menu.NONE, menuTitles[i])
                    ?.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            } else {
                menu?.add(Menu.NONE, i + Menu.FIRST + 1, Menu.NONE, menuTitles[i])
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        // Reverses the id rule above: id 3 matches i = 1, so the fragment receives index 1. Any
        // other id matches nothing but is still reported handled by returning true.
        for (i in 0 until menuTitles.size) {
            if (item.itemId == i + Menu.FIRST + 1) {
                fragment?.onMenuItemSelected(i)
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the fragment after the activity's own handling, so requests the fragment
        // starts are answered there.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }
}
