/*
 * Sends a live-room init request and turns the JSON reply into one LiveInitInfo for an
 * OnLiveInitCallback. init builds an observer and passes it, with the caller's data, to
 * ZalrerexRequests.initLive2. All parsing happens in that observer's onNext. A code of 0 fills
 * LiveInitInfo and a RoomInfo section by section, then parseUserCameraInfo adds the camera state.
 * parseUserCameraInfo reads the RoomInfo already stored on liveInitInfo, so it must run after
 * setRoomInfo. With a callback set, a transport error, an empty body, a non-zero code or an
 * exception during parsing or in onInitSuccess ends in onInitFail.
 */
package com.zalrerex.sdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.module.BroadcastEntity;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.ExtBean;
import com.zalrerex.sdk.module.Flower;
import com.zalrerex.sdk.module.GlobalEntity;
import com.zalrerex.sdk.module.InitDataBean;
import com.zalrerex.sdk.module.InterActionEntity;
import com.zalrerex.sdk.module.LiveInitInfo;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NoticeEntity;
import com.zalrerex.sdk.module.RollEntity;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.module.VodLiveBean;
import com.zalrerex.sdk.module.ZhuBo;
import com.zalrerex.sdk.rtc.entity.RtcApplyEntity;
import com.zalrerex.sdk.rtc.entity.RtcCtypeInfo;
import com.zalrerex.sdk.rtc.entity.RtcInviteEntity;
import com.zalrerex.sdk.rtc.entity.RtcUserEntity;
import com.zalrerex.sdk.rtc.entity.UserCameraInfo;
import com.zalrerex.sdk.rtc.entity.VideoProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveInitModel {

    public LiveInitModel() {
    }

    /**
     * Receives the result of init: onInitFail with a code and message, or onInitSuccess with the
     * filled LiveInitInfo. An exception thrown from onInitSuccess is caught inside init and
     * becomes onInitFail(10006, its message).
     */
    public interface OnLiveInitCallback {
        void onInitFail(int errorCode, String errorMsg);

        void onInitSuccess(LiveInitInfo liveInitInfo) throws IllegalAccessException, InstantiationException, JSONException;
    }

    /**
     * data goes unchanged to ZalrerexRequests.initLive2. init returns at once, and the callback
     * fires later from the observer. A null callback is allowed, because each branch checks it.
     */
    public void init(String data, OnLiveInitCallback callback) {
        BaseObserver<ResponseBody> observer = new BaseObserver<ResponseBody>() {

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    // Transport failures are reported with code 10006 and the throwable's message,
                    // which may be null.
                    callback.onInitFail(10006, e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // The body is read before the callback check, so it is consumed even with no
                    // callback. A failure while reading it lands in the outer catch.
                    String data = body.string();
                    if (callback == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(data)) {
                        callback.onInitFail(10006, "请求失败");
                        return;
                    }
                    JSONObject jo;
                    // This inner try covers parsing and the call to onInitSuccess. Any exception
                    // from either becomes onInitFail(10006, e.getMessage()) and never reaches the
                    // outer catch.
                    try {
                        jo = new JSONObject(data);


                        // A missing or non-numeric code reads as -1, which falls through to the
                        // failure path at the end.
                        int code = jo.optInt("code", -1);
                        if (code == 0) {
                            Gson gson = new Gson();
                            // roomInfo is filled piece by piece below and attached to liveInitInfo
                            // only after the room section. Sections absent from the reply leave
                            // their fields unset.
                            LiveInitInfo liveInitInfo = new LiveInitInfo();
                            RoomInfo roomInfo = new RoomInfo();

                            // Each top-level section is optional. Gson converts websocket, ext and
                            // hostGroup only when present, otherwise LiveInitInfo keeps its
                            // default for that field.
                            JSONArray webSocket = jo.optJSONArray("websocket");
                            if (webSocket != null) {
                                liveInitInfo.setWebsocket(gson.fromJson(webSocket.toString(), new TypeToken<List<String>>() {
                                }.getType()));
                            }

                            JSONObject live = jo.optJSONObject("live");
                            if (live != null) {
                                liveInitInfo.setDuration(live.optLong("duration"));
                            }
                            JSONObject extObj = jo.optJSONObject("ext");
                            if (extObj != null) {
                                liveInitInfo.setExt(gson.fromJson(extObj.toString(), ExtBean.class));
                            }
                            JSONArray hostGroup = jo.optJSONArray("hostGroup");
                            if (hostGroup != null) {
                                liveInitInfo.setHostGroup(gson.fromJson(hostGroup.toString(), new TypeToken<List<List<String>>>() {
                                }.getType()));
                            }

                            // Events are split by cmd. Exactly "interaction" goes to the
                            // interaction list; any other value, including a missing cmd read as
                            // "", goes to the broadcast list. Entries without an args object are
                            // skipped. Whenever initEvent exists, both lists are set, possibly
                            // empty.
                            JSONArray initEvent = jo.optJSONArray("initEvent");
                            if (initEvent != null) {
                                List<BroadcastEntity> broadcast = new ArrayList<>();
                                List<InterActionEntity> interActionEntity = new ArrayList<>();
                                for (int i = 0; i < initEvent.length(); i++) {
                                    String cmd = initEvent.optJSONObject(i).optString("cmd", "");
                                    JSONObject args = initEvent.optJSONObject(i).optJSONObject("args");
                                    if (args != null) {
                                        if (TextUtils.equals("interaction", cmd)) {
                                            interActionEntity.add(InterActionEntity.objectFromData(args.toString()));
                                        } else {
                                            broadcast.add(BroadcastEntity.objectFromData(args.toString()));
                                        }
                                    }
                                }
                                liveInitInfo.setBroadcastList(broadcast);
                                liveInitInfo.setInterActionList(interActionEntity);
                            }

                            liveInitInfo.setAppHost(jo.optString("appHost"));
                            liveInitInfo.setCmdDelay(jo.optInt("cmdDelay"));
                            liveInitInfo.setCmdTimeDelayMax(jo.optInt("cmdTimeDelayMax"));
                            // Without heartbeatInterval the value is 60. cmdDelay and
                            // cmdTimeDelayMax fall back to 0, and a missing appHost gives "".
                            liveInitInfo.setHeartbeatInterval(jo.optInt("heartbeatInterval", 60));

                            JSONObject initData = jo.optJSONObject("InitData");
                            if (initData != null) {
                                InitDataBean initDataBean = gson.fromJson(initData.toString(), InitDataBean.class);
                                if (initDataBean != null) {
                                    liveInitInfo.setInitData(initDataBean);
                                    roomInfo.setAction(initDataBean.getAction());
                                    // An empty or missing title becomes the fixed "直播未开始" text.
                                    // The course section further down may overwrite both action
                                    // and title.
                                    roomInfo.setLiveTitle(TextUtils.isEmpty(initDataBean.getTitle()) ? "直播未开始" : initDataBean.getTitle());
                                    roomInfo.setStartTime(initDataBean.startTime);
                                }
                            }
                            // nowTime is 0 when the key is missing.
                            roomInfo.setNowTime(jo.optLong("nowTime"));
                            JSONObject flowObj = jo.optJSONObject("flower");
                            if (flowObj != null) {
                                // Flower is chosen in two ways. A data object is converted
                                // directly. Otherwise, if a plugin section exists, a Flower is
                                // built with its flowerInterval (180 when absent) and amount 3.
                                // With neither, setFlower receives null. Example: flower {} plus
                                // plugin {"flowerInterval":60} gives timeInterval 60 and amount 3.
                                Flower flower = null;
                                JSONObject flowerData = flowObj.optJSONObject("data");
                                if (flowerData == null) {
                                    JSONObject pluginObj = jo.optJSONObject("plugin");
                                    if (pluginObj != null) {
                                        flower = new Flower();
                                        flower.timeInterval = pluginObj.optInt("flowerInterval", 180);
                                        flower.amount = 3;
                                    }
                                } else {
                                    flower = gson.fromJson(flowerData.toString(), Flower.class);
                                }
                                liveInitInfo.setFlower(flower);
                            }
                            JSONObject userObj = jo.optJSONObject("user");
                            // mUser stays null when user is absent or Gson returns null. It is
                            // passed to parseUserCameraInfo, which compares the current user's xid
                            // with the apply and up-user entries.
                            User mUser = null;
                            if (userObj != null) {
                                mUser = gson.fromJson(userObj.toString(), User.class);
                                if (mUser != null) {
                                    roomInfo.setUser(mUser);
                                    // roomid is read from the raw user JSON, not from the
                                    // converted User, and only when that conversion gave a
                                    // non-null User.
                                    roomInfo.setRoomid(userObj.optString("roomid"));
                                }
                            }
                            JSONObject zhuboObj = jo.optJSONObject("zhubo");
                            if (zhuboObj != null) {
                                roomInfo.setZhuBo(gson.fromJson(zhuboObj.toString(), ZhuBo.class));
                            }
                            JSONObject announce = jo.optJSONObject("announce");
                            JSONObject roll = null;
                            if (announce != null) {
                                roll = announce.optJSONObject("roll");
                            }
                            if (roll != null) {
                                roomInfo.setRoll(gson.fromJson(roll.toString(), RollEntity.class));
                            }

                            // notice and roll are read independently under announce, so either can
                            // be present without the other.
                            JSONObject notice = announce != null ? announce.optJSONObject("notice") : null;
                            if (notice != null) {
                                roomInfo.setNotice(gson.fromJson(notice.toString(), NoticeEntity.class));
                            }

                            JSONObject courseObj = jo.optJSONObject("course");
                            if (courseObj != null) {
                                JSONObject vodLiveObj = courseObj.optJSONObject("vodLive");
                                if (vodLiveObj != null) {
                                    liveInitInfo.setVodLiveBean(VodLiveBean.objectFromData(vodLiveObj.toString()));
                                }
                                // This runs after InitData, so a non-empty course action or
                                // course_name wins. For example, InitData title "" and course_name
                                // "Math" end with title "Math", while an empty course_name keeps
                                // the earlier value.
                                JSONObject courseInfoObj = courseObj.optJSONObject("info");
                                if (courseInfoObj != null) {
                                    String action = courseInfoObj.optString("action");
                                    if (!TextUtils.isEmpty(action)) {
                                        roomInfo.setAction(action);
                                    }
                                    String courseName = courseInfoObj.optString("course_name");
                                    if (!TextUtils.isEmpty(courseName)) {
                                        roomInfo.setLiveTitle(courseName);
                                    }
                                }
                            }

                            // Room defaults when keys are missing: disableall 0 (set only when
                            // chat exists), modetype 3, robot total 0 (set only when robotList
                            // exists), pptDisplay 1.
                            JSONObject roomObj = jo.optJSONObject("room");
                            if (roomObj != null) {
                                JSONObject chatObj = roomObj.optJSONObject("chat");
                                if (chatObj != null) {
                                    roomInfo.setDisableall(chatObj.optInt("disableall", 0));
                                }
                                roomInfo.setModeType(roomObj.optInt("modetype", 3));
                                JSONArray chatList = roomObj.optJSONArray("chatList");
                                if (chatList != null) {
                                    List<ChatEntity> list = new ArrayList<>();
                                    int length = chatList.length();
                                    // Each kept chat entry is marked enabled with setEnable(1).
                                    // Non-object entries, and ones objectFromData turns into null,
                                    // are dropped. If every entry is dropped, chatList is left
                                    // unset rather than set to an empty list.
                                    for (int i = 0; i < length; i++) {
                                        JSONObject chatObject = chatList.optJSONObject(i);
                                        if (chatObject != null) {
                                            ChatEntity chatEntity = ChatEntity.objectFromData(chatObject);
                                            if (chatEntity != null) {
                                                chatEntity.setEnable(1);
                                                list.add(chatEntity);
                                            }
                                        }
                                    }
                                    if (list.size() > 0) {
                                        liveInitInfo.setChatList(list);
                                    }
                                }
                                JSONObject robotList = roomObj.optJSONObject("robotList");
                                if (robotList != null) {
                                    roomInfo.setRobotTotal(robotList.optInt("total", 0));
                                }

                                roomInfo.setPptDisPlay(roomObj.optInt("pptDisplay", 1));
                            }

                            // This must come before parseUserCameraInfo, which reads the host
                            // nickname through liveInitInfo.getRoomInfo().getZhuBo() with no null
                            // check on the RoomInfo itself.
                            liveInitInfo.setRoomInfo(roomInfo);

                            // ctype is -1 when absent.
                            liveInitInfo.setCtype(jo.optInt("ctype", -1));

                            //usercamera
                            parseUserCameraInfo(jo, liveInitInfo, mUser);

                            // modules feeds two views of the same JSON: a converted ModuleConfig
                            // and a ModuleConfigHelper built from the JSONObject.
                            JSONObject modules = jo.optJSONObject("modules");
                            if (modules != null) {
                                liveInitInfo.setModuleConfig(ModuleConfig.objectFromData(modules.toString()));
                                liveInitInfo.setModuleConfigHelper(new ModuleConfigHelper(modules));
                            }
                            callback.onInitSuccess(liveInitInfo);
                            return;
                        }
                        // Code 1262 is reported with the whole reply JSON as its message. Other
                        // non-zero codes use msg, or the fixed "请求失败" when msg is missing.
                        if (code == 1262) {
                            callback.onInitFail(code, jo.toString());
                            return;
                        }
                        callback.onInitFail(code, jo.optString("msg", "请求失败"));
                    } catch (Exception e) {
                        callback.onInitFail(10006, e.getMessage());
                    }
                } catch (Exception e) {
                    // This is reached only by failures outside the inner try, mainly reading the
                    // body. It logs the error and reports 10006 with a fixed text, not the
                    // exception message.
                    e.printStackTrace();
                    ZalreRexLogger.e("直播初始化异常：" + e.getMessage());
                    if (callback != null) {
                        callback.onInitFail(10006, "请求异常!");
                    }
                }
            }
        };

        ZalrerexRequests.initLive2(data, observer);
    }

    /**
     * Builds UserCameraInfo from "usercamera" and does nothing when that object is absent. Expects
     * liveInitInfo to already hold a RoomInfo; the host's nickname comes from its ZhuBo, if any.
     */
    final void parseUserCameraInfo(JSONObject jo, LiveInitInfo liveInitInfo, User mUser) {
        JSONObject object = jo.optJSONObject("usercamera");
        if (object == null) {
            return;
        }
        UserCameraInfo userCameraInfo = new UserCameraInfo();
        ConcurrentHashMap<Integer, RtcUserEntity> upUserMap = new ConcurrentHashMap<>();
        // Defaults when keys are missing: status "", autoUp 0, apply 1 (so allowApply is true),
        // smallType -1. globalEntity stays null without globalstatus.
        String status = object.optString("status");
        int autoUp = object.optInt("autoUp");
        int apply = object.optInt("apply", 1);
        String rtcVideoProfile = object.optString("rtcVideoProfile");
        String rtcDesktopProfile = object.optString("rtcDesktopProfile");
        JSONObject upUsers = object.optJSONObject("upUsers");
        JSONArray applyList = object.optJSONArray("applyList");
        JSONObject inviteList = object.optJSONObject("inviteList");
        int smallType = object.optInt("smallType", -1);
        String ctypes = object.optString("ctypes");
        JSONObject globalstatus = object.optJSONObject("globalstatus");
        GlobalEntity globalEntity = globalstatus != null ? GlobalEntity.objectFromData(globalstatus.toString()) : null;
        userCameraInfo.setStatus(status);
        userCameraInfo.setAutoUp(autoUp);
        userCameraInfo.setAllowApply(apply == 1);
        // Profiles and ctypes are parsed from their string values, and missing keys pass "" to the
        // parsers.
        userCameraInfo.setVideoProfile(VideoProfile.parseData(rtcVideoProfile));
        userCameraInfo.setDesktopProfile(VideoProfile.parseData(rtcDesktopProfile));
        userCameraInfo.setRtcCtypeInfo(RtcCtypeInfo.objectFromData(ctypes));
        userCameraInfo.setSmallType(smallType);
        userCameraInfo.setGlobalEntity(globalEntity);

        // Only the current user's own apply entry matters. The first entry whose xid equals
        // mUser's xid sets userApplyStatus. With no mUser or no match, the status is left unset.
        if (applyList != null) {
            List<RtcApplyEntity> rtcApplyEntityList = new Gson().fromJson(applyList.toString(), new TypeToken<List<RtcApplyEntity>>() {
            }.getType());
            for (RtcApplyEntity rtcApplyEntity : rtcApplyEntityList) {
                if (mUser != null && mUser.getXid().equals(rtcApplyEntity.getXid())) {
                    userCameraInfo.setUserApplyStatus(rtcApplyEntity.getStatus());
                    break;
                }
            }
        }

        // Each key of inviteList is an xid and its value is the invite status as a string. For
        // example, {"42":"1"} gives one RtcInviteEntity with xid "42" and status "1". The list
        // follows the JSONObject's key order.
        if (inviteList != null) {
            // inviteList
            Iterator<String> stringIterator = inviteList.keys();
            List<RtcInviteEntity> rtcInviteEntityList = new ArrayList<>();
            while (stringIterator.hasNext()) {
                String xid = stringIterator.next();
                String inviteStatus = inviteList.optString(xid, "");
                RtcInviteEntity rtcInviteEntity = new RtcInviteEntity();
                rtcInviteEntity.setXid(xid);
                rtcInviteEntity.setInviteStatus(inviteStatus);
                rtcInviteEntityList.add(rtcInviteEntity);
            }
            userCameraInfo.setInviteList(rtcInviteEntityList);
        }

        JSONObject zhuboMedia = object.optJSONObject("zhuboMedia");
        JSONObject small_rtmp = object.optJSONObject("small_rtmp");
        // The host entry is built even without zhuboMedia or small_rtmp. It gets the fixed xid 1
        // and role "spadmin" and is stored apart from upUserMap through setZhuboEntity. uid, video
        // and audio are set only when their objects exist, and video and audio default to 0 when
        // status is missing.
        RtcUserEntity rtcUserEntity = new RtcUserEntity();
        rtcUserEntity.setXid(1);
        if (liveInitInfo.getRoomInfo().getZhuBo() != null) {
            rtcUserEntity.setNickname(liveInitInfo.getRoomInfo().getZhuBo().getNickname());
        }
        rtcUserEntity.setRole("spadmin");

        if (small_rtmp != null) {
            rtcUserEntity.setUid(small_rtmp.optString("uid", ""));
        }

        if (zhuboMedia != null) {
            JSONObject video = zhuboMedia.optJSONObject("video");
            JSONObject audio = zhuboMedia.optJSONObject("audio");
            if (video != null) {
                rtcUserEntity.setVideo(video.optInt("status", 0));
            }
            if (audio != null) {
                rtcUserEntity.setAudio(audio.optInt("status", 0));
            }
        }

        userCameraInfo.setZhuboEntity(rtcUserEntity);
        // Each up-user object is stored in upUserMap under its own parsed xid, not under the JSON
        // key. A later entry with the same xid replaces an earlier one. The map is stored even
        // when empty.
        if (upUsers != null) {
            Iterator<String> uids = upUsers.keys();
            while (uids.hasNext()) {
                String key = uids.next();
                JSONObject userObject = upUsers.optJSONObject(key);
                if (userObject != null) {
                    RtcUserEntity userEntity = RtcUserEntity.parseData(userObject.toString());
                    if (userEntity != null) {
                        // The global state overrides a user's audio and video only when its time
                        // is strictly later than the user's. Example: globalstatus 1 at time 200
                        // with a user at time 100 gives audio 11 and video 10. At equal times the
                        // user's own values stay.
                        if (null != globalEntity && globalEntity.getTime() > userEntity.getTime()) {
                            //说明全体禁画最新
                            int globalStatus = globalEntity.getGlobalstatus();
                            switch (globalStatus) {
                                case 0:
                                    userEntity.setAudio(10);
                                    userEntity.setVideo(10);
                                    break;
                                case 1:
                                    userEntity.setAudio(11);
                                    userEntity.setVideo(10);
                                    break;
                                case 2:
                                    userEntity.setAudio(10);
                                    userEntity.setVideo(11);
                                    break;
                                case 3:
                                    userEntity.setAudio(11);
                                    userEntity.setVideo(11);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Here the JSON key, not the parsed xid, is compared with mUser's xid. A
                        // match also copies that user's draw power into userCameraInfo.
                        if (null != mUser && mUser.getXid().equals(key)) {
                            //当前用户为上麦用户
                            userCameraInfo.setCurrentUserUp(true);
                            userCameraInfo.setDrawPower(userEntity.getDrawPower());
                        }
                        upUserMap.put(userEntity.getXid(), userEntity);
                    }
                }
            }
        }
        userCameraInfo.setUpUserEntityHashMap(upUserMap);
        liveInitInfo.setUserCameraInfo(userCameraInfo);
    }


}
