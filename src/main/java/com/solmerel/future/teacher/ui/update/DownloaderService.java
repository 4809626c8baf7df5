/*
 * Runs the APK download for an app update in the background, shows its progress in an ongoing
 * notification, and installs the file once its MD5 matches. onStartCommand takes the URL, target
 * path and UpdateInfo from the start intent and creates the download task. The task's callback
 * posts each percentage to the Handler and then branches on the status: success verifies and
 * installs, failure shows an error, and cancellation cleans up. Failures and the notification's
 * cancel button both send the UPDATE_DOWNLOAD_CANCEL broadcast. That broadcast's receiver cancels
 * the task, clears the notification and stops the service. The receiver is registered in onCreate
 * and must be unregistered in onDestroy.
 */
package com.solmerel.future.teacher.ui.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.utils.Md5Utils;
import com.solmerel.future.framework.utils.StringUtils;
import com.solmerel.future.framework.utils.network.NetworkTasks;
import com.solmerel.future.framework.utils.network.TaskResult;
import com.solmerel.future.teacher.R;
import com.solmerel.future.framework.utils.network.TaskContract.DownloadCallback;
import com.solmerel.future.framework.utils.network.TaskContract.Task;
import app.teacher.util.AppActions;

import java.io.File;

public class DownloaderService extends Service {
	/**
	 * Set by each onStartCommand that carries an intent; the cancel receiver only cancels it once
	 * it is set.
	 */
	private Task downloadTask;
	private ProgressListener progressListener;
	/**
	 * Message codes for the handler below: MSG_PROGRESS carries the percentage in arg1, and
	 * MSG_ERROR carries the toast text in obj.
	 */
	private final int MSG_PROGRESS = 0;

	private final int MSG_ERROR = 1002;
	private final int MSG_PARSE_ERROR = 1003;
	/**
	 * Taken from the start intent; its version names the APK file and its MD5 checks it, so the
	 * methods that use them need onStartCommand to have run with an intent.
	 */
	private UpdateInfo updateInfo;

	/**
	 * Created with no Looper argument, so it binds to the main thread that constructs the service;
	 * notification updates, listener calls and toasts all run there, whatever thread the download
	 * callback uses.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS: {
				// Progress is dropped once the notification is gone, so the listener stops hearing
				// about it too. Example: arg1 42 sets the bar to 42 of 100 and the text to 42%,
				// and re-posting under the same ID updates the shown notification in place.
				if (notification != null) {
					notification.contentView.setProgressBar(R.id.update_download_profress, 100, msg.arg1, false);
					notification.contentView.setTextViewText(R.id.update_progress_txt,  msg.arg1+"%");
					notificationManager.notify(NOTIFICATION_ID, notification);
					if(progressListener != null){
						progressListener.onProgress(msg.arg1);
					}
					// At 100 the notification is removed; installation is started separately, from
					// the Success status in the download callback.
					if(msg.arg1 == 100){
						notificationManager.cancel(NOTIFICATION_ID);
						AppActions.showToast(getApplicationContext(), "下载完毕");
					}
					
				}
				break;
			}
			case MSG_ERROR:
				handleError(msg.obj.toString());
				break;
			case MSG_PARSE_ERROR:
				handleParseError();
				break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Verification and installation look the APK up in this directory rather than using the
	 * filePath extra, so it must resolve to where the task writes.
	 */
	private String downloadDir = AppConfig.baseDir + File.separator + "download" + File.separator;

	private NotificationManager notificationManager = null;

	private Notification notification = null;


	/**
	 * 通知ID
	 */
	private final int NOTIFICATION_ID = 0x1001;


	/**
	 * 检查下载的APK是否完整
	 */
	private boolean verifyDownloadedFile() {
		//使用md5校验
		String apkMd5 = Md5Utils.fileMd5(new File(ensureDownloadDir() + getApkFileName()));
		// The comparison is case-insensitive, so upper- or lower-case hex from the server both
		// match.
		if (StringUtils.equalsIgnoreCaseSafe(updateInfo.getMD5(), apkMd5)) {
			return true;
		}
		return false;
	}

	/**
	 * 确保下载目录存在
	 */
	private String ensureDownloadDir() {
		try {
			// mkdir creates only the last level, and any failure is swallowed, so the returned
			// path may not exist.
			File dir = new File(downloadDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
			// do nothing
		}
		return downloadDir;
	}

	private  String getApkFileName(){
		// Same name pattern as UpdateController.getApkFilePath, which decides where the task
		// writes; the two must stay in step.
		return "FutureTea_Android_" + updateInfo.getAppVersion() +".apk";
	}

	/**
	 * Reached when the MD5 check fails: the unverified APK is deleted so it is not left under its
	 * versioned name, and then the service stops.
	 */
	private void handleParseError() {
		CustomToast.show2(this, "文件解析错误", CustomToast.DURATION_LONG);
		File file = new File(ensureDownloadDir() + getApkFileName());
		if (file.exists()) {
			file.delete();
		}
		this.stopSelf();
	}

	private void handleError(String msg) {
		CustomToast.show2(this, msg, CustomToast.DURATION_LONG);
		this.stopSelf();
	}

	public void installApk(File apkFile,Context context) {
		if(!apkFile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		try {
			// Blocks the calling thread for two seconds before the installer is launched.
			Thread.currentThread().sleep(2000);
		} catch (Exception e) {
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Started from the service, so the installer needs a new task as below Android N.
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uriForFile = FileProvider.getUriForFile(context, "com.solmerel.future.teacher.fileprovider", apkFile);
			i.setDataAndType(uriForFile, "application/vnd.android.package-archive");
		} else {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		}

		context.startActivity(i);
	}
	/**
	 * 取消下载
	 */
	public void cancelDownload() {
		// The file is deleted only while the notification still exists; if the cancel receiver ran
		// first, it has already nulled the notification and the file stays.
		if (notificationManager != null && notification != null) {
			notificationManager.cancel(NOTIFICATION_ID);
			notification = null;
			//删除文件
			File file = new File(ensureDownloadDir() + getApkFileName());
			if (file.exists()) {
				file.delete();
			}
		}
		this.stopSelf();
	}

	public void onDownloadFailed(TaskResult taskResult) {
		//发送广播
		Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
		intent.putExtra("fail", false);
		sendBroadcast(intent);

		Message msg = Message.obtain();
		msg.what = MSG_ERROR;
		Log.e("cbc","reason="+taskResult.getReason());
		// IOError is reported as missing storage; every other reason is reported as a network
		// failure.
		switch (taskResult.getReason()) {
		case IOError:
			msg.obj = "SD卡不存在";
			break;
		default:
			msg.obj = "下载失败，请检查网络";
			break;
		}
		// Posted through the handler so the toast and stopSelf run on the main thread.
		handler.sendMessage(msg);
	}

	public void onDownloadSuccess() {
		// Only a file whose MD5 matches UpdateInfo is installed; a mismatch posts MSG_PARSE_ERROR,
		// which deletes the file and stops the service.
		if (verifyDownloadedFile()) {
			installApk(new File(ensureDownloadDir() + getApkFileName()), this);
			DownloaderService.this.stopSelf();
		} else {
			handler.sendEmptyMessage(MSG_PARSE_ERROR);
		}
	}

	private DownloadCallback downloadCallback = new DownloadCallback() {

		@Override
		public void onUpdate(TaskResult taskResult) {
			System.out.println(taskResult.getPercent());
			
			// Every update posts its percentage before its status is examined, so the final
			// update's percentage reaches the notification too.
			if (handler != null) {
				Message message = new Message();
				message.what = MSG_PROGRESS;
				message.arg1 = taskResult.getPercent();
				handler.sendMessage(message);
			}
			
			switch (taskResult.getStatus()) {
			case Success:
				onDownloadSuccess();
				break;

			case Fail:
				onDownloadFailed(taskResult);
				break;
			case Cancel:
				cancelDownload();
				break;

			}

		}
	};

	private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The notification button sends this action without the fail extra, so the default of
			// true shows the cancel toast, while onDownloadFailed sends false. stopSelf runs even
			// when no task exists yet.
			if (intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL") && downloadTask != null) {
				// 取消下载
				downloadTask.cancel();
				if (notificationManager != null && notification != null) {
					notificationManager.cancel(NOTIFICATION_ID);
					notification = null;
					if(intent.getBooleanExtra("fail",true)){
						CustomToast.show2(getApplicationContext(), "取消下载更新", CustomToast.DURATION_LONG);
					}
				}
			}
			DownloaderService.this.stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but each binder returns this same service instance.
		return new DownloaderBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The notification is built before any start command so that onStartCommand can post it
		// straight away.
		createNotification();
		// 获取通知服务
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_DOWNLOAD_CANCEL");
		// Paired with unregisterReceiver in onDestroy; it catches both the notification button's
		// broadcast and the one from onDownloadFailed.
		registerReceiver(cancelReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Removes a notification that is still shown when the service stops without finishing or
		// cancelling.
		if (notificationManager != null && notification != null) {
			notificationManager.cancel(NOTIFICATION_ID);
			notification = null;
		}
		unregisterReceiver(cancelReceiver);
		System.out.println( "Service onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as when the system restarts the service, skips setup and leaves no task
		// and no UpdateInfo.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			String url = bundle.getString("url");
			String filePath = bundle.getString("filePath");
			updateInfo = (UpdateInfo)bundle.getSerializable("UpdateInfo");
			// A second start command would replace the task and UpdateInfo; UpdateController does
			// not start the service while it is running.
			downloadTask = NetworkTasks.createDownloadTask(url, filePath, downloadCallback);
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Lets a bound client reach this instance, for example to call setProgressListener or
	 * cancelDownload.
	 */
	public class DownloaderBinder extends Binder {
		public DownloaderService getService() {
			return DownloaderService.this;
		}
	}

	/**
	 * Called on the main thread with a value from 0 to 100 for each progress message while the
	 * notification exists.
	 */
	public interface ProgressListener{
		void onProgress(int progress);
	}


	public void setProgressListener(ProgressListener listener){
		this.progressListener = listener;
	}

	@SuppressLint("HandlerLeak")
	public void createNotification() {

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
		contentView.setProgressBar(R.id.update_download_profress, 100, 0, false);
		contentView.setTextViewText(R.id.update_progress_txt,  "0%");
		contentView.setViewVisibility(R.id.update_download_bt, View.GONE);
		contentView.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
		// The button broadcasts UPDATE_DOWNLOAD_CANCEL to cancelReceiver. FLAG_IMMUTABLE is
		// required on Android 12 and later, and FLAG_UPDATE_CURRENT keeps one PendingIntent for
		// request code 0.
		contentView.setOnClickPendingIntent(R.id.update_download_bt,
				PendingIntent.getBroadcast(this, 0, new Intent("UPDATE_DOWNLOAD_CANCEL"),
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

		// Ongoing keeps the notification from being swiped away, so dismissing it goes through the
		// cancel button; priority -1 is the low level.
		notification =  new NotificationCompat.Builder(this, "channel_download")
				.setSmallIcon(R.drawable.icon_logo)
				.setTicker("开始下载更新")
				.setWhen(System.currentTimeMillis())
				.setOngoing(true)
				.setPriority(-1)
				.setContent(contentView)
				.build();
	}

}
