package app.mark.callback;

import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;

import java.util.List;

/**
 * Loading and submitting share onError, so an error does not say which request failed.
 */
public interface ReviewCallback {
    /**
     * 当评语列表成功加载后回调此方法。
     * @param reviews 评语列表。
     */
    void onReviewsLoaded(List<ReviewInfo> reviews);

    /**
     * 当评语成功提交后回调此方法。
     * @param rInfo 批注对象
     * @param currentArrayNumber 附带的数值
     */
    void onReviewSubmitted(RMarkInfoNew rInfo, int currentArrayNumber);

    /**
     * 当操作（获取或提交）发生错误时回调此方法。
     * @param code 错误代码。
     * @param msg 错误信息。
     */
    void onError(int code, String msg);
}
