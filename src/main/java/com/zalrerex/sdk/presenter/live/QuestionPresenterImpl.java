/*
 * Listens on the socket for question events and loads question history over HTTP, turning both
 * into QuestionEntity objects for one HtDispatchQuestionListener. Socket events are parsed on the
 * socket's thread, then checked and delivered on the UI thread. Every path records ids in the
 * static receivedIds set, and the socket and send paths use it to drop copies of an id already
 * delivered. send emits a new question and feeds the acknowledged question through the same
 * de-duplication, so a later echo of it is dropped. destroy unregisters the socket events and
 * drops the listener, after which incoming events are no longer delivered.
 */
package com.zalrerex.sdk.presenter.live;

import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.module.QuestionEntity;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.AvatarUtil;
import com.zalrerex.utils.HandlerUtil;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionPresenterImpl implements Emitter.Listener{
    /**
     * Read when each UI-thread runnable runs, not when the event arrives, so a listener set or
     * cleared in between takes effect for events already queued.
     */
    HtDispatchQuestionListener listener;

    //socket管理器
    private SocketManager socketManager;
    /**
     * Static, so ids are shared by every instance and survive destroy; nothing shown removes them.
     * Socket and send results whose id is already here are released instead of delivered, while
     * getQuestionList adds ids without checking them.
     */
    static Set<String> receivedIds = new LinkedHashSet<>();

    public QuestionPresenterImpl() {
        socketManager = SocketManager.getInstance();
        // When getInstance returns null, no events are registered and this presenter only serves
        // getQuestionList.
        if(socketManager != null) {
            socketManager.on("question:ask", this);
            socketManager.on("question:audit", this);
            socketManager.on("question:list", this);
            socketManager.on("question:reply", this);
        }
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        for(int i = 0;i < args.length;i ++) {
            // Each argument must be a JSONObject carrying "cmd" and an "args" object; any other
            // type throws ClassCastException out of call.
            JSONObject object = (JSONObject) args[i];
            final String cmd = object.optString("cmd");
            final JSONObject payload = object.optJSONObject("args");
            if (payload == null) {
                continue;
            }
            // With no listener the whole batch is abandoned, including later arguments, and none
            // of those ids are recorded.
            if(listener == null) {
                return;
            }
            // Work moves to the UI thread, which is why cmd and payload are final and why the
            // listener is checked again inside.
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For ask and audit the payload itself is the question; a "question:list"
                    // command matches no branch here and is passed over.
                    if (cmd.equals("question:ask") || cmd.equals("question:audit")) {
                        if(payload != null) {
                            QuestionEntity question = QuestionEntity.objectFromData(payload);
                            if (receivedIds.contains(question.getId())) {
                                // A duplicate is released and not delivered, so each id reaches
                                // the listener at most once through this path.
                                question.release();
                            } else {
                                receivedIds.add(question.getId());
                                fillAvatar(question);
                                if (listener != null) {
                                    listener.receiveQuestion(question);
                                }
                            }
                        }
                    } else if (cmd.equals("question:reply")) {
                        // A reply carries its question under "question" and its own fields on the
                        // payload; the question goes first, then the reply, each de-duplicated on
                        // its own, so if the question's id was already seen only the reply is
                        // delivered.
                        JSONObject questionObj = payload.optJSONObject("question");
                        if(questionObj != null) {
                            QuestionEntity question = QuestionEntity.objectFromData(questionObj);
                            if (receivedIds.contains(question.getId())) {
                                question.release();
                            } else {
                                receivedIds.add(question.getId());
                                fillAvatar(question);
                                if (listener != null) {
                                    listener.receiveQuestion(question);
                                }
                            }
                        }

                        if(payload != null) {
                            QuestionEntity reply = QuestionEntity.objectFromData(payload);
                            if (receivedIds.contains(reply.getId())) {
                                reply.release();
                            } else {
                                receivedIds.add(reply.getId());
                                fillAvatar(reply);
                                if (listener != null) {
                                    listener.receiveQuestion(reply);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * Fills in an avatar only when the entity has none, building the path from the entity's own
     * fields with the configured host and default; a null entity is ignored.
     */
    static void fillAvatar(QuestionEntity entity) {
        if(entity != null) {
            if(TextUtils.isEmpty(entity.getAvatar())) {
                entity.setAvatar(AvatarUtil.getAvatarPath(entity.getA(), entity.getXid(), entity.getRole(), MtConfig.avatarHost, MtConfig.defaultAvatar));
            }
        }
    }

    /**
     * 销毁presenter
     */
    public void destroy() {
        if(socketManager != null) {
            socketManager.off("question:ask", this);
            socketManager.off("question:reply", this);
            socketManager.off("question:list", this);
            socketManager.off("question:audit", this);
        }
        listener = null;
        socketManager = null;
    }

    /**
     * 获取问答列表
     */
    public void getQuestionList(String videoId) {
        // Expects a body with "code" 0 and a "data" object keyed by question id, each value a
        // question that may hold an "answer" array.
        ZalrerexRequests.getQuestionList2(videoId, new BaseObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject object = new JSONObject(json);
                    // A non-zero code or missing data ends quietly, with nothing sent to the
                    // listener.
                    if(object.optInt("code")  != 0){
                        return;
                    }
                    JSONObject data = object.optJSONObject("data");
                    if(data == null) {
                        return;
                    }
                    try {
                        Iterator it = data.keys();
                        List<QuestionEntity> list = new ArrayList<>();
                        while (it.hasNext()) {
                            String id = it.next().toString();
                            if (id != null && !"".equals(id)) {
                                JSONObject objectChild = data.getJSONObject(id);
                                QuestionEntity question = QuestionEntity.objectFromData(objectChild);
                                fillAvatar(question);
                                list.add(question);
                                // Answers go into the same flat list as questions, and hasAnswer
                                // is set only when an "answer" array exists, true if at least one
                                // entry was added.
                                JSONArray answerArray = objectChild.optJSONArray("answer");
                                if (answerArray != null) {
                                    boolean hasAnswer = false;
                                    for (int i = 0; i < answerArray.length(); i++) {
                                        JSONObject answerObj = answerArray.getJSONObject(i);
                                        if(answerObj != null) {
                                            QuestionEntity answer = QuestionEntity.objectFromData(answerObj);
                                            fillAvatar(answer);
                                            list.add(answer);
                                            hasAnswer = true;
                                        }
                                    }
                                    question.setHasAnswer(hasAnswer);
                                }
                            }
                        }
                        if(listener != null && list.size() > 0) {

                            // Ids are compared as strings, so "10" sorts before "9", and answers
                            // end up ordered by their own ids rather than grouped under their
                            // question.
                            Collections.sort(list, new Comparator<QuestionEntity>() {
                                @Override
                                public int compare(QuestionEntity o1, QuestionEntity o2) {
                                    return o1.getId().compareTo(o2.getId());
                                }
                            });

                            // Ids are recorded so that later socket copies of these entries are
                            // released instead of delivered twice.
                            for (QuestionEntity questionEntity : list) {
                                receivedIds.add(questionEntity.getId());
                                listener.receiveQuestion(questionEntity);
                            }
                        }
                        list.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送问题
     *
     * @param question
     */
    public void send(String question, final Callback listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("msg", question);
            // The Callback parameter shadows the listener field, which is reached below as
            // QuestionPresenterImpl.this.listener.
            socketManager.emit("question:ask", data, new Ack() {
                @Override
                public void call(final Object... args) {
                    if(listener == null)return;
                    if(args != null && args.length >= 0) {
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is reported unless the first ack argument is a
                                // JSONObject; an empty or differently typed ack calls neither
                                // success nor failed.
                                if (args.length > 0 && args[0] instanceof JSONObject) {
                                    JSONObject object = (JSONObject) args[0];
                                    // A non-zero code fails with the server's "msg", or "emit
                                    // failed" when it has none.
                                    if (object.optInt("code") != 0) {
                                        String msg = object.optString("msg", "emit failed");
                                        listener.failed(msg);
                                        return;
                                    }
                                    // success receives the raw ack object before the returned
                                    // "data" is recorded as the new question, so a later
                                    // "question:ask" echo with that id is released.
                                    listener.success(args[0]);
                                    JSONObject payload = object.optJSONObject("data");
                                    if (payload != null) {
                                        if(payload != null) {
                                            QuestionEntity question = QuestionEntity.objectFromData(payload);
                                            if (receivedIds.contains(question.getId())) {
                                                question.release();
                                            } else {
                                                receivedIds.add(question.getId());
                                                fillAvatar(question);
                                                if (QuestionPresenterImpl.this.listener != null) {
                                                    QuestionPresenterImpl.this.listener.receiveQuestion(question);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }catch (Throwable e) {
            e.printStackTrace();
            // Any error while building the message or emitting it is reported through failed with
            // its message.
            if(listener != null)listener.failed(e.getMessage());
        }
    }

    /**
     * 设置问答监听
     * @param listener
     */
    public void setHtDispatchQuestionListener(HtDispatchQuestionListener listener) {
        this.listener = listener;
    }
}
