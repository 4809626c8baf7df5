/*
 * Review-detail strip that inflates layout_review and opens a ReviewDialog when its detail button
 * is tapped. Every other public method delegates to that single dialog, covering the review list,
 * selection, navigation and the mark image it shows. The listener given to setReviewListener
 * becomes the dialog's filter.
 */
package com.dorridex.marklib.ui.mark.ui.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;
import com.dorridex.marklib.ui.mark.ui.review.dialog.ReviewDialog;

import review.ReviewFilter;

import res.R;

/**
 * 复核详情
 * 这里再单独提供一个dialog。
 *
 */
public class ReviewView extends RelativeLayout implements View.OnClickListener {
    /**
     * Field initializers run after the RelativeLayout super constructor returns, so getContext()
     * already holds the context here.
     */
    private ReviewDialog reviewDialog = new ReviewDialog(getContext());

    public ReviewView(Context context) {
        this(context, null);
    }

    public ReviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_review, this);
        bindClickListener();
    }

    private void bindClickListener() {
        findViewById(R.id.btn_review_detail).setOnClickListener(this);
    }

    public void setReviewInfo(ReviewInfo reviewInfo) {
        // Appends one review to the dialog's list.
        reviewDialog.addReview(reviewInfo);
    }

    public void clearReviews() {
        reviewDialog.clearReviews();
    }


    public void dismissDialog() {
        reviewDialog.dismiss();
    }

    /**
     * A null info is ignored, so the dialog keeps its current data.
     */
    public void updateReviewInfo(ReviewInfo info) {
        if (info != null) {
            reviewDialog.updateInfo(info);
        }
    }

    public void refreshReviews() {
        // Redraws the dialog's list after its data was changed in place.
        reviewDialog.getAdapter().notifyDataSetChanged();
    }

    /**
     * 设置Dialog 显示的Mark图
     */
    public void setDialogText(String totalScore, String locationTag, String path, boolean isAdd) {
        // Passes the total score, location tag, image path and add flag to the dialog to load the
        // mark image.
        reviewDialog.loadMark(totalScore, locationTag, path, isAdd);
    }

    /**
     * 获取点击复核选择项
     */
    public int getClickReviewIndex() {
        return reviewDialog.getIndex();
    }

    /**
     * 获取选择的复核
     */
    public ReviewInfo getClickReviewInfo() {
        return reviewDialog.getCurrentInfo();
    }

    /**
     * 获取第一个可用的
     */
    public ReviewInfo getFirstItem() {
        return reviewDialog.getNextInfo();
    }

    /**
     * 获取当前复核的下一个复核
     */
    public ReviewInfo getNextReviewInfo() {

        return reviewDialog.getPrevInfo();
    }

    /**
     * 获取当前复核的上一个复核
     */
    public ReviewInfo getPreReviewInfo() {

        return reviewDialog.getLastInfo();
    }

    public void showDialog() {
        // Showing only when hidden keeps repeated taps from calling show on an open dialog.
        if (!reviewDialog.isShowing()) {
            reviewDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_review_detail) {
            showDialog();
        }
    }

    public void setReviewListener(ReviewFilter listener) {
        reviewDialog.setFilter(listener);
    }
}
