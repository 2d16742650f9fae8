/*
 * Fetches the description of a download for an access token and checks free space against the file
 * size it reports. If the file fits, it stores the whole JSON response as a new database record.
 * Each outcome is posted to the PreDownLoad handler with the listener as obj: what 1 for success,
 * 2 for lack of space, 3 for any error along with text. isLoading is set for the duration of the
 * run and cleared in finally.
 */
package com.zalrerex.sdk.offline.http;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.offline.DB.DBManager;
import com.zalrerex.sdk.offline.DownloadConfig;
import com.zalrerex.sdk.offline.DownloadFileUtil;
import com.zalrerex.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class PreLoadTask implements Runnable {
	private PreDownLoad preLoad;
	private PreDownLoad.OnappendDownloadListener listener;

	/**
	 * These values are passed through unchanged to the request URL or to the new database record.
	 */
	private String accessToken, downloadId, roomId, title;


	PreLoadTask(PreDownLoad preLoad, String accessToken, PreDownLoad.OnappendDownloadListener listener, String downloadId, String roomId, String title) {
		this.preLoad = preLoad;
		this.accessToken = accessToken;
		this.listener = listener;
		this.downloadId = downloadId;
		this.roomId = roomId;
		this.title = title;
	}

	@Override
	public final void run() {
		this.preLoad.isLoading = true;
		URL url;
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		HttpURLConnection httpURLConnection = null;
		try {
			// The access token is substituted into the preLoadUrl template. The log line below
			// prints only the host and path, so the token stays out of it.
			url = new URL(String.format(DownloadConfig.preLoadUrl(), this.accessToken));
			//日志中不输出 access_token
			LogUtil.e("下载url", "" + url.getHost() + url.getPath());
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestProperty("User-Agent", MtConfig.userAgent);
			httpURLConnection.setConnectTimeout(DownloadConfig.timeout);
			httpURLConnection.setReadTimeout(DownloadConfig.timeout);
			httpURLConnection.setRequestMethod("GET");
			if (httpURLConnection.getResponseCode() == 200) {
				inputStream = httpURLConnection.getInputStream();
				byteArrayOutputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				while (true) {
					int read = inputStream.read(buffer);
					if (read == -1) {
						break;
					}
					byteArrayOutputStream.write(buffer, 0, read);
				}
				byteArrayOutputStream.flush();
				// ByteArrayOutputStream.toString() decodes the bytes with the platform default
				// charset.
				String response = byteArrayOutputStream.toString();
				JSONObject json = new JSONObject(response);
				// A nonzero "code" sends what 3 with the server's "msg" text.
				if (json.optInt("code") != 0) {
					Message message = this.preLoad.handler.obtainMessage();
					Bundle bundle = new Bundle();
					message.obj = this.listener;
					bundle.putString("exception", json.optString("msg"));
					message.what = 3;
					message.setData(bundle);
					this.preLoad.handler.sendMessage(message);
				} else {
					// A missing "info" object, or a "filesize" that is empty or not numeric,
					// throws here. The catch below then reports it as what 3.
					String fileSize = json.optJSONObject("info").optString("filesize");
					// The comparison is strict, so free space exactly equal to the file size still
					// sends what 2.
					if (DownloadFileUtil.getAvailableSize() > Long.parseLong(fileSize)) {
						// An existing directory for this id is kept only when the database already
						// has a record for it. Otherwise it is deleted before the new record is
						// added.
						if (new File(DownloadConfig.downloadPath + "/" + this.downloadId).exists()) {
							if (DBManager.getInstance(this.preLoad.context).getDownInfos(this.downloadId) == null) {
								DownloadFileUtil.deleteFile(DownloadConfig.downloadPath + "/" + this.downloadId);
							}
						}
						// The whole response body is stored with the record. response is never empty
						// here, since it parsed as a JSON object.
						if (!TextUtils.isEmpty(response)) {
							DBManager.getInstance(this.preLoad.context).addDownLoadInfo(this.downloadId, this.accessToken, response, this.roomId, this.title);
							Message message = this.preLoad.handler.obtainMessage();
							message.obj = this.listener;
							message.what = 1;
							this.preLoad.handler.sendMessage(message);
						}
					} else {
						Message message = this.preLoad.handler.obtainMessage();
						message.obj = this.listener;
						message.what = 2;
						this.preLoad.handler.sendMessage(message);
					}
				}
			} else {
				Message message = this.preLoad.handler.obtainMessage();
				Bundle bundle = new Bundle();
				message.obj = this.listener;
				bundle.putString("exception", "获取数据失败");
				message.what = 3;
				message.setData(bundle);
				this.preLoad.handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any failure, from the URL, the network or JSON parsing, becomes what 3. A null
			// message is sent as an empty string.
			Message message = this.preLoad.handler.obtainMessage();
			Bundle bundle = new Bundle();
			message.obj = this.listener;
			message.what = 3;
			bundle.putString("exception", e.getMessage() == null ? "" : e.getMessage());
			message.setData(bundle);
			this.preLoad.handler.sendMessage(message);
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			// Cleared in finally, so every outcome ends the loading flag, including exceptions.
			this.preLoad.isLoading = false;
		}
	}
}
