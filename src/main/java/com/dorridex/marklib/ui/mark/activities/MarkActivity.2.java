package com.dorridex.marklib.ui.mark.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.dorridex.marklib.ui.home.fragment.HomeFragment;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.adapter.MarkRecordAdapter;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.helper.LockedInfoHelper;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader2;
import com.dorridex.marklib.ui.mark.helper.ReviewSubmitHelper;
import com.dorridex.marklib.ui.mark.ui.dialog.ProblemPaperDialog;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.item.ArbitrateView;
import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.item.MarkView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.review.ReviewView;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.panellist.PanelListView;

import app.mark.callback.MarkUpdateCallback;
import app.mark.callback.ReviewCallback;

import listener.PaintEventListener;

import app.marking.MarkStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Marking screen. Loads a paper, shows its images on the canvas, builds the score items and
 * handles the results of loading and of review.
 */
public class MarkActivity extends BaseActivity implements View.OnClickListener,
        PaintEventListener, PanelListView.PanelListClickListener, ReviewCallback {

    private ImageView emptyStateImage;

    private VDHRelativeLayout canvasLayout;

    private MarkUpdateCallback loadListener = new MarkUpdateCallback() {
        /** 阅卷数据加载完成 */
        @Override
        public void onMarkInfoLoaded(MarkInfoNew markInfo0, Object loadingView) {
            // Review state is cleared on every load, even when the load ends early below.
            reviewInfo = null;
            if (reviewAdapter != null) {
                reviewAdapter.clearRecords();
            }

            // Clearing the request flag and re-enabling the panel list comes before the status
            // check, so an early return cannot leave the list locked.
            isRequesting = false;
            panelList.setCanClick(true);
            commitBack = false;
            hasPendingReview = false;

            // Statuses -1, 1 and 2 stop here. Statuses 16, 22 and 13 show the completion dialog
            // but still go on to build the paper. Statuses 0 and 23 hide the loading state and go
            // on. Any other status stops.
            int resultStatus = MarkStatistics.getResultStatus(markInfo0, 0);

            panelList.setTopicNum("");

            canvasPhotoView.clearMarks();

            if (resultStatus == 0) {
                setLoadingState(false);
            } else if (resultStatus == -1) {
                showPaperState(false, resultStatus);
                return;
            } else if (resultStatus == 1) {
                showCompleteDialog(resultStatus, headView.getShowTopic());
                return;
            } else if (resultStatus == 2) {
                resetMarking(true);
                showCompleteDialog(resultStatus, headView.getShowTopic());
                return;
            } else if (resultStatus == 16) {
                resetMarking(true);
                showCompleteDialog(resultStatus, headView.getShowTopic());
            } else if (resultStatus == 22) {
                resetMarking(true);
                showCompleteDialog(resultStatus, headView.getShowTopic());
            } else if (resultStatus == 23) {
                setLoadingState(false);
            } else if (resultStatus == 13) {
                resetMarking(true);
                showCompleteDialog(resultStatus, headView.getShowTopic());
            } else {
                // 其他状态不再继续处理
                return;
            }

            // A result with no index list ends marking with dialog code 17. This happens before
            // markInfo2 is replaced, so the previous paper's data is kept.
            if (markInfo0.getResult().getBaseInfo().getIndexList() == null) {
                resetMarking(true);
                showCompleteDialog(17, headView.getShowTopic());
                return;
            }
            markInfo2 = markInfo0;

            headView.setTopicsFromStatis(markInfo0.getResult().getBaseInfo().getIndexList(), markInfo0.getResult().getStatisInfoList());

            dismissReviewDialog();

            // Review records are cleared again only when the topic numbers differ from the last
            // load, for example when "3" changes to "3,4".
            String indexList = markInfo0.getResult().getBaseInfo().getIndexList();
            if (!TextUtils.equals(MarkActivity.this.indexList, indexList)) {
                MarkActivity.this.indexList = indexList;
                reviewInfo = null;
                if (reviewAdapter != null) {
                    reviewAdapter.clearRecords();
                }
            }

            imagePair = markHelper.buildCurrentProgressText(markInfo0);
            showPaperTip();

            final List<String> imageList = markHelper.getImageUrls(markInfo0);
            StringBuffer buffer = new StringBuffer();
            if (imageList != null) {
                for (int i = 0; i < imageList.size(); i++) {
                    buffer.append(imageList.get(i));
                    buffer.append("?");
                }
            }

            toolView.setOptionI(false);
            // The old images are cleared from the cache before the new list replaces
            // currentMarkList.
            clearImageCache(imageList);
            currentMarkList = imageList;

            imageLoader.loadImages(getApplicationContext(), canvasPhotoView, imageList, Boolean.FALSE);

            blankView.setVisibility(View.GONE);
            headView.setGuideVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            toolView.setPanelVisible(autoFit);
            toolView.setOptionG(false);

            toolView.setOptionA(false);
            toolView.setOptionE(false);
            toolView.refreshOptions();

            // 移除上一张试卷之前保留的分数项
            for (int i = 0; i < markViews.size(); i++) {
                // Score item views are attached to canvasLayout. They must be removed from it
                // before the list is cleared, or they would stay on top of the next paper.
                canvasLayout.removeView(markViews.get(i));
            }
            markViews.clear();
            currentMarkView = null;
            if (editView != null) {
                canvasLayout.removeView(editView);
                editView = null;
            }

            // 更新按钮上的文字
            panelView.setBtnCommitIsBack(commitBack);

            // 开始阅卷，设置画布可以交互
            setInteractive(true);
            emptyStateImage.setVisibility(View.GONE);

            toolView.setOptionA(false);
            // 创建分值组件
            buildScoreItems(markInfo0, null);
            refreshPanelVisibility();
            reviewView.dismissDialog();
            if (markPopup != null && markPopup.isShowing()) {
                markPopup.dismiss();
            }

            refreshPanelList();

            // 多个题号且不是回评时显示
            if (indexList.contains(",") && !commitBack) {
                if (isLandscape) {
                    landscapeTitle.setVisibility(View.VISIBLE);
                    hintTextB.setVisibility(View.VISIBLE);
                } else {
                    portraitTitle.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                }
            } else {
                if (isLandscape) {
                    landscapeTitle.setVisibility(View.GONE);
                    hintTextB.setVisibility(View.GONE);
                } else {
                    portraitTitle.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                }

            }
            ((TextView) portraitBar).setText("提交");
            ((TextView) landscapeBar).setText("提交");

            // The progress panel setting is applied only when the result carries other info.
            // Without it, the head panel keeps its previous state.
            if (markInfo0.getResult().getOtherInfo() != null) {
                if (markInfo0.getResult().getOtherInfo().getProgressSwitch() == 0)
                    headView.hideFirstPanel();
                else headView.showFirstPanel();
            }
            // A value of 0 is View.VISIBLE. A visible panel gives setPanel(false), and a hidden
            // one gives setPanel(true).
            if (panelView.getVisibility() == 0)
                canvasPhotoView.setPanel(false);
            else
                canvasPhotoView.setPanel(true);
            // The canvas is sized from the current head height and panel list width. Both are read
            // after the visibility changes above.
            canvasPhotoView.setSize(headView.getHeight(),panelList.getWidth());
            if (mReviewMode) {

                showArbitrateView();

                if (currentItem != null) {
                    List<MarkInfoNew.TopicDetailInfo> topicDetailList = markInfo0.getResult().getBaseInfo().getTopicDetailList();
                    // Only the topic whose number equals the whole index list is used. For a
                    // combined list such as "3,4", no single topic matches and no scores are
                    // filled in.
                    for (int i = 0; i < topicDetailList.size(); i++) {
                        MarkInfoNew.TopicDetailInfo topicDetailInfo = topicDetailList.get(i);
                        if (topicDetailInfo.getNo().equals(indexList)) {
                            List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> markingRecords = topicDetailInfo.getMarkingRecords();
                            arbitrateView.clearScores();
                            for (int j = 0; j < markingRecords.size(); j++) {
                                MarkInfoNew.TopicDetailInfo.markingRecordInfo markingRecordInfo = markingRecords.get(j);
                                String reviewString = markingRecordInfo.isReview() ? "已回评" : "";
                                // Marking type 4 fills the first-mark line and 5 the second. Any
                                // other type fills the third. Records marked as review get "已回评"
                                // appended.
                                if (markingRecords.get(j).getMarkingType() == 4) {
                                    arbitrateView.setOneScore(String.format("一评: %s(%s) %s", markingRecordInfo.getScore(), markingRecordInfo.getTeacher().getName(), reviewString));
                                } else if (markingRecords.get(j).getMarkingType() == 5) {
                                    arbitrateView.setTwoScore(String.format("二评: %s(%s) %s", markingRecordInfo.getScore(), markingRecordInfo.getTeacher().getName(), reviewString));
                                } else {
                                    arbitrateView.setThreeScore(String.format("三评: %s(%s) %s", markingRecordInfo.getScore(), markingRecordInfo.getTeacher().getName(), reviewString));
                                }
                            }
                        }
                    }
                }
            }
            // The zoom scale is reapplied after the rebuild, so the user's zoom carries over to
            // the new paper.
            zoomListener.setScale(currentScale);
        }

        /** 阅卷数据加载失败 */
        @Override
        public void onMarkInfoFailed(int errorCode, String errorMsg) {

            panelList.setCanClick(true);
            // On failure, the current topic numbers are loaded and rechecked again.
            loadAndRecheck(indexList, false);

            isRequesting = false;
            // The previous paper's data is dropped, so nothing stale is submitted after a failed
            // load.
            markInfo = null;
            if (loadingDialog2 != null)
                loadingDialog2.close();
            if (errorCode == 4) {
                showToast(false, errorMsg);
                // On error 4, the message is shown and the statistics are reloaded with an empty
                // last argument.
                markHelper.loadStatisInfoList(getApplicationContext(), examId2, examId, mReviewMode, "");
            } else if (errorCode == 210012) {
                resetMarking(true);
                showCompleteDialog(errorCode, headView.getShowTopic());
                headView.setTitle("您当前没有阅卷任务及阅卷记录", commitBack);
            } else if (errorCode == 100025) {
                showToast(false, "试卷已全部阅完,\n老师辛苦了！");
                resetMarking(true);
            } else if (errorCode == 210010) {
                showPaperState(true, 1);
            } else {
                showToast(false, errorMsg);
            }

            // Set on every failure, so the home screen refreshes its task list.
            HomeFragment.needRefresh = true;
        }
    };

    HeadView headView;
    private View landscapeBar;
    private View portraitBar;
    private TextView landscapeTitle;
    private TextView portraitTitle;
    private TextView hintText;
    private TextView hintTextB;
    private TextView footerText;

    private PanelView panelView;

    private View blankView;

    private PanelListView panelList;

    private TextView hintView;

    private ArbitrateView arbitrateView;
    private ToolView toolView;

    private CanvasPhotoView canvasPhotoView;

    private ReviewView reviewView;

    private ProblemPaperDialog problemPaperDialog;

    /**
     * 当前对应的MarkView对象
     */
    MarkView currentMarkView;

    private ReviewSubmitHelper toolHelper;
    private LockedInfoHelper arbitrationHelper;

    /**
     * Passed to toolView.setPanelVisible on every successful load.
     */
    private boolean autoFit = true;
    private boolean isLandscape = false;

    LoadingDialog loadingDialog3;

    private float currentScale = 1.0F;

    private MarkInfo markInfo;
    /**
     * Only assigned after a load passes the status and index list checks.
     */
    private MarkInfoNew markInfo2;

    private RMarkInfoNew reviewInfo;

    /**
     * 当前界面应显示的试题编号
     */
    private String indexList = "";

    private String examId2;
    private String examId;

    private boolean mReviewMode;

    /**
     * 是否正在加载
     */
    private boolean isRequesting = false;

    private Pair<String, String> imagePair;


    private List<String> currentMarkList = new ArrayList<>();
    /**
     * Views in this list are owned by canvasLayout. They are all removed and the list is cleared
     * on each successful load.
     */
    private List<MarkView> markViews = new ArrayList<>();

    private MarkInfoLoader2 markHelper;
    private MarkInfoLoader cropHelper;

    /**
     * Reset to false at the start of every load callback.
     */
    private boolean commitBack; //回评
    private boolean hasPendingReview;

    private ScoreItemView currentItem;


    PopupWindow markPopup;
    PopupWindow reviewPopup;

    MarkProgressAdapter progressAdapter;
    MarkRecordAdapter reviewAdapter;
    EditView editView;
    private LoadingDialog loadingDialog2;
}
