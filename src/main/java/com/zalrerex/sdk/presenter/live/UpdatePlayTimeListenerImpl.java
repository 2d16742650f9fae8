/*
 * Passes play time from the playback video presenter to the manager's whiteboard command presenter
 * in whole seconds, so 12750 ms becomes 12. It does nothing before playback has started.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;

class UpdatePlayTimeListenerImpl implements OnUpdatePlayTimeListener {
    private LiveManagerV2 manager;

    UpdatePlayTimeListenerImpl(LiveManagerV2 manager) {
        this.manager = manager;
    }

    @Override
    public void onUpdatePlayTime(int playTime) {
        //向白板发送指令
        if (manager.playbackWhiteboardCmdPresenter != null) {
            manager.playbackWhiteboardCmdPresenter.updateWhiteboardDrawByTime(playTime / 1000);
        }
    }
}
