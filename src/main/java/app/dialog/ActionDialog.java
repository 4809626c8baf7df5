/*
 * Shows a wrap-sized, cancelable dialog built from a fixed layout. Tapping its confirm view
 * dismisses the dialog and then calls the callback's onConfirm.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import app.res.ResourceIds.LayoutIds;
import app.res.ResourceIds.Styles;
import app.res.ResourceIds.ViewIds;

public class ActionDialog extends Dialog implements View.OnClickListener {

    private ActionCallback callback;

    public ActionDialog(Context context, ActionCallback callback) {
        // Delegates to the theme constructor, so the layout and the click listener are set up
        // before the callback is stored.
        this(context, Styles.DIALOG_THEME);
        this.callback = callback;
    }

    public ActionDialog(Context context, int theme) {
        super(context, theme);
        // Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(LayoutIds.ACTION_DIALOG);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Runs after setContentView, because findViewById searches the content view that call
        // installs.
        bindListeners();
    }

    private void bindListeners() {
        findViewById(ViewIds.CONFIRM).setOnClickListener(this);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.CONFIRM) {
            this.dismiss();
            // When the theme constructor is used alone, setCallback must have been called before
            // the confirm view is tapped.
            callback.onConfirm();
        }
    }

    public interface ActionCallback {
        void onConfirm();
    }
}
