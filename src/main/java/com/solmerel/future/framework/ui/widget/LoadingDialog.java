/*
 * Shows a modal loading dialog with an animated image and a message, built on ProgressDialog with
 * a layout and theme chosen by LoadingDialogStyle. Each show path builds a new dialog only when
 * none is showing. showInternal and its wrappers also post a timeout that dismisses the dialog.
 * Every dismissal goes through dismissDialog, which cancels the pending timeout, stops the
 * animation, drops the dialog and reports the reason code to the OnDismissListener.
 */
package com.solmerel.future.framework.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.future.framework.utils.logger.Logger;

import framework.R;

public class LoadingDialog {
    /**
     * Timeout in milliseconds passed to postDelayed, so 20 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 20000;
    private static final String TAG = "LoadingDialog";
    public static final int DISMISS_BY_CODE = 0;
    public static final int DISMISS_BY_TIMEOUT = 1;
    public static final int DISMISS_BY_BACK = 2;

    private ProgressDialog dialog = null;
    private Context context = null;
    private View dialogView = null;
    private TextView messageView = null;
    private TextView subMessageView = null;
    private AnimationDrawable loadingAnimation = null;
    /**
     * Created with the constructing thread's Looper, so timeouts run on that thread.
     */
    private Handler handler = new Handler();
    private LoadingDialogStyle style = LoadingDialogStyle.NORMALSTYLE;
    public interface OnDismissListener {
        public void onDismiss(int reason);
    }
    private OnDismissListener dismissListener;
    /**
     * Read by the back-key listener when a key arrives, so setCancelable changes back-key handling
     * even while the dialog is showing.
     */
    private boolean cancelable = true;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissDialog(DISMISS_BY_TIMEOUT);
        }
    };

    public enum LoadingDialogStyle {
        SPECIALSTYLE(1),
        HORIZONTAL(2),
        NORMALSTYLE(0);

        private int define;

        private LoadingDialogStyle(int def) {
            this.define = def;
        }

        public int getDefine() {
            return define;
        }
    }

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public LoadingDialog(Context context, LoadingDialogStyle style) {
        this.context = context;
        this.style = style;
    }

    /**
     * Acts only while a dialog is showing, so a second call, such as a code dismissal after the
     * timeout, does nothing. Removing the timeout first keeps it from reporting a second
     * dismissal. dialog is nulled so the next show builds a fresh one.
     */
    private void dismissDialog(int reason) {
        try {
            if (dialog != null && dialog.isShowing()) {
                Logger.debug(TAG, "dismissDialog reason = " + reason);
                handler.removeCallbacks(timeoutRunnable);
                loadingAnimation.stop();
                dialog.dismiss();
                dialog = null;
                if (dismissListener != null) {
                    dismissListener.onDismiss(reason);
                }

            }
        } catch (IllegalArgumentException e) {
        }
    }

    private void createDialog(String msg, boolean cancelable) {
        this.cancelable = cancelable;
        subMessageView = null;
        // The style picks the layout and theme; only HORIZONTAL has a sub-message view.
        switch (style) {
            case NORMALSTYLE:
                dialogView = LayoutInflater.from(context).inflate(R.layout.loading_dialog,
                        null);
                dialog = new ProgressDialog(context,
                        R.style.LoadingDialogTheme);
                break;

            case SPECIALSTYLE:
                dialogView = LayoutInflater.from(context).inflate(R.layout.loading_dialog_special,
                        null);
                dialog = new ProgressDialog(context,
                        R.style.LoadingDialogSpecialTheme);
                break;
            case HORIZONTAL:
                dialogView = LayoutInflater.from(context).inflate(R.layout.loading_dialog_horizontal,
                        null);
                dialog = new ProgressDialog(context,
                        R.style.LoadingDialogSpecialTheme);
                subMessageView = (TextView) dialogView
                        .findViewById(R.id.loading_sub_message);
                break;
            default:
                break;
        }

        messageView = (TextView) dialogView
                .findViewById(R.id.loading_message);
        ImageView loadingImg = (ImageView) dialogView
                .findViewById(R.id.loading_image);
        // The loading image's background must be an AnimationDrawable for this cast.
        loadingAnimation = (AnimationDrawable) loadingImg.getBackground();

        // For example, "Uploading\n2 of 5" shows "Uploading" above "2 of 5" in HORIZONTAL style,
        // where lines past the second are dropped. Other styles show the whole string in one view.
        String[] text = msg.split("\n");
        if (subMessageView != null && text.length > 1) {
            messageView.setText(text[0]);
            subMessageView.setText(text[1]);
            subMessageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText(msg);
            if (subMessageView != null) {
                subMessageView.setVisibility(View.GONE);
            }
        }
        dialog.setCancelable(cancelable);
        // Touches outside never cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        // The back key is handled here so that its dismissal runs through dismissDialog and
        // reports DISMISS_BY_BACK. Returning true keeps the dialog from handling the key itself.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                Logger.debug(TAG, "onKey keycode = " + event.getKeyCode() + " action = " + event.getAction());
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && LoadingDialog.this.cancelable) {
                    dismissDialog(DISMISS_BY_BACK);
                    return true;
                }
                return false;
            }
        });
        // Replaces the content the ProgressDialog set up when it was shown with the styled layout.
        dialog.setContentView(dialogView);
        // Posted so the animation starts after the view is attached to the shown window.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.start();
            }
        });
    }

    public void dismiss() {
        dismissDialog(DISMISS_BY_CODE);
    }

    /**
     * @return the isShowing
     */
    public boolean isLoadingShowing() {
        // Same check as isDialogShowing.
        return dialog != null && dialog.isShowing();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Takes effect on the next dialog built, not on one that is already showing.
     */
    public void setStyle(LoadingDialogStyle style) {
        this.style = style;
    }

    public void setOnDismissListener(OnDismissListener l) {
        this.dismissListener = l;
    }

    public void show(String msg) {
        showInternal(msg, true, DEFAULT_TIMEOUT);
    }

    public void showWithTimeout(String msg, int timeout) {
        showInternal(msg, true, timeout);
    }

    public void showCancelable(String msg, boolean cancelable) {
        showInternal(msg, cancelable, DEFAULT_TIMEOUT);
    }

    /**
     * Repeated calls while the dialog is showing are ignored, and no new timeout is posted. A
     * failure while building or showing is logged and leaves no timeout posted.
     */
    public void showInternal(String msg, boolean cancelable, final int timeout) {
        if (!isDialogShowing()) {
            try {
                Logger.debug(TAG, "showDialog msg = " + msg);
                createDialog(msg, cancelable);
                handler.postDelayed(timeoutRunnable, timeout);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "", e);
            }
        }
    }

    /**
     * No timeout is posted and the back key is ignored, so only dismiss() closes this dialog.
     */
    public void showNonCancelable(String msg) {
        if (!isDialogShowing()) {
            try {
                Logger.debug(TAG, "showDialog msg = " + msg);
                createDialog(msg, false);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "", e);
            }
        }
    }

    /**
     * @param cancelable the cancelable to set
     */
    public void showDialog(String msg, boolean cancelable) {
        // Like showInternal but without the timeout. The dialog stays until dismiss() or, when
        // cancelable, the back key.
        if (!isDialogShowing()) {
            try {
                Logger.debug(TAG, "showDialog msg = " + msg);
                createDialog(msg, cancelable);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "", e);
            }
        }
    }

}
