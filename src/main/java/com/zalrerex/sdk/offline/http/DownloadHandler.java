/*
 * Runs on the given looper and applies each progress message whose obj is a DownloadInfoMode. It
 * forwards the mode to the observer registered for that id. On state 4 or 5 it removes the task
 * from the manager's running map and list, then has the manager start the next task.
 */
package com.zalrerex.sdk.offline.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

final class DownloadHandler extends Handler {
	private DownLoadManager manager;
	
	DownloadHandler(DownLoadManager downLoadManager, Looper looper) {
		super(looper);
		this.manager = downLoadManager;
	}

	@Override
	public final void handleMessage(Message message) {
		DownLoadManager.DownLoadObserver downLoadObserver;
		DownloadInfoMode downloadInfoMode = (DownloadInfoMode) message.obj;
		if (downloadInfoMode != null) {
			downLoadObserver = this.manager.observerMap.get(downloadInfoMode.id);
			if (downLoadObserver != null) {
				downLoadObserver.onDownLoadInfoChange(downloadInfoMode);
			}
			// DownloadTask sets 4 on failure and 5 on completion, and only these free a slot. Any
			// other state leaves the task counted as running.
			if (downloadInfoMode.state == 5 || downloadInfoMode.state == 4) {
				if (this.manager.downloadingMap != null) {
					this.manager.downloadingMap.remove(downloadInfoMode.id);
				}
				if (this.manager.downloadingList != null) {
					this.manager.downloadingList.remove(downloadInfoMode);
				}
				this.manager.prepareDownloadNextTask();
			}
		}
	}
}
