/*
 * A mutable record shared by the download manager, the task threads and the observers. Only state
 * is volatile; the counters and lists have no lock of their own. It keeps Object's equals, so list
 * lookups match the same instance.
 */
package com.zalrerex.sdk.offline.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * One playback download. state: 0 not started, 1 downloading, 2 paused, 3 waiting for a free
 * slot, 4 failed, 5 done. Its files are simpleFileUrlList then mp4Urllist, finishNum of them done.
 */
public class DownloadInfoMode {
    /**
     * The key of DownLoadManager's maps and of its database updates.
     */
    public String id;
    public String token;
    public String title;
    public String thumbnailImageUrl;
    /** Course, partner and room, for the log. */
    public String cid;
    public String pid;
    public String rid;
    /** Written by the main thread (pause) and read by the download thread. */
    public volatile int state;
    public int finishNum;
    public int totalNum;
    public long finishSize;
    public long totalSize;
    /** Length of the playback in seconds. */
    public long duration;
    /**
     * Both lists start empty rather than null.
     */
    public List<String> simpleFileUrlList = new ArrayList<>();
    public List<String> mp4Urllist = new ArrayList<>();
}
