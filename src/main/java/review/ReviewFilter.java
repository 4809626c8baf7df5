/*
 * A callback contract through which a review-record box reports three user actions: open, show
 * all, and select a record.
 */
package review;

import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;

/**
 * 回评记录框的操作：打开记录框、查阅全部、选中一条记录
 */
public interface ReviewFilter {
    void onShow();

    void onShowAll();

    void onReviewSelected(ReviewInfo info);
}
