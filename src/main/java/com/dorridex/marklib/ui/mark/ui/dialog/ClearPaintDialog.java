/*
 * A titleless confirmation dialog with confirm and cancel buttons. Confirm dismisses it and then
 * calls ConfirmListener.onConfirm(true); cancel, the back key or a touch outside only close it and
 * make no callback.
 */
package com.dorridex.marklib.ui.mark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import resources.R;

public class ClearPaintDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener listener;

    public ClearPaintDialog(Context context) {
        this(context, R.style.Theme_Diy_Dialog);
    }

    public ClearPaintDialog(Context context, int theme) {
        super(context, theme);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.clear_paint_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public static interface ConfirmListener {
        public void onConfirm(boolean passedToBack);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.dialog_confirm) {
            dismiss();
            // The listener is used without a null check, so setListener must be called before the
            // dialog is shown.
            listener.onConfirm(true);

        } else if (id == R.id.dialog_cancel) {
            dismiss();

        }
    }
}
