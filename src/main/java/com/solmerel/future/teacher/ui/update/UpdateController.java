/*
 * Runs one update cycle. checkForUpdate asks the server for the latest version, parses the reply
 * into UpdateInfo, records whether a new version exists and tells the listener. When the
 * controller was built with exitOnCancel or showPrompt set, it shows an UpdatePrompter and acts as
 * its callback, passing the user's choice on to the listener. Accepting starts DownloaderService
 * with the download URL, the target APK path and UpdateInfo, unless that service is already
 * running.
 */
package com.solmerel.future.teacher.ui.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.teacher.http.ApiService;
import com.solmerel.future.teacher.http.BaseRequest;

import java.io.File;
import java.util.List;

/**
 * 更新控制器，一个更新流程包含如下步骤： 检查更新→ 显示更新提示→ 执行下载及安装
 */
public class UpdateController implements UpdatePrompter.PromptCallback {
    private Context context;
    private UpdateListener listener;
    private UpdatePrompter prompter;

    private String downloadDirPath;
    private UpdateInfo updateInfo;

    private boolean exitOnCancel;  // 指定用户选择不升级时是否退出当前Activity
    private boolean showPrompt;    // 是否值显示有新版本的提示

    public UpdateController(Context context, boolean showPrompt, UpdateListener listener, boolean exitOnCancel) {
        this.context = context;
        this.showPrompt = showPrompt;
        this.exitOnCancel = exitOnCancel;
        this.listener = listener;
    }

    /**
     * showPrompt is false here, so the prompt only appears when exitOnCancel is true.
     */
    public UpdateController(Context context, UpdateListener listener, boolean exitOnCancel) {
        this(context, false, listener, exitOnCancel);
    }

    /**
     * The file name must match DownloaderService.getApkFileName, because the service finds the
     * file for its MD5 check and install by its own path, not by this one. Needs updateInfo to be
     * set.
     */
    private String getApkFilePath() {
        downloadDirPath = AppConfig.baseDir + "/download/";
        File downloadDir = new File(downloadDirPath);
        if (!downloadDir.exists()){
            downloadDir.mkdirs();
        }
        downloadDirPath = downloadDir.getAbsolutePath() +"/";
        return downloadDirPath + "FutureTea_Android_" + updateInfo.getAppVersion() +".apk";
    }

    /**
     * Running services are matched by class name; since Android 8, getRunningServices lists only
     * the caller's own services, which is enough to find this app's service.
     */
    private boolean isDownloadServiceRunning() {
        String className = DownloaderService.class.getName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager
                .getRunningServices(Integer.MAX_VALUE);
        boolean isRunning = false;
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (className.equals(serviceInfo.service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * The prompt callbacks only come from a prompter created inside the listener null-check in
     * checkForUpdate, so listener is non-null here.
     */
    @Override
    public void onPromptDismissed() {
        listener.onUpdateDismissed();
    }

    @Override
    public void onPromptCancelled(boolean force) {
        listener.onUpdateCancelled(force);
    }

    @Override
    public void onUpgradeAccepted(boolean force) {
        // 如果下载服务没有在运行，就启动下载服务
        if (!isDownloadServiceRunning() && updateInfo != null) {
            // 通过Service在后台下载apk文件
            Bundle bundle = new Bundle();
            // These keys must match what DownloaderService.onStartCommand reads: url, filePath and
            // UpdateInfo.
            bundle.putCharSequence("url", updateInfo.getAppUrl());
            bundle.putString("filePath", getApkFilePath());
            bundle.putSerializable("UpdateInfo", updateInfo);
            Intent intent = new Intent(context, DownloaderService.class);
            intent.putExtras(bundle);
            context.startService(intent);
        }

        // The listener hears of acceptance even when no new download starts because one is already
        // running.
        listener.onUpdateAccepted(force);
    }

    public void checkForUpdate() {
        ApiService.checkAppVersion(context, showPrompt, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String msg) {
                if (context != null) {
                    UpdateInfo info = UpdateInfo.parseUpdateInfoFromJson(msg);
                    // null covers an empty or short reply and unparseable JSON, and is treated as
                    // no update.
                    if (info == null) {
                        if (listener != null) {
                            listener.onNoUpdate();
                        }
                        UserManager.getInstance().setHasNewVersion(false);
                        return;
                    }
                    // The flag is set before the listener check, so it is recorded even without a
                    // listener.
                    UserManager.getInstance().setHasNewVersion(true);
                    if (listener != null) {
                        listener.onNewVersionFound(info);
                        // Stored for onUpgradeAccepted, which starts no download while this is
                        // null.
                        updateInfo = info;
                        // 读取忽略的版本号
                        String currentVer = PreferenceUtils.getString("KEY_IGNOER_APP_VERSION_CODE", null);
                        String newVer = info.getAppVersion();
                        if (!TextUtils.isEmpty(currentVer)) {
                            currentVer.equals(newVer);
                        }
                        boolean force = exitOnCancel;
                        // Example: the three-argument constructor with exitOnCancel false also
                        // sets showPrompt false, so neither condition holds and only
                        // onNewVersionFound reports the version.
                        if (exitOnCancel || showPrompt) {
                            prompter = new UpdatePrompter(context, info, UpdateController.this);
                            // exitOnCancel decides whether a forced update's cancel button shows
                            // the exit label and reports force=true.
                            prompter.showPrompt(exitOnCancel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, int statusCode, String msg) {
                if (context != null && listener != null) {
                    listener.onCheckFailed(msg);
                }
            }
        });
    }

}
