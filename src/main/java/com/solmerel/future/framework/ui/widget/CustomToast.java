/*
 * Shows toasts from any thread through one static handler bound to the main looper. The show
 * methods all funnel into show2, which records the application context, sends a show message to
 * the handler and schedules a cancel after the requested time. A newer call cancels the previous
 * toast and replaces its pending cancel. A second shared toast, built from a layout or a view, has
 * its own cancel timer. showSafe bypasses both shared toasts and their timers.
 */
package com.solmerel.future.framework.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solmerel.future.framework.utils.logger.Logger;

public class CustomToast {
    private static final String TAG = "CustomToast";

    public static final int DURATION_SHORT = 2000;
    public static final int DURATION_LONG = 3000;

    private static final int MSG_SHOW = 0x01;

    /**
     * Set by each show2 call that gets past its null checks, and read later on the main thread
     * when the toast is built.
     */
    private static Context appContext;
    private static Toast toast;
    private static Toast customToast;

    /** 注意: 该handler为主线程的handler */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SHOW:
                    Logger.debug(TAG, "handleMessage | show msg");
                    String message = (String) msg.obj;
                    if(toast != null){
                        toast.cancel();
                    }
                    // A new toast is built for each message after the previous one is cancelled,
                    // so only the latest message stays visible.
                    toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                    toast.show();
                    break;
            }
        };
    };

    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
            }
        }
    };

    private static Runnable customDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (customToast != null) {
                customToast.cancel();
                // Cleared so the next custom call creates a fresh Toast instead of reusing the
                // cancelled one.
                customToast = null;
            }
        }
    };

    public static void showByErrorCode(Context ctx, int errorCode, String errorMsg,
                                       int durationMillis) {
        // The three listed codes get fixed texts. Any other code shows errorMsg, or the network
        // failure text when errorMsg is null or empty.
        if (errorCode == 7340034) // 已取消
            show2(ctx, "操作已取消", durationMillis);
        else if (errorCode == 7340033) // 服务器繁忙，请稍后再试.
            show2(ctx, "服务器繁忙，请稍后再试。", durationMillis);
        else if (errorCode == 7340035) // 无法连接服务器，请检查网络连接！
            show2(ctx, "联网失败，请检查网络连接!", durationMillis);
        else
            show2(ctx, !TextUtils.isEmpty(errorMsg) ? errorMsg : "联网失败，请检查网络连接!",
                    durationMillis);
    }

    public static void showLong(Context ctx, String msg) {
        show2(ctx, msg, DURATION_LONG);
    }

    public static void showSafe(final Context ctx, final String msg, final int duration){
        // On the main thread the toast is shown directly; on any other thread it is posted to the
        // main-thread handler.
        if(Looper.getMainLooper() == Looper.myLooper()){
            Toast.makeText(ctx, msg, duration).show();
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, duration).show();
                }
            });
        }
    }

    public static void showShort(Context ctx, String msg) {
        show2(ctx, msg, DURATION_SHORT);
    }

    public static void showRes(Context ctx, int msgResId, int durationMillis) {
        show2(ctx, ctx.getResources().getString(msgResId), durationMillis);
    }

    public static void show(Context ctx, String msg, int durationMillis) {
        show2(ctx, msg, durationMillis);
    }

    public static void show2(final Context ctx, final String msg, int durationMillis) {
        // The application context is stored rather than ctx itself, and nothing is shown when
        // either one is null.
        if (ctx == null || (appContext = ctx.getApplicationContext()) == null) {
            return;
        }
        // Durations up to 1 become 2000 ms, the same value showShort passes.
        if (durationMillis <= 1) {
            durationMillis = DURATION_SHORT;
        }
        // Removing the pending cancel first gives the new message its full duration. For example,
        // a 3000 ms call made 1500 ms into a 2000 ms toast is not cut off 500 ms later by the
        // older timer.
        handler.removeCallbacks(dismissRunnable);
        Looper looper = Looper.myLooper();
        // Looper.myLooper returns null on a thread that never prepared a looper, so callers on
        // such a thread show nothing.
        if (looper != null) {
            Message message = Message.obtain();
            message.what = MSG_SHOW;
            message.obj = msg;
            handler.sendMessage(message);
            handler.postDelayed(dismissRunnable, durationMillis);
        }
    }

    public static void showCustomLayout(Context ctx, int layout, int durationMillis) {
        // Dropping the pending cancel keeps an earlier timer from hiding this new custom toast.
        handler.removeCallbacks(customDismissRunnable);
        if (customToast == null) {
            customToast = new Toast(ctx);
        }

        View contentView = View.inflate(ctx, layout, null);
        customToast.setView(contentView);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        // LENGTH_LONG only caps how long the toast can stay; the posted runnable cancels it after
        // durationMillis.
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.show();
        handler.postDelayed(customDismissRunnable, durationMillis);
    }

    public static void showCustomView(Context ctx, View contentView, int durationMillis) {
        handler.removeCallbacks(customDismissRunnable);
        if (customToast == null) {
            customToast = new Toast(ctx);
        }

        customToast.setView(contentView);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.setDuration(Toast.LENGTH_LONG);
        customToast.show();
        handler.postDelayed(customDismissRunnable, durationMillis);
    }
}
