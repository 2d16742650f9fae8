/*
 * Live room manager built on BaseLiveManager. Once initialization completes, it copies the room
 * action and the command delay settings into the command dispatcher, tells the operators
 * dispatcher that init succeeded, then builds the room presenters. applyRoomSettings and
 * initRoomPresenter are hooks a subclass can replace, and they run in that order. It also owns a
 * CdnSwitchModel, created in init, that answers CDN operator queries.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.model.CdnSwitchModel;
import com.zalrerex.sdk.presenter.BaseLiveManager;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.WhiteboardDispatcher;

public class LiveManager extends BaseLiveManager {
    public LiveManager(Context context) {
        super(context);
    }

    @Override
    protected final void onInitComplete() throws IllegalAccessException {
        applyRoomSettings();
        if (operatorsDispatcher != null) {
            operatorsDispatcher.onInitSuccess();
        }
        initRoomPresenter();
    }

    /**
     * 初始房间的一些信息，全局设置等
     */
    protected void applyRoomSettings() {
        if (roomInfo != null) {
            action = roomInfo.getAction();
        }
        if (liveCmdDispatcher != null) {
            // The initial duration and command delay go into LiveTimeHandler, which
            // LiveCmdDispatcher.reset clears, so they hold only until the next reset.
            liveCmdDispatcher.setInitAndMaxDelayTime(liveInitInfo.getDuration(), liveInitInfo.getCmdTimeDelayMax());
            liveCmdDispatcher.setCmdDelay(liveInitInfo.getCmdDelay());
        }
    }

    /**
     * 初始化房间presenter
     */
    protected void initRoomPresenter() throws IllegalAccessException {
        initLivePresenters();
    }

    private CdnSwitchModel cdnSwitchModel;

    public void getOperators(String channel, String lineId, CdnSwitchModel.OnGetOperatorsListener listener) {
        // Before init the model is null, and both operator calls do nothing.
        if (cdnSwitchModel == null) return;
        cdnSwitchModel.getOperators(context.getApplicationContext(), channel, lineId, listener);
    }

    public void setOperator(String channel, int position, String lineId, CdnSwitchModel.OnSetOperatorListener onSetOperatorListener) {
        if (cdnSwitchModel == null) return;
        cdnSwitchModel.setOperator(channel, lineId, position, onSetOperatorListener);
    }


    @Override
    public void init(WhiteboardDispatcher whiteboardDispatcher, VideoDispatcher videoDispatcher, LiveOperatorsDispatcher operatorsDispatcher) {
        // Each init replaces the model.
        cdnSwitchModel = new CdnSwitchModel();
        super.init(whiteboardDispatcher, videoDispatcher, operatorsDispatcher);
    }

    @Override
    public void resetDurationTime() {
        if (liveInitInfo != null) {
            // A zero duration means the next setInitAndMaxDelayTime adds nothing to the video
            // clock in the fallback play position.
            liveInitInfo.setDuration(0);
        }
    }

    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener dispatchRoomMemberNumListener) {
        if (memberPresenter != null) {
            memberPresenter.setHtDispatchRoomMemberNumListener(dispatchRoomMemberNumListener);
        }
    }
}
