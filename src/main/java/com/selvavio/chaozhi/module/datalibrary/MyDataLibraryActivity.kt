/*
 * Shows two lists on one screen: saved data-library files from DataLibraryDao, and playback videos
 * built by matching PlaybackDao records against the shared PlaybackDownloader's download list.
 * Both RecyclerViews use the inner DataLibraryAdapter, whose view holders call back into
 * buildItemModel to pick a view model by item type. Video rows that are not finished register
 * download observers, so progress updates rebind the same view model, and onDestroy removes all
 * observers. Deleting a video runs the downloader delete on an io thread through a Flowable, then
 * updates the playback record, rebuilds the video list and refreshes the empty-state views on the
 * main thread. playbackItems runs in parallel with downloadItems, so a row position can look up
 * its productId and type.
 */
package com.selvavio.chaozhi.module.datalibrary

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvavio.chaozhi.R
import com.selvavio.chaozhi.ViewIds
import com.selvavio.chaozhi.api.bean.DataLibraryBean
import com.selvavio.chaozhi.api.bean.PlaybackBean
import com.selvavio.chaozhi.db.DataLibraryDao
import com.selvavio.chaozhi.db.PlaybackDao
import com.selvavio.chaozhi.binding.ActivityMyDataLibraryBinding
import com.selvavio.chaozhi.module.datalibrary.item.DualClickItemViewModel
import com.selvavio.chaozhi.module.datalibrary.item.LibraryEntryViewModel
import com.selvavio.chaozhi.util.FileUtils
import com.selvavio.chaozhi.widget.dialog.CircleProgressDialog
import com.draroro.base.BaseActivity
import com.draroro.base.BaseAdapter
import com.draroro.base.BaseViewHolder
import com.draroro.base.BaseViewModel
import com.draroro.frame.utils.WindowUtils
import com.draroro.util.AppUtils
import com.zalrerex.cloudlive.core.net.NetMonitor
import com.zalrerex.cloudlive.core.play.playback.activity.PlaybackNativeActivity
import com.zalrerex.cloudlive.core.util.DimensionUtils
import com.zalrerex.cloudlive.core.util.TimeUtil
import com.zalrerex.sdk.offline.PlaybackDownloader
import com.zalrerex.sdk.offline.http.DownLoadManager
import com.zalrerex.sdk.offline.mode.DownloadInfoMode
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.ArrayList

class MyDataLibraryActivity : BaseActivity<ActivityMyDataLibraryBinding>() {

    /**
     * Both DAOs stay null until initLists runs from initData, so their getters return null before
     * then.
     */
    private var dataLibraryDao: DataLibraryDao? = null
    private var playbackDao: PlaybackDao? = null
    /**
     * Holds DownloadInfoMode entries and is the instance buildDownloadList returns; it is cleared
     * and refilled on every rebuild.
     */
    private val downloadItems = ArrayList<Any>()
    /**
     * Index i here is the PlaybackBean paired with downloadItems[i], which is how position-based
     * lookups find productId and type.
     */
    private val playbackItems = ArrayList<PlaybackBean>()

    companion object Launcher {
        // The safe call makes this a no-op when activity is null.
        fun start(activity: Activity?) {
            activity?.startActivity(
                Intent(
                    activity,
                    MyDataLibraryActivity::class.java
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_data_library
    }

    override fun initListeners() {

    }
    override fun initTitle() {
        // The downloader is a shared singleton, and init is skipped if it is already initialised.
        // initLists reads its downloadList and thumbnails.
        if (!PlaybackDownloader.getInstance().isInited) {
            PlaybackDownloader.getInstance().init(applicationContext)
        }
    }
    override fun setupWindow() {
        // Full screen is set before the base class sets up the rest of the window.
        WindowUtils.setFullScreen(window)
        super.setupWindow()
    }
    override fun initData() {
        initLists()

    }

    /**
     * The DAOs are created first because buildDownloadList reads playbackDao. updateEmptyState
     * runs only after both adapters are set, because it casts both of them to BaseAdapter.
     */
    private fun initLists() {
        playbackDao = PlaybackDao(this)
        dataLibraryDao = DataLibraryDao(this)
        findViewById<RecyclerView>(ViewIds.dataLibraryList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(ViewIds.dataLibraryList).layoutManager = LinearLayoutManager(this)
        // Both lists use the same adapter class with different row layouts; the row model depends
        // on the item's type, not on the list.
        findViewById<RecyclerView>(ViewIds.dataLibraryList).adapter =
            DataLibraryAdapter(R.layout.item_datalibrary_download)
        (findViewById<RecyclerView>(ViewIds.dataLibraryList).adapter as BaseAdapter).setData(
            dataLibraryDao!!.allData
        )
        findViewById<RecyclerView>(ViewIds.videoList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(ViewIds.videoList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.videoList).adapter =
            DataLibraryAdapter(R.layout.item_video_download)
        (findViewById<RecyclerView>(ViewIds.videoList).adapter as BaseAdapter).setData(buildDownloadList())
        updateEmptyState()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Row observers capture this activity's view models, so clearing them on the singleton
        // downloader stops callbacks after the screen is gone.
        PlaybackDownloader.getInstance().removeAllObserver()
    }

    /**
     * Shows a loading dialog that a touch outside cannot dismiss. On success onNext updates the
     * record, rebuilds the video list and closes the dialog. On failure onError closes it and
     * shows a failure toast.
     */
    private fun deletePlayback(playbackId: String, productId: Int) {
        showLoadingDialog(CircleProgressDialog::class.java)
        loadingDialog?.setCanceledOnTouchOutside(false)
        Flowable.create(
            FlowableOnSubscribe<String> { emitter ->
                deleteDownloadInBackground(playbackId, emitter)
            }, BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<String?> {


                override fun onSubscribe(subscription: Subscription) {
                    // Requests everything at once so the single emitted id is delivered without
                    // further requests; the BUFFER strategy holds it until then.
                    subscription.request(Long.MAX_VALUE)
                }

                // Nothing to do here, because onNext already closed the dialog and refreshed the
                // list.
                override fun onComplete() {
                }

                override fun onError(t: Throwable) {
                    closeLoadingDialog()
                    AppUtils.showToast(this@MyDataLibraryActivity, getString(R.string.delete_fail))
                }

                override fun onNext(deletedId: String?) {
                    // The emitted value is the playback id (a string like the downloader's ids).
                    this@MyDataLibraryActivity.getPlaybackDao()?.updateDownloadProgress(deletedId ?: "", productId)
                    (findViewById<RecyclerView>(ViewIds.videoList).adapter as BaseAdapter).setData(
                        buildDownloadList()
                    )
                    // Only hides the section headers of emptied lists or shows the empty view;
                    // nothing in this screen makes them visible again.
                    updateEmptyState()
                    closeLoadingDialog()
                    AppUtils.showToast(this@MyDataLibraryActivity, this@MyDataLibraryActivity.getString(R.string.delete_success))
                }
            })

    }

    /**
     * Copies a download's fields into the row's view model. It is called once on first bind and
     * again from the download observer on every progress change, so each field must be fully reset
     * here.
     */
    private fun bindDownloadItem(downloadItem: DownloadInfoMode, viewModel: LibraryEntryViewModel) {
        val bitmap =
            PlaybackDownloader.getInstance().getThumbnailImage(
                downloadItem.id,
                downloadItem.thumbnailImageUrl
            )
        // Falls back to a placeholder drawable when the downloader has no thumbnail for this id.
        if (bitmap != null) {
            viewModel.tag.set(BitmapDrawable(resources, bitmap))
        } else {
            viewModel.tag.set(
                ContextCompat.getDrawable(
                    this, R.mipmap.shring_image
                )
            )
        }

        viewModel.label.set(downloadItem.title)
        // Shows done/total sizes, for example "250 KB/1 MB" while downloading.
        viewModel.subtitle.set(
            "${
                DimensionUtils.formatBytes(
                    downloadItem.finishSize
                )
            }/${DimensionUtils.formatBytes(downloadItem.totalSize)}"
        )
        viewModel.title.set("${DimensionUtils.formatPercent(downloadItem.finishSize, downloadItem.totalSize)}%")
        viewModel.summary.set(TimeUtil.displayHHMMSS(downloadItem.duration))
        // Integer percent for the progress bar: finishSize 250 and totalSize 1000 give 0.25 × 100
        // = 25.
        viewModel.status.set((downloadItem.finishSize * 1.0f / downloadItem.totalSize * 1.0f * 100.0f).toInt())
        // Reset on every bind because the same view model is rebound by the observer, and only
        // state 5 turns it back on.
        viewModel.visible.set(false)
        // States not listed (such as 3) leave hint and icon as they were from the previous bind.
        when (downloadItem.state) {
            // not downloaded yet
            0 -> {
                viewModel.hint.set(
                    getString(
                        R.string.download_start
                    )
                )
                viewModel.icon.set(
                    ContextCompat.getDrawable(
                        this, R.mipmap.download_playback
                    )
                )
            }
            // State 1 shows the pause action, matching onDownloadItemClick, which pauses on 1.
            1 -> {
                viewModel.hint.set(
                    getString(
                        R.string.download_pause
                    )
                )
                viewModel.icon.set(ContextCompat.getDrawable(this, R.drawable.pause_selected))

            }
            // paused
            2 -> {
                viewModel.hint.set(
                    getString(
                        R.string.download_goon
                    )
                )
                viewModel.icon.set(ContextCompat.getDrawable(this, R.drawable.goon_selected))
            }
            // failed
            4 -> {
                viewModel.hint.set(
                    getString(
                        R.string.download_reload
                    )
                )
                viewModel.icon.set(ContextCompat.getDrawable(this, R.drawable.reload_selected))
            }
            // finished
            5 -> {
                viewModel.visible.set(true)
                // When finished, the subtitle drops the "/total" part and shows only the finished
                // size.
                viewModel.subtitle.set(
                    DimensionUtils.formatBytes(
                        downloadItem.finishSize
                    )
                )
            }
        }
    }

    protected fun getDataLibraryDao(): DataLibraryDao? {
        return dataLibraryDao
    }

    protected fun updateEmptyState() {
        // Each list's header is hidden on its own when that list is empty.
        if ((findViewById<RecyclerView>(ViewIds.dataLibraryList).adapter as BaseAdapter).itemCount == 0) {
            findViewById<TextView>(ViewIds.dataLibraryTitle).visibility = View.GONE
        }
        if ((findViewById<RecyclerView>(ViewIds.videoList).adapter as BaseAdapter).itemCount == 0) {
            findViewById<TextView>(ViewIds.videoTitle).visibility = View.GONE
            findViewById<Space>(ViewIds.videoSpace).visibility = View.GONE
        }
        // The shared empty view appears only when both lists have no items.
        if (((findViewById<RecyclerView>(ViewIds.dataLibraryList).adapter as BaseAdapter).itemCount == 0) && ((findViewById<RecyclerView>(ViewIds.videoList).adapter as BaseAdapter).itemCount == 0))
            findViewById<LinearLayout>(
                ViewIds.emptyView
            ).visibility = View.VISIBLE
    }

    // Pairs each stored playback with its downloader entry; both lists share the same order.
    fun buildDownloadList(): ArrayList<Any> {
        // Both lists are cleared first so repeated rebuilds never duplicate rows and the pairing
        // stays index-aligned.
        playbackItems.clear()
        downloadItems.clear()
        var playbacks: ArrayList<PlaybackBean>? = playbackDao?.allPlaybacks()
        // A missing DAO or query result gives an empty list, so no rows are built.
        if (playbacks == null) playbacks = ArrayList<PlaybackBean>()
        val downloads = PlaybackDownloader.getInstance().downloadList
        // Matches each playback's numeric file_id as text against the download ids, so file_id 42
        // pairs with download id "42". Row order follows playbacks, and each matching download
        // adds one pair.
        for (playback in playbacks) {
            for (download in downloads) {
                if ("${playback.file_id}" == download.id) {
                    downloadItems.add(download)
                    playbackItems.add(playback)
                }
            }
        }
        return downloadItems
    }

    fun startPlayback(
        downloadInfoMode: DownloadInfoMode,
        productId: Int,
        type: Int
    ) {
        // needToken is true only when the DAO counts at least one record for this id and product;
        // a null DAO gives a count of 0, so it is false.
        val count = this.playbackDao?.countPlayback(downloadInfoMode.id, productId)
        val needToken = (count ?: 0) > 0

        PlaybackNativeActivity.start(
            this,
            downloadInfoMode.id,
            downloadInfoMode.token,
            productId,
            type,
            needToken
        )
    }

    protected fun getPlaybackItems(): ArrayList<PlaybackBean> {
        return playbackItems
    }

    protected fun getPlaybackDao(): PlaybackDao? {
        return playbackDao
    }
    fun startDownload(playbackId: String) {
        // With no network it shows a toast and returns without asking the downloader.
        if (!NetMonitor.isNetworkAvailable(this)) {
            AppUtils.showToast(this, getString(R.string.not_connect))
            return
        }
        PlaybackDownloader.getInstance().startDownload(playbackId)
    }

    fun pauseDownload(playbackId: String) {
        PlaybackDownloader.getInstance().pauseDownload(playbackId)
    }

    /**
     * onCreateViewHolder inflates the layout passed in at construction as a generic data binding;
     * the holder then asks the activity for the model.
     */
    inner class DataLibraryAdapter(private val layoutId: Int) : BaseAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(this@MyDataLibraryActivity),
                layoutId,
                parent,
                false
            )
            return DataLibraryViewHolder(this@MyDataLibraryActivity, binding)
        }

         inner class DataLibraryViewHolder(
            private val activity: MyDataLibraryActivity,
            binding: ViewDataBinding
        ) : BaseViewHolder(binding) {

            /**
             * Delegates to the activity, so the model type depends on the data object rather than
             * on which list owns the holder.
             */
            override  fun initXmlModel(data: Any?, position: Int): BaseViewModel {
                return activity.buildItemModel(data, binding, position)
            }
        }
    }


    fun buildItemModel(data: Any?, binding: ViewDataBinding, position: Int): BaseViewModel {

        val itemModel: BaseViewModel
        if (data is DataLibraryBean) {
            val viewModel = DualClickItemViewModel()
            viewModel.title.set(data.file_name)

            viewModel.subtitle.set(FileUtils.formatFileSize(data.file_localurl))
            // Every row except the last gets true: with 3 items, positions 0 and 1 are true and
            // position 2 is false.
            viewModel.selected.set(position != (findViewById<RecyclerView>(ViewIds.dataLibraryList).adapter!!.itemCount - 1))
            viewModel.leftClickListener =
                View.OnClickListener {
                    // After confirmation it deletes the database row, then the local file, then
                    // removes the item from the adapter and refreshes the empty state; cancel does
                    // nothing.
                    AlertDialog.Builder(this)
                        .setTitle(this.getString(R.string.tips))
                        .setMessage(this.getString(R.string.message_delete_datalibrary))
                        .setPositiveButton(R.string.confirm) { _, _ ->
                            this@MyDataLibraryActivity.getDataLibraryDao()?.deleteById(
                                data.file_id
                            )
                            FileUtils.deleteFile(data.file_localurl)
                            ((findViewById<RecyclerView>(ViewIds.dataLibraryList)).adapter as BaseAdapter).remove(
                                data
                            )
                            this@MyDataLibraryActivity.updateEmptyState()
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .show()
                }

            // Opens the file viewer with the file's name and local path.
            viewModel.rightClickListener =
                View.OnClickListener { view ->
                    ShowDataLibraryActivity.start(
                        this@MyDataLibraryActivity,
                        data.file_name,
                        data.file_localurl
                    )
                }
            itemModel = viewModel


        } else if (data is DownloadInfoMode) {
            val viewModel = LibraryEntryViewModel()

            // Same last-row rule as the data-library rows, applied to the video list's current
            // item count.
            viewModel.enabled.set(position != (findViewById<RecyclerView>(ViewIds.videoList).adapter!!.itemCount - 1))
            // Only unfinished downloads get an observer, since a finished row's progress no longer
            // changes.
            if (data.state != 5)
                PlaybackDownloader.getInstance()
                    .addDownLoadObserver(data.id, object : DownLoadManager.DownLoadObserver {
                        override fun onDownLoadInfoChange(info: DownloadInfoMode?) {
                            // Ignores callbacks with a null info or with another download's id.
                            if (info != null && info.id == data.id) {
                                run {
                                    Log.d(
                                        "Video download",
                                        "id:" + info.id + ",totalSize:" + info.totalSize + ",finishSize:" + info.finishSize + ",state:" + info.state
                                    )
                                    // Clamps the reported size so the percentage stops at 100:
                                    // finishSize 1050 with totalSize 1000 becomes 1000, giving
                                    // 100%. This changes the info object in place.
                                    if (info.finishSize >= info.totalSize) {
                                        info.finishSize = info.totalSize
                                    }

                                    bindDownloadItem(info, viewModel)

                                }
                            }
                        }

                    })

            // Initial bind from the snapshot taken when the list was built; later updates come
            // only through the observer above.
            bindDownloadItem(data,
                viewModel
            )
            // Only finished downloads open playback on click; the state is read at the click, so a
            // download that finishes while the row shows opens too. The position is captured when
            // the row is bound.
            viewModel.itemClickListener =
                View.OnClickListener { if (data.state == 5) onPlaybackItemClick(this, data, position, it) }
            // Returning true from the menu handler consumes the long press, so a regular click
            // does not fire as well.
            viewModel.longClickListener =
                View.OnLongClickListener { showItemMenu(this, data, position, it) }
            viewModel.deleteClickListener =
                View.OnClickListener { showDeleteVideoDialog(this, data, position, it) }
            // The action button starts or pauses the download depending on its state at the time
            // of the click.
            viewModel.actionClickListener = View.OnClickListener { onDownloadItemClick(data, this, it) }

            itemModel = viewModel
        } else {
            // Objects of any other type get a plain BaseViewModel with no bindings or listeners.
            itemModel = BaseViewModel()
        }

        return itemModel
    }

    private fun onPlaybackItemClick(activity: MyDataLibraryActivity, item: Any, position: Int, view: View) {
        // The position is used as an index into playbackItems. This is only valid while the
        // videoList adapter holds the list from buildDownloadList, in the same order.
        activity.startPlayback(item as DownloadInfoMode, activity.getPlaybackItems().get(position).productId, activity.getPlaybackItems().get(position).type)
    }

    /**
     * Shows a one-item menu whose only choice deletes the row through deleteDownloadItem.
     */
    private fun showItemMenu(activity: MyDataLibraryActivity, item: Any, position: Int, view: View?): Boolean {
        AlertDialog.Builder(activity)
            .setItems(arrayOf("删除")) { dialog, which ->
                deleteDownloadItem(activity, item, position, dialog, which)
            }.show()
        return true
    }

    private fun deleteDownloadItem(
        activity: MyDataLibraryActivity,
        item: Any,
        position: Int,
        dialog: DialogInterface?,
        which: Int
    ) {
        // productId comes from the parallel playbackItems list, using the row position captured at
        // bind time.
        activity.deletePlayback(
            (item as DownloadInfoMode).id,
            activity.getPlaybackItems().get(position).productId
        )
    }

    private fun showDeleteVideoDialog(
        activity: MyDataLibraryActivity,
        item: Any,
        position: Int,
        view: View
    ) {
        // The confirm button deletes through deletePlayback; the cancel button calls an empty
        // handler, and the dialog closes on either click.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.tips))
            .setMessage(activity.getString(R.string.message_delete_video))
            .setPositiveButton(R.string.confirm) { dialog, which ->
                deleteVideo(activity, item, position, dialog, which)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                ignoreVideoDialogClick(dialog, which)
            }
            .show()
    }

    private fun deleteVideo(
        activity: MyDataLibraryActivity,
        item: Any,
        position: Int,
        dialog: DialogInterface?,
        which: Int
    ) {
        // Same lookup as deleteDownloadItem: the row position picks the productId from
        // playbackItems.
        activity.deletePlayback(
            (item as DownloadInfoMode).id,
            activity.getPlaybackItems().get(position).productId
        )
    }

    private fun ignoreVideoDialogClick(
        dialog: DialogInterface?,
        which: Int
    ) {
    }

    private fun onDownloadItemClick(item: Any, activity: MyDataLibraryActivity, view: View) {
        // Finished (5) does nothing, states 1 and 3 pause, and states 0, 2 and 4 start or resume;
        // any other state does nothing.
        when ((item as DownloadInfoMode).state) {
            5 -> return
            3,
            1 -> activity.pauseDownload(item.id)
            2,
            0,
            4 -> activity.startDownload(item.id)
        }
    }


}

/**
 * Runs on the io scheduler. An exception thrown here inside Flowable.create goes to the
 * subscriber's onError instead of emitting the id.
 */
private fun deleteDownloadInBackground(
    playbackId: String,
    emitter: FlowableEmitter<String>
) {
    PlaybackDownloader.getInstance().deleteDownload(playbackId)
    // The row's observer is removed before the id is emitted, so it is gone by the time the main
    // thread rebuilds the list.
    PlaybackDownloader.getInstance().removeObserver(playbackId)
    emitter.onNext(playbackId)

    emitter.onComplete()
}
