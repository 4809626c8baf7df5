/*
 * Checks WRITE_EXTERNAL_STORAGE and asks the system for it only when it is not granted, using
 * request code 1; a result handler in the activity would match on that code.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 阅卷图片缓存在外部存储：未授权时请求一次存储权限
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static void requestOnce(Activity activity) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
    }
}
