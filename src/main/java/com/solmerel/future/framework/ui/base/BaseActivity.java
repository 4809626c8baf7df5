/*
 * Base for plain activities. Each instance is registered with the storage manager from onCreate to
 * onDestroy. Each one owns a LoadingDialog whose dismissal cancels network requests. finish() adds
 * a custom transition unless finishWithAnim is false. When doubleBackExit is set, back presses go
 * to a two-press exit that logs out, instead of the platform default.
 */
package com.solmerel.future.framework.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.solmerel.future.framework.utils.ImageLoaderUtils;

import java.util.List;

import res.R2;
import message.MessageListener;

public abstract  class BaseActivity extends Activity implements
        MessageListener,LoadingDialog.OnDismissListener{

    private  boolean pendingExit = false;
    private long lastBackPressTime;
    private long firstBackPressTime; //第一次点击返回键的时间
    private final long exitIntervalMillis = 3000; //双击间隔时间（毫秒）
    protected LoadingDialog loadingDialog;
    protected  boolean finishWithAnim = true;
    private boolean inForeground = true;
    protected boolean doubleBackExit = false; // 是否开启两次点击退出功能
    protected boolean checkLogin = true; // 登录页等不需要登录的界面设为 false
    /**
     * 处理双击退出逻辑
     */
    private void handleDoubleBackPress() {
        // Zero means no press has been recorded yet. The field is never reset to zero afterwards,
        // so every later press goes through the interval check below.
        if (firstBackPressTime == 0) {
            firstBackPressTime = System.currentTimeMillis();
            CustomToast.show(this, "再次点击退出", CustomToast.DURATION_LONG);
            return;
        }
        lastBackPressTime = System.currentTimeMillis();
        // Example: presses at 10000 and 12500 ms differ by 2500, which is within 3000, so the app
        // exits. A press at 13500 instead differs by 3500, so it becomes the new first press and
        // the toast repeats.
        if (lastBackPressTime - firstBackPressTime > exitIntervalMillis) {
            firstBackPressTime = lastBackPressTime;
            CustomToast.show(this, "再次点击退出", CustomToast.DURATION_LONG);
        } else {
            AppManagers.getInstance().logout();
            finish();
        }
    }
  
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
    @Override
    public void onDismiss(int id) {
           // Only dialog ids 1 and 2 cancel network requests, and the same number is passed as the
           // cancel code; any other id is ignored.
           switch (id){
               case 2:
               case 1:
                   AppManagers.getInstance().getNetworkManager().cancelWithCode(id);
                   break;
           }
    }
    @Override
    public void finish() {
        super.finish();
        // The transition must be set right after finish() to apply to this exit; clearing
        // finishWithAnim keeps the system default.
        if (finishWithAnim) {
            overridePendingTransition(R2.Anim.finish_enter, R2.Anim.finish_exit);
        }
    }

    protected void finishNoAnim(){
        finish();
        // Called after finish(), so this zero transition replaces the one finish() may have set,
        // and the activity closes with no animation.
        overridePendingTransition(0, 0);
    }
    public boolean isAppForeground() {
        // Looks for a running process with this app's process name and foreground importance; a
        // null list yields false.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null) {
            for (RunningAppProcessInfo info : tasks) {
                if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.processName.equals(this.getApplicationInfo().processName)
                        ) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (doubleBackExit){
            handleDoubleBackPress();
        }else{
            super.onBackPressed();
        }
      
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the storage manager holds this activity
        // only between those two calls.
        AppManagers.getInstance().getStorageManager().pushActivity(this);
        // Created after super.onCreate, so subclasses may use it once their own super call
        // returns.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnDismissListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        loadingDialog.dismiss();
        AppManagers.getInstance().getStorageManager().removeActivity(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoaderUtils.clearMemoryCache();

    }

    public void onPreInit(){

    }


    public void onPostInit() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
      
    }

    @Override
    protected void onStop() {
        super.onStop();
        inForeground = isAppForeground();
    }
   
}
