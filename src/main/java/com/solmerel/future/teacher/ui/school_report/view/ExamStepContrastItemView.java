/*
 * Shows one score-step row: a face icon chosen by the row's position, the step name and kind, the
 * student count and percentage, and a grid of detail entries that the operator control opens and
 * closes. bind sets the icon, then the texts, then the grid adapter and its height. Operator
 * clicks go to any listener given through setOnClickListener and then toggle the grid; a row with
 * a count of 0 ignores them.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bin.david.form.utils.DensityUtils;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.school_report.adapter.ExamStepContrastAdapter;
import com.solmerel.future.teacher.ui.school_report.model.ExamScoreStep;
import com.github.mikephil.charting.utils.Utils;

import java.util.Locale;

import util.NumberParser;

public class ExamStepContrastItemView extends LinearLayout {
    @BindView(R.id.iv_sort)
    ImageView mIvSort;
    @BindView(R.id.tv_sort)
    TextView mTvSort;
    @BindView(R.id.tv_step)
    TextView mTvStep;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_percent)
    TextView mTvPercent;
    @BindView(R.id.tv_operator)
    TextView mTvOperator;
    @BindView(R.id.iv_operator)
    ImageView mIvOperator;
    @BindView(R.id.gv_content)
    GridView mGvContent;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;

    private Unbinder unbinder;

    /**
     * Receives operator clicks only; setOnClickListener stores the listener here instead of
     * attaching it to this view.
     */
    private View.OnClickListener clickListener;

    /**
     * Flipped only by onViewClicked; calling expand or collapse directly does not change it.
     */
    private boolean expanded = false;

    /**
     * Student count from the last setData; 0 blocks expanding.
     */
    private int itemCount = 0;

    /**
     * 所有等级
     */
    private enum FaceLevel {
        /**
         * Ordinals 0 to 3, in this declared order, are the position values setLabel compares
         * against.
         */
        VERY_GOOD,
        GOOD,
        NORMAL,
        BAD,
    }

    public ExamStepContrastItemView(Context context) {
        this(context, null);
    }

    public ExamStepContrastItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamStepContrastItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_item_exam_step_contrast, this, true);
    }

    private void setData(ExamScoreStep data) {
        itemCount = data.getCount();

        mTvSort.setText(data.getStepName());
        mTvStep.setText(data.getKind());
        mTvNum.setText(String.format(Locale.CHINA, "%d人", itemCount));
        mTvPercent.setText(String.format("%s", NumberParser.formatPercent(data.getRate())));

        // A row with no students greys the operator text, matching onViewClicked ignoring it.
        if (itemCount == 0) {
            mTvOperator.setTextColor(Color.parseColor("#D8D8D8"));
        }

    }

    private void setDetail(ExamScoreStep data) {
        // adjustGridHeight must run after the adapter is set, since it measures the adapter's
        // first item.
        mGvContent.setAdapter(new ExamStepContrastAdapter(getContext(), data.getRateVOS()));

        adjustGridHeight();
    }

    private void setLabel(int sort) {
        // A sort outside 0 to 3 leaves the icon unchanged.
        if (sort == FaceLevel.VERY_GOOD.ordinal()) {
            mIvSort.setImageResource(R.drawable.face_very_good);
        } else if (sort == FaceLevel.GOOD.ordinal()) {
            mIvSort.setImageResource(R.drawable.face_good);
        } else if (sort == FaceLevel.NORMAL.ordinal()) {
            mIvSort.setImageResource(R.drawable.face_normal);
        } else if (sort == FaceLevel.BAD.ordinal()) {
            mIvSort.setImageResource(R.drawable.face_bad);
        }
    }

    public void expand() {
        mGvContent.setVisibility(VISIBLE);
        mLlMain.setBackgroundColor(Color.parseColor("#F4F5F8"));
        mIvOperator.setImageResource(R.drawable.choose_down);
        mTvOperator.setText("收起");
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * sort is the row position; e.g. 2 selects the normal face.
     */
    public void bind(ExamScoreStep data, int sort) {
        setLabel(sort);
        setData(data);
        setDetail(data);
    }

    /**
     * Cell size comes from measuring the first cell with unspecified specs, and the column count
     * uses this view's current width, so the result depends on layout having happened. E.g. width
     * 1000 px, 20 dp padding as 60 px at density 3, cell 180 px: 940 / 180 = 5 columns; 12 cells
     * give 3 rows, and with 100 px cells and a 10 dp (30 px) gap the height is 3 × 100 + 2 × 30 =
     * 360 px.
     */
    public void adjustGridHeight() {
        Adapter adapter = mGvContent.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        View listItem = adapter.getView(0, null, mGvContent);
        listItem.measure(0, 0);

        // 计算列数，最多5列
        float horizontalPadding = Utils.convertDpToPixel(10) * 2;
        int displayCols = (int) (getWidth() - horizontalPadding) / listItem.getMeasuredWidth();
        int cols = Math.min(5, displayCols);
        // 计算行数
        int rows = (int) Math.ceil(adapter.getCount() / (double) cols);
        // 总高度包含了行间隔
        int itemHeight = listItem.getMeasuredHeight();
        int rowInterval = DensityUtils.dp2px(getContext(), 10);
        // Gaps sit only between rows, hence rows - 1.
        int totalHeight = itemHeight * rows + rowInterval * (rows - 1);

        mGvContent.setNumColumns(cols);

        ViewGroup.LayoutParams params = mGvContent.getLayoutParams();
        params.height = totalHeight;
        mGvContent.setLayoutParams(params);
    }

    public void collapse() {
        mGvContent.setVisibility(GONE);
        mLlMain.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mIvOperator.setImageResource(R.drawable.choose_up);
        mTvOperator.setText("展开");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_operator)
    public void onViewClicked(View view) {
        // A count of 0 means nothing to show, so the listener is not called and the grid stays as
        // is.
        if (itemCount == 0) {
            return;
        }

        if (clickListener != null) {
            // The listener runs before the toggle, so isExpanded still reports the old state
            // inside it.
            clickListener.onClick(view);
        }

        if (expanded) {
            collapse();
        } else {
            expand();
        }
        expanded = !expanded;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
