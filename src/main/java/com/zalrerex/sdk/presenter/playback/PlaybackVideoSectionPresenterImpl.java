/*
 * Turns the loaded playback info into what the player reads. parsePlaybackData writes duration,
 * id, title, views and the album selection into PlaybackInfo and hands the album list to
 * PlaybackDataManage. setData then builds one VideoInfo per media entry, with times in
 * milliseconds and either its online URL list or, when offline play is on and the current download
 * is in state 5, the path of the first URL whose downloaded file exists. Entries that end up with
 * no URL are left out of the list passed to PlaybackInfo.setVideoInfoList.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.data.PlaybackDataManage;
import com.zalrerex.sdk.model.bean.PlaybackInfoBean;
import com.zalrerex.sdk.module.AlbumItemEntity;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.module.VideoInfo;
import com.zalrerex.sdk.offline.DownloadFileUtil;
import com.zalrerex.sdk.offline.PlaybackDownloader;
import com.zalrerex.sdk.offline.DownloadConfig;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;
import com.zalrerex.utils.NetMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaybackVideoSectionPresenterImpl {
    /**
     * Reused across loads: cleared rather than replaced when new data is parsed, and handed to
     * PlaybackDataManage as the album list.
     */
    private ArrayList<AlbumItemEntity> albumItems;

    /**
     * A linear search by id; a liveId with no match falls back to index 0, the first album item.
     */
    private static int findAlbumIndex(List<AlbumItemEntity> albumList, String liveId) {
        int len = albumList.size();
        for (int i = 0; i < len; i++) {
            if (albumList.get(i).getId().equals(liveId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 添加视频信息
     * 有网络时使用在线地址
     *
     */
    public void addVideoInfoWithNet(Context context, List<String> urlList, VideoInfo videoInfo) {
        // Without a network or without URLs the VideoInfo gets no URL list, and setData then drops
        // it.
        if (NetMonitor.isNetworkAvailable(context) && urlList != null && urlList.size() > 0) {
            videoInfo.setUrl(urlList.get(0));
            videoInfo.setUrlList(urlList);
        }
    }

    /**
     * 解析点播数据
     *
     */
    public void parsePlaybackData(PlaybackInfoBean playbackInfo) {
        ZalreRexLogger.i("解析课程信息");
        String duration = playbackInfo.data.duration;
        // Example: '123.9' becomes '123' and an empty value becomes '0'. Text that is not a whole
        // number after this truncation makes Long.parseLong throw NumberFormatException.
        if (TextUtils.isEmpty(duration)) {
            duration = "0";
        } else if (duration.contains(".")) {
            duration = duration.substring(0, duration.indexOf("."));
        }
        PlaybackInfo.getInstance().setDuration(duration);
        PlaybackInfo.getInstance().setDurationLong(Long.parseLong(duration));
        PlaybackInfo.getInstance().setLiveId(playbackInfo.data.id);
        PlaybackInfo.getInstance().setTitle(playbackInfo.data.title);
        PlaybackInfo.getInstance().setViews(playbackInfo.data.views);
        ZalreRexLogger.i(String.format("课程id:%s,课程总时长:%s", playbackInfo.data.id, duration));

        if (albumItems == null) {
            albumItems = new ArrayList<>();
        } else {
            albumItems.clear();
        }
        List<PlaybackInfoBean.PlaybackData.AlbumData> albumList = playbackInfo.data.album;
        // A non-empty album list marks the playback as an album and selects the item whose id
        // matches data.liveid.
        if (albumList != null && albumList.size() > 0) {//有多个课程则设置数据
            for (int i = 0; i < playbackInfo.data.album.size(); i++) {
                PlaybackInfoBean.PlaybackData.AlbumData albumData = playbackInfo.data.album.get(i);
                AlbumItemEntity entity = new AlbumItemEntity();
                entity.setId(albumData.id);
                entity.setTitle(albumData.title);
                entity.setDuration(albumData.duration);
                entity.setThumbSrc(albumData.img_small);
                entity.setAccessToken(albumData.access_token);
                albumItems.add(entity);
            }
            PlaybackInfo.getInstance().setIsAlbum(true);
            PlaybackInfo.getInstance().setCurrentAlbumIndex(findAlbumIndex(albumItems, playbackInfo.data.liveid));
        } else {//无多个课程
            PlaybackInfo.getInstance().setIsAlbum(false);
            PlaybackInfo.getInstance().setCurrentAlbumIndex(0);
        }

        //更新公用数据源
        PlaybackDataManage.getInstance().setAlbumList(albumItems);
        PlaybackDataManage.getInstance().updateCachePath();
    }

    public void release() {
        if (albumItems != null) {
            albumItems.clear();
            albumItems = null;
        }
    }

    /**
     * 解析视频数据的URL地址
     * 如果离线下载完成(下载的是多清晰度就从中选择第一个有效地址)
     * 组合视频信息传给视频相关模块{@link PlaybackInfo#setVideoInfoList(List)}
     * @param context 上下文
     */
    public void setData(Context context, PlaybackInfoBean playbackInfo) {
        // Course data is parsed and written even when medias is missing. In that case PlaybackInfo
        // gets the duration and album data but no new video list.
        parsePlaybackData(playbackInfo);
        ZalreRexLogger.i("解析视频信息");

        List<PlaybackInfoBean.PlaybackData.MediaData> medias = playbackInfo.data.medias;
        if (medias == null) {
            ZalreRexLogger.e("视频数据为空");
            return;
        }

        ArrayList<VideoInfo> videoInfoList = new ArrayList<>();

        for (int i = 0; i < medias.size(); i++) {
            PlaybackInfoBean.PlaybackData.MediaData media = medias.get(i);
            if (media == null) {
                continue;
            }
            VideoInfo info = new VideoInfo();
            info.setType(media.name);
            double start = media.start;
            double end = media.end;
            // Seconds to the nearest whole millisecond. Example: start 1.5 and end 10.25 give 1500,
            // 10250 and duration 8750.
            info.setStartTime((int) Math.round(start * 1000));
            info.setEndTime((int) Math.round(end * 1000));
            info.setDuration((int) Math.round((end - start) * 1000));
            info.setCurrentIndex(0);
            // Looked up for each media entry, using the same current download id that initPlayback
            // checks.
            DownloadInfoMode downLoadInfo = PlaybackDownloader.getInstance().getDownLoadInfo(DownloadConfig.currentDownloadId);

            // Online URLs are used when offline play is off, when no record exists or when the
            // download is not in state 5.
            if (!MtConfig.isPlayOffline || downLoadInfo == null || downLoadInfo.state != 5) {//非离线播放
                addVideoInfoWithNet(context, media.url, info);
            } else {
                List<String> urlList = new ArrayList<>();
                File videoFile = null;
                List<String> videoUrlList = media.url;
                if (videoUrlList != null && videoUrlList.size() > 0) {
                    // Stops at the first URL with an existing downloaded file; the offline
                    // VideoInfo then gets only that local path.
                    for (int j = 0; j < videoUrlList.size(); j++) {
                        videoFile = DownloadFileUtil.getDownloadedFile(context, videoUrlList.get(j));
                        if (videoFile != null && videoFile.exists()) {
                            break;
                        }
                    }
                } else {
                    ZalreRexLogger.e("视频播放地址为空");
                }
                if (videoFile != null && videoFile.exists()) {
                    urlList.add(videoFile.getAbsolutePath());
                    info.setUrl(videoFile.getAbsolutePath());
                    info.setUrlList(urlList);
                } else {
                    // With no local file, handleMissingFile gets the first URL and the last file
                    // checked, which may be null or missing, and this media entry is skipped.
                    if (videoUrlList != null && videoUrlList.size() > 0) {
                        DownloadFileUtil.handleMissingFile(context.getApplicationContext(), DownloadConfig.currentDownloadId, videoFile, videoUrlList.get(0));
                        continue;
                    }
                }
            }
            // Keeps only entries that have a URL. An offline entry with an empty URL list reaches
            // this point without one and is dropped too.
            if (info.getUrlList() != null && info.getUrlList().size() > 0) {
                videoInfoList.add(info);
            }
        }

        // The list may be empty when no entry had a usable URL.
        PlaybackInfo.getInstance().setVideoInfoList(videoInfoList);
    }
}
