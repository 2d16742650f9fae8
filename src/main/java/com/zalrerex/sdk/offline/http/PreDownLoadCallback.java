/*
 * Delivers the outcomes that PreLoadTask posts to the PreDownLoad handler. A what of 1 calls
 * success, 2 reports failed space check, and 3 passes on the bundle's "exception" text. A null
 * listener is skipped.
 */
package com.zalrerex.sdk.offline.http;

import android.os.Handler;
import android.os.Message;

final class PreDownLoadCallback implements Handler.Callback {
	PreDownLoadCallback(PreDownLoad preDownLoad) {
	}

	@Override
	public final boolean handleMessage(Message message) {
		PreDownLoad.OnappendDownloadListener onappendDownloadListener = (PreDownLoad.OnappendDownloadListener) message.obj;
		switch (message.what) {
			case 1:
				if (onappendDownloadListener != null) {
					onappendDownloadListener.success();
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			case 2:
				if (onappendDownloadListener != null) {
					onappendDownloadListener.fail(2, "Not enough memory");
				}
				return false;
			case 3:
				if (onappendDownloadListener != null) {
					onappendDownloadListener.fail(3, message.getData().getString("exception"));
				}
				return false;
			default:
				return false;
		}
	}
}
