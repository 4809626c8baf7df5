/*
 * Base for fragment-hosting activities. onCreate registers the instance with the storage manager,
 * creates one LoadingDialog and then calls onPreInit and onInit. onDestroy undoes this and calls
 * onRelease, while pause and resume call onInvisible and onVisible. Dialog dismissals with id 1 or
 * 2 cancel matching network requests. When doubleBackExit is set, back presses use a two-press
 * exit that logs out.
 */
package com.solmerel.future.framework.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.solmerel.future.framework.utils.ImageLoaderUtils;

import java.util.List;

import res.R2;
import lifecycle.ActivityLifecycle;
import lifecycle.FragmentHost;
import message.MessageListener;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		ActivityLifecycle,MessageListener,FragmentHost,LoadingDialog.OnDismissListener {

	protected LoadingDialog loadingDialog;
	protected  boolean finishWithAnim = true;
	private boolean inForeground = true;
	protected boolean doubleBackExit = false; // 是否开启两次点击退出功能
	protected boolean initialized = false; // onPreInit 完成后由子类置为 true

	private long lastBackPressTime;
	private long firstBackPressTime; //第一次点击返回键的时间
	private final long exitIntervalMillis = 3000; //双击间隔时间（毫秒）

	@Override
	public  void finish() {
		super.finish();
		if (finishWithAnim) {
			overridePendingTransition(R2.Anim.finish_enter, R2.Anim.finish_exit);
		}
	}

	/**
	 * Sets the custom transition even when finishWithAnim is false; when it is true, the same
	 * transition is set twice.
	 */
	protected void finishWithAnimNow(){
		finish();
		overridePendingTransition(R2.Anim.finish_enter, R2.Anim.finish_exit);
	}

	public void finishNoAnim(){
		// Skips this class's finish(), so no custom transition is set.
		super.finish();
	}

	public boolean isAppForeground() {
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : tasks) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& info.processName.equals(this.getApplicationInfo().processName)) {
				return true;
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

	/**
	 * 处理双击退出逻辑
	 */
	private void handleDoubleBackPress() {
		// Zero means no press has been recorded yet; the field is never reset to zero, so all
		// later presses reach the interval check.
		if (firstBackPressTime == 0) {
			firstBackPressTime = System.currentTimeMillis();
			try {
			CustomToast.show(this, "再次点击退出", CustomToast.DURATION_LONG);
			}catch (NoClassDefFoundError e){
				// the toast is optional here
			}
		} else {
			lastBackPressTime = System.currentTimeMillis();
			// Example: presses at 5000 and 7000 ms differ by 2000, so the app exits. A next press
			// at 9000 instead differs by 4000, which restarts the window and repeats the toast.
			if (lastBackPressTime - firstBackPressTime > exitIntervalMillis) {
				firstBackPressTime = lastBackPressTime;
				CustomToast.show(this, "再次点击退出", CustomToast.DURATION_LONG);
			} else {
				AppManagers.getInstance().logout();
				finish();
			}
		}
	}


	@Override
	public void onDismiss(int id) {
		// Ids 1 and 2 double as network cancel codes; other ids are ignored.
		switch (id){
			case 2:
			case 1:
				AppManagers.getInstance().getNetworkManager().cancelWithCode(id);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		AppManagers.getInstance().getStorageManager().pushActivity(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setOnDismissListener(this);
		// onPreInit and onInit run after the loading dialog exists, so subclasses may use the dialog there.
		onPreInit(savedInstanceState);
		onInit();
	}

	@Override
	protected void onDestroy() {
		// Teardown mirrors onCreate: the dialog and the registration go first, then the subclass's
		// onRelease, and super.onDestroy last.
		loadingDialog.dismiss();
		AppManagers.getInstance().getStorageManager().removeActivity(this);
		
		onRelease();
		super.onDestroy();
	}

	@Override
 	public void onLowMemory() {
 		super.onLowMemory();

		
		ImageLoaderUtils.clearMemoryCache();
 	}

	@Override
	protected void onPause() {
		super.onPause();
		onInvisible();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onVisible();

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
