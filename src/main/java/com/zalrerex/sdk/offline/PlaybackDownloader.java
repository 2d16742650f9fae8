/*
 * Keeps the download list in memory, loaded from the database at init and changed as downloads are
 * added or deleted, and forwards start, pause, stop and observer calls to a DownLoadManager. init
 * must run before any call that reaches the manager; destroy undoes it so init can run again. New
 * downloads are fetched by PreDownLoad on a single preload thread and then read back from the
 * database into the list.
 */
package com.zalrerex.sdk.offline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.http.DownLoadManager;
import com.zalrerex.sdk.offline.http.PreDownLoad;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The offline playbacks: the records of DBManager, downloaded by DownLoadManager into
 * DownloadConfig.downloadPath/<id>. The player adds a download (appendDownload); the app lists,
 * starts, pauses and deletes them and plays the finished ones offline.
 */
public class PlaybackDownloader {
    private static PlaybackDownloader instance;

    /**
     * Copy-on-write, so code iterating the list from getDownloadList never sees it change under it
     * while downloads are added or removed.
     */
    private final List<DownloadInfoMode> downloadList = new CopyOnWriteArrayList<>();
    private Context context;
    private DownLoadManager manager;
    private ExecutorService preloadExecutor;
    /**
     * Kept so a size set before init reaches the manager when init creates it.
     */
    private int threadSize = 1;
    private boolean inited;

    public static synchronized PlaybackDownloader getInstance() {
        if (instance == null) {
            instance = new PlaybackDownloader();
        }
        return instance;
    }

    /**
     * Loads the records (downloads that were running when the app ended are paused) and makes the
     * downloads go under filesDir/video until setRootFolder says otherwise. Once is enough: a
     * second call changes nothing until destroy.
     */
    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        this.context = context.getApplicationContext();
        // Reset on every init, so a setRootFolder call only lasts if it comes after init.
        DownloadConfig.downloadPath = new File(this.context.getFilesDir(), "video").getAbsolutePath();
        MtConfig.userAgent = "PlaybackDownloader (Android " + Build.VERSION.RELEASE + ")";
        manager = new DownLoadManager(this.context);
        manager.setThreadSize(threadSize);
        preloadExecutor = Executors.newSingleThreadExecutor();
        downloadList.clear();
        for (DownloadInfoMode mode : DBManager.getInstance(this.context).getAllDownInfos()) {
            // Changed only in memory; the stored state stays as it was until the next update is
            // written.
            if (mode.state == 1 || mode.state == 3) {
                mode.state = 2;
            }
            downloadList.add(mode);
        }
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public void setRootFolder(String path) {
        DownloadConfig.downloadPath = path;
    }

    /** How many downloads run at the same time. */
    public void setDownLoadThreadSize(int size) {
        threadSize = size;
        if (manager != null) {
            manager.setThreadSize(size);
        }
    }

    /**
     * The live list, not a copy.
     */
    public List<DownloadInfoMode> getDownloadList() {
        return downloadList;
    }

    /** The download with this id, or null. */
    public DownloadInfoMode getDownLoadInfo(String id) {
        for (DownloadInfoMode mode : downloadList) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }
        return null;
    }

    /**
     * The thumbnail kept with the download; null while it is not there yet, and then it is fetched
     * (the next look finds it).
     */
    public Bitmap getThumbnailImage(String id, String thumbnailImageUrl) {
        if (TextUtils.isEmpty(thumbnailImageUrl)) {
            return null;
        }
        File file = DownloadFileUtil.getFile(thumbnailImageUrl, id);
        // length() is 0 when the file does not exist, so a missing or empty file triggers a fresh
        // fetch.
        if (file.length() > 0) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        // Needs init: manager is null before it, as in every other call that uses manager.
        manager.downloadFile(thumbnailImageUrl, id);
        return null;
    }

    public void startDownload(String id) {
        DownloadInfoMode mode = getDownLoadInfo(id);
        if (mode != null) {
            manager.start(mode);
        }
    }

    public void pauseDownload(String id) {
        DownloadInfoMode mode = getDownLoadInfo(id);
        if (mode != null) {
            manager.pause(mode);
        }
    }

    /** Stops the download and removes its record and its files. */
    public void deleteDownload(String id) {
        DownloadInfoMode mode = getDownLoadInfo(id);
        if (mode != null) {
            manager.stop(mode);
            downloadList.remove(mode);
        }
        // Runs even when the id is not in the list, so a leftover record and folder are still
        // removed; the folder path matches the one DownloadFileUtil.getFile uses.
        DBManager.getInstance(context).deleteDownLoadInfo(id);
        DownloadFileUtil.deleteFile(DownloadConfig.downloadPath + "/" + id);
    }

    public void addDownLoadObserver(String id, DownLoadManager.DownLoadObserver observer) {
        manager.addObserver(id, observer);
    }

    public void removeObserver(String id) {
        manager.removeObserver(id);
    }

    public void removeAllObserver() {
        manager.removeAllObserver();
    }

    /**
     * Adds the playback the access token opens as download id (the player calls this): its details
     * come from the preload request, and the new record joins the list, not started.
     */
    public void appendDownload(String accessToken, String id, String roomId, String title, final PreDownLoad.OnappendDownloadListener listener) {
        // The single-thread executor runs preloads one after another, in the order they were asked
        // for.
        new PreDownLoad(context).load(preloadExecutor, accessToken, id, roomId, title, new PreDownLoad.OnappendDownloadListener() {
            @Override
            public void success() {
                DownloadInfoMode old = getDownLoadInfo(id);
                // Adding an id that is already listed stops and drops the old entry first, so the
                // id appears once.
                if (old != null) {
                    manager.stop(old);
                    downloadList.remove(old);
                }
                downloadList.add(DBManager.getInstance(context).getDownInfos(id));
                // The caller is told only after the list holds the new record.
                listener.success();
            }

            @Override
            public void fail(int code, String message) {
                listener.fail(code, message);
            }
        });
    }

    /** Pauses every download and lets go of the records; init starts again. */
    public synchronized void destroy() {
        if (manager != null) {
            manager.destroy();
            // shutdown lets queued preloads finish but accepts no new ones; both objects were
            // created together in init.
            preloadExecutor.shutdown();
        }
        downloadList.clear();
        // With inited false the next init builds a new manager, executor and list from the
        // database.
        inited = false;
    }
}
