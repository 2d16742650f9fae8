/*
 * Downloads data-library PDFs into per-account private storage and tracks each DataLibraryBean's
 * state in its progress field: -1 means not downloaded, 101 means downloaded, and values in
 * between are download percentages. downloadPdf runs one download at a time through
 * DownloadManager. Its callbacks post messages to DownloadHandler, which updates the item,
 * notifies the caller's callback, saves finished items through DataLibraryDao and opens
 * ShowDataLibraryActivity. cacheLocalFiles should run on a list first, so items already on disk
 * are marked 101 and downloadPdf opens them directly.
 */
package com.selvavio.chaozhi.module.datalibrary

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Message
import com.selvavio.chaozhi.api.bean.DataLibraryBean
import com.selvavio.chaozhi.data.SessionStore
import com.selvavio.chaozhi.db.DataLibraryDao
import com.selvavio.chaozhi.entity.DocJsBean
import com.selvavio.chaozhi.util.DownloadManager
import com.selvavio.chaozhi.util.FileUtils
import com.selvavio.chaozhi.module.web.WebActivity
import com.draroro.util.AppUtils
import com.orhanobut.logger.Logger
import java.io.File
import java.io.Serializable

/**
 * Doc Activity
 */
class DocActivity : WebActivity() {

    /**
     * Blocks a second concurrent download; only the handler's finish and failure branches, or an
     * outside setDownloading call, clear it.
     */
    private var downloading = false
    /**
     * Item and listener of the latest download, read by DownloadHandler; callback is replaced on
     * every downloadPdf call, including calls that return early.
     */
    private var currentItem: DataLibraryBean? = null
    private var callback: ((DataLibraryBean) -> Unit)? = null
    private val handler = DownloadHandler()

    /**
     * getPdfDir
     */
    private val pdfDir: String
        get() {
            // Builds filesDir/<first saved credential>/pdf/, so each account gets its own folder;
            // mkdirs on each read makes sure the folder exists.
            val dir = filesDir.absolutePath + "/" + SessionStore.getInstance().savedCredentials[0] + "/pdf/"
            File(dir).mkdirs()
            return dir
        }

    /**
     * download Pdf
     */
    fun downloadPdf(item: DataLibraryBean, callback: (DataLibraryBean) -> Unit) {
        this.callback = callback
        var fileUrl = item.file
        if (!fileUrl.startsWith("http")) {
            fileUrl = "https:$fileUrl"
        }

        Logger.i("PDF下载：网络Url路径：" + fileUrl)

        val filePath = item.file_localurl
        Logger.i("PDF下载：本地Url路径：" + filePath)

        // A progress from 0 to 100 means this item is already downloading, so the tap is ignored.
        if (item.progress != -1 && item.progress != 101) {
            return
        }
        // If progress is 101 but the file is gone, the code falls through and downloads it again.
        if (FileUtils.exists(filePath) && item.progress == 101) {
            ShowDataLibraryActivity.start(this, item.file_name, item.file_localurl)
            return
        }

        if (downloading) {
            AppUtils.showToast(this, "不支持多文件同时下载")
            return
        }
        downloading = true

        currentItem = item
        val pdfFolder = File(pdfDir)
        // Set before downloading so the failure branch can delete the partial file; the pdfDir +
        // file_id path matches the path cacheLocalFiles checks.
        currentItem?.file_localurl = (File(pdfFolder, item.file_id.toString())).absolutePath
        DownloadManager.getInstance().download(fileUrl, pdfFolder.absolutePath, item.file_id.toString(), object : DownloadManager.Callback {
            override fun onSuccess(file: File) {
                Logger.i("PDF下载：加载完成正在打开.." + file.path)
                // Results go through the handler, so item state and UI calls run on the thread
                // that created the activity.
                handler.sendMessage(Message.obtain().apply {
                    what = 0
                })
            }

            override fun onProgress(progress: Int) {
                Logger.i("PDF下载：正在加载(" + progress + "/100)")
                handler.sendMessage(Message.obtain().apply {
                    what = 1
                    arg1 = progress
                })
            }

            override fun onFailure() {
                Logger.i("PDF下载：加载失败..")
                handler.sendMessage(Message.obtain().apply {
                    what = -1
                })
            }
        })
    }

    fun setDownloading(downloading: Boolean) {
        this.downloading = downloading
    }

    /**
     * cacheLocalFiles
     */
    fun cacheLocalFiles(docJsBean: DocJsBean) {
        docJsBean.data!!.forEach {
            // The older external-storage location is checked first; a file found there is reused
            // and recorded in the database if it is missing.
            val legacyLocalCache =
                Environment.getExternalStorageDirectory().toString() + "/DocStore/File/" + it.file_id
            if (FileUtils.exists(legacyLocalCache)) {
                it.file_localurl = legacyLocalCache
                it.progress = 101
                val datalibraryDB = DataLibraryDao(this)
                if (datalibraryDB.findById(it.file_id) == null) {
                    datalibraryDB.insert(it)
                }
            } else {
                // Otherwise the per-account private path is used, and the item is marked 101 only
                // if that file exists.
                val pdfLocalPath = pdfDir + it.file_id
                it.file_localurl = pdfLocalPath
                if (!FileUtils.exists(pdfLocalPath)) {
                    it.progress = -1
                } else {
                    it.progress = 101
                    val datalibraryDB = DataLibraryDao(this)
                    if (datalibraryDB.findById(it.file_id) == null) {
                        datalibraryDB.insert(it)
                    }
                }
            }
        }
    }

    // what: 0 = finished, 1 = progress (arg1 percent), -1 = failed
    private inner class DownloadHandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    setDownloading(false)
                    currentItem?.progress = 101
                    currentItem?.let { callback?.invoke(it) }
                    // Inserts the finished item so the database knows it is downloaded.
                    DataLibraryDao(this@DocActivity).insert(currentItem)
                    ShowDataLibraryActivity.start(this@DocActivity, currentItem?.file_name ?: "", currentItem?.file_localurl ?: "")
                }
                1 -> {
                    val percent = msg.arg1
                    currentItem?.progress = percent
                    // Throttles updates to every tenth percent (10, 20 … 100), so the caller is
                    // not called for each percent.
                    if (currentItem != null && percent % 10 == 0) {
                        callback?.invoke(currentItem!!)
                    }
                }
                -1 -> {
                    setDownloading(false)
                    currentItem?.progress = -1
                    // Removes any partial file at the path set in downloadPdf.
                    File(currentItem?.file_localurl ?: "").delete()
                    currentItem?.let { callback?.invoke(it) }
                    AppUtils.showToast(this@DocActivity, "下载失败")
                }
            }
        }

    }

    companion object Launcher {
        /**
         * start
         */
        fun start(activity: Activity?, title: String, fileUrl: String?) {
            // A null activity does nothing.
            if (activity != null) {
                val extras = arrayOf<Pair<String, Any?>>(WebActivity.getUrlKey() to fileUrl, WebActivity.getTitleKey() to title)
                val intent = Intent(activity, DocActivity::class.java)
                for (extra in extras) {
                    // A null fileUrl matches no branch, so no URL extra is added.
                    when (val value = extra.second) {
                        is String -> intent.putExtra(extra.first, value)
                        is Int -> intent.putExtra(extra.first, value)
                        is Double -> intent.putExtra(extra.first, value)
                        is Float -> intent.putExtra(extra.first, value)
                        is Boolean -> intent.putExtra(extra.first, value)
                        is Serializable -> intent.putExtra(extra.first, value)
                    }
                }
                activity.startActivity(intent)
            }
        }
    }
}
