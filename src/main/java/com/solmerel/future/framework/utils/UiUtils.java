/*
 * Keeps screen metrics and device facts in static fields and offers small view, touch and text
 * helpers. init must run once, with any context, before the getters are used. It caches the
 * density, the real and app-area display sizes, one system property read by reflection, and the
 * status bar height. Until then those values are zero or null, so dpToPx and the side getters
 * return 0. getScreenHeight and getScreenWidth query the display on each call instead.
 */
package com.solmerel.future.framework.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UiUtils {
    private static final String TAG = "UIUtils";
    private static Context appContext;
    /**
     * The full display size including system bars, from getRealSize. It feeds getScreenShortSide
     * and getScreenLongSide.
     */
    private static int realHeight;
    private static int realWidth;
    private static float density;
    private static int statusBarHeight;
    /**
     * The height from Display.getSize, which can be smaller than realHeight.
     */
    private static int appHeight;
    //MIUI/UI版本名称//V6
    private static String miuiVersionName;

    public static boolean isNotV6() {
        return !isMiuiV6();
    }

    /**
     * ro.miui.ui.version.name=V6
     * 是否是miui V6
     */
    public static boolean isMiuiV6() {
        // Compares the property read in init with V6, ignoring case. It is false before init or
        // when the property could not be read.
        return !TextUtils.isEmpty(miuiVersionName) && miuiVersionName.equalsIgnoreCase("V6");
    }

    /**
     * Looks for Build's getString method by reflection and returns what the first successful call
     * gives. A failing call is logged and the search goes on; null is returned if nothing
     * succeeds.
     */
    private static String getSystemProperty(String property) {

        //get a class object
        Class<? extends Build> buildClass = Build.class;
        //get all the methods from the class
        Method[] methods = buildClass.getDeclaredMethods();
        //iterates all the methods
        for (Method method : methods) {
            //find the getString() method
            if ("getString".equals(method.getName())) {
                Log.d(TAG, "get the getString method");
                method.setAccessible(true);
                String result = null;
                try {
                    result = (String)method.invoke(buildClass.newInstance(), property);
                    Log.d(TAG, "result is " + result);
                    return result;
                } catch (Exception e) {
                    Log.w(TAG, e);
                } //invoke the method
            }
        }

        return null;
    }

    /**
     * getRealSize requires API 17, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        density = context.getResources().getDisplayMetrics().density;
        Display display = getDefaultDisplay(context);
        Point point = new Point();
        display.getRealSize(point);
        realWidth = point.x;
        realHeight = point.y;

        Point point1 = new Point();
        display.getSize(point1);
        appHeight = point1.y;
        miuiVersionName = getSystemProperty("ro.miui.ui.version.name");

        loadStatusBarHeight(context);
    }

    /**
     * Reads the status_bar_height resource id from the internal dimen class by reflection and
     * converts it to pixels for this context. On any failure statusBarHeight keeps its earlier
     * value, which is zero the first time.
     */
    private static void loadStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int i = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * location is a caller buffer of at least 2 ints, overwritten with the view's screen
     * position. Both edges are inclusive, so a touch at exactly x + width still counts. INVISIBLE
     * views are tested; only GONE is rejected.
     */
    public static boolean isTouchInView(MotionEvent event, View view, int[] location) {
        int visibility = view.getVisibility();
        if (visibility == View.GONE) {
            return false;
        }
        view.getLocationOnScreen(location);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        Log.d(TAG, "isInMyView rawX = " + rawX + " rawY = " + rawY + " locx = " + location[0] + " locy = "
            + location[1] + " width = " + view.getWidth() + " height = " + view.getHeight());
        // Float raw coordinates are compared with int edges using <= on both sides. For example,
        // with location (100, 200) and width 300, rawX 400.0 is inside and 400.5 is not.
        if ((rawX >= location[0]) && (rawX <= location[0] + view.getWidth())
            && (rawY >= location[1]) && (rawY <= location[1] + view.getHeight())) {
            return true;
        }

        return false;
    }

    public static boolean isXiaomi() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Any one of three checks is enough: the manufacturer or the brand equals one fixed name
        // ignoring case, or the model starts with a fixed prefix, which is case-sensitive.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("xiaomi")) {
            return true;
        }
        if (!TextUtils.isEmpty(model) && model.startsWith("Mi")) {
            return true;
        }
        if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("xiaomi")) {
            return true;
        }

        return false;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds halves up for positive values. For example, 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int)(dp * density + 0.5F);
    }

    public static int pxToDp(float px) {
        // The same rounding runs in reverse: 100 px at density 2.75 is 36.36 + 0.5, which gives 36
        // dp.
        return (int)(px / density + 0.5F);
    }

    public static int getAppHeight() {
        return appHeight;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * 设置textview显示多彩文字
     *
     * @param tv textview
     * @param textArray 要显示的文字数组
     * @param textStyles 文字显示的样式资源id
     */
    public static void setMultiColorText(TextView tv, String[] textArray, int[] textStyles) {

        // textStyles must hold a style for every entry of textArray. Each span covers exactly its
        // own piece, and INCLUSIVE_EXCLUSIVE gives text inserted at a piece's start that piece's
        // style.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < textArray.length; i++) { //要显示的文字，通过循环添加
            String text = textArray[i];
            SpannableString spanText = new SpannableString(text);
            TextAppearanceSpan span = new TextAppearanceSpan(tv.getContext(), textStyles[i]);
            spanText.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spanText);
        }
        tv.setText(builder);
    }


    private static Display getDefaultDisplay(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the app-usable area, which can be smaller than the realHeight cached
        // by init.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenShortSide() {
        return Math.min(realWidth, realHeight);
    }

    public static int getScreenLongSide() {
        return Math.max(realWidth, realHeight);
    }
}
