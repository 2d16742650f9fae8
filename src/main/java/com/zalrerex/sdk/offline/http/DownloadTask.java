/*
 * Downloads every file of one offline item in sequence and keeps its DownloadInfoMode, which is
 * shared with the caller and the database, up to date. run() builds one URL list from the simple
 * files followed by the mp4 files and resumes at index finishNum. Each entry is fetched by
 * downloadSegment, which resumes partial files with a range request, throttles callbacks and
 * database writes, and returns a stop, done, retry or fail code. run() turns that code into the
 * next state and saves progress after each step. Other threads can stop a transfer by setting
 * state 2 or 4 on the mode, which the read loop polls.
 */
package com.zalrerex.sdk.offline.http;

import android.content.Context;
import android.os.Environment;

import com.zalrerex.liblog.CourseInfo;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.DownloadConfig;
import com.zalrerex.sdk.offline.DownloadFileUtil;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;
import com.zalrerex.utils.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单个任务下载
 */
public class DownloadTask implements Runnable {

    /**
     * Receives the same mode object every time progress, a state change or completion is reported.
     * It is called on the thread that executes run().
     */
    public interface ModeListener {
        void onUpdate(DownloadInfoMode downloadInfoMode);
    }

    private DownloadInfoMode mode;
    private List<String> urlList;
    private Context context;
    private ModeListener callBack;

    /**
     * Holds, per mode id, the time of the last progress callback from the read loop. An absent id
     * counts as 0, so the first chunk always notifies.
     */
    private ConcurrentHashMap<String, Long> lastNotifyTimes;
    /**
     * Reset to 0 at the start of each segment, so a path that sets nothing reports stop.
     */
    private int result = 0;
    /**
     * Shared by all segments of this task. A 200 or 206 response clears it, and each error status
     * or exception raises it. Once it has reached 20, the next failure yields 3 instead of 2.
     */
    private int retryCount = 0;

    private volatile long pending = 0;  //待写入数据库的字节
    /**
     * Holds, per mode id, the time of the last saveProgress. Together with pending it decides when
     * the read loop writes to the database.
     */
    private ConcurrentHashMap<String, Long> lastSaveTimes;

    public DownloadTask(Context context, DownloadInfoMode downloadInfoMode, ModeListener modeListener) {
        this.lastNotifyTimes = new ConcurrentHashMap<>();
        this.lastSaveTimes = new ConcurrentHashMap<>();
        this.mode = downloadInfoMode;
        this.context = context;
        this.callBack = modeListener;
    }

    /**
     * 下载单个文件
     * 返回值 0：停止，1：完成，2：重试，3：失败
     */
    private int downloadSegment(int index, DownloadInfoMode downloadInfoMode) {
        // The mode is polled here and again after connecting and on every chunk, so a state change
        // made by another thread takes effect within one read.
        if (downloadInfoMode.state == 2 || downloadInfoMode.state == 4) {  //当前状态为正在暂停或者失败
            return 0;
        } else if (downloadInfoMode.finishNum >= downloadInfoMode.totalNum) { //当前任务已下载完成
            return 0;
        }
        RandomAccessFile randomAccessFile = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        this.result = 0;
        String url = this.urlList.get(index);
        try {
            long length;
            // A separate probe request runs before the real one. If it throws, the catch below
            // counts that as a retry.
            long contentLength = getContentLength(url); //获取待下载内容大小
            File localFile = DownloadFileUtil.getFile(url, downloadInfoMode.id); //取得下载路径文件
            if (localFile == null || !localFile.exists()) {
                length = 0;
            } else {
                length = localFile.length();  //文件已存在，获取已下载数据大小
            }
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection(); //打开链接
            // A size of 0 or less means the probe got no usable length. Any partial local file is
            // discarded, and its bytes are taken off finishSize so they are not counted twice. For
            // example, with 300 bytes on disk and finishSize 1000, finishSize becomes 700 and the
            // file restarts at offset 0.
            if (contentLength <= 0) {  //文件大小为0
                if (length > 0) {   //已下载大小大于0
                    downloadInfoMode.finishSize -= length;  //减掉已下载大小
                    localFile.delete(); //删除已下载文件
                    length = 0;
                }
            } else if (length >= contentLength) { //如果本地文件不为空 已下载字节大于待下载字节
                this.result = 1;
                return this.result;
            } else if (length > 0 && length < contentLength) { //不为空，且已下载字节小于待下载字节
                // For a resume, for example 4000 of 10000 bytes on disk, the header asks for
                // "bytes=4000-". The seek below then appends at offset 4000.
                httpURLConnection.setRequestProperty("range", "bytes=" + length + "-");
            }
            httpURLConnection.setRequestProperty("User-Agent", MtConfig.userAgent);
            httpURLConnection.setConnectTimeout(DownloadConfig.timeout);
            httpURLConnection.setReadTimeout(DownloadConfig.timeout);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            // The state is checked again because a pause or failure may have been set while the
            // connection was being made.
            if (downloadInfoMode.state == 2 || downloadInfoMode.state == 4) {
                //状态改变为暂停或失败之后 更新数据
                saveProgress(downloadInfoMode);
                this.result = 0;
                return this.result;
            }
            //处理返回错误码
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200 || responseCode == 206) {
                //设置重试次数为0
                this.retryCount = 0;
                inputStream = httpURLConnection.getInputStream(); //获取网络流
                //记录 请求头
                StringBuilder stringBuilder = new StringBuilder();
                // Each header is stored as "key:value," and the result is saved beside the file
                // through DownloadFileUtil.saveHeaders.
                Iterator<String> it = httpURLConnection.getHeaderFields().keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String headerField = httpURLConnection.getHeaderField(key);
                    stringBuilder.append(key);
                    stringBuilder.append(":");
                    stringBuilder.append(headerField);
                    stringBuilder.append(",");
                }
                byte[] buffer = new byte[1024];
                randomAccessFile = new RandomAccessFile(localFile, "rw"); //打开本地文件
                DownloadFileUtil.saveHeaders(localFile, stringBuilder.toString()); //保存请求头
                randomAccessFile.seek(length); //更新文件操作位置
                //开始读取流
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break; //数据读取结束
                    } else if (downloadInfoMode.state == 2 || downloadInfoMode.state == 4) {
                        saveProgress(downloadInfoMode); //保存当前文件下载位置数据
                        this.result = 0;
                        break;
                    } else {
                        randomAccessFile.write(buffer, 0, read);  //写入文件
                        downloadInfoMode.finishSize += read;
                        pending += read;
                        long currentTimeMillis = System.currentTimeMillis(); //记录时间
                        // The id may not have an entry yet, so both lookups fall back to 0.
                        long lastNotifyTime = this.lastNotifyTimes.containsKey(downloadInfoMode.id) ? this.lastNotifyTimes.get(downloadInfoMode.id) : 0;
                        long lastSaveTime = this.lastSaveTimes.containsKey(downloadInfoMode.id) ? this.lastSaveTimes.get(downloadInfoMode.id) : 0;
                        // There is at most one callback per second per id, and each one also marks
                        // the mode as downloading.
                        if (currentTimeMillis - lastNotifyTime > 1000) {
                            //大于1000时执行回调更新下载进度

                            downloadInfoMode.state = 1;
                            this.callBack.onUpdate(downloadInfoMode);
                            this.lastNotifyTimes.put(downloadInfoMode.id, currentTimeMillis);
                        }
                        // A save happens only when at least 10485760 bytes (10 MiB) are pending or
                        // more than 5000 ms have passed. At 4 MiB/s the byte limit triggers after
                        // about 2.5 s. At 1 MiB/s the 5 s limit triggers first, with about 5 MiB
                        // pending.
                        if (pending < 10485760 && currentTimeMillis - lastSaveTime <= 5000) {
                            continue;
                        }
                        saveProgress(downloadInfoMode); //保存当前下载进度
                    }
                }
                // At end of stream the segment counts as done only if the state is still 1. A
                // break for pause or failure has already left result 0.
                if (downloadInfoMode.state == 1) {
                    this.result = 1;
                }
            } else if (responseCode == 416) {
                // The local file already covers the segment, so it counts as done: the caller adds
                // 1 to finishNum on result 1.
                this.result = 1;
            } else if (this.retryCount >= 20) {
                // The limit is checked before incrementing, so a segment is attempted up to 21
                // times in a row before failing.
                this.result = 3;
                ZalreRexLogger.e("retry fail:code:" + responseCode + ",url:" + url);
            } else {
                this.retryCount++;
                this.result = 2;
            }
        } catch (Exception e) {
            // Any exception, including a thrown probe or a bad URL, goes through the same retry
            // accounting as an error status.
            ZalreRexLogger.e(e.toString());
            e.printStackTrace();
            if (this.retryCount >= 20) {
                this.result = 3;
            } else {
                this.retryCount++;
                this.result = 2;
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //任何情况下都返回当前结果
            return this.result;  //返回
        }
    }

    /**
     * 取文件待下载文件大小
     */
    private static int getContentLength(String url) throws Exception {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("User-Agent", MtConfig.userAgent);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            // Only a 200 reply gives a length. Asking for identity encoding makes the header
            // report the raw byte count that will be written to disk. A reply without a length
            // header yields a value of 0 or less, which downloadSegment treats as an unknown size.
            return httpURLConnection.getResponseCode() == 200 ? httpURLConnection.getContentLength() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Only the message of the cause is kept in the rethrown exception.
            throw new Exception(e.getMessage());
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Turns the mode's cid, pid and rid into ints, using 0 for any value that fails to convert.
     * The result is used only as context for log entries.
     */
    private CourseInfo buildCourseInfo() {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.courseid = StringUtil.getInt(this.mode.cid, 0);
        courseInfo.pid = StringUtil.getInt(this.mode.pid, 0);
        courseInfo.roomid = StringUtil.getInt(this.mode.rid, 0);
        return courseInfo;
    }

    /**
     * 保存当前下载进度
     */
    private void saveProgress(DownloadInfoMode downloadInfoMode) {
        // finishNum and finishSize are stored as strings, together with the current state.
        DBManager.getInstance(this.context).updateDownLoadInfo(downloadInfoMode.id, "" + downloadInfoMode.finishNum, "" + downloadInfoMode.finishSize, downloadInfoMode.state);
        // Clearing pending and restarting the save timer means both thresholds in the read loop
        // count from this write.
        pending = 0;
        lastSaveTimes.put(downloadInfoMode.id, System.currentTimeMillis());
    }

    /**
     * 将当前任务标记下载完成
     */
    private void markCompleted(DownloadInfoMode downloadInfoMode) {
        // Forces stored progress to exactly full, whatever byte count was reached. State 5 is
        // saved before the callback.
        downloadInfoMode.finishSize = downloadInfoMode.totalSize;
        downloadInfoMode.state = 5;
        saveProgress(downloadInfoMode);
        callBack.onUpdate(downloadInfoMode);
    }

    @Override
    public void run() {
        // Locking on the mode object makes two runs for the same mode take turns instead of
        // downloading the same files at once.
        if (mode != null && mode.state != 5) {
            synchronized (mode) {
                // The state is checked again inside the lock, because it may have changed while
                // the thread waited. A stopped, failed or complete mode only has its progress
                // written.
                if ((mode.state == 2 || mode.state == 4 || mode.state == 5)) {
                    //已暂停、失败或完成，保存当前下载进度
                    saveProgress(mode);
                } else {
                    //执行下载
                    mode.state = 1;
                    callBack.onUpdate(mode);

                    DownloadInfoMode downloadInfoMode = mode;
                    //检测存储卡是否挂载
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (downloadInfoMode.finishNum < downloadInfoMode.totalNum) {
                            //打印日志
                            ZalreRexLogger.i(1, buildCourseInfo(), "开始下载" + downloadInfoMode.id);
                            // The list is rebuilt on every run in a fixed order, so finishNum
                            // indexes into it. For example, with 3 simple files and 2 mp4 files,
                            // finishNum 3 resumes at the first mp4.
                            if (this.urlList == null) {
                                this.urlList = new ArrayList<>();
                            } else {
                                this.urlList.clear();
                            }
                            this.urlList.addAll(downloadInfoMode.simpleFileUrlList);
                            this.urlList.addAll(downloadInfoMode.mp4Urllist);

                            // A retry decrements j, so the same index is fetched again. Every pass
                            // that does not break saves progress, including retries.
                            for (int j = downloadInfoMode.finishNum; j < this.urlList.size(); j++) {
                                int segmentResult = downloadSegment(j, downloadInfoMode);
                                if (segmentResult == 0) { //如果状态是停止
                                    // Stop does not save here. downloadSegment has already saved
                                    // on its pause paths.
                                    downloadInfoMode.state = 2;
                                    break;
                                } else if (segmentResult == 2) { //重试当前文件
                                    j--;
                                } else if (segmentResult == 1) { //下载进度+1
                                    downloadInfoMode.finishNum++;
                                } else if (segmentResult == 3) { //下载失败
                                    downloadInfoMode.state = 4;
                                    saveProgress(downloadInfoMode);
                                    callBack.onUpdate(downloadInfoMode);  //执行回调
                                    break;
                                }
                                saveProgress(downloadInfoMode); //保存当前下载进度
                            }
                            // Completion is judged against totalNum, not the length of the URL
                            // list.
                            if (downloadInfoMode.finishNum >= downloadInfoMode.totalNum) { //如果下载完成 执行回调，并埋点
                                markCompleted(downloadInfoMode);
                                //打印日志
                                ZalreRexLogger.i(3, buildCourseInfo(), "下载完成" + downloadInfoMode.id);
                            }
                        } else {
                            // A mode that was already complete on entry is marked done
                            // immediately, and no request is made.
                            markCompleted(downloadInfoMode);  //下载结束，执行回调，并埋点
                        }
                    }
                }
            }
        }
    }
}
