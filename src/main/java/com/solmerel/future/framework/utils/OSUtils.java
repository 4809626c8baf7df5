/*
 * Keeps device screen and identity values in static fields and offers helpers for storage,
 * network, vibration and device-model checks. initScreenInfo fills in density, screen size and
 * deviceId from the default display. Until it runs, the getters return the built-in 720x1280 and
 * 240 dpi defaults. getDensityScale and dpToPx scale against the design size from setDesignSize.
 * serialNumber, macAddress and appChannel are never assigned here, so their getters return empty
 * strings.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class OSUtils {

    public static enum NetWorkState {
        NoState, MobileState, WifiState
    }

    /**
     * Reference layout size that the real screen is scaled against; setDesignSize replaces it.
     */
    private static int designWidth = 720;
    private static int designHeight = 1280;

    private static int screenWidth = 720;
    private static int screenHeight = 1280;
    /**
     * Caps used by getMaxWidth and getMaxHeight, which return the smaller of the screen side and
     * the cap.
     */
    private static int maxTextureWidth = 3600;
    private static int maxTextureHeight = 6400;
    private static float densityDpi = 240;
    private static String deviceId = "";
    private static String serialNumber = "";
    private static String macAddress = "";
    private static String appChannel = "";

    public static float getDensityScale() {
        // The short side is divided by the shorter design side and the long side by the longer
        // design side, then the two are averaged. The defaults give (720/720 + 1280/1280) / 2 = 1.
        int minSide = Math.min(screenWidth, screenHeight);
        int maxSide = Math.max(screenWidth, screenHeight);
        float densityScaleWidth = minSide / (float) Math.min(designWidth, designHeight);
        // For example, a 1080x1920 screen gives (1080/720 + 1920/1280) / 2 = 1.5, in either
        // orientation.
        float densityScaleHeight = maxSide / (float) Math.max(designWidth, designHeight);
        return (densityScaleWidth + densityScaleHeight) / 2.0f;
    }

    public static float getDensityDpi() {
        return densityDpi;
    }

    public static String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public static String getSerialNumber() {
        return serialNumber == null ? "" : serialNumber;
    }
    public static String getMacAddress() {
        return macAddress == null ? "" : macAddress;
    }

    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK is the API level as a string; a value that does not parse leaves
            // 0.
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }

    public static int getMaxHeight() {
        return screenHeight < maxTextureHeight ? screenHeight : maxTextureHeight;
    }

    public static int getMaxWidth() {
        return screenWidth < maxTextureWidth ? screenWidth : maxTextureWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static StatFs getStatFs() {
        return new StatFs(getExternalStoragePath());
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static void initScreenInfo(Context context) {
        // deviceId also serves as the done flag. Once it is non-empty, later calls skip the
        // update, so the screen size is not re-read after a rotation.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                WindowManager windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                densityDpi = displayMetrics.densityDpi;
                // The width and height follow the current orientation, so landscape swaps them.
                // getDensityScale uses min and max, so it gives the same result either way.
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                screenHeight = windowManager.getDefaultDisplay().getHeight();

                // Assigned last, so an exception from the display calls leaves deviceId empty and
                // the next call tries again.
                deviceId = InstallIdUtils.getInstallId(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测是否为 XF-SR-016 设备
     */
    public static boolean isXfDevice() {
        // Exact match on the device model name.
        return "XF-SR-016".equals(Build.MODEL);
    }

    /**
     * 检测显示版本是否包含 XF-SR-016
     */
    public static boolean isXfDisplay() {
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(display)) {
            // Substring match, so any build display string that contains the marker counts.
            return display.contains("XF-SR-016");
        }
        return false;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Reports only that an active network exists and is marked available, not that a
            // server can be reached.
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 震动milliseconds毫秒
     */
    public static void vibrate(Context context, int milliseconds) {
        Object vibrator = context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator instanceof Vibrator) {
            Vibrator vibratorService = (Vibrator) vibrator;
            // The int is widened to the long duration; nothing happens if the service is missing
            // or of another type.
            vibratorService.vibrate(milliseconds);
        }
    }

    public static int dpToPx(float dp) {
        // The cast truncates: with the 1.5 scale above, 10.5 dp gives 15.75, which becomes 15 px.
        return (int) (dp * getDensityScale());
    }

    /**
     * Takes effect on the next getDensityScale call. Order does not matter, because min and max
     * pick the short and long sides.
     */
    public static void setDesignSize(int width, int height) {
            designWidth = width;
            designHeight = height;
    }

}
