/*
 * Installs a process-wide handler for uncaught exceptions that shows a short notice, writes a
 * crash report and then ends the process. init must run first, because it stores the context used
 * by the notice and by collectDeviceInfo, and it keeps the previous default handler. On a crash,
 * uncaughtException calls handleException, which fills deviceInfo with the package version and the
 * Build fields. saveCrashInfo then logs the report and writes it under AppConfig.baseDir/crash.
 * After a 3 s pause the process is killed.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.core.AppManagers;
import com.solmerel.future.framework.utils.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 崩溃拦截器，用于捕捉全局的奔溃异常，并在子开辟线程中输出提示信息并退出
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * collectDeviceInfo fills this map and saveCrashInfo writes every entry as a key=value line.
     * Collecting again overwrites the same keys.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    /**
     * The handler installed before init. It is consulted only when handleException returns false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context context;


    private CrashHandler() {
    }

    /**
     * 获取 单例
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the time part of each crash file name, using dashes instead of colons.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private boolean isVivoS7t(){
        // Build.MODEL is matched by substring against one model name; that device skips the notice
        // thread in handleException.
        if (Build.MODEL.contains("vivo S7t")){
            return true;
        }
        return false;
    }
    /**
     * 存储异常信息到文件
     */
    private String saveCrashInfo(Throwable ex) {
        // Returns the bare file name, not its path. It returns null when external storage is not
        // mounted or the write fails; the report is logged either way.
        String logFile = null;
        //存放默认信息
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
        }

        Writer writer = new StringWriter();
        PrintWriter pWriter = new PrintWriter(writer);
        ex.printStackTrace(pWriter);
        // 得到所有错误信息
        Throwable cause = ex.getCause();
        // Each cause down the chain also gets its own stack trace printed into the same writer.
        while (cause != null) {
            cause.printStackTrace(pWriter);
            cause = cause.getCause();
        }
        pWriter.close();
        String result = writer.toString();
        sb.append(result);
        String data = sb.toString();
        Logger.error("Crash",data);
        // 保存文件
        long timestamp = System.currentTimeMillis();
        String time = dateFormat.format(new Date());
        // The millisecond timestamp after the second-resolution time keeps two crashes in the same
        // second from sharing a name.
        String fileName = "crash" + "-" + time + "-" + timestamp + ".log";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                File dir = new File(AppConfig.baseDir + File.separator + "crash");
                Log.i(TAG, dir.toString());
                if (!dir.exists()) {
                    // mkdir creates only the last level, so AppConfig.baseDir must already exist.
                    // Otherwise the open below fails and the error is only printed.
                    dir.mkdir();
                }
                fos = new FileOutputStream(new File(dir, fileName));
                fos.write(sb.toString().getBytes());
                logFile = fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return logFile;
    }

    /**
     * 收集设备参数信息
     *
     */
    public void collectDeviceInfo(final Context ctx) {
        try {
            //得到包管理器
            PackageManager pm = ctx.getPackageManager();
            //得到包信息
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads every declared field of Build by reflection. For static fields, field.get ignores
        // the object passed to it.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get("").toString());
                Log.d(TAG, field.getName() + ":" + field.get(""));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理异常
     */
    public boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // The notice runs on its own thread because Toast needs a prepared Looper, and loop()
        // keeps that thread alive while the toast shows. The crashing thread may be the main
        // thread, which can no longer run its queue.
        if (!isVivoS7t()){
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
         }
        //手机信息
        collectDeviceInfo(context);
        //保存文件
        saveCrashInfo(ex);
        // Any non-null throwable counts as handled, so the previous handler never receives it.
        return true;
    }


    /**
     * 初始化，获得默认处理
     */
    public void init(Context ctx) {
        context = ctx;
        // The previous handler is saved before this one replaces it; otherwise it could not be
        // reached from uncaughtException.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当 UncaughtException 发生时会转入该重写的方法来处理
     *
     * @param thread t
     * @param ex     e
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only a null throwable, when a previous handler exists, goes to that handler. Every other
        // case takes the else branch.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果自定义处理未处理，则交给系统处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the notice thread time to show before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            AppManagers.getInstance().cleanup(false);
        }
    }
}
