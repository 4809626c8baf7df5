/*
 * Sets up the app process: onCreate turns off night mode, publishes the instance, hands the
 * application to the preference, manager and engine singletons, then calls init. Init does the
 * heavy setup only once the stored privacy flag is true, and a static flag keeps it from repeating
 * outside the main process. The setup order matters: AppConfig.init runs before the image loader
 * cache path and the logger read from AppConfig, and the X5 listener is set before the X5
 * environment starts.
 */
package com.solmerel.future.teacher.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import app.engine.AppEngine;
import app.engine.AppInitializer;
import modules.ModuleInitializer;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.framework.core.BaseApplication;
import com.solmerel.future.framework.utils.ImageLoaderUtils;
import com.solmerel.future.framework.utils.OSUtils;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.ProcessUtils;
import com.solmerel.future.framework.utils.UiUtils;
import com.solmerel.future.framework.utils.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class FutureApplication extends BaseApplication {

    /**
     * Set in onCreate; getInstance2 returns null before then.
     */
    public static FutureApplication instance2;
    private static final String TAG = "FutureApplication";
    public static boolean initialized = false;
    /**
     * Class.forName initializes AsyncTask on the calling thread, here the main thread during init;
     * any failure is only logged.
     */
    private static void ensureAsyncTaskLoaded() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
            Logger.info(e.getMessage());
        }

    }

    public static FutureApplication getInstance2(){
        return instance2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        instance2=this;

        PreferenceUtils.setContext(this);
        AppManagers message=AppManagers.getInstance();
        message.setContext(this);
        message.setApplication(this);

        AppEngine.getInstance().setContext(this);
        // If the privacy flag is false this call does nothing, and setup waits for a later call to
        // init.
        init();
    }

    private static void initLogger(Context context) {
        Logger.configure(AppConfig.getLogDir(), Logger.LogType.LOG_NULL);
    }

    /**
     * The listener is registered before initX5Environment so download and install progress from
     * that start is logged.
     */
    private static void initX5(Context context){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.e("app"," onViewInitFinished is "+arg0);
            }
            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onDownloadProgress(int i) {
                Log.d("app","onDownloadProgress:"+i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("app","onInstallFinish");
            }

            @Override
            public void onDownloadFinish(int i) {
                Log.d("app","onDownloadFinish");
            }


        });
        QbSdk.initX5Environment(context, cb);
    }

    private void initModules(Application application) {
        AppInitializer appInitializer=new AppInitializer();
        appInitializer.init(application);
        ModuleInitializer moduleInitializer=new ModuleInitializer();
        moduleInitializer.init(application);
    }

    @Override
    public void init() {
        // Without the privacy consent flag nothing below runs and initialized stays as it was.
        if(!com.solmerel.future.framework.utils.PreferenceUtils.getBoolean("is_privacy_checked", false))
            return;

        // In the main process the flag is cleared first, so each call there repeats the full
        // setup; only other processes are stopped by the guard below.
        if (ProcessUtils.isMainProcess(getAppContext())) {
            initialized=false;
        }
        if(initialized)
            return;

        AppManagers appManagers=AppManagers.getInstance();

        Application application=appManagers.getApplication();
        Application context=appManagers.getApplication();

        ensureAsyncTaskLoaded();


        AppConfig.init(application);
        OSUtils.initScreenInfo(application);
        UiUtils.init(application);
        ImageLoaderUtils.initImageLoader(this, AppConfig.baseDir + "/imageloader/Cache");
        initModules(context);

        initLogger(application);
        initX5(application);

        initialized=true;
    }

    Application getAppContext() {
        return this;
    }
}
