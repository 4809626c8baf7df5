/*
 * Tells whether the calling code runs in the app's main process. It finds this pid among the
 * running app processes and compares that process name with the package name.
 */
package com.solmerel.future.framework.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    /**
     * Returns an empty string when this pid is not in the list, which makes isMainProcess return
     * false.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }
    
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String mainProcessName = getProcessName(context);
        // Any process whose name is not exactly the package name, such as one with a :suffix,
        // returns false.
        return packageName.equals(mainProcessName);
    }
}
