/*
 * Opens a PDF stored on the device in a scrolling viewer and shows which page is on screen. The
 * start method packs a title and a file path into the Intent extras. The overridden hooks read
 * them back: initViews sets the screen title from "title", and initData passes "pdf" to loadPdf.
 * loadPdf checks that the file exists, then sets up the PDFView. Load errors go to onPdfError, and
 * each page change goes to onPageChanged, which updates the page counter text.
 */
package com.selvavio.chaozhi.module.datalibrary

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.binding.ActivityShowDataLibraryBinding
import com.selvavio.chaozhi.util.FileUtils
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.draroro.base.BaseActivity
import com.draroro.frame.utils.WindowUtils
import java.io.File
import java.io.Serializable

/**
 * Description：数据阅读
 */
class ShowDataLibraryActivity : BaseActivity<ActivityShowDataLibraryBinding>(), OnPageChangeListener {

    companion object {
        /**
         * Does nothing when activity is null. Otherwise it starts this screen with the "title" and
         * "pdf" extras, which are the keys that initViews and initData read.
         */
        fun start(activity: Activity?, title: String, pdfPath: String) {
            if (activity != null) {
                val pairs = arrayOf<Pair<String, Any>>("title" to title, "pdf" to pdfPath)
                val intent = Intent(activity, ShowDataLibraryActivity::class.java)
                // 按值的类型放入 Intent 的 extra
                for (pair in pairs) {
                    // Each value is stored according to its runtime type. Both values here are
                    // Strings, so only the String branch runs. A value that matches no branch adds
                    // no extra at all, because the when has no else.
                    when (pair.second) {
                        is String -> intent.putExtra(pair.first, pair.second as String)
                        is Int -> intent.putExtra(pair.first, pair.second as Int)
                        is Double -> intent.putExtra(pair.first, pair.second as Double)
                        is Float -> intent.putExtra(pair.first, pair.second as Float)
                        is Boolean -> intent.putExtra(pair.first, pair.second as Boolean)
                        is Serializable -> intent.putExtra(pair.first, pair.second as Serializable)
                    }
                }
                activity.startActivity(intent)
            }
        }
    }

    private fun loadPdf(path: String) {
        //不存在
        if (!FileUtils.exists(path)) {
            // Returning after the toast means the viewer is never asked to open a path that
            // FileUtils reports as missing.
            Toast.makeText(this, "文件已被删除", Toast.LENGTH_SHORT).show()
            return
        }

        Log.d("TAG", "PDF下载：本地Url路径：$path")
        // The viewer opens at page 0, scrolls vertically with a drag handle and renders
        // annotations. It reports every page change to this activity through OnPageChangeListener.
        findViewById<PDFView>(ViewIds.pdfView)
            .fromFile(File(path))
            .defaultPage(0)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .scrollHandle(DefaultScrollHandle(this))
            .enableAnnotationRendering(true)
            .onLoad { pages -> onPdfLoaded(pages) }
            .onError { t -> onPdfError(t) }
            .onPageChange(this)
            .load()
    }

    /**
     * PDF加载完毕
     */
    private fun onPdfLoaded(pages: Int) {

    }

    /**
     * PDF加载失败
     */
    private fun onPdfError(t: Throwable) {
        Log.d("TAG", t.message ?: "")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_show_data_library
    }

    override fun initViews() {
        // If the "title" extra is absent, the title falls back to an empty string.
        setTitle(intent.getStringExtra("title") ?: "")
    }

    override fun setupWindow() {
        // The window utility runs before the base class setup, and this order is kept.
        WindowUtils.setup(window)
        super.setupWindow()
    }

    override fun initListeners() {

    }

    override fun initData() {
        // If the "pdf" extra is absent, an empty path is passed, and it still goes through
        // loadPdf's existence check.
        loadPdf(intent.getStringExtra("pdf") ?: "")
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        // page is zero-based. For example, the first page of a 12-page file displays "1/12".
        findViewById<TextView>(ViewIds.pageText).text = "${page + 1}/$pageCount"
    }
}
