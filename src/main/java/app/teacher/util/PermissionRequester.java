/*
 * Requests only the permissions that the activity does not already hold, always with request code
 * 1. If all are already granted, it calls onGranted at once. The result of an actual request
 * arrives later through the activity's permission-result callback. The callback is kept in a
 * static field that each call overwrites.
 */
package app.teacher.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    /**
     * Shared by all callers, so a second request made before the first result arrives replaces the
     * first caller's callback.
     */
    private static PermissionCallback callback;

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            callback.onGranted();
        }

    }

    /**
     * Only onGranted is invoked in this class; the denial callbacks are for whoever handles the
     * request-code-1 result.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> deniedPermissions);

        void onNeverAskAgain(List<String> neverAskAgainPermissions);
    }

}
