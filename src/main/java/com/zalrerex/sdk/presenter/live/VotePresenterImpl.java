/*
 * Receives vote start, result and delete events from the socket and forwards them, as vote
 * entities, to an HtVoteListener on the UI thread. Vote start options become unselected VoteOption
 * objects, and each vote id is also recorded in the global HtGlobal set. A successful vote stores
 * the chosen option ids per vote id in selectedOptions, and dispatchVotePub reads them back to
 * mark the user's choice on the results. getVoteDetail and vote talk to the server over HTTP and
 * report through a Callback. destroy unregisters the events and drops the listener, socket manager
 * and context.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.config.HtGlobal;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtVoteExtListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.module.BriefVoteEntity;
import com.zalrerex.sdk.module.VoteDelEntity;
import com.zalrerex.sdk.module.VoteDetailEntity;
import com.zalrerex.sdk.module.VoteEntity;
import com.zalrerex.sdk.module.VoteOption;
import com.zalrerex.sdk.module.VotePubEntity;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class VotePresenterImpl implements Emitter.Listener {
    HtVoteListener listener;

    //socket管理器
    private SocketManager socketManager = SocketManager.getInstance();

    /**
     * Maps a vote id to the option ids string last sent for it by a successful vote call; a later
     * vote for the same id overwrites it. Held per instance.
     */
    HashMap<String, String> selectedOptions = new HashMap<>();

    /**
     * Held softly and cleared in destroy.
     */
    private SoftReference<Context> contextRef;

    public VotePresenterImpl(Context context) {
        contextRef = new SoftReference<>(context);

        if(socketManager != null) {
            socketManager.on("vote:new", this);
            socketManager.on("vote:pub", this);
            socketManager.on("vote:del", this);
        }
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        for(int i = 0;i < args.length;i ++) {
            // Arguments that are not JSONObject throw ClassCastException; those without an "args"
            // object are skipped while the rest are still handled.
            JSONObject object = (JSONObject) args[i];
            final String cmd = object.optString("cmd");
            final JSONObject payload = object.optJSONObject("args");
            if (payload == null) {
                continue;
            }
            // Commands other than the three registered ones are ignored inside the runnable.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cmd.equals("vote:new")) {
                        dispatchNewVote(payload);
                    } else if (cmd.equals("vote:pub")) {
                        dispatchVotePub(payload);
                    } else if(cmd.equals("vote:del")) {
                        // Deletions reach only listeners that also implement HtVoteExtListener; a
                        // plain HtVoteListener never sees them.
                        VoteDelEntity vote = VoteDelEntity.objectFromData(payload.toString());
                        if(listener != null) {
                            if(listener instanceof HtVoteExtListener) {
                                ((HtVoteExtListener) listener).voteDel(vote);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * 销毁presenter
     */
    public void destroy() {
        if(socketManager != null) {
            socketManager.off("vote:new", this);
            socketManager.off("vote:pub", this);
            socketManager.off("vote:del", this);
        }
        listener = null;
        socketManager = null;
        if(contextRef != null) {
            contextRef.clear();
        }
        contextRef = null;
    }

    /**
     * A null parsed entity is dropped; an empty or missing raw option list leaves the entity's
     * option list as parsed.
     */
    public void dispatchNewVote(JSONObject json) {
        VoteEntity voteEntity = VoteEntity.objectFromData(json.toString());
        if(voteEntity == null) {
            return;
        }
        List<String> rawOpList = voteEntity.getRawOpList();
        if(rawOpList != null && rawOpList.size() > 0) {
            List<VoteOption> opList = new ArrayList<>();
            // Keeps raw order, so ["A","B"] becomes two options with content "A" and "B", both
            // unselected.
            for(int i = 0,size = rawOpList.size();i < size;i ++) {
                VoteOption option = new VoteOption();
                option.setContent(rawOpList.get(i));
                option.setIsSelected(false);
                opList.add(option);
            }
            voteEntity.setOpList(opList);
        }
        // The vote id is recorded globally even when no listener is set.
        HtGlobal.voteIdAndBroadcastIdSet.add(voteEntity.getVoteId());
        if(listener != null) {
            listener.voteStart(voteEntity);
        }
    }

    public void dispatchVotePub(JSONObject json) {
        VotePubEntity votePubEntity = VotePubEntity.objectFromData(json.toString());
        // Only a non-empty stored entry is copied, so results for a vote this user never voted on,
        // or voted on through another instance, carry no user option.
        if(!TextUtils.isEmpty(selectedOptions.get(votePubEntity.getVid()))) {
            votePubEntity.setUserOption(selectedOptions.get(votePubEntity.getVid()));
        }

        List<VotePubEntity.OptionBean> options = votePubEntity.getStatsList();
        if(options != null && options.size() > 0) {
            List<BriefVoteEntity> briefVoteEntities = new ArrayList<>();
            // Each stats entry is copied field by field into a BriefVoteEntity, keeping the
            // server's order.
            for(int i = 0,size = options.size();i < size;i ++) {
                VotePubEntity.OptionBean option = options.get(i);
                BriefVoteEntity entity = new BriefVoteEntity();
                entity.setOp(option.op);
                entity.setOpNum(option.opNum);
                entity.setPercent(option.percent);
                briefVoteEntities.add(entity);
            }
            votePubEntity.setBriefVoteEntityList(briefVoteEntities);
        }
        if(listener != null) {
            listener.voteStop(votePubEntity);
        }
    }

    /**
     * 获取投票详情
     *
     * @param voteId
     * @param callback
     */
    public void getVoteDetail(String videoId, String voteId, final Callback<VoteDetailEntity> callback) {
        // Errors, a null body and a non-zero code each end in failed, and nothing is called when
        // callback is null.
        ZalrerexRequests.getVoteList(videoId, voteId, new BaseObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                if(callback == null) {
                    return;
                }
                callback.failed(e.getMessage());
            }

            @Override
            public void onNext(ResponseBody value) {
                if(value != null && callback != null) {
                    try {
                        String json = value.string();
                        JSONObject object = new JSONObject(json);
                        int code = object.optInt("code");
                        if(code != 0) {
                            // The message includes the server code, so a code of 3 yields a
                            // message ending in ",code:3".
                            callback.failed("获取投票失败,code:" + code);
                            return;
                        }

                        // The whole response text is parsed, not only a "data" part, and success
                        // receives whatever objectFromData returns.
                        VoteDetailEntity voteDetailEntity = VoteDetailEntity.objectFromData(json);
                        callback.success(voteDetailEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.failed(e.getMessage());
                    }
                } else if(callback != null) {
                    callback.failed("获取投票失败");
                }
            }
        });
    }

    /**
     * 设置投票监听
     * @param listener
     */
    public void setHtVoteListener(HtVoteListener listener) {
        this.listener = listener;
    }

    /**
     * 投票
     *
     * @param voteId
     * @param voteIds
     * @param userId
     * @param callback
     */
    public void vote(final String voteId, final String voteIds, String userId, final Callback callback) {
        ZalrerexRequests.vote2(voteId, voteIds, userId, new BaseObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                if(callback == null) {
                    return;
                }
                callback.failed(e.getMessage());
            }

            @Override
            public void onNext(ResponseBody value) {
                if(callback == null) {
                    return;
                }
                if(value == null) {
                    callback.failed("投票失败");
                    return;
                }
                try {
                    String json = value.string();
                    JSONObject object = new JSONObject(json);
                    if(object.optInt("code") != 0) {
                        callback.failed("投票失败");
                        return;
                    }
                    // The choice is stored only after code 0, so a rejected vote leaves any
                    // earlier choice for that vote id in place.
                    selectedOptions.put(voteId, voteIds);
                    callback.success(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.failed(e.getMessage());
                }
            }
        });
    }
}
