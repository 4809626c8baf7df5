/*
 * A reason-picking dialog: a grid backed by ProblemPaperAdapter lists the fixed reasons, and a
 * separate "other" row sits below it. updateSelection keeps the grid tick and the other tick
 * mutually exclusive. Confirm passes the chosen index to the ProblemPaperCallback but does not
 * close the dialog, while cancel dismisses it. Each show clears the previous choice.
 */
package com.dorridex.marklib.ui.mark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import app.dialog.ProblemPaperCallback;

import resources.R;

import util.ClickGuard;

public class ProblemPaperDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ProblemPaperCallback callback;
    private ProblemPaperAdapter adapter = null;
    private GridView gridView = null;
    private ImageView indicatorImage;

    public ProblemPaperDialog(Context context) {
        this(context, R.style.Theme_Diy_Dialog);
    }

    public ProblemPaperDialog(Context context, int theme) {
        super(context, theme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.problem_file_mark_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.problem_paper_choice_list);
        adapter = new ProblemPaperAdapter(getContext());
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);

        findViewById(R.id.problem_paper_other).setOnClickListener(this);

        indicatorImage = (ImageView) findViewById(R.id.problem_paper_other_tick);
    }

    /**
     * -1 selects "other" by storing getCount(), which is 6 for the six reasons and one past the
     * last row, so no grid row is ticked and confirm reports 6. Any other value is stored as is;
     * show passes -2, which ticks nothing anywhere.
     */
    private void updateSelection(int position) {
        if (position == -1) {
            adapter.setSelectedPosition(adapter.getCount());
            adapter.notifyDataSetChanged();
            indicatorImage.setImageResource(R.drawable.checkbox_selected);
        } else {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            indicatorImage.setImageResource(R.drawable.checkbox_nf);
        }
    }

    private void submitSelection() {
        // A negative selection means nothing was chosen, so confirm does nothing; the callback
        // must be set before a choice is confirmed.
        if (adapter.getSelectedPosition() >= 0) {
            callback.onReasonSelected(adapter.getSelectedPosition());
        }
    }

    public void setCallback(ProblemPaperCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard reports as repeated are ignored, so one quick double tap cannot
        // submit twice.
        if (ClickGuard.isRepeatedClick()) {
            return;
        }
        int id = v.getId();

        if (id == R.id.dialog_confirm) {
            submitSelection();
        } else if (id == R.id.dialog_cancel) {
            dismiss();
        } else if (id == R.id.problem_paper_other) {
            updateSelection(-1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        updateSelection(position);
    }

    @Override
    public void show() {
        super.show();

        updateSelection(-2);

    }
}
