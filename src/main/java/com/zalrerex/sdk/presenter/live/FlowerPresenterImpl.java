/*
 * Manages flowers: it relays other users' "flower:send" socket events to an
 * HtDispatchFlowerListener and sends the user's own flower through an HTTP request. A
 * CountDownTimer reports the growing number of available flowers, up to three. initFlower seeds
 * the interval, remaining time and elapsed time from a Flower snapshot and may start the
 * countdown. A successful sendFlower restarts it for three full intervals. The timer writes
 * leftTime as shared state, and listener calls are null-checked because destroy() clears the
 * listener.
 */
package com.zalrerex.sdk.presenter.live;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.HtDispatchFlowerExtListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.ZalrerexRequests;
import com.zalrerex.sdk.module.Flower;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.AvatarUtil;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowerPresenterImpl implements Emitter.Listener {
    HtDispatchFlowerListener flowerListener;

    private SocketManager socketManager;
    private CountDownTimer countDownTimer;
    long leftTime = 0;// 下次发花剩余时间
    int timeInterval = 180;// 发放时间间隔
    private int passTime = 180;// 已经过去的时间

    public FlowerPresenterImpl() {
        socketManager = SocketManager.getInstance();
        if (socketManager != null) {
            socketManager.on("flower:send", this);
        }
    }

    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        for (int i = 0; i < args.length; i++) {
            JSONObject obj = (JSONObject) args[i];
            String cmd = obj.optString("cmd");
            JSONObject argsData = obj.optJSONObject("args");
            if(argsData == null) {
                continue;
            }

            // This is a return, not a continue: when no listener is set, the remaining arguments
            // of this call are abandoned as well.
            if(flowerListener == null) {
                return;
            }

            int xid = argsData.optInt("xid");
            // Flower events whose xid matches the configured user are skipped; the check is off
            // while MtConfig.xid is empty.
            if (!TextUtils.isEmpty(MtConfig.xid) && MtConfig.xid.equals(String.valueOf(xid))) {
                continue;// 过滤自身发送的小红花消息
            }

            String avatar = argsData.optString("avatar");
            if(TextUtils.isEmpty(avatar)) {
                // A missing avatar is computed from a (default 0), xid and role (default "user").
                // It is written back into the payload so the JSON string given to the listener
                // carries it.
                avatar = AvatarUtil.getAvatarPath(argsData.optInt("a", 0), xid, argsData.optString("role", "user"), MtConfig.avatarHost, MtConfig.defaultAvatar);
                try {
                    argsData.put("avatar", avatar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            final String finalCmd = cmd;
            final JSONObject finalArgsData = argsData;
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cmd check happens on the UI thread, so payloads with another command are
                    // dropped only after the avatar work.
                    if (finalCmd.equals("flower:send") && flowerListener != null) {
                        flowerListener.sendFlowerSuccess(finalArgsData.toString());
                    }
                }
            });
        }
    }

    /**
     * 清除对象引用
     */
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (socketManager != null) {
            socketManager.off("flower:send", this);
        }

        flowerListener = null;
        socketManager = null;
    }

    public void initFlower(Flower flower) {
        if (flower == null) {
            return;
        }

        timeInterval = flower.timeInterval;
        leftTime = flower.leftTime;
        passTime = flower.passTime;
        if (flowerListener != null) {
            flowerListener.setFlowerNum(flower.amount);
        }

        // 不满三朵，倒计时到下一朵，或者未成功拿到小红花，需要等待3 times 的时间，才能继续拿下一朵
        int amount = flower.amount;
        // The countdown starts unless three flowers are already held, and only when amount is 0 or
        // time has passed. Example: timeInterval 180, passTime 100, amount 1 gives countTime 540 -
        // 100 = 440 seconds. With amount 2 and passTime 0, no timer starts.
        if(amount != 3 && (amount == 0 || passTime > 0)) {
            int countTime = timeInterval*3 - passTime;
            startTimer(countTime);
        }
    }
    
    /**
     * Only forwards the count to the listener; the countdown state is left untouched.
     */
    public void initTotalFlowerNum(int totalFlowerNum) {
    	if (flowerListener != null) {
    		flowerListener.setFlowerNum(totalFlowerNum);
    	}
    }

    /**
     * 发送小红花
     */
    public void sendFlower() {
        // Failures reach only listeners that also implement HtDispatchFlowerExtListener. Network
        // errors and parse exceptions are reported with code 1, and a plain listener hears
        // nothing.
        ZalrerexRequests.sendFlower2(MtConfig.token, new BaseObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                if(flowerListener != null && flowerListener instanceof HtDispatchFlowerExtListener) {
                    ((HtDispatchFlowerExtListener) flowerListener).onSendFlowerFail(1, e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(responseBody.string());
                    int code = json.optInt("code", -1);
                    final JSONObject data = json.optJSONObject("data");
                    // A response without "data" is reported as a failure with the server's code
                    // and msg, whatever the code is.
                    if(data == null) {
                        String message = json.optString("msg", "");
                        if(flowerListener != null && flowerListener instanceof HtDispatchFlowerExtListener) {
                            ((HtDispatchFlowerExtListener) flowerListener).onSendFlowerFail(code, message);
                        }
                        return;
                    }

                    switch (code) {
                        case 15000:
                            // Code 15000 reports the server's left_time, or one full interval when
                            // it is absent. Unlike the success path, this call is not posted
                            // through HandlerUtil.
                            int leftTime = data.optInt("left_time", timeInterval);
                            if (flowerListener != null) {
                                flowerListener.setFlowerLeftTime(leftTime);
                            }
                            break;
                        case 0: // 发送成功
                            // The full three-interval countdown restarts before the listener is
                            // told of the successful send.
                            startTimer(timeInterval*3);
                            HandlerUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (flowerListener != null) {
                                        flowerListener.sendFlowerSuccess(data.toString());
                                    }
                                }
                            });

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(flowerListener != null && flowerListener instanceof HtDispatchFlowerExtListener) {
                        ((HtDispatchFlowerExtListener) flowerListener).onSendFlowerFail(1, e.getMessage());
                    }
                }
            }
        });
    }

    public void setHtDispatchFlowerListener(HtDispatchFlowerListener listener) {
        this.flowerListener = listener;
    }

    /**
     * Any running timer is cancelled first, so only one timer writes leftTime and reports counts.
     */
    public void startTimer(int countTime) {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The duration is converted from seconds to milliseconds, with a tick every second.
        countDownTimer = new CountDownTimer(countTime * 1000, 1000) {
            private int tickCount = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is kept in whole seconds, truncated from milliseconds.
                leftTime = millisUntilFinished / 1000;
                // A tick reports one more flower when the remaining seconds are a multiple of
                // timeInterval, except at the very start. Example: with timeInterval 180 and a
                // 540-second countdown, the ticks at 360 and 180 report 1 and 2. tickCount
                // restarts at 0 for every new timer.
                if (leftTime % timeInterval == 0 && leftTime != timeInterval * 3) {
                    if(flowerListener != null) {
                        flowerListener.setFlowerNum(++tickCount);
                    }
                }
            }

            @Override
            public void onFinish() {
                leftTime = 0;
                // The timer does not tick at 0: its end brings the count to the full three.
                if(flowerListener != null) {
                    flowerListener.setFlowerNum(3);
                }
            }
        }.start();
    }
}
