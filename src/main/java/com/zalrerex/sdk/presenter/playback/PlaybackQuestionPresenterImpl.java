package com.zalrerex.sdk.presenter.playback;

import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.model.bean.PlaybackCommandBean;
import com.zalrerex.sdk.module.QuestionEntity;
import com.zalrerex.utils.AvatarUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads question chunks lazily as playback time advances and appends them to PlaybackDataManage.
 */
public class PlaybackQuestionPresenterImpl {
    ArrayList<QuestionEntity> questionEntities = new ArrayList<>();
    private ArrayList<PlaybackCommandBean.QAData> qaDataSource;
    ArrayList<PlaybackCommandBean.QAData> playedQaList;
    private String qaDirectory;
    /**
     * Applies only to responses parsed after it is set; questions already appended are not
     * refiltered.
     */
    boolean filterAnswered = false;//只显示已回答的问题

    /**
     * 头像地址为空时补全头像地址
     * @param entity 参数
     */
    static void fillAvatar(QuestionEntity entity) {
        if (entity != null && TextUtils.isEmpty(entity.getAvatar())) {
            entity.setAvatar(AvatarUtil.getAvatarPath(entity.getA(), entity.getXid(), entity.getRole(), MtConfig.avatarHost, MtConfig.defaultAvatar));
        }
    }

    /**
     * 获取问题列表
     *
     * @param qaData 问答数据
     */
    public void getPlaybackQuestionList(PlaybackCommandBean.QAData qaData) {
        if (qaData == null || TextUtils.isEmpty(qaData.loc)) {
            return;
        }
        StringBuilder sb = new StringBuilder(qaDirectory).append(File.separator).append(qaData.loc);
        if (!TextUtils.isEmpty(MtConfig.playbackVParame)) {
            sb.append("?").append(MtConfig.playbackVParame);
        }

        ZalrerexRequests.getRxRequest2(sb.toString(), new PlaybackQuestionPresenterImpl$1(this, qaData));
    }

    public void release() {
        if (questionEntities != null) {
            questionEntities.clear();
            questionEntities = null;
        }
        if (qaDataSource != null) {
            qaDataSource.clear();
            qaDataSource = null;
        }
        if (playedQaList != null) {
            playedQaList.clear();
            playedQaList = null;
        }
    }

    /**
     * 设置数据源
     *
     * @param qaSource 数据源
     */
    public void setData(ArrayList<PlaybackCommandBean.QAData> qaSource, String qaDirectory) {
        // The played list is emptied so every chunk of a new source can be requested again.
        this.qaDataSource = qaSource;
        this.qaDirectory = qaDirectory;
        if (playedQaList == null) {
            playedQaList = new ArrayList<>();
        } else {
            playedQaList.clear();
        }
    }

    public void setFilter(boolean filterFlag) {
        filterAnswered = filterFlag;
    }

    /**
     * At most one chunk is requested per call, because of the break below.
     */
    public void updateQuestionByTime(int time) {
        if (qaDataSource == null || qaDataSource.size() == 0) {
            return;
        }
        for (PlaybackCommandBean.QAData qaData : qaDataSource) {
            if (TextUtils.isEmpty(qaData.loc)) {
                continue;
            }
            // Before any chunk was requested, the first chunk with a loc is loaded whatever the
            // time. After that, only chunks whose start..end covers time (both ends inclusive)
            // qualify. Example: start 0, end 60, time 60 qualifies.
            if (playedQaList.size() != 0 && (qaData.start > time || qaData.end < time)) {
                continue;
            }
            // A chunk is requested once; the response handler removes it again only on an empty
            // body.
            if (!playedQaList.contains(qaData)) {
                getPlaybackQuestionList(qaData);
                //记录已经执行过的
                playedQaList.add(qaData);
                break;
            }
        }
    }
}
