/*
 * A full-screen dialog that shows the message for a completion state from CompleteState and
 * reports that state back through CompleteActionListener when the user confirms or cancels.
 * showState both opens the dialog and fills in the text.
 */
package com.dorridex.marklib.ui.mark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.dorridex.marklib.ui.mark.bean.CompleteState;

import resources.R;

public class TopicCompleteDialog extends Dialog implements View.OnClickListener {
    private int completeState;
    private TextView messageView;
    private CompleteActionListener listener;

    public TopicCompleteDialog(Context context) {
        this(context, R.style.Theme_Diy_Dialog);
    }

    public TopicCompleteDialog(Context context, int theme) {
        super(context, theme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.topic_complete_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        bindViews();
    }

    private void bindViews() {
        findViewById(R.id.dialog_confirm)
                .setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(
                this);
        messageView = (TextView) findViewById(R.id.topic_complete_dialog_message);
    }

    public void setListener(CompleteActionListener listener) {
        this.listener = listener;
    }

    /**
     * 显示当前状态
     */
    public void showState(int completeState, String paperNumber) {
        if (getContext() != null) {
            try {
                // If show throws, the method returns before it stores the state or sets the text.
                this.show();
            } catch (Exception e) {
                return;
            }
            this.completeState = completeState;
            String str = CompleteState.getShowText(completeState);
            // Text containing an "s" is used as a format string with the paper number, and a null
            // number becomes an empty string; other text, including null, is set as it is.
            if (str != null && str.contains("s")) {
                String paper = "";
                if (paperNumber != null) {
                    paper = paperNumber;
                }
                messageView.setText(String.format(str, paper));
            } else {
                messageView.setText(str);
            }
        }

    }

    public static interface CompleteActionListener {
        public void onCancelled(int state);

        public void onConfirmed(int state);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both buttons dismiss first and then pass the state stored by the last showState call.
        // The listener is not null-checked, so it must be set first; closing by the back key or a
        // touch outside gives no callback.
        if (id == R.id.dialog_confirm) {
            dismiss();
            listener.onConfirmed(completeState);

        } else if (id == R.id.dialog_cancel) {
            dismiss();
            listener.onCancelled(completeState);

        }

    }
}
