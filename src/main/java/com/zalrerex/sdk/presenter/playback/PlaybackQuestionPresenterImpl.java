/*
 * Loads playback questions piece by piece as playback time moves. setData stores the qa entries
 * and their directory, and the manager's setCurrentTime calls updateQuestionByTime, which starts
 * at most one fetch per call for a qa entry not yet requested. Each fetch builds the file URL,
 * parses the JSON list into QuestionEntity objects, fills missing avatars, optionally keeps only
 * answered questions and appends them to PlaybackDataManage. playedQaList records the entries
 * already requested, and the response handler also edits it.
 */
package com.zalrerex.sdk.presenter.playback;

import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.data.PlaybackDataManage;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.model.bean.PlaybackCommandBean;
import com.zalrerex.sdk.module.QuestionEntity;
import com.zalrerex.utils.AvatarUtil;
import com.zalrerex.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

public class PlaybackQuestionPresenterImpl {
    /**
     * A reused buffer, cleared when a parsed response has a list, so it holds only the latest
     * file's questions.
     */
    ArrayList<QuestionEntity> questionEntities = new ArrayList<>();
    private ArrayList<PlaybackCommandBean.QAData> qaDataSource;
    /**
     * Entries already requested; the empty-body path removes an entry again so it can be retried.
     */
    ArrayList<PlaybackCommandBean.QAData> playedQaList;
    private String qaDirectory;
    /**
     * Read when a response is parsed, not when the request starts.
     */
    boolean filterAnswered = false;//只显示已回答的问题

    /**
     * 头像地址为空时补全头像地址
     * @param entity 参数
     */
    static void fillAvatar(QuestionEntity entity) {
        // Only empty avatars are filled, built from the entity's own fields and from the host and
        // default avatar that the manager's load copies into MtConfig. Null entities pass through
        // unchanged.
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
        // An entry without a loc names no file and is never requested.
        if (qaData == null || TextUtils.isEmpty(qaData.loc)) {
            return;
        }
        StringBuilder sb = new StringBuilder(qaDirectory).append(File.separator).append(qaData.loc);
        if (!TextUtils.isEmpty(MtConfig.playbackVParame)) {
            sb.append("?").append(MtConfig.playbackVParame);
        }

        ZalrerexRequests.getRxRequest2(sb.toString(), new BaseObserver<ResponseBody>() {
            @Override
            public void onError(Throwable t) {
                // A failed request leaves the entry in playedQaList, so it is not fetched again
                // until setData clears the list.
                super.onError(t);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String dataResult = responseBody.string();
                    if (TextUtils.isEmpty(dataResult)) {
                        // An empty body unmarks the entry, so a later updateQuestionByTime can
                        // request it again.
                        playedQaList.remove(qaData);
                        return;
                    }

                    if (!TextUtils.isEmpty(dataResult)) {
                        try {
                            JSONObject jsonObject = new JSONObject(dataResult);
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray != null) {
                                // Cleared only when a list is present; a response without a list
                                // leaves the previous contents in place.
                                questionEntities.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = (JSONObject) jsonArray.get(i);
                                    QuestionEntity entity = QuestionEntity.objectFromData(object);
                                    fillAvatar(entity);
                                    if (entity != null) {
                                        // With the filter on, questions without an answer are
                                        // skipped before the avatars of their answers are filled.
                                        if (filterAnswered && !entity.isHasAnswer()) {
                                            continue;
                                        }

                                        if (entity.isHasAnswer()) {
                                            for (QuestionEntity answer : entity.getAnswerList()) {
                                                fillAvatar(answer);
                                            }
                                        }
                                        questionEntities.add(entity);
                                    }
                                }
                                // The kept questions reach the shared store in pieces from
                                // ListUtils.splitList with size 100, through one
                                // appendQuestionList call per piece.
                                List<List<QuestionEntity>> splitList = ListUtils.splitList(questionEntities, 100);
                                int len = splitList.size();
                                for (int i = 0; i < len; i++) {
                                    PlaybackDataManage
                                        .getInstance()
                                        .appendQuestionList(splitList.get(i));
                                }
                            }
                        } catch (Exception e) {
                            // A malformed item abandons the whole response before anything is
                            // appended, and the entry stays marked as played.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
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
        // New data resets the played record, so requests start over from the first entry.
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

    public void updateQuestionByTime(int time) {
        if (qaDataSource == null || qaDataSource.size() == 0) {
            return;
        }
        for (PlaybackCommandBean.QAData qaData : qaDataSource) {
            if (TextUtils.isEmpty(qaData.loc)) {
                continue;
            }
            // Until something has been requested, the first entry with a loc is fetched whatever
            // the time. After that an entry counts only when start <= time <= end.
            if (playedQaList.size() != 0 && (qaData.start > time || qaData.end < time)) {
                continue;
            }
            // Example: with entries A 0-60 and B 60-120 and a time of 90, the first call fetches A
            // because nothing has been played yet. The next call skips A (end 60 < 90) and fetches
            // B. The break keeps it to one request per call.
            if (!playedQaList.contains(qaData)) {
                getPlaybackQuestionList(qaData);
                //记录已经执行过的
                playedQaList.add(qaData);
                break;
            }
        }
    }
}
