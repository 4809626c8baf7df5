/*
 * Factory helpers that build a download or GET task, start it at once and return it. Progress and
 * results reach the caller only through the callback.
 */
package com.solmerel.future.framework.utils.network;

public class NetworkTasks {
	public static final String TYPE_PHOTO = "photo";
	public static final String TYPE_SPEEX = "speex";
	
	public static TaskContract.Task createDownloadTask(String url, String filePath, TaskContract.DownloadCallback callback) {
		DownloadTask task = new DownloadTask(url, filePath, callback);
		task.start();
		return task;
	}

	public static TaskContract.Task createHttpGetTask(String url, TaskContract.DownloadCallback callback) {
		HttpGetTask task = new HttpGetTask(url, callback);
		task.start();
		return task;
	}
}
