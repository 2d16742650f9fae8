/*
 * Keeps a queue of playback downloads and runs at most threadSize of them at once on a pool of
 * daemon threads. start puts a mode in waitingList, and prepareDownloadNextTask moves modes in
 * start order into downloadingMap and downloadingList, handing each to a DownloadTask. Tasks and
 * this class report every change through modeListener, which posts it to DownloadHandler on the
 * main looper. pause and stop take a mode out of the bookkeeping and refill the free slot. All
 * queue changes go through synchronized methods, so the plain ArrayList waitingList is touched
 * under the lock only.
 */
package com.zalrerex.sdk.offline.http;

import android.content.Context;
import android.os.Looper;

import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads: at most threadSize at a time, the others wait in start order. Each change of
 * a download reaches its observer on the main thread (DownloadHandler), which also frees the slot
 * of a download that ends.
 */
public class DownLoadManager {

    /** Told of every change of one download, on the main thread. */
    public interface DownLoadObserver {
        void onDownLoadInfoChange(DownloadInfoMode downloadInfoMode);
    }

    /**
     * Keyed by download id; a concurrent map because observers are added and removed without the
     * manager's lock.
     */
    final Map<String, DownLoadObserver> observerMap = new ConcurrentHashMap<>();
    /**
     * Id to running task; a key here is what start, pause and stop treat as "running". It is
     * package-private, so other classes of this package can reach it.
     */
    final Map<String, DownloadTask> downloadingMap = new ConcurrentHashMap<>();
    /**
     * Its size is the number of busy slots that prepareDownloadNextTask compares with threadSize.
     */
    final List<DownloadInfoMode> downloadingList = new CopyOnWriteArrayList<>();
    private final List<DownloadInfoMode> waitingList = new ArrayList<>();
    private final Context context;
    private final DownloadHandler handler;
    private final DownloadTask.ModeListener modeListener;
    /**
     * A cached pool sets no cap of its own: the download cap is threadSize, kept by
     * prepareDownloadNextTask, and downloadFile tasks bypass it. Daemon threads do not keep the
     * process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "playback-download");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * With the default of 1, downloads run one after another.
     */
    private int threadSize = 1;

    public DownLoadManager(Context context) {
        this.context = context;
        this.handler = new DownloadHandler(this, Looper.getMainLooper());
        // Every update becomes message 0 carrying the mode, whatever thread sends it.
        this.modeListener = mode -> handler.sendMessage(handler.obtainMessage(0, mode));
    }

    /**
     * Raising the size starts waiting downloads at once. Lowering it stops none: with 3 running
     * and a new size of 1, the next one starts only when all 3 have left.
     */
    public void setThreadSize(int threadSize) {
        this.threadSize = threadSize;
        prepareDownloadNextTask();
    }

    public void addObserver(String id, DownLoadObserver observer) {
        observerMap.put(id, observer);
    }

    public void removeObserver(String id) {
        observerMap.remove(id);
    }

    public void removeAllObserver() {
        observerMap.clear();
    }

    /** Queues the download (state 3) unless it is done, running or queued already. */
    public synchronized void start(DownloadInfoMode mode) {
        // waitingList.contains uses equals, which DownloadInfoMode does not override, so it
        // matches the same object only.
        if (mode.state == 5 || downloadingMap.containsKey(mode.id) || waitingList.contains(mode)) {
            return;
        }
        mode.state = 3;
        waitingList.add(mode);
        // Observers get state 3 first; if a slot is free, the same mode is handed to a task right
        // after.
        modeListener.onUpdate(mode);
        prepareDownloadNextTask();
    }

    /**
     * Pauses a running or waiting download (state 2) and keeps its progress; a running task sees
     * the state and stops after its current read.
     */
    public synchronized void pause(DownloadInfoMode mode) {
        boolean running = downloadingMap.remove(mode.id) != null;
        // A mode in neither place (finished, failed or never started) is left as it is, with no
        // database write and no update.
        if (!running && !waitingList.remove(mode)) {
            return;
        }
        downloadingList.remove(mode);
        mode.state = 2;
        // The progress is stored as text, so finishNum 3 and finishSize 1048576 go in as "3" and
        // "1048576".
        DBManager.getInstance(context).updateDownLoadInfo(mode.id, "" + mode.finishNum, "" + mode.finishSize, 2);
        modeListener.onUpdate(mode);
        prepareDownloadNextTask();
    }

    /** Stops the download if it runs or waits; its record and files are the caller's to remove. */
    public synchronized void stop(DownloadInfoMode mode) {
        // Unlike pause, stop writes nothing to the database and sends no update; a mode taken from
        // the queue keeps state 3.
        waitingList.remove(mode);
        if (downloadingMap.remove(mode.id) != null) {
            // State 2 is what makes the running task stop.
            mode.state = 2;
            downloadingList.remove(mode);
            prepareDownloadNextTask();
        }
    }

    /** Fetches one file (a thumbnail) into the folder toDir, in the background. */
    public void downloadFile(String url, String toDir) {
        // Not counted against threadSize: it runs at once on the shared pool.
        executor.execute(new FileDownloadTask(this, url, toDir));
    }

    /** Starts waiting downloads while a slot is free. */
    synchronized void prepareDownloadNextTask() {
        // Fills every free slot. With threadSize 2, none running and 3 waiting, the first two
        // start and the third stays queued.
        while (downloadingList.size() < threadSize && !waitingList.isEmpty()) {
            DownloadInfoMode mode = waitingList.remove(0);
            DownloadTask task = new DownloadTask(context, mode, modeListener);
            // The bookkeeping is in place before the task runs, so any report it sends already
            // finds the mode listed as running.
            downloadingMap.put(mode.id, task);
            downloadingList.add(mode);
            executor.execute(task);
        }
    }

    /** Pauses every download and lets the threads go. */
    public synchronized void destroy() {
        // A copy, because pause removes modes from downloadingList. The reentrant lock lets pause
        // run inside this method. Queued modes are dropped without a state change or a database
        // write.
        for (DownloadInfoMode mode : new ArrayList<>(downloadingList)) {
            pause(mode);
        }
        waitingList.clear();
        observerMap.clear();
        // shutdown takes no new work, so a later downloadFile is rejected. Running tasks end once
        // they see state 2.
        executor.shutdown();
    }
}
