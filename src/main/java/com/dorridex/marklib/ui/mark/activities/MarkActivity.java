package com.dorridex.marklib.ui.mark.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.solmerel.future.framework.ui.widget.photoview.ScaleListener;
import com.solmerel.future.framework.utils.TickCountdown;
import com.dorridex.marklib.ui.home.fragment.MarkingHomeFragment;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.adapter.MarkRecordAdapter;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.StatisInfo;
import com.dorridex.marklib.ui.mark.bean.review.MarkContentNewInfo;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.helper.LockedInfoHelper;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader2;
import com.dorridex.marklib.ui.mark.helper.MarkSubmitHelper;
import com.dorridex.marklib.ui.mark.helper.ProgressLoader;
import com.dorridex.marklib.ui.mark.helper.RemarkLoader;
import com.dorridex.marklib.ui.mark.helper.ReviewSubmitHelper;
import com.dorridex.marklib.ui.mark.ui.dialog.ProblemPaperDialog;
import com.dorridex.marklib.ui.mark.ui.dialog.TopicCompleteDialog;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.item.ArbitrateView;
import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.item.MarkView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.review.ReviewView;
import com.dorridex.marklib.ui.mark.ui.review.dialog.ReviewCommitDialog;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.NoScrollViewPager;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.panellist.PanelListView;

import app.mark.callback.MarkActionCallback;
import app.mark.callback.MarkInfoCallback;
import app.mark.callback.ReviewCallback;
import app.marking.MarkStatistics;
import paint.PaintEventListener;
import support.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class MarkActivity extends BaseActivity implements View.OnClickListener, PaintEventListener,
        PanelListView.PanelListClickListener, ReviewCallback {
    private List<MarkView> markViews = new ArrayList<>();

    /**
     * Each page is the view itself, so isViewFromObject compares identity and the pager never
     * wraps pages. canvasPages must be set before the adapter is attached, and must keep its order
     * while pages are shown, because destroyItem looks the view up by position.
     */
    class CanvasPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return canvasPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(canvasPages.get(position));
            return canvasPages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(canvasPages.get(position));
        }
    }

    private static final String subjectIdKey = "subjectId";
    private static final String examIdKey = "examId";
    private static final String ARBITRATION_TAG = "arbitration";
    private static final String EDIT_TAG = "edit";
    private static final String OKFD_TAG = "okfd";
    private static final String wrongfdType = "wrongfd";
    private static final String rightfdType = "rightfd";
    private static final String superiority1Type = "superiority1";
    private static Activity currentActivity;

    private boolean autoFit = true;
    private boolean isLandscape = false;
    private List<ScoreItemView> scoreItems = new ArrayList<>();
    private List<ScoreItemView> stepViews = new ArrayList<>();
    private String subjectName;
    private String examName;
    private boolean reviewMode;
    private String indexText = "";
    private String lastIndexList = "";
    private boolean isRequesting = false;
    private boolean hasMarkData = false;
    private int selectedIndex = -1;
    private boolean isCommitting = false;
    private boolean isDetailVisible = true;
    private boolean canClickFlag = true;
    private boolean isRetryPending = false;
    private float currentScale = 1.0F;
    private boolean isLoaded = false;
    private List<String> currentMarkList = new ArrayList<>();
    private TopicCompleteDialog topicCompleteDialog;
    MarkView currentMarkView;
    PopupWindow markPopup;
    EditView editView;
    private PanelView panelView;
    LinearLayout bottomLayout;
    private TextView footerTextView;
    private ImageView nextPageIconB;
    TextView countTextView;
    private ReviewView reviewView;
    private RMarkInfoNew reviewInfo;
    private MarkInfoNew reviewMarkInfo;
    private ReviewCommitDialog reviewCommitDialog;
    LinearLayout paperLayout;
    private TextView retryTextView;
    private ImageView emptyStateImage;
    private List<CanvasPhotoView> canvasPages;
    PopupWindow dismissPopup;
    private ImageView zoomInIconView;
    private ImageView zoomOutIconView;
    private View portraitBar;
    private View landscapeBar;
    private TickCountdown countdownTimer;
    private ActivityHelper activityHelper;
    HeadView headView;
    private ToolView toolView;
    private CanvasPagerAdapter pagerAdapter;
    private boolean isSubmitting;
    private VDHRelativeLayout canvasLayout;
    private CanvasPhotoView canvasPhotoView;
    private boolean commitBack;
    private boolean hasPendingReview;
    PopupWindow paperPopup;
    PopupWindow listPopup;

    private NoScrollViewPager viewPager;
    private float lastScale;

    LinearLayout anchorLayout;

    private PopupWindow dropDownPopup;

    private PanelListView panelList;

    private Pair<String, String> stringPair;
    MarkRecordAdapter reviewAdapter;

    private float lastTouchX;
    private float lastTouchY;

    private MarkInfoLoader cropHelper;
    private ProgressLoader scoreHelper;
    private MarkInfoLoader2 markHelper;
    private MarkSubmitHelper markHelper2;
    private LockedInfoHelper arbitrationHelper;
    private RemarkLoader commitHelper;
    private ReviewSubmitHelper toolHelper;

    private ImageView iconTopLeft;
    private ImageView nextPageButton;
    private ImageView prevPageButton;
    private ImageView iconTopRight;
    TextView hintTextC;
    private TextView hintText;
    private TextView hintTextB;
    private TextView portraitTitle;
    private TextView landscapeTitle;

    MarkProgressAdapter progressAdapter;

    private MarkInfo markInfo;
    private MarkInfoNew markInfo2;

    private ArbitrateView arbitrateView;
    private ScoreItemView currentItem;
    private ScoreItemView lastScoreItem;

    LoadingDialog loadingDialog3;
    private ProblemPaperDialog problemPaperDialog;
    RecyclerView listRecycler;
    EditText inputEdit;
    private LoadingDialog loadingDialog2;
    private View dismissPopupView;
    EditText inputEditPrimary;
    EditText inputEditTertiary;

    /**
     * Pager scrolling is switched back on at every scale change. The zoom icons show only above
     * 1.0, so a scale of exactly 1.0 hides them.
     */
    private ScaleListener zoomListener = new ScaleListener() {
        @Override
        public void onScaleChanged(float scale) {
            currentScale = scale;
            viewPager.setScroll(true);
            if (scale <= 1.0) {
                zoomInIconView.setVisibility(View.GONE);
                zoomOutIconView.setVisibility(View.GONE);
                return;
            }
            zoomInIconView.setVisibility(View.VISIBLE);
            zoomOutIconView.setVisibility(View.VISIBLE);
        }
    };

    private MarkInfoCallback markCallback = new MarkInfoCallback() {
        @Override
        public void onError(int code, String msg) {
            // Clicks on the panel list are turned off while a request runs, so every callback path
            // turns them back on, errors included.
            panelList.setCanClick(true);
        }

        @Override
        public void onMarkInfoUpdated(MarkInfoNew info) {
            // commitBack must be true before the title and the commit button are set, since both
            // read it.
            commitBack = true;
            reviewMarkInfo = info;
            switchMarkMode(false);

            List<String> imageUrls = markHelper.getImageUrls(info);
            StringBuffer temp = new StringBuffer();
            for (int i = 0; i < imageUrls.size(); i++) {
                temp.append(imageUrls.get(i)).append("?");
            }

            toolView.setOptionI(false);

            clearImageCache(imageUrls);
            currentMarkList = imageUrls;
            imageLoader.displayImages(getApplicationContext(), canvasPhotoView, imageUrls, Boolean.FALSE);
            headView.setGuideVisibility(View.VISIBLE);
            // reviewInfo must be set before this callback runs. Example: a total of 10 and
            // selectedIndex 3 gives the title 回评(7/10).
            headView.setTitle("回评(" + (reviewInfo.getTotalCount() - selectedIndex) + "/" + reviewInfo.getTotalCount() + ")", commitBack);
            toolView.setPanelVisible(autoFit);
            panelView.setBtnCommitIsBack(commitBack);

            canvasPhotoView.clearMarks();
            canvasPhotoView.refreshMarks();
            canvasPhotoView.undoMark();
            panelList.setCanClick(true);
            toolView.setPanelVisible(autoFit);
            toolView.setOptionG(false);
            toolView.setOptionA(false);
            toolView.setOptionE(false);
            toolView.clearOptions();
            // Overlay views are removed from the layout before the list is cleared, or the
            // previous paper's marks would stay on screen.
            for (int i = 0; i < markViews.size(); i++) {
                canvasLayout.removeView(markViews.get(i));
            }
            markViews.clear();
            currentMarkView = null;
            if (editView != null) {
                canvasLayout.removeView(editView);
                editView = null;
            }
            // The listener is called by hand so the zoom icons and pager scrolling match the reset
            // scale.
            currentScale = 1.0F;
            canvasPhotoView.setScale(currentScale);
            zoomListener.onScaleChanged(currentScale);
            canvasPhotoView.setSize(headView.getHeight(), panelList.getWidth());
            if (info.getResult().getMarkInfo() != null) {
                List<MarkContentNewInfo> newInfos = info.getResult().getMarkInfo().getMarkContentList();
                if (newInfos != null) {
                    // restore the marks saved with this paper
                    for (int i = 0; i < newInfos.size(); i++) {
                        switch (newInfos.get(i).getType()) {
                            // The three point types map to drawPoint styles 0, 1 and 2.
                            case rightfdType:
                                canvasPhotoView.drawPoint(Float.parseFloat(newInfos.get(i).getX()), Float.parseFloat(newInfos.get(i).getY()), 0);
                                break;
                            case wrongfdType:
                                canvasPhotoView.drawPoint(Float.parseFloat(newInfos.get(i).getX()), Float.parseFloat(newInfos.get(i).getY()), 1);
                                break;
                            case OKFD_TAG:
                                canvasPhotoView.drawPoint(Float.parseFloat(newInfos.get(i).getX()), Float.parseFloat(newInfos.get(i).getY()), 2);
                                break;
                            case superiority1Type:
                                // View marks get int positions truncated toward zero, for example
                                // "12.7" becomes 12.
                                addMarkView((int) Float.parseFloat(newInfos.get(i).getX()), (int) Float.parseFloat(newInfos.get(i).getY()), 3);
                                toolView.setOptionA(true);
                                break;
                            case EDIT_TAG:
                                addEditView((int) Float.parseFloat(newInfos.get(i).getX()), (int) Float.parseFloat(newInfos.get(i).getY()), newInfos.get(i).getContent());
                                toolView.setOptionG(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            canvasPhotoView.refreshLayout();
            reviewView.dismissDialog();
            if (markPopup != null && markPopup.isShowing()) {
                markPopup.dismiss();
            }
            setInteractive(true);
            if (info.getResult().getMarkInfo() != null) {
                // This replaces whatever option A was set to in the loop above. getSuperiority
                // must not be null.
                boolean flag = info.getResult().getMarkInfo().getSuperiority().equals("1");
                emptyStateImage.setVisibility(flag ? View.VISIBLE : View.GONE);
                toolView.setOptionA(flag);
            }
            // One score per topic detail, in list order. specialType 1 scores "0", 2 uses the full
            // score, and any other type uses the recorded score. A null list gives no scores.
            List<String> scores = new ArrayList<>();
            if (info.getResult().getBaseInfo().getTopicDetailList() != null) {
                List<MarkInfoNew.TopicDetailInfo> details = info.getResult().getBaseInfo().getTopicDetailList();
                for (int i = 0; i < details.size(); i++) {
                    if (details.get(i).getSpecialType() == 1) {
                        scores.add("0");
                    } else if (details.get(i).getSpecialType() == 2) {
                        scores.add("" + details.get(i).getFullScore());
                    } else {
                        scores.add("" + details.get(i).getScore());
                    }
                }
            }
            buildScoreItems(info, scores);
            currentItem.getCurScore();
            refreshPanelVisibility();
            refreshPanelList();
            // Only the views for the current orientation are shown or hidden.
            if (indexText.contains(",") && !commitBack) {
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
            ((TextView) portraitBar).setText("重新\n提交");
            ((TextView) landscapeBar).setText("重新\n提交");
            if (info.getResult().getOtherInfo().getProgressSwitch() == 0) {
                headView.hideFirstPanel();
            } else {
                headView.showFirstPanel();
            }
            // Board mode shows the panel list in place of the panel view and tells the canvas
            // which one is active.
            if (headView.isBoardMode()) {
                panelList.setVisibility(View.VISIBLE);
                panelView.setVisibility(View.GONE);
                canvasPhotoView.setPanel(true);
            } else {
                panelList.setVisibility(View.GONE);
                panelView.setVisibility(View.VISIBLE);
                canvasPhotoView.setPanel(false);
            }
            if (reviewMode) {
                showArbitrateView();
                if (currentItem != null) {
                    // Records are matched to the current item by number. Type 4 fills the first
                    // score, 5 the second, and any other type the third. A later record of the
                    // same type overwrites an earlier one.
                    List<MarkInfoNew.TopicDetailInfo> scoreList = info.getResult().getBaseInfo().getTopicDetailList();
                    for (int i = 0; i < scoreList.size(); i++) {
                        MarkInfoNew.TopicDetailInfo item = scoreList.get(i);
                        if (item.getNo().equals(currentItem.getNum())) {
                            List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> records = item.getMarkingRecords();
                            arbitrateView.clearScores();
                            for (int j = 0; j < records.size(); j++) {
                                MarkInfoNew.TopicDetailInfo.markingRecordInfo temps = records.get(j);
                                String isChecked;

                                if (temps.isReview()) {
                                    isChecked = "已回评";
                                } else {
                                    isChecked = "";
                                }
                                if (records.get(j).getMarkingType() == 4) {
                                    arbitrateView.setOneScore(String.format("一评: %s(%s) %s", temps.getScore(), temps.getTeacher().getName(), isChecked));
                                } else if (records.get(j).getMarkingType() == 5) {
                                    arbitrateView.setTwoScore(String.format("二评: %s(%s) %s", temps.getScore(), temps.getTeacher().getName(), isChecked));
                                } else {
                                    arbitrateView.setThreeScore(String.format("三评: %s(%s) %s", temps.getScore(), temps.getTeacher().getName(), isChecked));
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private MarkActionCallback loadCallback = new MarkActionCallback() {
        // Any error clears the request flag and the loaded mark info, so the next load starts
        // fresh.
        @Override
        public void onError(int code, String msg) {
            panelList.setCanClick(true);
            isRequesting = false;
            markInfo = null;
            if (loadingDialog2 != null) {
                loadingDialog2.dismiss();
            }

            // These codes get their own handling and every other code shows the server message as
            // a toast. Codes 210012 and 100025 both reset the marking screen.
            if (code == 210012) {
                resetMarking(true);
                showCompleteDialog(210012, headView.getShowTopic());
                headView.setTitle("您当前没有阅卷任务及阅卷记录", commitBack);
            } else if (code == 100025) {
                showToast(false, "试卷已全部阅完,\n老师辛苦了！");
                resetMarking(true);
            } else if (code == 210010) {
                showPaperState(true, 1);
            } else if (code == 18) {
                showFinishDialog(msg);
            } else {
                showToast(false, msg);
            }
            // Set on every error, so the home list reloads whichever branch ran.
            MarkingHomeFragment.needRefresh = true;
        }

        @Override
        public void onMarkSaved(MarkInfoNew info, Object callbackTag) {
            panelList.setCanClick(true);

            // Clearing reviewInfo leaves review mode, so later titles come from the statistics.
            reviewInfo = null;
            List<StatisInfo> statuses = info.getResult().getStatisInfoList();
            lastIndexList = MarkStatistics.getCurrentIndex(info);
            int status = MarkStatistics.getResultStatus(info, 0);
            isDetailVisible = MarkStatistics.isUnmarkedOnly(info);
            if (info.getResult().getOtherInfo() != null) {
                if (info.getResult().getOtherInfo().getProgressSwitch() == 0) {
                    headView.hideFirstPanel();
                } else {
                    headView.showFirstPanel();
                }
            }
            // Status 2 and status 16 both read the first statistics entry, so the list must not be
            // empty for them.
            if (status == 2) {
                resetMarking(true);
                showCompleteDialog(2, headView.getShowTopic());
                indexText = statuses.get(0).getIndexList();
                headView.setTitle("暂无试卷可阅", commitBack);
                headView.setTopicsFromStatis(indexText, statuses);
                return;
            }

            if (status == 16) {
                // A pending retry turns status 16 into one more load. The flag is cleared first so
                // this happens only once.
                if (isRetryPending) {
                    isRetryPending = false;
                    loadWithProgress(false, lastIndexList);
                    return;
                }
                resetMarking(true);
                showCompleteDialog(16, headView.getShowTopic());
                indexText = statuses.get(0).getIndexList();
                headView.setTitle("当前任务量已完成，可以继续抢阅", commitBack);
                headView.setTopicsFromStatis(indexText, statuses);
                return;
            }

            if (status == -1) {
                showPaperState(true, -1);
                return;
            }

            // Any other status loads the next paper for the current index list.
            loadWithProgress(false, lastIndexList);
        }

        @Override
        public void onMarkRemoved(MarkInfoNew info, Object callbackTag) {
            // commitBack, the pending review and the retry flag are all cleared, so the next paper
            // is treated as a new mark and not a resubmission.
            isRequesting = false;
            panelList.setCanClick(true);
            commitBack = false;
            hasPendingReview = false;
            markInfo2 = info;
            isRetryPending = false;
            List<StatisInfo> statuses = info.getResult().getStatisInfoList();
            String nextIndex = "";
            // Only the last entry's index list is kept. An empty list leaves nextIndex as "".
            for (int i = 0; i < info.getResult().getStatisInfoList().size(); i++) {
                if (i == info.getResult().getStatisInfoList().size() - 1) {
                    nextIndex = statuses.get(i).getIndexList();
                }
            }
            headView.setTopicsFromStatis(nextIndex, info.getResult().getStatisInfoList());
            dismissReviewDialog();
            // When the index list is unchanged, indexText is left as it is.
            if (TextUtils.equals(indexText, nextIndex)) {
                return;
            }
            indexText = nextIndex;
        }
    };
}
