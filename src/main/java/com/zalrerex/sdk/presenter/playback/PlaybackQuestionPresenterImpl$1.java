package com.zalrerex.sdk.presenter.playback;

import android.text.TextUtils;

import com.zalrerex.sdk.data.PlaybackDataManage;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.model.bean.PlaybackCommandBean;
import com.zalrerex.sdk.module.QuestionEntity;
import com.zalrerex.utils.ListUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * Parses one question chunk and appends its questions to PlaybackDataManage in batches.
 */
class PlaybackQuestionPresenterImpl$1 extends BaseObserver<ResponseBody> {
    private PlaybackQuestionPresenterImpl presenter;
    private PlaybackCommandBean.QAData qaData;

    PlaybackQuestionPresenterImpl$1(PlaybackQuestionPresenterImpl presenter, PlaybackCommandBean.QAData qaData) {
        this.presenter = presenter;
        this.qaData = qaData;
    }

    @Override
    public void onError(Throwable t) {
        // The chunk stays in playedQaList, so a failed request is not retried.
        super.onError(t);
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            String dataResult = responseBody.string();
            if (TextUtils.isEmpty(dataResult)) {
                // Removing the chunk lets a later updateQuestionByTime request it again.
                presenter.playedQaList.remove(qaData);
                return;
            }

            if (!TextUtils.isEmpty(dataResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(dataResult);
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    if (jsonArray != null) {
                        // Only the local buffer is cleared; PlaybackDataManage keeps accumulating
                        // across chunks.
                        presenter.questionEntities.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A non-object element throws here, and the inner catch then skips the
                            // rest of this chunk, including the append.
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            QuestionEntity entity = QuestionEntity.objectFromData(object);
                            // fillAvatar accepts null, so it can run before the null check.
                            PlaybackQuestionPresenterImpl.fillAvatar(entity);
                            if (entity != null) {
                                // With the filter on, unanswered questions are skipped, and only
                                // kept questions get answer avatars.
                                if (presenter.filterAnswered && !entity.isHasAnswer()) {
                                    continue;
                                }

                                if (entity.isHasAnswer()) {
                                    for (QuestionEntity answer : entity.getAnswerList()) {
                                        PlaybackQuestionPresenterImpl.fillAvatar(answer);
                                    }
                                }
                                presenter.questionEntities.add(entity);
                            }
                        }
                        // Batches of 100. Example: 250 questions are appended as 100, 100 and 50.
                        List<List<QuestionEntity>> splitList = ListUtils.splitList(presenter.questionEntities, 100);
                        int len = splitList.size();
                        for (int i = 0; i < len; i++) {
                            PlaybackDataManage
                                .getInstance()
                                .appendQuestionList(splitList.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
