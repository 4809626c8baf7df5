/*
 * Shows a small confirm/cancel dialog and reports a confirmation to a ResultListener. Cancel, back
 * and outside touches all close it with no callback, so a listener is only ever handed true. The
 * click handler dismisses the dialog before it calls the listener.
 */
package com.dorridex.marklib.ui.mark.ui.review.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solmerel.future.framework.ui.widget.LoadingDialog;

import resources.ResourceIds;

public class ReviewAllDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; confirm checks it for null, so leaving it unset just makes confirm close the
     * dialog.
     */
    private ResultListener listener;
    private LoadingDialog loadingDialog;

    public ReviewAllDialog(Context context) {
        this(context, ResourceIds.Styles.dialogTheme);
    }

    public ReviewAllDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Window features have to be requested before setContentView adds content, or Android
        // throws, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutIds.reviewAllDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindClicks();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void reset() {
    }

    public interface ResultListener {
        void onResult(boolean result);
    }

    private void bindClicks() {
        findViewById(ResourceIds.ViewIds.reviewAllCancel).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.reviewAllConfirm).setOnClickListener(this);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isDialogShowing()) {
            loadingDialog.show("加载中...");
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both branches dismiss first. Only the confirm id reaches the listener, and a null listener
     * makes confirm behave like cancel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.reviewAllCancel) {
            dismiss();
        } else if (id == ResourceIds.ViewIds.reviewAllConfirm) {
            dismiss();
            if (listener != null) {
                listener.onResult(true);
            }
        }
    }
}
