/*
 * Shows a compact dialog after a score commit. Its four buttons forward to a CommitListener:
 * submit reason, apply adjustment, global comment and next paper. The message line is filled by
 * showResubmitSuccess. Clicks never close the dialog themselves, so that is left to the listener
 * side. setListener must be called before any button is tapped, because onClick calls the listener
 * without a null check.
 */
package com.dorridex.marklib.ui.mark.ui.review.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import listener.CommitListener;

import resources.ResourceIds;

public class ReviewCommitDialog extends Dialog implements View.OnClickListener {

    private TextView messageView;
    private CommitListener listener;

    public ReviewCommitDialog(Context context) {
        this(context, ResourceIds.Styles.dialogTheme);
    }

    public ReviewCommitDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutIds.reviewCommitDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        findViewById(ResourceIds.ViewIds.commitSubmitReason).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.commitApplyAdjust).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.commitGlobalComment).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.commitNextPaper).setOnClickListener(this);
        // Cached so that showResubmitSuccess can rewrite the text after the dialog is built.
        messageView = findViewById(ResourceIds.ViewIds.commitMessage);
    }

    public void setListener(CommitListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the count into the %d slot; for example, pcs 3 gives 第3份答卷重新提交分数成功！.
     */
    public void showResubmitSuccess(int pcs) {
        messageView.setText(String.format("第%d份答卷重新提交分数成功！", pcs));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each of the four ids maps to exactly one listener method, and any other id falls through
        // and is ignored.
        if (id == ResourceIds.ViewIds.commitSubmitReason)
            listener.onSubmitReason();
        else if (id == ResourceIds.ViewIds.commitApplyAdjust)
            listener.onApplyAdjust();
        else if (id == ResourceIds.ViewIds.commitGlobalComment)
            listener.onGlobalComment();
        else if (id == ResourceIds.ViewIds.commitNextPaper)
            listener.onNextPaper();
    }

    @Override
    public void show() {
        super.show();
    }
}
