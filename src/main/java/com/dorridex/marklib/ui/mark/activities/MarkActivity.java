package com.dorridex.marklib.ui.mark.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.solmerel.future.framework.ui.widget.photoview.ScaleListener;
import com.solmerel.future.framework.utils.NumberUtils;
import com.solmerel.future.framework.utils.OSUtils;
import com.solmerel.future.framework.utils.StringUtils;
import com.solmerel.future.framework.utils.TickCountdown;
import com.dorridex.marklib.ui.home.fragment.MarkingHomeFragment;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.adapter.MarkRecordAdapter;
import com.dorridex.marklib.ui.mark.bean.CompleteState;
import com.dorridex.marklib.ui.mark.bean.LockedInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.StatisInfo;
import com.dorridex.marklib.ui.mark.bean.head.HeadTopicList;
import com.dorridex.marklib.ui.mark.bean.review.MarkContentNewInfo;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;
import com.dorridex.marklib.ui.mark.helper.LockedInfoHelper;
import com.dorridex.marklib.ui.mark.helper.MarkImageLoader;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader2;
import com.dorridex.marklib.ui.mark.helper.MarkSubmitHelper;
import com.dorridex.marklib.ui.mark.helper.ProgressLoader;
import com.dorridex.marklib.ui.mark.helper.RemarkLoader;
import com.dorridex.marklib.ui.mark.helper.ReviewSubmitHelper;
import com.dorridex.marklib.ui.mark.load.MarkPictureLoader;
import com.dorridex.marklib.ui.mark.ui.dialog.ProblemPaperDialog;
import com.dorridex.marklib.ui.mark.ui.dialog.TopicCompleteDialog;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.head.HeadViewListener;
import com.dorridex.marklib.ui.mark.ui.item.ArbitrateView;
import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.item.MarkView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.paint.model.PaintMark;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.review.ReviewView;
import com.dorridex.marklib.ui.mark.ui.review.dialog.ReviewCommitDialog;
import com.dorridex.marklib.ui.mark.ui.tool.ToolListener;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.NoScrollViewPager;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.activities.PanelSetActivity;
import com.dorridex.marklib.ui.set.adapter.PanelListAdapter;
import com.dorridex.marklib.ui.set.bean.PanelListSetInfo;
import com.dorridex.marklib.ui.set.panellist.PanelListType;
import com.dorridex.marklib.ui.set.panellist.PanelListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.dialog.ActionDialog;
import app.dialog.ProblemPaperCallback;
import app.mark.callback.BitmapCallback;
import app.mark.callback.LockStateCallback;
import app.mark.callback.MarkActionCallback;
import app.mark.callback.MarkIdCallback;
import app.mark.callback.MarkInfoCallback;
import app.mark.callback.MarkUpdateCallback;
import app.mark.callback.ProgressResultCallback;
import app.mark.callback.RecordClickListener;
import app.mark.callback.ReviewCallback;
import app.mark.callback.TextResultCallback;
import app.marking.MarkStatistics;
import data.MarkDataManager;
import indexcallback.IndexSelectListener;
import listener.CommitListener;
import paintevent.PaintEventListener;
import panel.PanelCallback;
import panel.PanelListSettings;
import res.R;
import res.ResourceIds;
import res.ResourceIds.DimenIds;
import res.ResourceIds.ViewIds;
import review.ReviewFilter;
import util.MarkDialogHelper;
import util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.dorridex.marklib.ui.mark.ui.paint.model.PaintType;

/**
 * 阅卷主页面。
 */
public class MarkActivity extends BaseActivity implements View.OnClickListener, PaintEventListener,
        PanelListView.PanelListClickListener, ReviewCallback {
    /**
     * Mark views placed on canvasLayout, either rebuilt from saved paper data or added by taps;
     * each paper load removes them from the layout and empties this list, and a normal submit does
     * the same.
     */
    private List<MarkView> markViews = new ArrayList<>();

    /**
     * Serves the three fixed CanvasPhotoView objects in canvasPages, so instantiateItem returns
     * the view itself and isViewFromObject only needs an identity check. Only the middle page is
     * the working canvas; the side pages exist so that a swipe onto page 0 or 2 can trigger a move
     * to another paper.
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

    /**
     * Intent extra keys written by launch and read back in onCreate; the review flag travels under
     * the literal "arbitration" instead of ARBITRATION_TAG.
     */
    private static final String subjectIdKey = "subjectId";
    private static final String examIdKey = "examId";
    private static final String ARBITRATION_TAG = "arbitration";
    /**
     * Used both as the tag of edit-note views and as the type string matched when restoring saved
     * marks; commitScore writes the same word as a literal.
     */
    private static final String EDIT_TAG = "edit";
    private static final String OKFD_TAG = "okfd";
    /**
     * Type strings stored in the saved mark content. commitScore maps painted mark types 0, 1, 2
     * and 3 to rightfdType, wrongfdType, OKFD_TAG and superiority1Type, and markCallback maps them
     * back when restoring, so both places must change together.
     */
    private static final String wrongfdType = "wrongfd";
    private static final String rightfdType = "rightfd";
    private static final String superiority1Type = "superiority1";

    /**
     * Passed to toolView.setPanelVisible on every paper load and replaced by the checked state
     * that onPanelToggle reports.
     */
    private boolean autoFit = true;
    /**
     * Set from PanelListSettings in initOrientation and changed again by refreshPanelList or
     * onActivityResult. It decides which view of each portrait/landscape pair is touched, for
     * example portraitBar versus landscapeBar.
     */
    private boolean isLandscape = false;
    private List<ScoreItemView> scoreItems = new ArrayList<>();
    private List<ScoreItemView> stepViews = new ArrayList<>();
    private String subjectName;
    private String examName;
    /**
     * Read from the "arbitration" extra; when true, the arbitrate view is shown and filled with
     * each marking round's score for the selected topic.
     */
    private boolean reviewMode;
    /**
     * Index list computed by MarkStatistics.getCurrentIndex in loadCallback.onMarkSaved and used
     * there as the index to load, including the reload after a status-16 retry.
     */
    private String lastIndexList = "";
    /**
     * Set while a topic-block load is in flight and cleared by the load callbacks. loadAndRecheck
     * skips its fallback loadLocal while it is set, which is why onDestroy sets it before calling
     * loadAndRecheck.
     */
    private boolean isRequesting = false;
    private boolean hasMarkData = false;
    /**
     * Position in reviewInfo's record list of the paper shown, or -1 for the current unmarked
     * paper. Records are numbered down from the total, so with 10 records position 3 appears to
     * the teacher as number 7.
     */
    private int selectedIndex = -1;
    private boolean isCommitting = false;
    /**
     * Set from MarkStatistics.isUnmarkedOnly; while true, the next loadWithProgress calls
     * PermissionUtils.requestOnce instead of showing the loading dialog and then clears the flag.
     */
    private boolean isDetailVisible = true;
    private boolean canClickFlag = true;
    /**
     * Set when the teacher chooses to keep grabbing work after a quota is met (state 16 in the
     * dialog or the footer link). loadCallback.onMarkSaved then reloads lastIndexList instead of
     * showing the completion dialog again, and clears it.
     */
    private boolean isRetryPending = false;
    /**
     * Zoom factor applied to canvasPhotoView; zoomBy keeps it between 1 and 3, and it goes back to
     * 1 on topic changes, record switches, eraser mode and orientation changes.
     */
    private float currentScale = 1.0F;
    private boolean isLoaded = false;
    /**
     * Image URLs of the paper on screen, kept so onOptionI can display them again with a different
     * flag.
     */
    private List<String> currentMarkList = new ArrayList<>();
    private TopicCompleteDialog topicCompleteDialog;
    /**
     * Set by addMarkView only for type-3 marks and cleared on each paper load.
     */
    MarkView currentMarkView;
    PopupWindow markPopup;
    EditView editView;
    /**
     * The button scoring panel; panelList is the list panel. Only one of them is visible at a
     * time, and canvasPhotoView.setPanel receives true exactly when the list panel is the visible
     * one.
     */
    private PanelView panelView;
    LinearLayout bottomLayout;
    private ImageView nextPageIconB;
    TextView countTextView;
    private ReviewView reviewView;
    /**
     * Review record list from the last onReviewSubmitted call. While non-null, page swipes and
     * page buttons move between its records instead of requesting records; every new normal paper
     * clears it.
     */
    private RMarkInfoNew reviewInfo;
    private ReviewCommitDialog reviewCommitDialog;
    LinearLayout paperLayout;
    private TextView retryTextView;
    private ImageView emptyStateImage;
    /**
     * Three fixed pages for the pager; initViews makes index 1 the canvasPhotoView used by all
     * other code.
     */
    private List<CanvasPhotoView> canvasPages;
    PopupWindow dismissPopup;
    private ImageView zoomInIconView;
    private ImageView zoomOutIconView;
    /**
     * Submit button of the portrait layout, paired with landscapeBar; both are cast to TextView so
     * the load callbacks can switch their label between 提交 and 重新\n提交.
     */
    private View portraitBar;
    private View landscapeBar;
    /**
     * Lock countdown created by startLockCountdown and stopped, with its popup, by
     * cancelReviewCountdown.
     */
    private TickCountdown countdownTimer;
    HeadView headView;
    private ToolView toolView;
    private CanvasPagerAdapter pagerAdapter;
    /**
     * True while the pager has settled on side page 0 or 2, false on the middle page;
     * navigateToNext only acts when it is true.
     */
    private boolean isSubmitting;
    private VDHRelativeLayout canvasLayout;
    private CanvasPhotoView canvasPhotoView;
    /**
     * True while a paper loaded through loadPaper (markCallback) is shown for re-submission. It
     * makes commitScore read cachedMarkInfo, keeps the note and marks on the canvas after a
     * submit, changes the button label and is passed to the submit helper. The normal load
     * callbacks set it back to false.
     */
    private boolean commitBack;
    /**
     * When true at the end of a successful submit, onMarkDeleted moves to the next review record
     * instead of deciding what new work to load.
     */
    private boolean hasPendingReview;
    PopupWindow paperPopup;
    PopupWindow listPopup;

    private NoScrollViewPager viewPager;
    private float lastScale;

    /**
     * Anchor view for the review record popup, set by the header's panel callbacks.
     */
    LinearLayout anchorLayout;

    private PopupWindow dropDownPopup;

    private PanelListView panelList;
    MarkRecordAdapter reviewAdapter;

    /**
     * Last touch position on the paper in view pixels; addMarkView(int) places tap marks exactly
     * here without any scale conversion.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * cropHelper loads one paper by task id into markCallback; markHelper loads topic blocks and
     * statistics into the three update callbacks; arbitrationHelper fetches lock details for
     * lockListener; commitHelper loads review records; toolHelper's submitMark result goes to
     * loadListener2. All but commitHelper are created on first use.
     */
    private MarkInfoLoader cropHelper;
    private MarkInfoLoader2 markHelper;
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

    /**
     * Set to null by every load error; completeListener passes it to headView.getNextUnmarkedTopic
     * for state 13.
     */
    private MarkInfo markInfo;
    /**
     * Paper data from the last successful normal load. It feeds refreshPanelList and the panel
     * settings key, is used by commitScore whenever it is non-null, and loadAndRecheck reads the
     * current task id from it.
     */
    private MarkInfoNew markInfo2;

    private ArbitrateView arbitrateView;
    private ScoreItemView currentItem;
    private ScoreItemView lastScoreItem;

    /**
     * Horizontal-style dialog shown while the orientation switches; the delayed refit in
     * onConfigurationChanged dismisses it.
     */
    LoadingDialog loadingDialog3;
    private ProblemPaperDialog problemPaperDialog;
    RecyclerView listRecycler;
    EditText maxScoreInput;
    /**
     * Loading dialog shared by paper loads and submits. It is created together with markHelper
     * (horizontal style) or by loadPaper, and several callbacks call dismiss on it directly, so
     * they assume a load has already created it.
     */
    private LoadingDialog loadingDialog2;
    private View dismissPopupView;
    EditText inputEditPrimary;
    EditText inputEditTertiary;

    /**
     * Keeps the zoom state in step with the canvas: it is the scale listener of the middle page
     * and is also called directly after every programmatic setScale. It stores the scale,
     * re-enables pager swipes, and shows the two zoom icons only while the scale is above 1.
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

    /**
     * Receives an already marked paper requested by loadPaper and shows it for re-submission: it
     * switches to commitBack, stores the data in cachedMarkInfo, redraws the saved marks and fills
     * each score item with its saved score.
     */
    private MarkInfoCallback markCallback = new MarkInfoCallback() {
        @Override
        public void onError(int code, String msg) {
            panelList.setCanClick(true);
        }

        @Override
        public void onMarkInfoUpdated(MarkInfoNew info) {
            commitBack = true;
            cachedMarkInfo = info;
            setLoadingState(false);

            List<String> imageUrls = markHelper.getImageUrls(info);
            StringBuffer temp = new StringBuffer();
            for (int i = 0; i < imageUrls.size(); i++) {
                temp.append(imageUrls.get(i)).append("?");
            }

            toolView.setOptionI(false);

            // Entries for these URLs are dropped from the image loader's caches before display, so
            // the images are fetched again.
            clearImageCache(imageUrls);
            currentMarkList = imageUrls;
            imageLoader.displayImages(getApplicationContext(), canvasPhotoView, imageUrls, Boolean.FALSE);
            headView.setGuideVisibility(View.VISIBLE);
            // When reviewInfo is set, the title shows the position. Example: a total of 10 and
            // selectedIndex 3 gives the title 回评(7/10).
            if (reviewInfo != null) {
                headView.setTitle("回评(" + (reviewInfo.getTotalCount() - selectedIndex) + "/" + reviewInfo.getTotalCount() + ")", commitBack);
            } else {
                headView.setTitle("回评", commitBack);
            }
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
            toolView.resetOptions();
            // Overlays of the previous paper are removed before the saved ones are rebuilt below,
            // so none of them end up doubled.
            for (int i = 0; i < markViews.size(); i++) {
                canvasLayout.removeView(markViews.get(i));
            }
            markViews.clear();
            currentMarkView = null;
            if (editView != null) {
                canvasLayout.removeView(editView);
                editView = null;
            }
            // Zoom returns to 1 and the listener is called so the zoom icons hide; setSize
            // receives the header height and the list panel width.
            currentScale = 1.0F;
            canvasPhotoView.setScale(currentScale);
            zoomListener.onScaleChanged(currentScale);
            canvasPhotoView.setSize(headView.getHeight(), panelList.getWidth());
            if (info.getResult().getMarkInfo() != null) {
                List<MarkContentNewInfo> newInfos = info.getResult().getMarkInfo().getMarkContentList();
                if (newInfos != null) {
                    // restore the marks saved with this paper
                    for (int i = 0; i < newInfos.size(); i++) {
                        // Saved coordinates are strings in picture coordinates (the add methods
                        // multiply them by the canvas scale) and Float.parseFloat throws on
                        // non-numeric text. rightfd, wrongfd and okfd become painted points of
                        // type 0, 1 and 2; superiority1 becomes a type-3 MarkView and edit becomes
                        // an EditView with its saved text, each re-checking its tool option.
                        switch (newInfos.get(i).getType()) {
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
                // A superiority of "1" shows emptyStateImage and checks option A. commitScore
                // sends "1" exactly when that image is visible, so a re-submission keeps the flag
                // unless the teacher clears it.
                boolean flag = info.getResult().getMarkInfo().getSuperiority().equals("1");
                emptyStateImage.setVisibility(flag ? View.VISIBLE : View.GONE);
                toolView.setOptionA(flag);
            }
            // One score per topic in topic order: special type 1 gives "0", type 2 the full score
            // and any other type the saved score. buildScoreItems uses this list only when its
            // length matches the topic count, and only for items without steps.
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
            // commitBack was set true at the start of this callback, so this test is false here
            // and the multi-topic title and hint are hidden.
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
            ((TextView) portraitBar).setText("重新\n提交");
            ((TextView) landscapeBar).setText("重新\n提交");
            // A progressSwitch of 0 hides the header's first panel; any other value shows it.
            if (info.getResult().getOtherInfo().getProgressSwitch() == 0) {
                headView.hideFirstPanel();
            } else {
                headView.showFirstPanel();
            }
            // Board mode shows the list panel, otherwise the button panel, and
            // canvasPhotoView.setPanel is told which one is active.
            if (headView.isBoardMode()) {
                panelList.setVisibility(View.VISIBLE);
                panelView.setVisibility(View.GONE);
                canvasPhotoView.setPanel(true);
            } else {
                panelList.setVisibility(View.GONE);
                panelView.setVisibility(View.VISIBLE);
                canvasPhotoView.setPanel(false);
            }
            // Review mode lists each marking round for the topic whose number equals the selected
            // item's: marking type 4 is 一评, 5 is 二评 and any other 三评, each written as score,
            // teacher name in brackets and 已回评 for review records. clearScores runs before the
            // rows of each matching topic are set.
            if (reviewMode) {
                showArbitrateView();
                if (currentItem != null) {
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

    /**
     * Second callback passed to MarkInfoLoader2. onMarkSaved reads the result status and
     * statistics to choose between the no-work screens and loading lastIndexList; onMarkRemoved
     * only refreshes the header topics and indexList without loading a paper.
     */
    private MarkActionCallback loadCallback = new MarkActionCallback() {
        @Override
        public void onError(int code, String msg) {
            panelList.setCanClick(true);
            isRequesting = false;
            markInfo = null;
            if (loadingDialog2 != null) {
                loadingDialog2.dismiss();
            }

            // Error codes handled: 210012 (no tasks and no records) and 100025 (all papers marked)
            // reset the screen, 210010 shows the status-error screen, 18 shows a dialog that
            // closes the activity, and any other code just shows its message. The home list is
            // flagged for refresh in every case.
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
            MarkingHomeFragment.needRefresh = true;
        }

        @Override
        public void onMarkSaved(MarkInfoNew info, Object callbackTag) {
            panelList.setCanClick(true);

            reviewInfo = null;
            // The statistics list, lastIndexList, the status and isDetailVisible are all taken
            // from the same response before any branch runs.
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
            // Status 2 and status 16 both read the first statistics entry; status 2 comes with an
            // empty list too.
            if (status == 2) {
                resetMarking(true);
                showCompleteDialog(2, headView.getShowTopic());
                indexList = statuses.isEmpty() ? "" : statuses.get(0).getIndexList();
                headView.setTitle("暂无试卷可阅", commitBack);
                headView.setTopicsFromStatis(indexList, statuses);
                return;
            }

            // With a retry pending, status 16 reloads lastIndexList at once; otherwise the screen
            // resets, the completion dialog appears and the header gets the first entry's index
            // list and topics.
            if (status == 16) {
                if (isRetryPending) {
                    isRetryPending = false;
                    loadWithProgress(false, lastIndexList);
                    return;
                }
                resetMarking(true);
                showCompleteDialog(16, headView.getShowTopic());
                indexList = statuses.get(0).getIndexList();
                headView.setTitle("当前任务量已完成，可以继续抢阅", commitBack);
                headView.setTopicsFromStatis(indexList, statuses);
                return;
            }

            // Status -1 moves to the empty screen that queries lock information.
            if (status == -1) {
                showPaperState(true, -1);
                return;
            }

            // Any other status loads the block for lastIndexList.
            loadWithProgress(false, lastIndexList);
        }

        @Override
        public void onMarkRemoved(MarkInfoNew info, Object callbackTag) {
            isRequesting = false;
            panelList.setCanClick(true);
            commitBack = false;
            hasPendingReview = false;
            markInfo2 = info;
            isRetryPending = false;
            List<StatisInfo> statuses = info.getResult().getStatisInfoList();
            String nextIndex = "";
            // Only the last iteration assigns, so nextIndex is the last statistics entry's index
            // list, or "" when the list is empty; with three entries it is the third one's.
            for (int i = 0; i < info.getResult().getStatisInfoList().size(); i++) {
                if (i == info.getResult().getStatisInfoList().size() - 1) {
                    nextIndex = statuses.get(i).getIndexList();
                }
            }
            headView.setTopicsFromStatis(nextIndex, info.getResult().getStatisInfoList());
            dismissReviewCommitDialog();
            // When the index list is unchanged, indexList is left as it is.
            if (TextUtils.equals(indexList, nextIndex)) {
                return;
            }
            indexList = nextIndex;
        }
    };


    /**
     * Third callback passed to MarkInfoLoader2; it shows a fresh paper for normal marking.
     * Statuses 0 and 23 go straight to the paper, 16, 22 and 13 reset the screen and show a dialog
     * but still continue, -1, 1 and 2 stop after their screen or dialog, and any other status
     * stops at once.
     */
    private MarkUpdateCallback loadListener = new MarkUpdateCallback() {
        /** 阅卷数据加载完成 */
        @Override
        public void onMarkUpdated(MarkInfoNew markInfo0, Object loadingView) {
            reviewInfo = null;
            if (reviewAdapter != null) {
                reviewAdapter.clearRecords();
            }

            isRequesting = false;
            panelList.setCanClick(true);
            commitBack = false;
            hasPendingReview = false;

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

            // A response without an index list has no paper to show, so state 17's dialog is shown
            // instead.
            if (markInfo0.getResult().getBaseInfo().getIndexList() == null) {
                resetMarking(true);
                showCompleteDialog(17, headView.getShowTopic());
                return;
            }
            markInfo2 = markInfo0;

            headView.setTopicsFromStatis(markInfo0.getResult().getBaseInfo().getIndexList(), markInfo0.getResult().getStatisInfoList());

            dismissReviewCommitDialog();

            // The local indexList shadows the field; a changed topic also drops the review records
            // that belonged to the previous one.
            String indexList = markInfo0.getResult().getBaseInfo().getIndexList();
            if (!TextUtils.equals(MarkActivity.this.indexList, indexList)) {
                MarkActivity.this.indexList = indexList;
                reviewInfo = null;
                if (reviewAdapter != null) {
                    reviewAdapter.clearRecords();
                }
            }

            // first holds the landscape title and second the portrait title; showPaperTip picks
            // one by orientation.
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
            clearImageCache(imageList);
            currentMarkList = imageList;

            imageLoader.displayImages(getApplicationContext(), canvasPhotoView, imageList, Boolean.FALSE);

            blankView.setVisibility(View.GONE);
            headView.setGuideVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            toolView.setPanelVisible(autoFit);
            toolView.setOptionG(false);

            toolView.setOptionA(false);
            toolView.setOptionE(false);
            toolView.resetOptions();

            // 移除上一张试卷之前保留的分数项
            for (int i = 0; i < markViews.size(); i++) {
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

            if (markInfo0.getResult().getOtherInfo() != null) {
                if (markInfo0.getResult().getOtherInfo().getProgressSwitch() == 0)
                    headView.hideFirstPanel();
                else headView.showFirstPanel();
            }
            // A visible panel gives setPanel(false), and a hidden one gives setPanel(true).
            if (panelView.getVisibility() == View.VISIBLE)
                canvasPhotoView.setPanel(false);
            else
                canvasPhotoView.setPanel(true);
            canvasPhotoView.setSize(headView.getHeight(),panelList.getWidth());
            // The lookup here matches the topic's getNo() against indexList, whereas selectTopic
            // and markCallback match it against the selected item's number.
            if (reviewMode) {

                showArbitrateView();

                if (currentItem != null) {
                    List<MarkInfoNew.TopicDetailInfo> topicDetailList = markInfo0.getResult().getBaseInfo().getTopicDetailList();
                    for (int i = 0; i < topicDetailList.size(); i++) {
                        MarkInfoNew.TopicDetailInfo topicDetailInfo = topicDetailList.get(i);
                        if (topicDetailInfo.getNo().equals(indexList)) {
                            List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> markingRecords = topicDetailInfo.getMarkingRecords();
                            arbitrateView.clearScores();
                            for (int j = 0; j < markingRecords.size(); j++) {
                                MarkInfoNew.TopicDetailInfo.markingRecordInfo markingRecordInfo = markingRecords.get(j);
                                String reviewString = markingRecordInfo.isReview() ? "已回评" : "";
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
            // This callback does not reset the zoom, so the listener only re-syncs the icons with
            // the scale that is kept.
            zoomListener.onScaleChanged(currentScale);
        }

        /** 阅卷数据加载失败 */
        @Override
        public void onError(int errorCode, String errorMsg) {

            // Runs loadAndRecheck for the current index first, then handles the same codes as
            // loadCallback.onError except 18; code 4 additionally reloads the statistics list with
            // no index filter.
            panelList.setCanClick(true);
            loadAndRecheck(indexList, false);

            isRequesting = false;
            markInfo = null;
            if (loadingDialog2 != null)
                loadingDialog2.dismiss();
            if (errorCode == 4) {
                showToast(false, errorMsg);
                markHelper.loadStatisInfoList(getApplicationContext(), examId, subjectId, reviewMode, "");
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

            MarkingHomeFragment.needRefresh = true;
        }
    };
    /**
     * Message under the empty-paper screen; showPaperState and the lock countdown rebuild it with
     * clickable spans.
     */
    private TextView footerText;

    private View blankView;

    private TextView hintView;

    /**
     * 当前界面应显示的试题编号
     */
    private String indexList = "";

    private String examId;
    private String subjectId;

    /**
     * Null until the first progress text is built, and showPaperTip does nothing while it is null.
     */
    private Pair<String, String> imagePair;
    /**
     * Popup naming the lock location and teacher, built once by startLockCountdown and opened from
     * the footer link.
     */
    PopupWindow reviewPopup;

    /** 首个题目为作文时为 true */
    private boolean isComposition = false;
    /**
     * When true, a finished submit puts the canvas back into pen mode with pager swipes off.
     */
    private boolean isPainting = false;
    private TextView titleText;
    /**
     * Mark type placed by the next tap on the paper in onPaintTouch: 0, 1 or 2 as chosen by tool
     * options C, D and B, or -1 for none.
     */
    private int currentMarkStatus = -1;
    /** 当前选中的子得分点 ItemView */
    private ScoreItemView currentStep;

    /**
     * 阅卷数据回调：根据返回状态决定是否加载新的答卷
     */
    private MarkUpdateCallback markCallback2 = new MarkUpdateCallback() {
        // Handles a topic-block response for normal marking. Statuses 0 and 23 load at once, 16,
        // 22, 13 and 222 show a dialog and then load, -1, 1 and 2 stop after their screen or
        // dialog, and any other status returns. Unlike loadListener, 16, 22 and 13 reset with
        // resetMarking(false), which keeps the tools and header visible.
        @Override
        public void onMarkUpdated(MarkInfoNew markInfo, Object obj) {
            iconTopLeft.setVisibility(View.GONE);
            iconTopRight.setVisibility(View.GONE);
            reviewInfo = null;
            if (reviewAdapter != null) {
                reviewAdapter.clearRecords();
            }
            isRequesting = false;
            panelList.setCanClick(true);
            commitBack = false;
            hasPendingReview = false;
            int result_status = MarkStatistics.getResultStatus(markInfo, 0);
            panelList.setTopicNum("");
            if (isLandscape) {
                landscapeTitle.setVisibility(View.GONE);
                hintTextB.setVisibility(View.GONE);
            } else {
                portraitTitle.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            }
            canvasPhotoView.clearMarks();

            switch (result_status) {
                case 0:
                    setLoadingState(false);
                    break;
                case -1:
                    showPaperState(false, -1);
                    return;
                case 1:
                    showCompleteDialog(result_status, headView.getShowTopic());
                    return;
                case 2:
                    resetMarking(true);
                    showCompleteDialog(result_status, headView.getShowTopic());
                    return;
                case 16:
                    resetMarking(false);
                    // For status 16 the dialog depends on the dispatch mode: FIXED, FIXED_AVG and
                    // FREE get state 17's dialog, any other mode state 16's.
                    final String taskType = markInfo.getResult().getOtherInfo().getTaskDispatch();
                    if (taskType.equals("FIXED")
                            || taskType.equals("FIXED_AVG")
                            || taskType.equals("FREE")) {
                        showCompleteDialog(17, headView.getShowTopic());
                    } else {
                        showCompleteDialog(result_status, headView.getShowTopic());
                    }
                    break;
                case 22:
                    resetMarking(false);
                    showCompleteDialog(result_status, headView.getShowTopic());
                    break;
                case 23:
                    setLoadingState(false);
                    break;
                case 13:
                    resetMarking(false);
                    showCompleteDialog(result_status, headView.getShowTopic());
                    break;
                case 222:
                    showCompleteDialog(17, headView.getShowTopic());
                    break;
                default:
                    // 其余状态不继续加载答卷
                    return;
            }
            // An index list means a paper came back; without one, the statistics decide between
            // the lock screen and the no-work dialog.
            if (markInfo.getResult().getBaseInfo().getIndexList() != null) {
                MarkActivity.this.markInfo2 = markInfo;
                headView.setTopicsFromStatis(
                        markInfo.getResult().getBaseInfo().getIndexList(),
                        markInfo.getResult().getStatisInfoList());
                dismissReviewCommitDialog();
                String index = markInfo.getResult().getBaseInfo().getIndexList();
                // A new topic starts unzoomed and drops the previous topic's review records.
                if (!TextUtils.equals(indexList, index)) {
                    currentScale = 1;
                    canvasPhotoView.setScale(currentScale);
                    indexList = index;
                    reviewInfo = null;
                    if (reviewAdapter != null) {
                        reviewAdapter.clearRecords();
                    }
                }
                // 判断是否是作文模式
                if (!reviewMode && markInfo.getResult().getBaseInfo().getTopicDetailList().get(0).getTopicType().equals("Composition"))
                    isComposition = true;
                else
                    isComposition = false;
                zoomListener.onScaleChanged(currentScale);
                imagePair = markHelper.buildCurrentProgressText(markInfo);
                showPaperTip();
                refreshPanelList();
                List<String> photos = markHelper.getImageUrls(markInfo);
                StringBuffer str = new StringBuffer();
                if (photos != null) {
                    for (int j = 0; j < photos.size(); j++) {
                        str.append(photos.get(j));
                        str.append("?");
                    }
                }
                canvasPhotoView.refreshMarks();
                toolView.setOptionI(false);
                clearImageCache(photos);
                currentMarkList = photos;
                imageLoader.displayImages(getApplicationContext(), canvasPhotoView, photos, Boolean.FALSE);
                blankView.setVisibility(View.GONE);
                headView.setGuideVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                toolView.setPanelVisible(autoFit);
                toolView.setOptionG(false);
                toolView.setOptionA(false);
                toolView.setOptionE(false);
                toolView.resetOptions();
                for (int i = 0; i < markViews.size(); i++)
                    canvasLayout.removeView(markViews.get(i));
                markViews.clear();
                currentMarkView = null;
                if (editView != null) {
                    canvasLayout.removeView(editView);
                    editView = null;
                }
                panelView.setBtnCommitIsBack(commitBack);
                if (panelView.getVisibility() == View.VISIBLE)
                    canvasPhotoView.setPanel(false);
                else
                    canvasPhotoView.setPanel(true);
                canvasPhotoView.setSize(headView.getHeight(), panelList.getWidth());
                setInteractive(true);
                emptyStateImage.setVisibility(View.GONE);
                toolView.setOptionA(false);
                MarkActivity.this.buildScoreItems(markInfo, null);
                MarkActivity.this.refreshPanelVisibility();
                reviewView.dismissDialog();
                if (markPopup != null && markPopup.isShowing()) {
                    markPopup.dismiss();
                }
                MarkActivity.this.refreshPanelList();
                // Same title and hint rule as the other callbacks, with the test written the other
                // way round.
                if (!indexList.contains(",") || commitBack) {
                    if (isLandscape) {
                        landscapeTitle.setVisibility(View.GONE);
                        hintTextB.setVisibility(View.GONE);
                    } else {
                        portraitTitle.setVisibility(View.GONE);
                        hintText.setVisibility(View.GONE);
                    }
                } else {
                    if (isLandscape) {
                        landscapeTitle.setVisibility(View.VISIBLE);
                        hintTextB.setVisibility(View.VISIBLE);
                    } else {
                        portraitTitle.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                    }
                }
                ((TextView) portraitBar).setText("提交");
                ((TextView) landscapeBar).setText("提交");
                if (markInfo.getResult().getOtherInfo() != null)
                    if (markInfo.getResult().getOtherInfo().getProgressSwitch() == 0) {
                        headView.hideFirstPanel();
                    } else {
                        headView.showFirstPanel();
                    }
                if (reviewMode) {
                    showArbitrateView();
                    if (currentItem != null) {
                        List<MarkInfoNew.TopicDetailInfo> detailInfoList = markInfo.getResult().getBaseInfo()
                                .getTopicDetailList();
                        for (int i=0;i<detailInfoList.size();i++) {
                            MarkInfoNew.TopicDetailInfo detailInfo = detailInfoList.get(i);
                            // This callback matches topics by getIndex() rather than getNo().
                            if (detailInfo.getIndex().equals(indexList)) {
                                List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> infos = detailInfo.getMarkingRecords();
                                arbitrateView.clearScores();
                                for (int j= 0; j<infos.size(); j++) {
                                    MarkInfoNew.TopicDetailInfo.markingRecordInfo info = infos.get(j);
                                    String isReview;
                                    if (info.isReview())
                                        isReview = "已回评";
                                    else
                                        isReview = "";
                                    if (infos.get(j).getMarkingType() == 4) {
                                        arbitrateView.setOneScore(String.format("一评: %s(%s) %s",
                                                info.getScore(), info.getTeacher().getName(), isReview));
                                    } else if (infos.get(j).getMarkingType() == 5) {
                                        arbitrateView.setTwoScore(String.format("二评: %s(%s) %s",
                                                info.getScore(), info.getTeacher().getName(), isReview));
                                    } else {
                                        arbitrateView.setThreeScore(String.format("三评: %s(%s) %s",
                                                info.getScore(), info.getTeacher().getName(), isReview));
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // No paper came back. If the markable topic exists, is not over-marked and has
                // locked tasks, or no topic is markable while flexible and locked ones exist, the
                // lock screen is shown; otherwise the screen resets with state 17's dialog. For
                // example markableIndex "", flexibleIndex "3" and lockedIndex "3" lead to the lock
                // screen.
                List<StatisInfo> stausinfos = markInfo.getResult().getStatisInfoList();
                final String markableIndex = MarkStatistics.getMarkableIndex(stausinfos);
                final String flexibleIndex = MarkStatistics.getFlexibleIndex(stausinfos);
                final String lockedIndex = MarkStatistics.getLockedIndex(stausinfos);
                StatisInfo priorityInfo = MarkStatistics.findStatisInfo(markableIndex, stausinfos);
                if (priorityInfo != null && priorityInfo.getMarkedCnt() <= priorityInfo.getTotalCnt() && priorityInfo.getLockedCnt() > 0) {
                    setLoadingState(false);
                    showPaperState(false, -1);
                    return;
                }
                else if (markableIndex.equals("") && !flexibleIndex.equals("") && !lockedIndex.equals("")) {
                    setLoadingState(false);
                    showPaperState(false, -1);
                    return;
                }else {
                    resetMarking(true);
                    showCompleteDialog(17,headView.getShowTopic());
                    return;
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Same handling as loadCallback.onError, preceded by loadAndRecheck for the current
            // index.
            panelList.setCanClick(true);
            loadAndRecheck(indexList, false);
            isRequesting = false;
            markInfo = null;
            if (loadingDialog2 != null)
                loadingDialog2.dismiss();
            if (errorCode == 210012) {
                resetMarking(true);
                showCompleteDialog(210012, headView.getShowTopic());
                headView.setTitle("您当前没有阅卷任务及阅卷记录", commitBack);
            } else if (errorCode == 100025) {
                showToast(false,"试卷已全部阅完,\n老师辛苦了！");
                resetMarking(true);
            } else if (errorCode == 210010) {
                showPaperState(true, 1);
            } else if (errorCode == 18) {
                showFinishDialog(errorMsg);
            } else
                showToast(false,errorMsg);
            MarkingHomeFragment.needRefresh = true;
        }
    };

    /**
     * 图片加载回调：图片就绪后初始化缩放比例和尺寸
     */
    private MarkImageLoader imageLoader = new MarkImageLoader(this, new BitmapCallback() {
        // Fits the new bitmap into canvasLayout. Both ratios are computed in float so the division
        // is not integral, and the smaller one wins so the whole page fits. A 1000x800 layout and
        // a 2000x1000 bitmap give wRatio 0.5 and hRatio 0.8, so the width rule applies: scale 0.5,
        // scaleWidth true, a 1000x500 picture and an origin of (0, 150) that centres it
        // vertically.
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            loadingDialog2.dismiss();
            canvasLayout.setPicSize(bitmap.getWidth(), bitmap.getHeight());
            float wRatio = Float.parseFloat("" + canvasLayout.getWidth()) / bitmap.getWidth();
            float hRatio = Float.parseFloat("" + canvasLayout.getHeight()) / bitmap.getHeight();
            if (wRatio > hRatio) {
                canvasLayout.setScale(hRatio);
                canvasLayout.setScaleWidth(false);
                canvasPhotoView.setPicWidth((int) (canvasLayout.getPicWidth() * hRatio));
                canvasPhotoView.setPicHeight((int) (canvasLayout.getPicHeight() * hRatio));
                canvasPhotoView.moveOrigin((canvasLayout.getWidth() - canvasLayout.getPicWidth() * hRatio) / 2,
                        (canvasLayout.getHeight() - canvasLayout.getPicHeight() * hRatio) / 2);
                canvasPhotoView.setScaleWidth(false);
                if (isLandscape)
                    canvasPhotoView.applyZoom(hRatio, true);
                else
                    canvasPhotoView.applyZoom(hRatio, false);
            } else {
                canvasLayout.setScale(wRatio);
                canvasLayout.setScaleWidth(true);
                canvasPhotoView.setPicWidth((int) (canvasLayout.getPicWidth() * wRatio));
                canvasPhotoView.setPicHeight((int) (canvasLayout.getPicHeight() * wRatio));
                canvasPhotoView.moveOrigin((canvasLayout.getWidth() - canvasLayout.getPicWidth() * wRatio) / 2,
                        (canvasLayout.getHeight() - canvasLayout.getPicHeight() * wRatio) / 2);
                canvasPhotoView.setScaleWidth(true);
                if (isLandscape)
                    canvasPhotoView.applyZoom(wRatio, true);
                else
                    canvasPhotoView.applyZoom(wRatio, false);
            }
            // After the fit, the user's zoom is applied again if it is not 1. Composition papers
            // and other papers alike use setScale.
            if (currentScale != 1) {
                if (isComposition) {
                    canvasPhotoView.setScale(currentScale);
                } else
                    canvasPhotoView.setScale(currentScale);
            }
        }

        @Override
        public void onCleared() {
            // Image loading failed: the dialog closes and the teacher is asked to refresh the
            // page.
            loadingDialog2.dismiss();
            showToast(false,"图片加载失败，请刷新页面！");
        }
    });

    /**
     * Actions from the button panel; each one runs only when hasMarkData is true, that is with a
     * selected item and either commitBack or markInfo2 present.
     */
    private PanelCallback scoreClickListener = new PanelCallback() {

        @Override
        public void onZero() {
            if (hasMarkData()) {
                // resetScores(false, false) sets every scorable item to 0, and resetScores(false,
                // true) below sets each to its full score.
                resetScores(false, false);
            }
        }

        @Override
        public void onFull() {
            if (hasMarkData()) {
                resetScores(false, true);
            }
        }

        @Override
        public void onCommit() {
            if (hasMarkData()) {
                commitScore(0);
            }
        }

        @Override
        public void onScoreSelected(String curmark) {
            // With a step selected, the step's new value is stored at that step's position in the
            // item, and the item total is set only once every step has a value: steps 2, 1 and
            // empty return early, while 2, 1 and 1.5 give 4.5. computeTotal returning null is
            // treated as going over the full score.
            if (hasMarkData()) {
                if (currentItem == null)
                    return;
                panelView.setPressedText(curmark);
                if (currentStep != null) {
                    String totalScore = currentStep.computeTotal(curmark);
                    if (totalScore != null) {
                        updateSelectedScore(totalScore);
                        for (int i = 0; i < currentItem.getList().size(); i++) {
                            if (currentStep == stepViews.get(i)) {
                                currentItem.setScoreAt(i, Float.parseFloat(totalScore));
                            }
                        }
                        float curScore = 0;
                        for (int i = 0; i < currentItem.getList().size(); i++) {
                            if(stepViews.get(i).isScoreEmpty()){
                                return;
                            }
                            curScore += stepViews.get(i).getCurScoreValue();
                        }
                        currentItem.setCurScore(curScore + "");
                    } else {
                        showToast(false,"超过满分，请重新打分！");
                    }
                } else {
                    // "+" and "-" values are not totals; the canvas switches to score painting so
                    // the value is applied by tapping the paper, which reaches isValid.
                    if(curmark.contains("+") || curmark.contains("-")){
                        canvasPhotoView.setPaintType(PaintType.SCORE);
                        canvasPhotoView.setScore(curmark);
                        toolView.setOptionE(false);
                        return;
                    }
                    String totalScore = currentItem.computeTotal(curmark);
                    if (totalScore != null)
                        setCurrentScore(totalScore);
                    else {
                        showToast(false,"超过满分，请重新打分！");
                    }
                }
            }
        }

        @Override
        public void onClear() {
            // Clears the score marks and the panel, then either every step score or the item
            // score.
            if (hasMarkData()) {
                canvasPhotoView.refreshMarks();
                panelView.setScore(null);
                if (currentStep != null) {
                    for (int i = 0; i < stepViews.size(); i++) {
                        stepViews.get(i).setCurScore("");
                    }
                } else
                    currentItem.setCurScore("");
            }
        }

    };

    /**
     * onScoreClick only warns for special types 1 and 2, which getCurrentItem and resetScores
     * skip. onScoreInput selects a whole item, or for a step view makes it currentStep, deselects
     * the other steps and sets the list panel to its standard score.
     */
    private ScoreItemView.ScoreItemListener scoreItemListener = new ScoreItemView.ScoreItemListener() {
        @Override
        public void onScoreClick(ScoreItemView item) {
            if (item.getType() == 1) {
                showToast(false,"该题为0分题不可打分");
            }
            if (item.getType() == 2) {
                showToast(false,"该题为送分题不可打分");
            }
        }

        @Override
        public void onScoreInput(ScoreItemView item) {
            if (!item.isStep()) {
                clearSelection(item);
                selectTopic(item);
            } else {
                // Step views are matched by position up to the current item's step count.
                for (int i = 0; i < currentItem.getList().size(); i++) {
                    if (item == stepViews.get(i)) {
                        item.setSelect(true);
                        currentStep = item;
                        panelList.getAdapter().setValue(item.getStandardScoreValue());
                    } else {
                        stepViews.get(i).setSelect(false);
                    }
                }
            }
        }
    };

	/**
	 * Paper shown for re-submission, set by markCallback; commitScore reads it during commitBack,
	 * and selectTopic and the submit call fall back to it when markInfo2 is null.
	 */
	private MarkInfoNew cachedMarkInfo;
	private ProgressLoader progressLoader;
	/**
	 * When true, loadListener2 does not load a topic from its result and loadAndRecheck skips its
	 * fallback loadLocal; both loadListener2 outcomes clear it.
	 */
	private boolean hasPendingSave = false;
	private boolean reviewSelected = false;
	/**
	 * True after the score board is chosen and false after onBoardSwitched; with auto-commit off,
	 * refreshPanelList shows the submit bar only while it is true.
	 */
	private boolean isMarkMode = true;

	/**
	 * Tool bar callbacks. Options C, D and B put the canvas into mark mode with types 0, 1 and 2
	 * and store that type in currentMarkStatus for tap marks; unchecking any of them sets -1 and
	 * stops painting. The zoom tools step by 0.5 through zoomBy.
	 */
	private ToolListener toolListener = new ToolListener() {
		@Override
		public void onUndo() {
			// This tool opens the problem-paper dialog, the same action as the header's more
			// button.
			showProblemPaper();
		}

		@Override
		public void onClearPaint(boolean isClear) {
			// Clearing removes the script layer, the edit note and the superiority icon, then
			// unchecks options A and G and stops painting.
			canvasPhotoView.undoScript();
			if (editView != null) {
				canvasLayout.removeView(editView);
				editView = null;
			}
			emptyStateImage.setVisibility(View.GONE);
			canvasPhotoView.undoMark();
			toolView.setOptionA(false);
			toolView.setOptionG(false);
			toolView.resetOptions();
			canvasPhotoView.setCanPaint(false);
		}

		@Override
		public void onOptionB(boolean isChecked) {
			if (isChecked) {
				currentMarkStatus = 2;
				canvasPhotoView.setPaintType(PaintType.MARK);
				canvasPhotoView.setMarkType(2);
				return;
			}
			currentMarkStatus = -1;
			canvasPhotoView.setCanPaint(false);
		}

		@Override
		public void onZoomIn(boolean isChecked) {
			zoomBy(0.5f);
		}

		@Override
		public void onPanelToggle(boolean isChecked) {
			autoFit = isChecked;
			if (markPopup != null && markPopup.isShowing()) {
				markPopup.dismiss();
			}
		}

		@Override
		public void onOptionA(boolean isChecked) {
			// emptyStateImage doubles as the superiority marker: commitScore sends superiority "1"
			// while it is visible.
			emptyStateImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onOptionF(boolean isChecked) {
			toggleEditView();
		}

		@Override
		public void onZoomOut(boolean isChecked) {
			zoomBy(-0.5f);
		}

		@Override
		public void onOptionC(boolean isChecked) {
			if (isChecked) {
				currentMarkStatus = 0;
				canvasPhotoView.setPaintType(PaintType.MARK);
				canvasPhotoView.setMarkType(0);
				return;
			}
			currentMarkStatus = -1;
			canvasPhotoView.setCanPaint(false);
		}

		@Override
		public void onOptionI(boolean isChecked) {
			// Nothing is redisplayed before a paper has loaded.
			if (currentMarkList.size() > 0) {
				imageLoader.displayImages(getApplicationContext(), canvasPhotoView, currentMarkList, isChecked);
			}
		}

		@Override
		public void onOptionD(boolean isChecked) {
			if (isChecked) {
				currentMarkStatus = 1;
				canvasPhotoView.setPaintType(PaintType.MARK);
				canvasPhotoView.setMarkType(1);
				return;
			}
			currentMarkStatus = -1;
			canvasPhotoView.setCanPaint(false);
		}

		@Override
		public void onOptionEClicked(boolean isChecked, View view) {
			// Eraser mode first returns the zoom to 1 and syncs the icons.
			if (isChecked) {
				currentScale = 1.0f;
				canvasPhotoView.setScale(currentScale);
				zoomListener.onScaleChanged(currentScale);
				canvasPhotoView.setPaintType(PaintType.MARK_ERASER);
				return;
			}
			if (toolView.hasActiveOption()) {
				canvasPhotoView.setCanPaint(false);
			}
		}
	};

	/**
	 * Tapping an edit note removes it and unchecks option G; onReset only closes markPopup.
	 */
	private EditView.EditItemListener editItemListener = new EditView.EditItemListener() {
		@Override
		public void onEditClick(EditView view) {
			editView = null;
			canvasLayout.removeView(view);
			toolView.setOptionG(false);
		}

		@Override
		public void onReset() {
			if (markPopup != null && markPopup.isShowing()) {
				markPopup.dismiss();
			}
		}
	};

	private HeadViewListener headViewListener = new HeadViewListener() {
		@Override
		public void onMoreClicked() {
			showProblemPaper();
		}

		@Override
		public void onScoreBoardClicked() {
			// onCreate calls this too, so the list panel is the first one shown. Switching
			// finishes any painting in progress and tells the canvas the list panel is active.
			isMarkMode = true;
			getCurPanelType();
			if (panelList.getVisibility() != View.VISIBLE) {
				panelList.getType();
				canvasPhotoView.finishPaint();
				panelView.setVisibility(View.GONE);
				panelList.setVisibility(View.VISIBLE);
				canvasPhotoView.setPanel(true);
				refreshPanelVisibility();
			}
		}

		@Override
		public void onPanelToggled(LinearLayout anchor, boolean isShowing) {
			// progressLoader is created on the first toggle; when the header reports the panel as
			// not showing, progress for the current topic is loaded, otherwise dismissPopup is
			// closed.
			anchorLayout = anchor;
			if (progressLoader == null) {
				progressLoader = new ProgressLoader(progressResultCallback);
			}
			if (!isShowing) {
				progressLoader.loadTopicProgress(getApplicationContext(), examId, subjectId, indexList, reviewMode);
				return;
			}
			if (dismissPopup != null) {
				dismissPopup.dismiss();
			}
		}

		@Override
		public void onTopicTabClicked() {
			// Leaves any review record and reloads the current topic through onApplyAdjust.
			reviewInfo = null;
			if (reviewAdapter != null) {
				reviewAdapter.clearRecords();
			}
			selectedIndex = -1;
			commitListener.onApplyAdjust();
		}

		@Override
		public void onHomeTabClicked() {
			// Switches to the button panel in ADD mode and clears the scores, unless that panel is
			// already visible in ADD mode.
			PanelListType panelListType = panelView.getCurType();
			if (panelListType == PanelListType.ADD && panelView.getVisibility() == View.VISIBLE) {
				return;
			}
			panelView.setListType(PanelListType.ADD);
			resetScores(true, false);
			panelView.setVisibility(View.VISIBLE);
			panelList.setVisibility(View.GONE);
			canvasPhotoView.setPanel(false);
			refreshPanelVisibility();
		}

		/** switches to another topic */
		@Override
		public void onTopicSelected(HeadTopicList headTopicList) {
			reviewInfo = null;
			if (reviewAdapter != null) {
				reviewAdapter.clearRecords();
			}
			// indexList is set before loadMarkData, so loadOrSwitchTopic sees an unchanged index
			// and loads the block directly rather than going through loadAndRecheck.
			indexList = headTopicList.getTopicNum();
			currentScale = 1.0f;
			canvasPhotoView.setScale(currentScale);
			// The recheck runs only when markInfo2 yields a task id other than -1. Topic data loads
			// either way.
			if (MarkStatistics.getTaskIdFromResult(markInfo2) != -1) {
				loadAndRecheck(indexList, false);
			}
			loadMarkData(headTopicList.getTopicNum());
			if (reviewMode && arbitrateView != null) {
				arbitrateView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onMoreToggled(LinearLayout anchor, boolean isShowing) {
			// initMoreMenu runs on every toggle, and dropDownPopup is used right after it.
			// isShowing is the head view's new state: true opens the menu.
			initMoreMenu();
			if (!isShowing) {
				dropDownPopup.dismiss();
				return;
			}
			dropDownPopup.showAsDropDown(anchor);
		}

		@Override
		public void onPanelShown(LinearLayout anchor) {
			// Requests the review records with type 1 and no score range (the -1 bounds);
			// onReviewSubmitted shows type-1 results in the record popup.
			reviewInfo = null;
			if (reviewAdapter != null) {
				reviewAdapter.clearRecords();
			}
			anchorLayout = anchor;
			commitHelper.loadRemarkInfo(getApplicationContext(), examId, subjectId, indexList, reviewMode, 1, -1, -1, -1);
		}

		@Override
		public void onFirstPanelHidden() {
			// Same switch as onHomeTabClicked, with the REDUCE type.
			PanelListType panelListType = panelView.getCurType();
			if (panelListType == PanelListType.REDUCE && panelView.getVisibility() == View.VISIBLE) {
				return;
			}
			panelView.setListType(PanelListType.REDUCE);
			resetScores(true, false);
			panelView.setVisibility(View.VISIBLE);
			panelList.setVisibility(View.GONE);
			canvasPhotoView.setPanel(false);
			refreshPanelVisibility();
		}

		@Override
		public void onHomeShown() {
			finish();
		}

		@Override
		public void onBoardSwitched() {
			// Leaves mark mode and shows the button panel in DEFAULT mode, unless it is already
			// showing that.
			isMarkMode = false;
			PanelListType panelListType = getCurPanelType();
			if (panelListType == PanelListType.DEFAULT && panelView.getVisibility() == View.VISIBLE) {
				return;
			}
			panelView.setListType(PanelListType.DEFAULT);
			panelView.getCurType();
			panelView.setVisibility(View.VISIBLE);
			panelList.setVisibility(View.GONE);
			canvasPhotoView.setPanel(false);
			refreshPanelVisibility();
		}
	};

	private ProgressResultCallback progressResultCallback = new ProgressCallback(this);

	/**
	 * Review list callbacks from reviewView. onShow loads the list for the current paper's index
	 * list; onReviewSelected opens one paper.
	 */
	private ReviewFilter reviewFilter = new ReviewFilter() {
		@Override
		public void onShowAll() {
		}

		@Override
		public void onShow() {
			// A null at any level from markInfo2 down to the index list clears the reviews instead
			// of reloading them.
			if (markInfo2 != null) {
				if (markInfo2.getResult().getBaseInfo() != null) {
					if (markInfo2.getResult().getBaseInfo().getIndexList() != null) {
						reviewView.setDialogText(examId, subjectId, markInfo2.getResult().getBaseInfo().getIndexList(), reviewMode);
						return;
					}
					reviewView.clearReviews();
					return;
				}
				reviewView.clearReviews();
				return;
			}
			reviewView.clearReviews();
		}

		@Override
		public void onReviewSelected(ReviewInfo info) {
			// hasPendingSave is cleared so the recheck result may load a topic, and the chosen
			// paper is then fetched by its task id.
			reviewSelected = true;
			hasPendingSave = false;
			loadAndRecheck(indexList, false);
			loadPaper(info.getTaskId());
		}
	};

	private IndexSelectListener indexSelectListener = new IndexSelectListener() {
		@Override
		public void onIndexSelected(int index) {
			// This listener counts from 0 and selectIndex from 1, so index 0 selects the first
			// score item.
			selectIndex(index + 1);
		}
	};

	/**
	 * Results of the MarkSubmitHelper calls made by commitScore. onError closes the loading dialog
	 * and re-enables the list, then: 210005, 210004 and 2 show the arbitration dialog, whose
	 * confirm reloads the topic; 210016 force-loads with an empty index; 5, 6, 7 and 16 show the
	 * message and reload statistics; 100021 does nothing more; 18 offers to close; anything else
	 * shows the message and reloads.
	 */
	private MarkIdCallback markIdCallback = new MarkIdCallback() {
		@Override
		public void onError(int status, String msg) {
			loadingDialog2.dismiss();
			panelList.setCanClick(true);
			if (status == 210005 || status == 210004) {
				showArbitrationDialog();
			} else if (status == 210016) {
				showToast(false, msg);
				loadOrSwitchTopic(true, "");
			} else if (status == 2) {
				showArbitrationDialog();
			} else if (status == 5 || status == 6 || status == 7 || status == 16) {
				showToast(false, msg);
				loadLocal();
			} else if (status == 100021) {
				return;
			} else if (status == 18) {
				showFinishDialog(msg);
			} else {
				showToast(false, msg);
				loadLocal();
			}
		}

		/** a non-zero status means the paper was submitted as a problem paper */
		@Override
		public void onMarkDeleted(int status) {
			loadingDialog2.dismiss();
			// When commitBack is set, cachedMarkInfo is the data that must exist; otherwise
			// markInfo2 must. If it is null, nothing runs after the loading dialog is dismissed.
			if (commitBack ? cachedMarkInfo == null : markInfo2 == null) {
				return;
			}
			if (status != 0) {
				dismissProblemPaperDialog();
				showToast(false, "问题卷提交成功！");
			}
			boolean fromEdit = commitBack;
			// A normal submit flags the home list for refresh and advances the progress title with
			// buildProgressText(markInfo2, 1).
			if (!commitBack) {
				MarkingHomeFragment.needRefresh = true;
				imagePair = markHelper.buildProgressText(markInfo2, 1);
				showPaperTip();
			}
			// A pending review moves to the next record, and a re-submission only confirms,
			// numbering the record as total minus selectedIndex (7 for 10 records at position 3).
			// A normal submit goes by the single task status: 0 and 12 reload statistics when
			// isSingleMarkable, otherwise 0 reloads the paper's index list and 12 resets; 1 only
			// shows its dialog; 2, 10, 11, 14, 15 and 22 reset and show theirs.
			if (hasPendingReview) {
				commitListener.onNextPaper();
			} else if (commitBack) {
				if (status != 0) {
					showToast(false, "问题卷提交成功！");
				} else if (reviewInfo != null && selectedIndex >= 0) {
					showToast(false, "第" + (reviewInfo.getTotalCount() - selectedIndex) + "份答卷重新提交分数成功！");
				} else {
					showToast(false, "答卷重新提交分数成功！");
				}
			} else {
				int taskStatus = MarkStatistics.getSingleTaskStatus(markInfo2, 1);
				if (taskStatus == 0) {
					if (MarkStatistics.isSingleMarkable(markInfo2)) {
						loadLocal();
					} else {
						loadMarkData(markInfo2.getResult().getBaseInfo().getIndexList());
					}
				} else if (taskStatus == 1) {
					showCompleteDialog(taskStatus, headView.getShowTopic());
				} else if (taskStatus == 2) {
					resetMarking(true);
					showCompleteDialog(taskStatus, headView.getShowTopic());
				} else if (taskStatus == 10 || taskStatus == 14) {
					resetMarking(true);
					showCompleteDialog(taskStatus, headView.getShowTopic());
				} else if (taskStatus == 11 || taskStatus == 15) {
					resetMarking(true);
					showCompleteDialog(taskStatus, headView.getShowTopic());
				} else if (taskStatus == 12) {
					if (MarkStatistics.isSingleMarkable(markInfo2)) {
						loadLocal();
					} else {
						resetMarking(true);
						showCompleteDialog(taskStatus, headView.getShowTopic());
					}
				} else if (taskStatus == 22) {
					resetMarking(true);
					showCompleteDialog(taskStatus, headView.getShowTopic());
				}
			}

			if (isPainting) {
				canvasPhotoView.setPaintType(PaintType.PEN);
				viewPager.setScroll(false);
			} else if (toolView.hasActiveOption()) {
				canvasPhotoView.setCanPaint(false);
				viewPager.setScroll(true);
			}
			// Swiping is enabled again after any successful submit, since navigateToNext disables
			// it at the ends of the record list.
			viewPager.setScrollble(true);
			// After a re-submission reviewInfo is kept, so the teacher stays in the record list.
			if (!commitBack) {
				reviewInfo = null;
			}
			if (reviewAdapter != null) {
				reviewAdapter.clearRecords();
			}
		}
	};

	/**
	 * Shared by the review commit dialog and the header. onNextPaper and onSubmitReason move to
	 * the next and previous review record, with a message at either end; onApplyAdjust reloads the
	 * current topic; onGlobalComment reopens the record popup when it exists.
	 */
	private CommitListener commitListener = new CommitListener() {
		@Override
		public void onNextPaper() {
			ReviewInfo nextInfo = reviewView.getNextReviewInfo();
			if (nextInfo != null) {
				loadPaper(nextInfo.getTaskId());
				return;
			}
			showToast(false, "已经是最后一份！");
		}

		@Override
		public void onSubmitReason() {
			ReviewInfo preInfo = reviewView.getPreReviewInfo();
			if (preInfo != null) {
				loadPaper(preInfo.getTaskId());
				return;
			}
			showToast(false, "已经是第一份！");
		}

		@Override
		public void onApplyAdjust() {
			// Falls back to an empty index list when no markInfo2 is loaded.
			loadWithProgress(false, markInfo2 != null ? markInfo2.getResult().getBaseInfo().getIndexList() : "");
		}

		@Override
		public void onGlobalComment() {
			if (paperPopup != null && !paperPopup.isShowing()) {
				paperPopup.showAsDropDown(anchorLayout);
			}
		}
	};


    private boolean isGoneTool = true;

    /**
     * Completion dialog buttons by state. onConfirmed: 1, 210012, 11, 15, 12 and 17 reload
     * statistics, 16 does so with isRetryPending set, 2, 10, 14, 22 and 23 close the activity, and
     * 13 loads again only if the header reports another unmarked topic. onCancelled mostly moves
     * to an empty-state screen, or reloads the current topic for 10, 11, 14 and 15.
     */
    private TopicCompleteDialog.CompleteActionListener completeListener = new TopicCompleteDialog.CompleteActionListener() {

        @Override
        public void onConfirmed(int flag) {
            panelList.setCanClick(true);
            if (flag == CompleteState.STATE_1) {
                loadLocal();
            } else if (flag == CompleteState.STATE_2) {
                finish();
            } else if (flag == CompleteState.STATE_210012) {
                loadLocal();
            } else if (flag == CompleteState.STATE_10 || flag == CompleteState.STATE_14) {
                finish();
            } else if (flag == CompleteState.STATE_11 || flag == CompleteState.STATE_15) {
                loadLocal();
            } else if (flag == CompleteState.STATE_12) {
                loadLocal();
            } else if (flag == CompleteState.STATE_16) {
                // isRetryPending makes loadCallback.onMarkSaved treat the next status 16 as a
                // reload of lastIndexList.
                isRetryPending = true;
                loadLocal();
            } else if (flag == CompleteState.STATE_17) {
                loadLocal();
            } else if (flag == CompleteState.STATE_22) {
                finish();
            } else if (flag == CompleteState.STATE_23) {
                finish();
            } else if (flag == CompleteState.STATE_13) {
                String nextUnmarkedTopic = headView.getNextUnmarkedTopic(markInfo);
                if (TextUtils.isEmpty(nextUnmarkedTopic)) {
                    showPaperState(true, 3);
                } else {
                    loadLocal();
                }
            }

        }

        @Override
        public void onCancelled(int flag) {
            panelList.setCanClick(true);
            if (flag == CompleteState.STATE_1) {
                showPaperState(true, 2);
            } else if (flag == CompleteState.STATE_2) {
                // For state 2 the screen resets but the header and the board-mode panel stay
                // usable, unless commitBack is set.
                resetMarking(true);
                headView.setPanelVisibility(View.VISIBLE);
                if (headView.isBoardMode()) {
                    if (!commitBack) {
                        panelList.setVisibility(View.VISIBLE);
                        panelView.setVisibility(View.GONE);
                        canvasPhotoView.setPanel(true);
                    }
                } else {
                    if (!commitBack) {
                        panelList.setVisibility(View.GONE);
                        panelView.setVisibility(View.VISIBLE);
                        canvasPhotoView.setPanel(false);
                    }
                }
            } else if (flag == CompleteState.STATE_210012) {
                showPaperState(true, 0);
            } else if (flag == CompleteState.STATE_10 || flag == CompleteState.STATE_14) {
                loadWithProgress(false, indexList);
            } else if (flag == CompleteState.STATE_11 || flag == CompleteState.STATE_15) {
                loadWithProgress(false, indexList);
            } else if (flag == CompleteState.STATE_12) {
                showPaperState(true, 2);
            } else if (flag == CompleteState.STATE_16) {

                // Declining the retry leaves the footer offering it again through state 3.
                isRetryPending = false;

                showPaperState(true, 3);
            } else if (flag == CompleteState.STATE_17) {
                showPaperState(true, 2);
            } else if (flag == CompleteState.STATE_13) {
                showPaperState(true, 2);
            } else if (flag == CompleteState.STATE_22) {
                loadLocal();
            }

        }
    };

    /**
     * 生成新的标记视图并添加到画布
     */
    private void addMarkView(int left, int top, int type) {
        // Rebuilds a saved mark: the picture coordinates are scaled to view pixels and shifted by
        // half the unused space, less 90, on the axis the picture does not fill. With scale 0.5, a
        // layout 1000 wide and a picture 1600 wide fitted by height, x 400 becomes 200 + (1000 -
        // 800 - 90) / 2 = 255.
        MarkView markView = new MarkView(this, null);
        markView.setScoreItemListener(markViewListener);
        markView.setTag("mark");
        int id = View.generateViewId();
        markView.setId(id);
        markView.setType(type);
        int width = (int) getResources().getDimension(DimenIds.mark_view_size);
        int height = (int) getResources().getDimension(DimenIds.mark_view_size);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width,
                height);

        // 按画布缩放换算坐标，并在未铺满的方向上居中
        lp.leftMargin = (int) (left * canvasLayout.getScale() + (canvasLayout.isScaleWidth() ? 0 : (canvasLayout.getWidth() -
                canvasLayout.getPicWidth() * canvasLayout.getScale() - 90) / 2));
        lp.topMargin = (int) (top * canvasLayout.getScale() + (canvasLayout.isScaleWidth() ? (canvasLayout.getHeight() -
                canvasLayout.getPicHeight() * canvasLayout.getScale() - 90) / 2 : 0));

        markView.setLeftLocation(lp.leftMargin);
        markView.setTopLocation(lp.topMargin);

        markView.setLayoutParams(lp);
        markViews.add(markView);
        canvasLayout.addView(markView);
        canvasLayout.addCaptureId(id);

        // Type 3 is the superiority mark, tracked as currentMarkView with option A checked.
        if (type == 3) {
            currentMarkView = markView;
            toolView.setOptionA(true);
        }
    }
    /**
     * Tapping a mark view deletes it from the layout and from markViews.
     */
    private MarkView.MarkItemListener markViewListener = new MarkView.MarkItemListener() {
        @Override
        public void onMarkClick(MarkView view) {
            canvasLayout.removeView(view);
            markViews.remove(view);
        }
    };

    /**
     * After showPaperState(-1) asks for lock details, the locked task's block is loaded by its
     * task id; failures are ignored.
     */
    private LockStateCallback lockListener = new LockStateCallback() {
        @Override
        public void onLockStateChanged(LockedInfo lockinfo, Object state) {
            // examId and subjectId must be numeric strings, or Integer.parseInt throws. Note that
            // examId is passed before subjectId.
            markHelper.loadTopicBlockInfo(getApplicationContext(),
                    Integer.parseInt(examId),
                    Integer.parseInt(subjectId),
                    lockinfo.getTaskId(),
                    reviewMode);

        }

        @Override
        public void onError(int errorCode, String errorMessage) {

        }
    };

    /**
     * Result of toolHelper.submitMark from loadAndRecheck: the returned text is force-loaded as
     * the index list unless a save was pending, and errors are only shown.
     */
    private TextResultCallback loadListener2 = new TextResultCallback() {
        @Override
        public void onTextResult(String text) {
            if (!hasPendingSave) {
                loadOrSwitchTopic(true, text);
            }
            // 重置标志，无论是否加载成功
            hasPendingSave = false;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            CustomToast.show2(MarkActivity.this, errorMessage, Toast.LENGTH_SHORT);
            // 重置标志，无论是否加载成功
            hasPendingSave = false;
        }
    };
    /**
     * Direction for navigateToNext: false after landing on page 0 or pressing next, which moves
     * forward in the record list, and true after page 2 or pressing previous, which moves back.
     */
    private boolean autoNavigate;

    private  void showCompleteDialog(int state, String msg) {

        // The dialog is created once; while it is showing, a new state is not shown, so the first
        // state stays on screen.
        if (topicCompleteDialog == null) {
            topicCompleteDialog = new TopicCompleteDialog(this);
            topicCompleteDialog.setListener(completeListener);
        }
        if (!topicCompleteDialog.isShowing()) {
            topicCompleteDialog.setCanceledOnTouchOutside(true);
            topicCompleteDialog.showState(state, msg);
        }
    }

    private void setCurrentScore(String score) {
        // Sets the selected item's score, mirrors it on the button panel and refreshes the submit
        // bar.
        if (null != currentItem) {
            currentItem.setCurScore(score);
        }
        panelView.setScore(score);
        refreshPanelVisibility();
    }

    /**
     * 点击指定的题数方块
     */
    private void selectTopic(ScoreItemView si) {
        // Only the matching item becomes currentItem and every other one is deselected, so passing
        // null, as buildScoreItems can when no item is scorable, deselects all of them.
        for (ScoreItemView s : scoreItems) {
            if (si == s) {
                currentItem = s;
                s.setSelect(true);
                panelView.setScore(s.getCurScore());
                canvasPhotoView.setTopicNum(currentItem.getNum());
                if (!s.hasSteps()) {
                    s.setCurScore(s.getCurScore());
                    panelList.getAdapter().setValue(s.getStandardScoreValue());
                    for (int j = 0; j < si.getList().size(); j++) {
                        ScoreItemView st = stepViews.get(j);
                        st.setVisibility(View.GONE);
                    }
                } else {
                    showSteps(si);
                }
                if (reviewMode) {
                    if (arbitrateView != null) {
                        if (null != currentItem) {
                            List<MarkInfoNew.TopicDetailInfo> topicDetailList;
                            // markInfo2 is preferred even during commitBack; cachedMarkInfo is
                            // read only when markInfo2 is null.
                            if (markInfo2 != null) {
                                topicDetailList = markInfo2.getResult().getBaseInfo().getTopicDetailList();
                            } else {
                                topicDetailList = cachedMarkInfo.getResult().getBaseInfo().getTopicDetailList();
                            }
                            for (int i = 0; i < topicDetailList.size(); i++) {
                                MarkInfoNew.TopicDetailInfo info = topicDetailList.get(i);
                                if (info.getNo().equals(currentItem.getNum())) {
                                    // 显示各评次的评分记录
                                    List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> markingRecords
                                            = info.getMarkingRecords();
                                    arbitrateView.clearScores();
                                    for (int i1 = 0; i1 < markingRecords.size(); i1++) {
                                        MarkInfoNew.TopicDetailInfo.markingRecordInfo markingRecordInfo
                                                = markingRecords.get(i1);
                                        String msg = markingRecordInfo.isReview() ? "已回评" : "";
                                        if (markingRecords.get(i1).getMarkingType() == 4) {
                                            arbitrateView.setOneScore(
                                                    String.format("一评: %s(%s) %s",
                                                            markingRecordInfo.getScore(),
                                                            markingRecordInfo.getTeacher().getName(),
                                                            msg)
                                            );
                                        } else if (markingRecords.get(i1).getMarkingType() == 5) {
                                            arbitrateView.setTwoScore(
                                                    String.format("二评: %s(%s) %s",
                                                            markingRecordInfo.getScore(),
                                                            markingRecordInfo.getTeacher().getName(),
                                                            msg)
                                            );
                                        } else {
                                            arbitrateView.setThreeScore(
                                                    String.format("三评: %s(%s) %s",
                                                            markingRecordInfo.getScore(),
                                                            markingRecordInfo.getTeacher().getName(),
                                                            msg)
                                            );
                                        }

                                    }

                                }

                            }
                        }
                    }
                }
            } else {
                // 其余题目置为未选
                s.setSelect(false);
            }

        }
    }

    /**
     * Writes score to the selected step, stores it at that step's position in the item and sums
     * every non-empty step into the item total: steps "2", "" and "1.5" give 3.5.
     */
    private void updateStepScore(String score) {
        if (currentStep != null) {
            currentStep.setCurScore(score);
            float s = 0f;
            for (int i = 0; i < stepViews.size(); i++) {
                if (currentStep == stepViews.get(i)) {
                    currentItem.setScoreAt(i, Float.parseFloat(score));
                }
                if (stepViews.get(i).getCurScore() != null && !stepViews.get(i).getCurScore().equals("")) {
                    s += Float.parseFloat(stepViews.get(i).getCurScore());
                }
            }

            currentItem.setCurScore(s + "");
        }
        panelView.setScore(score);
        refreshPanelVisibility();
    }

    /**
     * Unlike updateStepScore, only the step display and the panel change; the item total is left
     * to the caller.
     */
    private void updateSelectedScore(String score) {
        if (currentStep != null) {
            currentStep.setCurScore(score);
        }
        panelView.setScore(score);
        refreshPanelVisibility();
    }

    /**
     * Uses the first N of the six step views, N being the item's step count. Each gets its step's
     * full score and number and the item's saved score, -1 meaning unscored. currentStep moves to
     * the first unscored step, so saved scores 2, -1, -1 pick the second view; if all are scored,
     * currentStep keeps its old value and, unless that is one of these views, every step stays
     * selected.
     */
    private void showSteps(ScoreItemView currentScoreItemView) {
        if (currentScoreItemView.hasSteps()) {
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                s.setVisibility(View.GONE);
            }
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                s.setVisibility(View.VISIBLE);
                s.setSelect(true);
                s.setStandardScore(((MarkInfoNew.TopicDetailInfo.MarkingStepsInfo) currentScoreItemView.getList().get(i)).getFullScore() + "");
                s.setNum(((MarkInfoNew.TopicDetailInfo.MarkingStepsInfo) currentScoreItemView.getList().get(i)).getStep() + "");
                if (currentScoreItemView.getScoreAt(i) != -1) {
                    s.setCurScore(currentScoreItemView.getScoreAt(i) + "");
                } else {
                    s.resetScore();
                }
            }
            // 设置当前分步题的第一个空题
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                if (s.isScoreEmpty()) {
                    currentStep = s;
                    break;
                }
            }
            // 默认选中当前分步题
            boolean tag = false;
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                if (s == currentStep) {
                    s.setSelect(true);
                    tag = true;
                    panelList.getAdapter().setValue(s.getStandardScoreValue());
                    break;
                }
            }
            for (int i = 0; i < currentScoreItemView.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                if (tag) {
                    if (currentStep == s) {
                        s.setSelect(true);
                    } else {
                        s.setSelect(false);
                    }
                }
            }
        } else {
            // The other branch hides step views using currentItem's step count and clears
            // currentStep.
            for (int i = 0; i < currentItem.getList().size(); i++) {
                ScoreItemView s = stepViews.get(i);
                s.setVisibility(View.GONE);
            }
            currentStep = null;
            panelList.getAdapter().setValue(currentScoreItemView.getStandardScoreValue());
        }
    }

    /**
     * 切换到上一条或下一条回评记录
     */
    private void navigateToNext() {
        // Acts only once a swipe has settled on a side page. Forward past the last record shows
        // 已无更多 and locks swiping, otherwise the next record loads. Backward from -1 reloads the
        // current topic, from 0 returns to normal marking with -1, and from above 0 loads the
        // previous record. Each path puts the pager back on its middle page; with 5 records,
        // position 4 is the end.
        if (isSubmitting) {
            loadAndRecheck(indexList, false);
            if (!autoNavigate) {
                hasPendingSave = true;
                isRequesting = false;
                if (selectedIndex == -1) {
                    loadAndRecheck(indexList, false);
                }
                if (reviewInfo.getTopicBlockMarkingRecordList() != null) {
                    if (selectedIndex == reviewInfo.getTopicBlockMarkingRecordList().size() - 1) {
                        // 最后一个
                        Toast.makeText(MarkActivity.this, "已无更多", Toast.LENGTH_SHORT).show();
                        viewPager.setScrollble(false);
                        canvasPhotoView.refreshMarks();
                        viewPager.setCurrentItem(1, true);
                    } else if (selectedIndex < reviewInfo.getTopicBlockMarkingRecordList().size() - 1) {
                        selectedIndex = selectedIndex + 1;
                        canvasPhotoView.refreshMarks();
                        currentScale = 1;
                        canvasPhotoView.setScale(currentScale);
                        zoomListener.onScaleChanged(currentScale);
                        loadPaper(((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewInfo.getTopicBlockMarkingRecordList()
                                .get(selectedIndex)).getTaskId());
                        viewPager.setCurrentItem(1, false);
                    }
                    if (reviewAdapter != null) {
                        reviewAdapter.setSelectedPosition(selectedIndex);
                    }
                } else { // 无评阅记录，点击下一份无效
                    viewPager.setScrollble(false);
                    Toast.makeText(MarkActivity.this, "暂无回评", Toast.LENGTH_SHORT).show();
                    viewPager.setCurrentItem(1, true);
                }

            } else {
                viewPager.setScrollble(true);
                if (selectedIndex < 0) {// 恢复默认情况
                    canvasPhotoView.refreshMarks();
                    loadMarkData(indexList);
                    viewPager.setCurrentItem(1, false);
                } else if (selectedIndex == 0) {
                    selectedIndex--;
                    if (markInfo2 != null) {
                        loadWithProgress(false, markInfo2.getResult().getBaseInfo().getIndexList());

                    } else {
                        loadLocal();
                    }
                    viewPager.setCurrentItem(1, false);
                } else if (selectedIndex > 0) {
                    hasPendingSave = true;
                    isRequesting = false;
                    loadAndRecheck(indexList, false);
                    selectedIndex--; // 上一个item索引
                    loadPaper(((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewInfo.getTopicBlockMarkingRecordList()
                            .get(selectedIndex)).getTaskId());
                    viewPager.setCurrentItem(1, false);
                }
                if (reviewAdapter != null) {
                    reviewAdapter.setSelectedPosition(selectedIndex);
                }
            }
        }

    }

    /**
     * With the list panel visible, the submit bar shows for a re-submission or when the adapter's
     * shouldShowExtra is false, and hides otherwise; with the button panel it is hidden. Only the
     * bar of the current orientation changes, and the list's cancel text shows for any non-default
     * type.
     */
    private void refreshPanelVisibility() {
        if (panelList.getVisibility() == View.VISIBLE) {
            if (commitBack) {
                if (isLandscape) {
                    landscapeBar.setVisibility(View.VISIBLE);
                } else {
                    portraitBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (!panelList.getAdapter().shouldShowExtra(commitBack)) {
                    if (isLandscape) {
                        landscapeBar.setVisibility(View.VISIBLE);
                    } else {
                        portraitBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isLandscape) {
                        landscapeBar.setVisibility(View.GONE);
                    } else {
                        portraitBar.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (isLandscape) {
                landscapeBar.setVisibility(View.GONE);
            } else {
                portraitBar.setVisibility(View.GONE);
            }
        }
        panelList.showTvCancel(panelList.getType() != PanelListType.DEFAULT);
    }

    /**
     * 加载进度
     */
    private void setLoadingState(boolean loading) {
        // true hides the tools, header, bars and both panels and shows the loading layout; false
        // restores them and picks the panel by board mode, except during commitBack, when the
        // panel choice is left as it is.
        toolView.setToolsVisibility(loading ? View.GONE : View.VISIBLE);
        headView.setPanelVisibility(loading ? View.GONE : View.VISIBLE);
        portraitBar.setVisibility(loading ? View.GONE : View.VISIBLE);
        landscapeBar.setVisibility(loading ? View.GONE : View.VISIBLE);
        // Entering the loading state also resets MarkPictureLoader. Since loading is true here,
        // both panels are always hidden.
        if (loading) {
            MarkPictureLoader.reset();
            panelView.setVisibility(loading ? View.GONE : View.VISIBLE);
            panelList.setVisibility(loading ? View.GONE : View.VISIBLE);
        } else {
            if (headView.isBoardMode()) {
                if (!commitBack) {
                    panelList.setVisibility(View.VISIBLE);
                    panelView.setVisibility(View.GONE);
                    canvasPhotoView.setPanel(true);
                }
            } else {
                if (!commitBack) {
                    panelList.setVisibility(View.GONE);
                    panelView.setVisibility(View.VISIBLE);
                    canvasPhotoView.setPanel(false);
                }
            }
        }
        findViewById(ViewIds.loading_layout).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void applyOrientation() {

        // Applies isLandscape to the screen: the matching layout becomes visible, the multi-topic
        // title and hint carry over to the other orientation's views, and loadingDialog3 appears
        // until the delayed refit in onConfigurationChanged closes it.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        showPaperTip();
        if (headView != null) {
            headView.setLandscape(isLandscape);
        }
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog(this);
            loadingDialog3.setStyle(LoadingDialog.LoadingDialogStyle.HORIZONTAL);
        }

        if (isLandscape) {
            findViewById(ViewIds.portrait_layout).setVisibility(View.GONE);
            findViewById(ViewIds.landscape_layout).setVisibility(View.VISIBLE);
            if (portraitTitle.getVisibility() == View.VISIBLE) {
                landscapeTitle.setVisibility(View.VISIBLE);
                hintTextB.setVisibility(View.VISIBLE);
                portraitTitle.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            } else {
                landscapeTitle.setVisibility(View.GONE);
                hintTextB.setVisibility(View.GONE);
            }

        } else {
            findViewById(ViewIds.portrait_layout).setVisibility(View.VISIBLE);
            findViewById(ViewIds.landscape_layout).setVisibility(View.GONE);
            if (landscapeTitle.getVisibility() == View.VISIBLE) {
                portraitTitle.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                landscapeTitle.setVisibility(View.GONE);
                hintTextB.setVisibility(View.GONE);
            } else {
                portraitTitle.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            }
        }
        loadingDialog3.show("切换中....");
    }

    private void showArbitrateView() {
        // Created once at the left edge. A view not yet laid out has height 0, so its top margin
        // is half the canvas height (600 for 1200), or 250 when the canvas is not measured either;
        // later calls only make it visible again.
        if (arbitrateView == null) {
            arbitrateView = new ArbitrateView(this, null);
            int id = View.generateViewId();
            arbitrateView.setId(id);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (0);
            lp.topMargin = (canvasLayout.getHeight() == 0 ? 250 : (canvasLayout.getHeight() - arbitrateView.getHeight()) / 2);
            arbitrateView.setLayoutParams(lp);
            canvasLayout.addView(arbitrateView);
            canvasLayout.addCaptureId(id);
        }

        if (arbitrateView.getVisibility() == View.GONE) {
            arbitrateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A record tapped in the popup list: selectedIndex becomes total minus index, so with 10
     * records index 7 gives 3, which the title shows back as 7/10. The zoom resets and the paper
     * for task id pos loads.
     */
    private RecordClickListener pageChangeListener = new RecordClickListener() {

        @Override
        public void onRecordClick(int pos, int index) {
            currentScale = 1;
            canvasPhotoView.setScale(currentScale);
            zoomListener.onScaleChanged(currentScale);
            selectedIndex = reviewInfo.getTotalCount() - index;
            hasPendingSave = true;
            isRequesting = false;
            loadAndRecheck(indexList, false);
            loadPaper(pos);
            reviewAdapter.setSelectedPosition(selectedIndex);
        }
    };

    /**
     * Right, half-right or wrong icon set by updateResultIcon.
     */
    private ImageView resultImage;
    private ActionDialog arbitrationDialog;

    /**
     * 在最后触摸的位置打标记，位置不在试卷区内时只提示
     */
    private MarkView addMarkView(int type) {
        MarkView view = new MarkView(this, null);
        // The bounds use the unscaled picture size: pX and pY are half the free space, and taps
        // within 30 px of the right edge or 50 px of the bottom edge are refused too. With width
        // 1000 and picture width 800, x is accepted from 100 to 870. A refused tap still returns a
        // new view that is not attached to the layout.
        int pW = canvasLayout.getPicWidth();
        int pH = canvasLayout.getPicHeight();
        canvasLayout.getScale();
        int pX = (canvasLayout.getWidth() - pW) / 2;
        int pY = (canvasLayout.getHeight() - pH) / 2;

        if (lastTouchX < pX || lastTouchX > canvasLayout.getWidth() - pX - 30
                || lastTouchY < pY || lastTouchY > canvasLayout.getHeight() - pY - 50) {
            showToast(false, "请在试卷区内打标记");
            return view;
        }
        view.setScoreItemListener(markViewListener);
        view.setTag("mark");
        final int id = View.generateViewId();
        view.setId(id);
        view.setType(type);
        int dW = (int) getResources().getDimension(ResourceIds.DimenIds.mark_view_size);
        int dH = (int) getResources().getDimension(ResourceIds.DimenIds.mark_view_size);
        RelativeLayout.LayoutParams scoreItemLP = new RelativeLayout.LayoutParams(dW, dH);
        // The margins are the raw touch position, unlike addMarkView(int, int, int), which scales
        // saved coordinates.
        scoreItemLP.leftMargin = (int) lastTouchX;
        scoreItemLP.topMargin = (int) lastTouchY;
        view.setLeftLocation(scoreItemLP.leftMargin);
        view.setTopLocation(scoreItemLP.topMargin);
        view.setLayoutParams(scoreItemLP);
        markViews.add(view);
        canvasLayout.addView(view);
        canvasLayout.addCaptureId(id);
        return view;
    }

    private void showPaperTip() {
        if (imagePair == null) {
            return;
        }

        if (isLandscape) {
            headView.setTitle(imagePair.first, commitBack);
        } else {
            headView.setTitle(imagePair.second, commitBack);
        }
    }

    EditText reviewIndexInput;
    EditText minScoreInput;

    /**
     * 切换评分修改界面
     */
    private void toggleEditView() {
        // A fresh EditView reports width and height 0, so the note lands at the layout centre
        // moved 350 left and 150 up: at 150, 250 on a 1000x800 layout. A second call removes it.
        if (editView == null) {
            editView = new EditView(this, null);
            editView.setScoreItemListener(editItemListener);
            editView.setTag(EDIT_TAG);
            final int id = View.generateViewId();
            editView.setId(id);
            editView.setType(3);
            int dW = (int) getResources().getDimension(ResourceIds.DimenIds.edit_view_width);
            int dH = (int) getResources().getDimension(ResourceIds.DimenIds.edit_view_height);
            RelativeLayout.LayoutParams scoreItemLP = new RelativeLayout.LayoutParams(dW, dH);
            scoreItemLP.leftMargin = (canvasLayout.getWidth() - editView.getWidth()) / 2 - 350;
            scoreItemLP.topMargin = (canvasLayout.getHeight() - editView.getHeight()) / 2 - 150;
            editView.setLeftLocation(scoreItemLP.leftMargin);
            editView.setTopLocation(scoreItemLP.topMargin);
            editView.setLayoutParams(scoreItemLP);
            canvasLayout.addView(editView);
            canvasLayout.addCaptureId(id);
        } else {
            canvasLayout.removeView(editView);
            editView = null;
        }
    }

    private void showArbitrationDialog() {
        // Created once; confirming reloads the current topic.
        if (arbitrationDialog == null) {
            arbitrationDialog = new ActionDialog(this, new ActionDialog.ActionCallback() {
                @Override
                public void onConfirm() {
                    loadMarkData(indexList);
                }
            });
        }

        if (!arbitrationDialog.isShowing()) {
            arbitrationDialog.show();
        }
    }

    private void startLockCountdown(int second, String userName, String location) {
        // The popup text uses the location and teacher of the first call only, since later calls
        // reuse the popup. On each tick the footer is rebuilt: setText replaces it, then the link,
        // the remaining seconds and the advice are appended. When the countdown ends the popup
        // closes and statistics reload.
        if (reviewPopup == null) {
            reviewPopup = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView countTxt = new TextView(getApplicationContext());
            ViewGroup.LayoutParams countLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
            countTxt.setLayoutParams(countLP);
            countTxt.setTextSize(15f);
            countTxt.setGravity(4);
            countTxt.setPadding(20, 20, 20, 0);
            countTxt.setTextColor(Color.parseColor("#414960"));
            countTxt.setBackgroundResource(ResourceIds.DrawableIds.bg_lock_tip);
            countTxt.setText("锁定位置：" + location + " (" + userName + ")老师");
            reviewPopup.setContentView(countTxt);
            reviewPopup.setClippingEnabled(true);
            reviewPopup.setOnDismissListener(() -> {

            });
        }

        // second is in seconds; the countdown is built with the total in milliseconds and a 1000
        // ms step.
        countdownTimer = new TickCountdown(second * 1000, 1000L) {
            @Override
            public void onFinish() {
                if (reviewPopup != null && reviewPopup.isShowing()) {
                    reviewPopup.dismiss();
                }
                loadLocal();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                footerText.setText("当前有任务处于锁定状态,您可查看");
                SpannableString ss = new SpannableString("锁定详情");
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!reviewPopup.isShowing()) {
                            reviewPopup.showAsDropDown(footerText, 700, -400);
                        } else {
                            reviewPopup.dismiss();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF42AFF4); // 设置文本颜色
                        ds.setUnderlineText(true); // 显示下划线
                    }
                }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Whole seconds left, so 45200 ms shows "45s".
                String secondTxt = (millisUntilFinished / 1000L) + "s";
                SpannableString ss2 = new SpannableString(secondTxt);
                ss2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF42AFF4); // 设置文本颜色
                        ds.setUnderlineText(true); // 显示下划线
                    }
                }, 0, secondTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Highlight colour 0 is transparent, so tapping a span shows no background.
                footerText.setHighlightColor(0);
                footerText.append(ss);
                footerText.append("\n请尝试通过以下方式解决\n1、等待大约");
                footerText.append(ss2);
                footerText.append("后处理;\n2、通知相关阅卷员完成锁定任务。");
                footerText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        };
        countdownTimer.start();
    }

    /**
     * 显示问题卷对话框
     */
    private void showProblemPaper() {
        // Created once with problemTypeListener; a second show while it is open is skipped.
        if (problemPaperDialog == null) {
            problemPaperDialog = new ProblemPaperDialog(this);
            problemPaperDialog.setCallback(problemTypeListener);
        }

        if (!problemPaperDialog.isShowing()) {
            problemPaperDialog.show();
        }
    }

    /**
     * 切换阅卷栏
     */
    private void showPaperSelectPopup() {
        // Builds the review record popup, which needs reviewInfo set (onReviewSubmitted assigns it
        // first). One tab filters the records by a score range, the other jumps to a record by its
        // number.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View contentView = inflater.inflate(ResourceIds.LayoutIds.popup_review_record, null);
        reviewIndexInput = contentView.findViewById(ResourceIds.ViewIds.et_review_index);
        minScoreInput = contentView.findViewById(ResourceIds.ViewIds.et_score_min);
        maxScoreInput = contentView.findViewById(ResourceIds.ViewIds.et_score_max);
        bottomLayout = contentView.findViewById(ResourceIds.ViewIds.ll_score_filter);
        paperLayout = contentView.findViewById(ResourceIds.ViewIds.ll_index_jump);

        ImageView cancelImg = contentView.findViewById(ResourceIds.ViewIds.iv_score_search);

        cancelImg.setOnClickListener((v) -> {
            // Both bounds must be filled; Integer.parseInt throws on text that is not a whole
            // number, such as "7.5".
            if (minScoreInput.getText() != null && maxScoreInput.getText() != null && !"".equals(minScoreInput.getText().toString()) && !"".equals(maxScoreInput.getText().toString())) {
                commitHelper.loadRemarkInfo(getApplicationContext(), examId, subjectId, indexList, reviewMode, 1, Integer.parseInt(minScoreInput.getText().toString()), Integer.parseInt(maxScoreInput.getText().toString()), -1);
            } else {
                showToast(false, "请输入分数区间");
            }
        });

        ImageView goImg = contentView.findViewById(ResourceIds.ViewIds.iv_index_jump);
        goImg.setOnClickListener((view) -> {
            if (reviewIndexInput.getText() != null && !"".equals(reviewIndexInput.getText().toString())) {
                // Entered numbers count down from the total like the title: with 10 records,
                // entering 7 gives position 3; positions outside the list are refused.
                int jumpIndex = reviewInfo.getTotalCount() - Integer.parseInt(reviewIndexInput.getText().toString());
                if (jumpIndex >= 0 && jumpIndex < reviewInfo.getTopicBlockMarkingRecordList().size()) {
                    listRecycler.scrollToPosition(jumpIndex);
                    reviewAdapter.setSelectedPosition(jumpIndex);
                    selectedIndex = jumpIndex;
                    loadPaper(reviewInfo.getTopicBlockMarkingRecordList().get(selectedIndex).getTaskId());
                    viewPager.setCurrentItem(1, false);
                } else {
                    showToast(false, "请输入正确的阅卷序号");
                }
            } else {
                showToast(false, "请输入阅卷序号");
            }
        });

        countTextView = contentView.findViewById(ResourceIds.ViewIds.tv_score_tab);
        countTextView.setOnClickListener((v) -> {
            countTextView.setBackgroundColor(Color.parseColor("#42AFF4"));
            // #00fffFff has zero alpha, so the other tab loses its highlight.
            hintTextC.setBackgroundColor(Color.parseColor("#00fffFff"));
            bottomLayout.setVisibility(View.VISIBLE);
            paperLayout.setVisibility(View.GONE);
            commitHelper.loadRemarkInfo(getApplicationContext(), examId, subjectId, indexList, reviewMode, 1, -1, -1, -1);
        });

        hintTextC = contentView.findViewById(ResourceIds.ViewIds.tv_index_tab);
        hintTextC.setOnClickListener((v) -> {
            hintTextC.setBackgroundColor(Color.parseColor("#42AFF4"));
            countTextView.setBackgroundColor(Color.parseColor("#00fffFff"));
            bottomLayout.setVisibility(View.GONE);
            paperLayout.setVisibility(View.VISIBLE);
        });
        listRecycler = contentView.findViewById(ResourceIds.ViewIds.rv_review_record);
        listRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        reviewAdapter = new MarkRecordAdapter(getApplicationContext(), pageChangeListener);
        if (reviewInfo.getTopicBlockMarkingRecordList() != null) {
            reviewAdapter.setRecords(reviewInfo.getTopicBlockMarkingRecordList());
        }
        reviewAdapter.setSelectedPosition(selectedIndex);
        listRecycler.setAdapter(reviewAdapter);

        paperPopup = new PopupWindow(450, LinearLayout.LayoutParams.WRAP_CONTENT);
        paperPopup.setContentView(contentView);
        paperPopup.setBackgroundDrawable(new ColorDrawable(0xBF414960));
        paperPopup.setOutsideTouchable(true);
        paperPopup.setClippingEnabled(true);
        paperPopup.setFocusable(true);
        // Dismissing clears the header selection and all three inputs.
        paperPopup.setOnDismissListener(() -> {
            headView.setSelect(-1);
            reviewIndexInput.setText("");
            minScoreInput.setText("");
            maxScoreInput.setText("");
        });
        paperPopup.showAsDropDown(anchorLayout);
    }

    /**
     * 显示复核确认界面
     */
    private void showReviewCommitDialog() {
        // Created once with commitListener; the dialog shows the record number as total minus
        // selectedIndex.
        if (reviewCommitDialog == null) {
            reviewCommitDialog = new ReviewCommitDialog(this);
            reviewCommitDialog.setListener(commitListener);
        }

        if (!reviewCommitDialog.isShowing()) {
            reviewCommitDialog.show();
            reviewCommitDialog.showResubmitSuccess(reviewInfo.getTotalCount() - selectedIndex);
        }
    }

    private void updateResultIcon(String method) {
        // null is treated as an empty method, which shows no icon.
        if (method == null) {
            method = "";
        }
        // "halfrightfd" contains "rightfd", so it has to be checked first
        if (method.contains("halfrightfd")) {
            toolView.setOptions(false, false, true);
            resultImage.setImageResource(ResourceIds.DrawableIds.ic_mark_half_right);
            resultImage.setVisibility(View.VISIBLE);
            resultImage.setTag("halfrightfd");
        } else if (method.contains(rightfdType)) {
            toolView.setOptions(true, false, false);
            resultImage.setImageResource(ResourceIds.DrawableIds.ic_mark_right);
            resultImage.setVisibility(View.VISIBLE);
            resultImage.setTag(rightfdType);
        } else if (method.contains(wrongfdType)) {
            toolView.setOptions(false, true, false);
            resultImage.setImageResource(ResourceIds.DrawableIds.ic_mark_wrong);
            resultImage.setVisibility(View.VISIBLE);
            resultImage.setTag(wrongfdType);
        } else {
            toolView.setOptions(false, false, false);
            resultImage.setVisibility(View.GONE);
        }
    }


    private void resetMarking(boolean loading) {
        // Empty-paper screen with state 0.
        showPaperState(loading, 0);
    }

    /**
     * 显示空白卷状态，试卷错误状态
     *
     * @param activeType 加载状态
     * @param emptyState 0无试卷可阅，-1查询锁定信息，1阅卷状态错误，2本题无可阅试卷，3指定任务量阅完
     */
    private void showPaperState(boolean activeType, int emptyState) {
        // Every overlay goes first: score items, step views, the edit note and mark views, then
        // the image and marks; interaction is disabled and the loading dialog closed before the
        // state is applied.
        setLoadingState(activeType);
        for (int k = 0, size = scoreItems.size(); k < size; k++) {
            canvasLayout.removeView(scoreItems.get(k));
        }
        for (int k = 0; k < stepViews.size(); k++) {
            canvasLayout.removeView(stepViews.get(k));
        }

        if (editView != null) {
            canvasLayout.removeView(editView);
            editView = null;
        }

        for (int k = 0; k < markViews.size(); k++) {
            canvasLayout.removeView(markViews.get(k));
        }
        markViews.clear();
        scoreItems.clear();
        stepViews.clear();
        setInteractive(false);
        toolView.resetOptions();

        blankView.setVisibility(View.GONE);
        headView.setGuideVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        panelView.setScore("0");
        panelList.setTopicNum("");
        canvasPhotoView.setImageDrawable(null);
        canvasPhotoView.clearMarks();
        emptyStateImage.setVisibility(View.GONE);
        loadingDialog2.dismiss();
        // States 0, 1, 2 and 3 close popups and dialogs first; -1 keeps them and only asks for
        // lock details.
        if (emptyState == 0) {
            dismissPopups();
            headView.setTitle("暂无试卷可阅", commitBack);
            footerText.setText("暂无试卷可阅");
        } else if (emptyState == -1) {
            if (arbitrationHelper == null) {
                arbitrationHelper = new LockedInfoHelper(lockListener);
            }
            arbitrationHelper.fetchLockedInfo(this, examId, subjectId, reviewMode);
        } else if (emptyState == 1) {
            dismissPopups();
            footerText.setText("阅卷状态错误，请刷新阅卷列表后重试！");
        } else if (emptyState == 2) {
            dismissPopups();
            headView.setTitle("本题暂无试卷可阅，您可切换下一题继续阅卷", commitBack);
            headView.setPanelVisibility(View.VISIBLE);
            // The footer reads as one sentence: plain text, the blue 下一题 link that reloads
            // statistics, then a grey 继续阅卷 span that does nothing when tapped; the span range 0 to
            // 3 covers all of 下一题.
            footerText.setText("本题暂无试卷可阅，您可切换");
            //底部文字变色
            SpannableString ss = new SpannableString("下一题");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    loadLocal();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF42AFF4); // 设置文本颜色
                    ds.setUnderlineText(true); // 显示下划线
                }
            }, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //底部文字变色
            SpannableString ss2 = new SpannableString("继续阅卷");
            ss2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFFA0A0A0); // 设置文本颜色
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            footerText.setHighlightColor(0);
            footerText.append(ss);
            footerText.append(ss2);
            footerText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (emptyState == 3) {
            dismissPopups();
            headView.setTitle("当前题块目标任务量已完成，您可继续抢阅剩余任务量", commitBack);
            headView.setPanelVisibility(View.VISIBLE);
            footerText.setText("当前题块目标任务量已完成，您可");

            // The link sets isRetryPending before reloading, so a status of 16 loads more work
            // instead of ending again.
            SpannableString ss = new SpannableString("继续抢阅剩余任务量");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    isRetryPending = true;
                    loadLocal();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF42AFF4); // 设置文本颜色
                    ds.setUnderlineText(true); // 显示下划线
                }
            }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            footerText.append(ss);
            footerText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sum of every item's current score, computed by commitScore for the loading dialog text.
     */
    private float totalScore;
    private MarkSubmitHelper submitHelper;
    // A problem type picked for the paper is submitted as type + 1 (0 is a normal submit)
    private ProblemPaperCallback problemTypeListener = new ProblemPaperCallback() {
        @Override
        public void onReasonSelected(int type) {
            MarkActivity.this.commitScore(type + 1);
        }
    };

    /**
     * Replaces all score items: one per topic in a grid, then six hidden step views. Columns are
     * width / (item width + margin); with 100 px items, 10 px margins and a 1000 px canvas that is
     * 9, so topic index 10 sits in column 1, row 1 at 120, 120. When columns is 0 or there are no
     * topics, nothing is built and the lists stay empty.
     */
    private void buildScoreItems(MarkInfoNew markingInfoBean, List<String> list) {
        int size = this.scoreItems.size();
        for (int i = 0; i < size; i++) {
            this.canvasLayout.removeView(this.scoreItems.get(i));
        }
        for (int i2 = 0; i2 < this.stepViews.size(); i2++) {
            this.canvasLayout.removeView(this.stepViews.get(i2));
        }
        this.scoreItems.clear();
        this.stepViews.clear();
        int itemWidth = (int) getResources().getDimension(DimenIds.score_item_width);
        int itemHeight = (int) getResources().getDimension(DimenIds.score_item_height);
        int itemMargin = (int) getResources().getDimension(DimenIds.score_item_margin);
        int cellWidth = itemWidth + itemMargin;
        int cellHeight = itemHeight + itemMargin;
        int width = this.canvasLayout.getWidth() > 0 ? this.canvasLayout.getWidth() : OSUtils.getMaxWidth();
        int columns = width / cellWidth;
        if (columns > 0 && markingInfoBean != null && markingInfoBean.getResult() != null && markingInfoBean.getResult().getBaseInfo() != null && markingInfoBean.getResult().getBaseInfo().getTopicDetailList() != null) {
            List<MarkInfoNew.TopicDetailInfo> topicDetailList = markingInfoBean.getResult().getBaseInfo().getTopicDetailList();
            int topicCount = topicDetailList.size();
            for (int i6 = 0; i6 < topicCount; i6++) {
                ScoreItemView scoreItemView = new ScoreItemView(this);
                scoreItemView.setScoreItemListener(this.scoreItemListener);
                MarkInfoNew.TopicDetailInfo topicDetailInfo = topicDetailList.get(i6);
                scoreItemView.setType(topicDetailInfo.getSpecialType());
                scoreItemView.setStandardScore(NumberUtils.formatOneDecimal(topicDetailInfo.getFullScore()));
                scoreItemView.resetScore();
                scoreItemView.setNum(topicDetailInfo.getNo());
                scoreItemView.setTag(topicDetailInfo);
                // Saved step scores of -1 mark unscored steps; the item total is set only when
                // every step has one, so 2 and 1.5 give 3.5.
                if (topicDetailInfo.getMarkingSteps() != null) {
                    scoreItemView.setList(topicDetailInfo.getMarkingSteps());
                    boolean allStepFlag = true;
                    float allStep = 0f;
                    for (int i7 = 0; i7 < topicDetailInfo.getMarkingSteps().size(); ++i7) {
                        if (topicDetailInfo.getMarkingSteps().get(i7).getScore() != -1) {
                            scoreItemView.setScoreAt(i7, topicDetailInfo.getMarkingSteps().get(i7).getScore());
                            allStep += topicDetailInfo.getMarkingSteps().get(i7).getScore();
                        } else {
                            allStepFlag = false;
                        }
                    }
                    if (allStepFlag) {
                        scoreItemView.setCurScore(allStep + "");
                    }
                }
                // The prefill list applies only when it has one entry per topic; otherwise REDUCE
                // mode starts each item at its full score.
                if (list != null && list.size() == topicCount) {
                    if (!scoreItemView.hasSteps()) {
                        scoreItemView.setCurScore(list.get(i6));
                    }
                } else if (this.panelView.getCurType() == PanelListType.REDUCE) {
                    scoreItemView.setCurScore(NumberUtils.formatOneDecimal(topicDetailInfo.getFullScore()));
                }
                int nextId = View.generateViewId();
                scoreItemView.setId(nextId);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                layoutParams.leftMargin = ((i6 % columns) * cellWidth) + itemMargin;
                layoutParams.topMargin = ((i6 / columns) * cellHeight) + itemMargin;
                scoreItemView.setLayoutParams(layoutParams);
                this.scoreItems.add(scoreItemView);
                this.canvasLayout.addView(scoreItemView);
                this.canvasLayout.addCaptureId(nextId);
            }
            // Hidden step items start on the row after the last score item
            int start = (topicDetailList.size() / columns + 1) * columns;
            // With 12 topics and 9 columns, start is 18, the first cell of row 2; 9 topics also
            // give 18, leaving row 1 empty.
            for (int i11 = start; i11 < start + 6; i11++) {
                ScoreItemView scoreItemView2 = new ScoreItemView(this);
                scoreItemView2.setScoreItemListener(this.scoreItemListener);
                scoreItemView2.resetScore();
                if (list == null || list.size() != 6) {
                    this.panelView.getCurType();
                }
                int nextId2 = View.generateViewId();
                scoreItemView2.setId(nextId2);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                layoutParams2.leftMargin = ((i11 % columns) * cellWidth) + itemMargin;
                layoutParams2.topMargin = ((i11 / columns) * cellHeight) + itemMargin;
                scoreItemView2.setLayoutParams(layoutParams2);
                scoreItemView2.setVisibility(View.GONE);
                scoreItemView2.setStep(true);
                this.stepViews.add(scoreItemView2);
                this.canvasLayout.addView(scoreItemView2);
                this.canvasLayout.addCaptureId(nextId2);
            }
            // Selection restarts at the first scorable item.
            this.currentItem = null;
            this.currentStep = null;
            getCurrentItem();
            selectTopic(this.currentItem);
        }
    }

    private void autoCommitIfDone(boolean z) {
        // Submits only when asked, for a normal paper, with the list panel visible and the
        // adapter's shouldShowExtra true.
        if (z && !this.commitBack && this.panelList.getVisibility() == View.VISIBLE && this.panelList.getAdapter().shouldShowExtra(this.commitBack)) {
            commitScore(0);
        }
    }

    private void showToast(boolean z, String str) {
        // The first argument is not used.
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    private void showFinishDialog(String str) {
        // Confirming finishes this activity.
        DialogFactory.showDialog(MarkActivity.this, "", null, "确定", str, null, new DialogFactory.ButtonCallback() {
            @Override
            public void onConfirm() {
                MarkActivity.this.finish();
                super.onConfirm();
            }
        });
    }

    private void clearSelection(ScoreItemView scoreItemView) {
        // Deselects every other item by id, then hides the step views of the item still selected
        // before the new one is chosen.
        for (ScoreItemView next : this.scoreItems) {
            if (next.getId() != scoreItemView.getId()) {
                next.setSelect(false);
            }
        }
        for (int i = 0; i < this.currentItem.getList().size(); i++) {
            this.stepViews.get(i).setSelect(false);
            this.stepViews.get(i).setVisibility(View.GONE);
        }
    }

    private String selectNextEmptyItem() {
        // Searches from the current item to the end, then wraps from the first item; the first
        // empty one is selected and its number returned. With items A, B, C and B current and
        // filled, C is chosen if empty, else A. null means no empty item or no markInfo2.
        if (getCurrentItem() != null && this.markInfo2 != null) {
            int indexOf = this.scoreItems.indexOf(this.currentItem);
            int size = this.scoreItems.size();
            if (indexOf < 0) {
                return null;
            }
            if (indexOf < size) {
                for (int i = indexOf; i < size; i++) {
                    ScoreItemView scoreItemView = this.scoreItems.get(i);
                    if (scoreItemView.isScoreEmpty()) {
                        this.scoreItemListener.onScoreInput(scoreItemView);
                        return scoreItemView.getNum();
                    }
                }
            }
            for (int i2 = 0; i2 < indexOf; i2++) {
                ScoreItemView scoreItemView2 = this.scoreItems.get(i2);
                if (scoreItemView2.isScoreEmpty()) {
                    this.scoreItemListener.onScoreInput(scoreItemView2);
                    return scoreItemView2.getNum();
                }
            }
        }
        return null;
    }

    /**
     * exceptionType == 0 is a normal score submit. A positive exceptionType is a problem-paper
     * submit with code type + 1, which skips the scoring checks and sends every score as 0. An
     * existing edit note must have content in both cases. Nothing happens if the needed mark info
     * is null or no current item can be found.
     */
    private void commitScore(int exceptionType) {
        // An existing edit note must have text before anything is sent.
        if (this.editView != null && TextUtils.isEmpty(this.editView.getContent())) {
            showToast(false, "请先完成评语内容");
            return;
        }
        // Nothing happens without the data that commitBack selects or without a current item.
        if (this.commitBack ? this.cachedMarkInfo != null && getCurrentItem() != null : this.markInfo2 != null && getCurrentItem() != null) {
            if (exceptionType == 0) {
                // A normal submit checks the selected item first with a tip; otherwise the first
                // item still needing a score is selected, with its steps shown, and the submit
                // stops there.
                if (this.currentItem.needsScore()) {
                    MarkDialogHelper.showTip(this, false, String.format(" 第%s题还没有打分，\n请完成打分再提交！", this.currentItem.getNum()));
                    return;
                }
                for (ScoreItemView scoreItemView : this.scoreItems) {
                    if (scoreItemView.needsScore()) {
                        selectTopic(scoreItemView);
                        if (scoreItemView.hasSteps()) {
                            showSteps(scoreItemView);
                        }
                        return;
                    }
                }
            }
            if (this.arbitrateView != null) {
                this.arbitrateView.setVisibility(View.GONE);
            }
            this.totalScore = 0.0f;
            for (ScoreItemView scoreItemView : this.scoreItems) {
                this.totalScore = this.totalScore + scoreItemView.getCurScoreValue();
            }
            String floatToString = StringUtils.floatToString(this.totalScore);
            if (exceptionType == 0) {
                this.loadingDialog2.show(String.format("%s分，正在提交分数！", floatToString));
            } else {
                this.loadingDialog2.show("提交中");
            }
            if (this.submitHelper == null) {
                this.submitHelper = new MarkSubmitHelper(this.markIdCallback);
            }
            // The student id follows commitBack, picking cachedMarkInfo or markInfo2.
            String studentId = this.commitBack ? this.cachedMarkInfo.getResult().getBaseInfo().getStudentId() + "" : this.markInfo2.getResult().getBaseInfo().getStudentId() + "";
            // The score text is built by hand as a JSON object: one key per topic
            // ("index,subIndex") or per step ("index,step"), each holding score and fullScore,
            // separated by ",\n" and closed with "}" after the last entry. A topic "1,0" scored
            // "5" yields a "1,0" key whose object holds score 5 and the item's full score.
            // jSONObject collects one entry per topic, with no step keys.
            StringBuilder sb = new StringBuilder();
            JSONObject jSONObject = new JSONObject();
            sb.append("{\n");
            int size = this.scoreItems.size();
            for (int i2 = 0; i2 < size; i2++) {
                ScoreItemView scoreItemView2 = this.scoreItems.get(i2);
                MarkInfoNew.TopicDetailInfo topicDetailInfo = (MarkInfoNew.TopicDetailInfo) scoreItemView2.getTag();
                if (scoreItemView2.hasSteps()) {
                    for (int i3 = 0; i3 < scoreItemView2.getList().size(); i3++) {
                        sb.append("\t\"");
                        sb.append(topicDetailInfo.getIndex());
                        sb.append(",");
                        sb.append(topicDetailInfo.getMarkingSteps().get(i3).getStep());
                        sb.append("\"");
                        sb.append(":");
                        sb.append("{");
                        sb.append("\"");
                        sb.append("score");
                        sb.append("\"");
                        sb.append(":");
                        // Step scores are written as floats, e.g. "2.0". A problem-paper submit
                        // (exceptionType > 0) writes 0 for every score.
                        sb.append(exceptionType == 0 ? Float.valueOf(scoreItemView2.getScoreAt(i3)) : "0");
                        sb.append(",");
                        sb.append("\"");
                        sb.append("fullScore");
                        sb.append("\"");
                        sb.append(":");
                        sb.append(topicDetailInfo.getMarkingSteps().get(i3).getFullScore());
                        sb.append("}");
                        sb.append(!(i3 == scoreItemView2.getList().size() - 1 && i2 == size - 1) ? ",\n" : "}");
                    }
                } else {
                    sb.append("\t\"");
                    sb.append(topicDetailInfo.getIndex());
                    sb.append(",");
                    sb.append(topicDetailInfo.getSubIndex());
                    sb.append("\"");
                    sb.append(":");
                    sb.append("{");
                    sb.append("\"");
                    sb.append("score");
                    sb.append("\"");
                    sb.append(":");
                    sb.append(exceptionType == 0 ? scoreItemView2.getCurScore() : "0");
                    sb.append(",");
                    sb.append("\"");
                    sb.append("fullScore");
                    sb.append("\"");
                    sb.append(":");
                    sb.append(scoreItemView2.getStandardScoreValue());
                    sb.append("}");
                    sb.append(i2 != size - 1 ? ",\n" : "}");
                }
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("score", exceptionType == 0 ? scoreItemView2.getCurScore() : "0");
                    jSONObject2.put("fullScore", scoreItemView2.getStandardScoreValue());
                    jSONObject.put(topicDetailInfo.getIndex() + "," + topicDetailInfo.getSubIndex(), jSONObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Superiority is sent as "1" while the superiority icon is visible.
            String superiority = "0";
            if (this.emptyStateImage.getVisibility() == View.VISIBLE) {
                superiority = "1";
            }
            // Mark content is a JSON array: the edit note first, then one object per painted mark
            // with x, y, type and empty content. The note's position is undone from addEditView:
            // with scale 0.5, a 1000 px layout and a 1600 px picture, offsetX is (1000 - 800 -
            // 400) / 2 = -100, so a note at 150 is saved as (150 + 100) / 0.5 = 500, which
            // addEditView maps back to 150. No note and no marks give "[\n]".
            List<PaintMark> markList = this.canvasPhotoView.getMarkList();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("[\n");
            if (this.editView != null) {
                sb2.append("{");
                sb2.append("\"");
                sb2.append("x");
                sb2.append("\"");
                sb2.append(":");
                float leftLocation = this.editView.getLeftLocation();
                float offsetX;
                if (this.canvasLayout.isScaleWidth()) {
                    offsetX = 0.0f;
                } else {
                    offsetX = (((float) this.canvasLayout.getWidth()) - (this.canvasLayout.getScale() * this.canvasLayout.getPicWidth()) - 400.0f) / 2.0f;
                }
                sb2.append((leftLocation - offsetX) / this.canvasLayout.getScale());
                sb2.append(",");
                sb2.append("\"");
                sb2.append("y");
                sb2.append("\"");
                sb2.append(":");
                float topLocation = this.editView.getTopLocation();
                float offsetY;
                if (this.canvasLayout.isScaleWidth()) {
                    offsetY = (((float) this.canvasLayout.getHeight()) - (this.canvasLayout.getScale() * this.canvasLayout.getPicHeight()) - 80.0f) / 2.0f;
                } else {
                    offsetY = 0.0f;
                }
                sb2.append((topLocation - offsetY) / this.canvasLayout.getScale());
                sb2.append(",");
                sb2.append("\"");
                sb2.append("type");
                sb2.append("\"");
                sb2.append(":");
                sb2.append("\"edit\"");
                sb2.append(",");
                sb2.append("\"");
                sb2.append("content");
                sb2.append("\"");
                sb2.append(":");
                // JSONObject.quote escapes quotes and line breaks in the note text.
                sb2.append(JSONObject.quote(String.valueOf(this.editView != null ? this.editView.getContent() : "")));
                sb2.append("}");
                sb2.append(markList.size() == 0 ? "]" : ",\n");
                // A normal submit removes the note from the canvas; a re-submission keeps it.
                if (!this.commitBack) {
                    this.canvasLayout.removeView(this.editView);
                }
            } else {
                sb2.append(markList.size() == 0 ? "]" : "");
            }
            if (!this.commitBack) {
                this.editView = null;
                this.toolView.setOptionG(false);
            }
            int size2 = markList.size();
            for (int i4 = 0; i4 < size2; i4++) {
                PaintMark paintMark = markList.get(i4);
                int markType = paintMark.getMarkType();
                // Mark types 0 to 3 map to rightfd, wrongfd, okfd and superiority1; any other type
                // is sent as an empty string.
                String markTypeName = markType != 0 ? markType != 1 ? markType != 2 ? markType != 3 ? "" : superiority1Type : OKFD_TAG : wrongfdType : rightfdType;
                sb2.append("{");
                sb2.append("\"");
                sb2.append("x");
                sb2.append("\"");
                sb2.append(":");
                sb2.append(paintMark.getX());
                sb2.append(",");
                sb2.append("\"");
                sb2.append("y");
                sb2.append("\"");
                sb2.append(":");
                sb2.append(paintMark.getY());
                sb2.append(",");
                sb2.append("\"");
                sb2.append("type");
                sb2.append("\"");
                sb2.append(":");
                sb2.append("\"");
                sb2.append(markTypeName);
                sb2.append("\"");
                sb2.append(",");
                sb2.append("\"");
                sb2.append("content");
                sb2.append("\"");
                sb2.append(":");
                sb2.append("\"\"");
                sb2.append("}");
                sb2.append(i4 == size2 - 1 ? "]" : ",\n");
            }
            // MarkView overlays are not written into the mark content; a normal submit just
            // removes them.
            if (!this.commitBack) {
                for (int i5 = 0; i5 < this.markViews.size(); i5++) {
                    this.canvasLayout.removeView(this.markViews.get(i5));
                }
                this.markViews.clear();
                this.toolView.setOptionE(false);
                this.toolView.setOptionG(false);
            }
            String markContent = sb2.toString();
            // In review-back mode the task id comes from the review record at selectedIndex.
            // Without review info or a selected record, it comes from the loaded paper.
            int taskId = this.commitBack ? (this.reviewInfo != null && this.selectedIndex >= 0 ? this.reviewInfo.getTopicBlockMarkingRecordList().get(this.selectedIndex).getTaskId() : this.cachedMarkInfo.getResult().getTaskInfo().getTaskId()) : this.markInfo2.getResult().getTaskInfo().getTaskId();
            // For a normal submit, markInfo2 is used whenever it is non-null, even when commitBack
            // is set. The student id above, however, follows commitBack.
            if (exceptionType == 0) {
                if (this.markInfo2 != null) {
                    this.submitHelper.submitMarkingDetail(this, this.markInfo2.getResult().getBaseInfo().getIndexList(), this.examId, this.subjectId, studentId, sb.toString(), 0, superiority, markContent, taskId, this.commitBack, null, this.markInfo2.getResult().getBaseInfo().getMarkingTeacher(), this.markInfo2.getResult().getBaseInfo().getRating(), this.markInfo2.getResult().getBaseInfo().getEnhancedRating(), jSONObject);
                } else {
                    this.submitHelper.submitMarkingDetail(this, this.cachedMarkInfo.getResult().getBaseInfo().getIndexList(), this.examId, this.subjectId, studentId, sb.toString(), 0, superiority, markContent, taskId, this.commitBack, null, this.cachedMarkInfo.getResult().getBaseInfo().getMarkingTeacher(), this.cachedMarkInfo.getResult().getBaseInfo().getRating(), this.cachedMarkInfo.getResult().getBaseInfo().getEnhancedRating(), jSONObject);
                }
            } else {
                if (this.markInfo2 != null) {
                    this.submitHelper.submitException(this, this.markInfo2.getResult().getBaseInfo().getIndexList(), this.examId, this.subjectId, studentId, sb.toString(), taskId, this.commitBack, exceptionType, this.markInfo2.getResult().getBaseInfo().getMarkingTeacher(), this.markInfo2.getResult().getBaseInfo().getRating(), this.markInfo2.getResult().getBaseInfo().getEnhancedRating());
                } else {
                    this.submitHelper.submitException(this, this.cachedMarkInfo.getResult().getBaseInfo().getIndexList(), this.examId, this.subjectId, studentId, sb.toString(), taskId, this.commitBack, exceptionType, this.cachedMarkInfo.getResult().getBaseInfo().getMarkingTeacher(), this.cachedMarkInfo.getResult().getBaseInfo().getRating(), this.cachedMarkInfo.getResult().getBaseInfo().getEnhancedRating());
                }
            }
        }
    }

    /**
     * Stores score at the current step's position, then asks for input on the first empty step.
     * Once all steps are filled, the item's score becomes their sum and input moves to the next
     * empty item. If none remains, an auto commit is attempted.
     */
    private void onStepScoreInput(float score) {
        int i = 0;
        // Every step is deselected and the score stored at the current step's position.
        for (int i2 = 0; i2 < this.currentItem.getList().size(); i2++) {
            this.stepViews.get(i2).setSelect(false);
            if (this.currentStep == this.stepViews.get(i2)) {
                this.currentItem.setScoreAt(i2, score);
            }
        }
        // The first unscored step takes the next input and the method stops.
        for (int i3 = 0; i3 < this.currentItem.getList().size(); i3++) {
            ScoreItemView scoreItemView = this.stepViews.get(i3);
            if (scoreItemView.isScoreEmpty()) {
                scoreItemView.setSelect(true);
                this.currentStep = scoreItemView;
                this.scoreItemListener.onScoreInput(scoreItemView);
                return;
            }
        }
        // All steps are scored: their sum becomes the item score (2, 1 and 1.5 give 4.5), then the
        // next empty item is selected or, with none left, an auto-commit is tried.
        float f2 = 0.0f;
        while (i < this.currentItem.getList().size()) {
            f2 += this.stepViews.get(i).getCurScoreValue();
            i++;
        }
        this.currentItem.setCurScore(f2 + "");
        // currentStep must be non-null here, which holds once a stepped item has been
        // selected.
        this.currentStep.setSelect(true);
        if (TextUtils.isEmpty(selectNextEmptyItem())) {
            autoCommitIfDone(true);
        }
    }

    private void dismissProblemPaperDialog() {
        if (this.problemPaperDialog != null && this.problemPaperDialog.isShowing()) {
            this.problemPaperDialog.dismiss();
        }
    }

    private void dismissReviewCommitDialog() {
        // Dismisses without checking whether the dialog is showing.
        if (this.reviewCommitDialog != null) {
            this.reviewCommitDialog.dismiss();
        }
    }

    private void cancelReviewCountdown() {
        // Stops the lock countdown and closes its popup.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        if (this.reviewPopup != null && this.reviewPopup.isShowing()) {
            this.reviewPopup.dismiss();
        }
    }

    private PanelListType getCurPanelType() {
        // Type of whichever panel is visible.
        return this.panelList.getVisibility() == View.VISIBLE ? this.panelList.getType() : this.panelView.getCurType();
    }

    private ScoreItemView getCurrentItem() {
        // Picks lazily the first item whose type is neither 1 nor 2 and, if it has steps, the
        // first step view as currentStep. It returns null when there are no items or all are
        // special.
        if (this.currentItem == null && this.scoreItems.size() > 0) {
            for (int i = 0; i < this.scoreItems.size(); i++) {
                if (this.scoreItems.get(i).getType() != 1 && this.scoreItems.get(i).getType() != 2) {
                    this.currentItem = this.scoreItems.get(i);
                    if (this.currentItem.hasSteps() && this.currentStep == null) {
                        this.currentStep = this.stepViews.get(0);
                    }
                    return this.currentItem;
                }
            }
        }
        return this.currentItem;
    }

    private float getMaxStandardScore() {
        // Largest standard score among the items, or 0 with none; the panel adapter gets it as its
        // maximum.
        float f = 0.0f;
        for (ScoreItemView scoreItemView : this.scoreItems) {
            if (scoreItemView.getStandardScoreValue() > f) {
                f = scoreItemView.getStandardScoreValue();
            }
        }
        return f;
    }

    private String getPressedText() {
        // Pressed value of whichever panel is visible.
        return this.panelView.getVisibility() == View.VISIBLE ? this.panelView.getPressedText() : this.panelList.getAdapter().getSelectedItem();
    }

    private void initOrientation() {
        // Reads the orientation setting and shows the matching layout; canvasPhotoView and
        // headView must already exist, so initViews runs first.
        this.isLandscape = PanelListSettings.isLandscape();
        this.canvasPhotoView.setisLandscape(PanelListSettings.isLandscape());
        this.headView.setLandscape(this.isLandscape);
        if (this.isLandscape) {
            findViewById(ViewIds.portrait_layout).setVisibility(View.GONE);
            findViewById(ViewIds.landscape_layout).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(ViewIds.portrait_layout).setVisibility(View.VISIBLE);
        findViewById(ViewIds.landscape_layout).setVisibility(View.GONE);
    }


    /**
     * Request code for PanelSetActivity; onActivityResult does not compare it.
     */
    private static final int RESULT_PANEL_SETTING = 1;

    private void initMoreMenu() {
        // Built on first use only; each menu item selects a header tab and closes the menu, and
        // any dismissal tells the header that the menu is closed.
        if (dropDownPopup == null) {
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_more_menu, null);
            contentView.findViewById(R.id.menu_item_second).setOnClickListener(v -> {
                headView.selectSecondTab();
                dropDownPopup.dismiss();
            });
            contentView.findViewById(R.id.menu_item_first).setOnClickListener(v -> {
                headView.selectFirstTab();
                dropDownPopup.dismiss();
            });
            dropDownPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dropDownPopup.setContentView(contentView);
            dropDownPopup.setBackgroundDrawable(new ColorDrawable(0x414960));
            dropDownPopup.setOutsideTouchable(true);
            dropDownPopup.setClippingEnabled(true);
            dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    headView.setMore(false);
                }
            });
        }
    }

    private void doNothing() {
    }

    private void refreshPanelList() {
        // Reconfigures the list panel from saved settings. Normal marking uses markInfo2 and
        // returns early when the panel already shows that index list, so a new paper of the same
        // topic keeps the current setup; review mode keys the settings by subjectId plus
        // indexList. Both paths apply the paint mode, the submit bar rule and the adapter items.
        if (markInfo2 != null && getCurrentItem() != null) {
            if (TextUtils.equals(markInfo2.getResult().getBaseInfo().getIndexList(), panelList.getTopicNum())) {
                return;
            }
            panelList.setTopicNum(markInfo2.getResult().getBaseInfo().getIndexList());
            PanelListType panelType = PanelListSettings.getPanelType();
            // ADD and REDUCE put the canvas into score painting; other types turn painting off.
            if (panelType != PanelListType.ADD && panelType != PanelListType.REDUCE) {
                canvasPhotoView.setCanPaint(false);
            } else {
                canvasPhotoView.setPaintType(PaintType.SCORE);
            }
            boolean autoCommit = PanelListSettings.isAutoCommit();
            boolean landscape = PanelListSettings.isLandscape();
            // A saved orientation that differs from the current one switches the screen.
            if (isLandscape != landscape) {
                isLandscape = landscape;
                applyOrientation();
            }
            boolean invertOrder = PanelListSettings.isInvertOrder();
            boolean zeroFullBefore = PanelListSettings.isZeroFullBefore();
            // Without auto-commit the submit bar follows isMarkMode; with auto-commit it shows
            // only for a re-submission in mark mode.
            if (!autoCommit) {
                if (isMarkMode) {
                    if (isLandscape) {
                        landscapeBar.setVisibility(View.VISIBLE);
                    } else {
                        portraitBar.setVisibility(View.VISIBLE);
                    }
                } else if (isLandscape) {
                    landscapeBar.setVisibility(View.GONE);
                } else {
                    portraitBar.setVisibility(View.GONE);
                }
            } else if (commitBack) {
                if (isMarkMode) {
                    if (isLandscape) {
                        landscapeBar.setVisibility(View.VISIBLE);
                    } else {
                        portraitBar.setVisibility(View.VISIBLE);
                    }
                } else if (isLandscape) {
                    landscapeBar.setVisibility(View.GONE);
                } else {
                    portraitBar.setVisibility(View.GONE);
                }
            } else if (isLandscape) {
                landscapeBar.setVisibility(View.GONE);
            } else {
                portraitBar.setVisibility(View.GONE);
            }
            PanelListSetInfo info = PanelListSettings.loadSetInfo(PanelListSettings.getKeyPaperTopicIdNew(subjectId, markInfo2));
            // When the current item has steps, the standard score is taken from currentStep
            // instead.
            float standardScore = currentItem.hasSteps() ? currentStep.getStandardScoreValue() : currentItem.getStandardScoreValue();
            // Without saved settings the step length is 1 and no like-score list is passed.
            float stepLength = info != null ? info.getStepLength() : 1.0F;
            ArrayList arrayList = info != null ? info.getLikeScore() : null;
            panelList.getAdapter().updateItems(getMaxStandardScore(), standardScore, panelType, autoCommit, landscape, invertOrder, zeroFullBefore, stepLength, arrayList);
            refreshPanelVisibility();

        } else if (reviewInfo != null && getCurrentItem() != null && reviewInfo.getTopicBlockMarkingRecordList() != null) {
            for (int i = 0; i < reviewInfo.getTopicBlockMarkingRecordList().size(); i++) {
                if (reviewInfo.getTopicBlockMarkingRecordList().get(i) != null) {
                    ((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewInfo.getTopicBlockMarkingRecordList().get(i))
                            .getTotalScore();
                }
            }
            panelList.setTopicNum(indexList);
            PanelListType panelType = PanelListSettings.getPanelType();
            if (panelType != PanelListType.ADD && panelType != PanelListType.REDUCE) {
                canvasPhotoView.setCanPaint(false);
            } else {
                canvasPhotoView.setPaintType(PaintType.SCORE);
            }
            boolean autoCommit = PanelListSettings.isAutoCommit();
            boolean landscapeModel = PanelListSettings.isLandscape(); //设置之后的横竖屏，非当前屏幕，和上面的isLandscape不同。
            boolean invertOrder = PanelListSettings.isInvertOrder();
            boolean zeroFullBefore = PanelListSettings.isZeroFullBefore();
            if (!autoCommit) {
                if (isMarkMode) {
                    if (isLandscape) {
                        landscapeBar.setVisibility(View.VISIBLE);
                    } else {
                        portraitBar.setVisibility(View.VISIBLE);
                    }
                } else if (isLandscape) {
                    landscapeBar.setVisibility(View.GONE);
                } else {
                    portraitBar.setVisibility(View.GONE);
                }
            } else if (commitBack) {
                if (isMarkMode) {
                    if (isLandscape) {
                        landscapeBar.setVisibility(View.VISIBLE);
                    } else {
                        portraitBar.setVisibility(View.VISIBLE);
                    }
                } else if (isLandscape) {
                    landscapeBar.setVisibility(View.GONE);
                } else {
                    portraitBar.setVisibility(View.GONE);
                }
            } else if (isLandscape) {
                landscapeBar.setVisibility(View.GONE);
            } else {
                portraitBar.setVisibility(View.GONE);
            }
            // In review mode the settings key is subjectId followed directly by indexList, so subjectId
            // "E1" with indexList "5" gives "E15".
            PanelListSetInfo info = PanelListSettings.loadSetInfo(subjectId + indexList);
            float standardScore = currentItem.hasSteps() ? currentStep.getStandardScoreValue() : currentItem.getStandardScoreValue();
            float stepLength = info != null ? info.getStepLength() : 1.0F;
            ArrayList arrayList = info != null ? info.getLikeScore() : null;
            panelList.getAdapter().updateItems(getMaxStandardScore(), standardScore, panelType, autoCommit, landscapeModel, invertOrder, zeroFullBefore, stepLength, arrayList);
            refreshPanelVisibility();
        }
    }

    private void initViews() {
        // Finds the views, wires the listeners and builds the three-page pager with the middle
        // page as canvasPhotoView; only that page gets zoomListener. commitHelper is built with
        // this activity, which implements ReviewCallback.
        commitHelper = new RemarkLoader(this);
        toolView = (ToolView) findViewById(R.id.tool_view);
        toolView.setListener(toolListener);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setListener(headViewListener);
        headView.setLandscape(isLandscape);
        panelView = (PanelView) findViewById(R.id.panel_view);
        panelView.setPanelListener(scoreClickListener);
        reviewView = (ReviewView) findViewById(R.id.review_view);
        reviewView.setReviewListener(reviewFilter);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        prevPageButton = (ImageView) findViewById(R.id.iv_prev_page);
        nextPageButton = (ImageView) findViewById(R.id.iv_next_page);
        iconTopLeft = (ImageView) findViewById(R.id.iv_top_left);
        iconTopRight = (ImageView) findViewById(R.id.iv_top_right);
        zoomInIconView = (ImageView) findViewById(R.id.iv_zoom_in);
        zoomOutIconView = (ImageView) findViewById(R.id.iv_zoom_out);
        portraitTitle = (TextView) findViewById(R.id.tv_portrait_title);
        landscapeTitle = (TextView) findViewById(R.id.tv_landscape_title);
        hintText = (TextView) findViewById(R.id.tv_hint);
        hintTextB = (TextView) findViewById(R.id.tv_hint_b);
        portraitTitle.setOnClickListener(this);
        landscapeTitle.setOnClickListener(this);
        hintText.setOnClickListener(this);
        hintTextB.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        prevPageButton.setOnClickListener(this);
        canvasPages = new ArrayList<>();
        CanvasPhotoView canvasPhotoView = new CanvasPhotoView(this);
        canvasPhotoView.setListener(this);
        CanvasPhotoView canvasPhotoView2 = new CanvasPhotoView(this);
        canvasPhotoView2.setListener(this);
        canvasPhotoView2.setScaleLisener(zoomListener);
        CanvasPhotoView canvasPhotoView3 = new CanvasPhotoView(this);
        canvasPhotoView3.setListener(this);
        canvasPages.add(canvasPhotoView);
        canvasPages.add(canvasPhotoView2);
        canvasPages.add(canvasPhotoView3);
        this.canvasPhotoView = canvasPages.get(1);
        pagerAdapter = new CanvasPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises an offscreen limit below 1 to 1, so both neighbours of the middle page
        // stay attached.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(1);
        viewPager.setScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                // 0 is SCROLL_STATE_IDLE: once a swipe settles, review mode moves through the
                // records and normal marking requests the record list with type 0.
                if (i == 0) {
                    if (reviewInfo != null) {
                        navigateToNext();
                    } else if (markInfo2 != null) {
                        commitHelper.loadRemarkInfo(getApplicationContext(), examId, subjectId, indexList, reviewMode, 0, -1, -1, -1);
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Landing on either side page arms navigateToNext, page 0 going forward and page 2
                // back; the middle page disarms it.
                if (i == 0) {
                    isSubmitting = true;
                    autoNavigate = false;
                } else if (i == 2) {
                    isSubmitting = true;
                    autoNavigate = true;
                } else if (i == 1) {
                    isSubmitting = false;
                }
            }
        });
        emptyStateImage = (ImageView) findViewById(R.id.iv_empty_state);
        resultImage = (ImageView) findViewById(R.id.iv_result);
        canvasLayout = (VDHRelativeLayout) findViewById(R.id.canvas_layout);
        hintView = (TextView) findViewById(R.id.tv_hint_view);
        blankView = findViewById(R.id.blank_view);
        blankView.setOnClickListener(this);
        footerText = (TextView) findViewById(R.id.tv_footer);
        panelList = (PanelListView) findViewById(R.id.panel_list);
        panelList.setPanelListClickListener(this);
        portraitBar = findViewById(R.id.portrait_bar);
        landscapeBar = findViewById(R.id.landscape_bar);
        portraitBar.setOnClickListener(this);
        landscapeBar.setOnClickListener(this);
        // Ids handed to canvasLayout.setCaptureIds, the same registry that each overlay joins
        // through addCaptureId.
        List<Integer> dropList = new ArrayList<>();
        dropList.add(R.id.panel_view);
        dropList.add(R.id.iv_result);
        dropList.add(R.id.portrait_bar);
        canvasLayout.setCaptureIds(dropList);
    }

    private boolean hasMarkData() {
        // Scoring needs a selected item plus either a re-submission or a loaded normal paper.
        if (currentItem != null) {
            if (commitBack) {
                return true;
            }
            if (markInfo2 != null) {
                return true;
            }
        }
        return false;
    }

    public static void launch(Context context, String subjectId, String examId, boolean arbitration) {
        // Starts MarkLandscapeActivity instead when the saved setting is landscape; the extras are
        // the ones onCreate reads.
        Intent intent = new Intent();
        intent.putExtra(subjectIdKey, subjectId);
        intent.putExtra(examIdKey, examId);
        intent.putExtra("arbitration", arbitration);
        if (PanelListSettings.isLandscape()) {
            intent.setClass(context, MarkLandscapeActivity.class);
        } else {
            intent.setClass(context, MarkActivity.class);
        }
        context.startActivity(intent);
    }

    private void openPanelSettings() {
        // Opens the panel settings with the adapter's current values, returning to
        // onActivityResult; the settings key uses markInfo2 even when only cachedMarkInfo exists.
        if (markInfo2 == null && cachedMarkInfo == null) {
            return;
        }
        PanelListAdapter adapter = panelList.getAdapter();
        Intent intent = PanelSetActivity.newIntent(this, PanelListSettings.getKeyPaperTopicIdNew(subjectId, markInfo2),
                adapter.getListType().getType(), adapter.shouldShowExtra(commitBack), adapter.isAllowNegative(),
                adapter.isDescending(), adapter.isIncludeZero(), adapter.getStepLength(), getMaxStandardScore(),
                adapter.getLikeScore(), commitBack);
        startActivityForResult(intent, RESULT_PANEL_SETTING);
    }

    private void loadPaper(int taskId) {
        // MarkInfoLoader and its dialog are created on first use; the result reaches markCallback
        // as a re-submission paper.
        if (cropHelper == null) {
            cropHelper = new MarkInfoLoader(markCallback);
        }
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
        }
        loadingDialog2.show("试卷正在加载中，\n老师请稍等！");
        cropHelper.requestMarkInfo(this, taskId, examId, subjectId, reviewMode);
    }

    private void loadMarkData(String indexList) {
        loadOrSwitchTopic(false, indexList);
    }

    private void loadOrSwitchTopic(boolean forceLoad, String indexList) {
        // Loads the block when forced or when the index equals indexList; a different index goes
        // through loadAndRecheck with progress on, whose loadListener2 result is then
        // force-loaded. markHelper and loadingDialog2 are created together.
        if (forceLoad || TextUtils.equals(this.indexList, indexList)) {
            isRequesting = true;
            if (markHelper == null) {
                loadingDialog2 = new LoadingDialog(this);
                loadingDialog2.setStyle(LoadingDialog.LoadingDialogStyle.HORIZONTAL);
                markHelper = new MarkInfoLoader2(markCallback2, loadCallback, loadListener);
            }
            loadingDialog2.show("试卷正在加载中，\n老师请稍等！");
            markHelper.loadTopicBlockByIndex(this, examId, this.subjectId, indexList, commitBack, reviewMode);
            return;
        }
        loadAndRecheck(indexList, true);
    }

    private void loadLocal() {
        // Loads the statistics list for every topic; the three update callbacks decide what to
        // show.
        if (markHelper == null) {
            loadingDialog2 = new LoadingDialog(this);
            loadingDialog2.setStyle(LoadingDialog.LoadingDialogStyle.HORIZONTAL);
            markHelper = new MarkInfoLoader2(markCallback2, loadCallback, loadListener);
        }
        markHelper.loadStatisInfoList(this, examId, subjectId, reviewMode, "");
    }

    private void loadWithProgress(boolean showProgress, String indexList) {
        isRequesting = true;
        if (markHelper == null) {
            loadingDialog2 = new LoadingDialog(this);
            loadingDialog2.setStyle(LoadingDialog.LoadingDialogStyle.HORIZONTAL);
            markHelper = new MarkInfoLoader2(markCallback2, loadCallback, loadListener);
        }
        // On the first load after isUnmarkedOnly was true, the permission request takes the place
        // of the loading dialog.
        if (isDetailVisible) {
            PermissionUtils.requestOnce(this);
            isDetailVisible = false;
        } else {
            loadingDialog2.show("试卷正在加载中，\n老师请稍等！");
        }
        markHelper.loadTopicBlockByIndex(this, examId, this.subjectId, indexList, commitBack, reviewMode);
    }

    private void loadAndRecheck(String nextIndexList, boolean showProgress) {
        // With no current task (-1) this falls back to loadLocal unless a load or save is pending;
        // with a task it sends the task id and next index list through submitMark, whose result
        // reaches loadListener2.
        int taskId = MarkStatistics.getTaskIdFromResult(markInfo2);
        if (taskId == -1) {
            if (!isRequesting && !hasPendingSave) {
                loadLocal();
            }
        } else {
            if (toolHelper == null) {
                toolHelper = new ReviewSubmitHelper(loadListener2);
            }
            if (taskId != -1) {
                toolHelper.submitMark(this, taskId, examId, subjectId, nextIndexList, showProgress);
            }
        }
    }

    private void clearImageCache(List<String> urls) {
        // Clears the whole memory cache but only these URLs from the disk cache.
        ImageLoader.getInstance().clearMemoryCache();
        if (urls != null) {
            for (String url : urls) {
                ImageLoader.getInstance().getDiskCache().remove(url);
            }
        }
    }

    private void setInteractive(boolean interactive) {
        // Enabling does not turn painting back on; painting starts only through a tool or panel
        // mode.
        panelView.setCanClick(interactive);
        toolView.setCanClick(interactive);
        headView.setCanClick(interactive);
        if (!interactive) {
            canvasPhotoView.setCanPaint(interactive);
        }
    }

    private void addEditView(int leftLocation, int topLocation, String content) {
        // Rebuilds a saved note; the 400 and 80 offsets here are the ones commitScore subtracts
        // when saving, so they must change together. The new note replaces this.editView and
        // checks option G.
        EditView editView = new EditView(this, null);
        editView.setScoreItemListener(editItemListener);
        editView.setContent(content);
        editView.setTag(EDIT_TAG);
        int id = View.generateViewId();
        editView.setId(id);
        editView.setType(3);
        int dimensionPixelSize = (int) getResources().getDimension(R.dimen.edit_view_width);
        int dimensionPixelSize2 = (int) getResources().getDimension(R.dimen.edit_view_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize2);
        layoutParams.leftMargin = (int) ((leftLocation * canvasLayout.getScale()) + (canvasLayout.isScaleWidth() ? 0.0f : ((canvasLayout.getWidth() - (canvasLayout.getPicWidth() * canvasLayout.getScale())) - 400.0f) / 2.0f));
        layoutParams.topMargin = (int) ((topLocation * canvasLayout.getScale()) + (canvasLayout.isScaleWidth() ? ((canvasLayout.getHeight() - (canvasLayout.getPicHeight() * canvasLayout.getScale())) - 80.0f) / 2.0f : 0.0f));
        editView.setLeftLocation(layoutParams.leftMargin);
        editView.setTopLocation(layoutParams.topMargin);
        editView.setLayoutParams(layoutParams);
        canvasLayout.addView(editView);
        canvasLayout.addCaptureId(id);
        this.editView = editView;
        toolView.setOptionG(true);
    }

    /**
     * isDefault clears every scorable item, isFullScore fills items and their steps with full
     * scores, and otherwise everything becomes 0; types 1 and 2 are skipped, and visible step
     * views change only for currentItem. Then the panel shows the current score, tap-placed score
     * marks are undone, and the paper is submitted at once when shouldShowExtra(false) holds, for
     * the default reset too.
     */
    private void resetScores(boolean isDefault, boolean isFullScore) {
        for (ScoreItemView item : scoreItems) {
            if (isDefault) {
                if (item.getType() == 1 || item.getType() == 2) {
                    continue;
                }
                item.resetScore();
            } else if (isFullScore) {
                if (item.getType() != 1 && item.getType() != 2) {
                    item.setCurScore(item.getStandardScore());
                    if (item.hasSteps()) {
                        for (int i = 0; i < item.getList().size(); i++) {
                            item.setScoreAt(i, ((MarkInfoNew.TopicDetailInfo.MarkingStepsInfo) item.getList().get(i)).getFullScore());
                        }
                    }
                    if (item == currentItem) {
                        for (int j = 0; j < item.getList().size(); j++) {
                            stepViews.get(j).setCurScore(((MarkInfoNew.TopicDetailInfo.MarkingStepsInfo) item.getList().get(j)).getFullScore() + "");
                        }
                    }
                }
            } else if (!(item.getType() == 1 || item.getType() == 2)) {
                item.setCurScore("0");
                if (item.hasSteps()) {
                    for (int i = 0; i < item.getList().size(); i++) {
                        item.setScoreAt(i, 0.0F);
                    }
                }
                if (item == currentItem) {
                    for (int j = 0; j < item.getList().size(); j++) {
                        stepViews.get(j).setCurScore("0");
                    }
                }
            }
        }
        // currentItem must be set here.
        panelView.setScore(currentItem.getCurScore());
        canvasPhotoView.undoSpotMark();
        if (panelList.getAdapter().shouldShowExtra(false)) {
            commitScore(0);
        }
        refreshPanelVisibility();
    }

    /**
     * When true, list panel clicks are handled even without a current item.
     */
    private boolean forcePanelEnabled;
    // ── lifecycle ─────────────────────────────────────────────────────────────
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a rotation the views request layout, and 500 ms later the page is refitted from
        // the layout size at that moment and the stored picture size, with the same smaller-ratio
        // rule as onBitmapReady; the score items are then laid out again and the switching dialog
        // closes.
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换后需要重置缩放基准

        if(canvasLayout != null && canvasPhotoView != null){
            canvasLayout.requestLayout();
            canvasLayout.invalidate();
            canvasPhotoView.requestLayout();
            canvasPhotoView.invalidate();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重置缩放比例到 1
                    currentScale = 1f;
                    canvasPhotoView.setScale(currentScale);
                    zoomListener.onScaleChanged(currentScale);
                    float s1 = Float.parseFloat(canvasLayout.getWidth() + "") / canvasLayout.getPicWidth();
                    float s2 = Float.parseFloat(canvasLayout.getHeight() + "") / canvasLayout.getPicHeight();

                    if(s1 > s2){
                        canvasLayout.setScale(s2);
                        canvasLayout.setScaleWidth(false);
                        canvasPhotoView.setPicWidth((int)((float)canvasLayout.getPicWidth() * s2));
                        canvasPhotoView.setPicHeight((int)((float)canvasLayout.getPicHeight() * s2));
                        canvasPhotoView.moveOrigin((canvasLayout.getWidth() - ((float)canvasLayout.getPicWidth() * s2)) / 2f, (canvasLayout.getHeight() - ((float)canvasLayout.getPicHeight() * s2)) / 2f);
                        canvasPhotoView.setScaleWidth(false);
                        canvasPhotoView.applyZoom(s2, isLandscape);

                    }else{
                        canvasLayout.setScale(s1);
                        canvasLayout.setScaleWidth(true);
                        canvasPhotoView.setPicWidth((int)((float)canvasLayout.getPicWidth() * s1));
                        canvasPhotoView.setPicHeight((int)((float)canvasLayout.getPicHeight() * s1));
                        canvasPhotoView.moveOrigin((canvasLayout.getWidth() - ((float)canvasLayout.getPicWidth() * s1)) / 2f, (canvasLayout.getHeight() - ((float)canvasLayout.getPicHeight() * s1)) / 2f);
                        canvasPhotoView.setScaleWidth(true);
                        canvasPhotoView.applyZoom(s1, isLandscape);

                    }
                    canvasPhotoView.setLandScale(isLandscape);
                    canvasPhotoView.syncScale();
                    // 横竖屏切换后重新排列打分项
                    layoutScoreItems();
                    if(loadingDialog3 != null){
                        loadingDialog3.dismiss();
                    }
                }
            }, 500);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        // getExtras must be non-null; launch always supplies the subject, exam and review flag.
        subjectId = getIntent().getExtras().getString(subjectIdKey);
        examId = getIntent().getExtras().getString(examIdKey);
        reviewMode = getIntent().getExtras().getBoolean("arbitration", false);
        MarkDataManager.getInstance().setExamId(examId);
        initViews();

        initOrientation();
        headViewListener.onScoreBoardClicked();
        if(reviewMode){
            showArbitrateView();
        }

        loadLocal();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPopups();
        // With isRequesting set, loadAndRecheck cannot start a statistics load here; it only sends
        // the current task id when one exists, before the shared data and picture loader are
        // cleared.
        isRequesting = true;
        loadAndRecheck(indexList, false);
        countdownTimer = null;
        MarkDataManager.getInstance().clear();
        com.dorridex.marklib.ui.mark.load.MarkPictureLoader.reset();
    }

    // ── 布局 ──────────────────────────────────────────────────────────────────

    public void layoutScoreItems() {
        // Re-adds the existing items in a grid, then the step views on the rows below, and relies
        // on buildScoreItems having created six step views. With 12 items and 9 per row, scoreRows
        // is 1: portrait puts all steps on row 2 in columns 0 to 5, landscape puts steps 0 to 2 on
        // row 2 and 3 to 5 on row 3 in columns 3 to 5.
        if (scoreItems == null) return;

        int total = scoreItems.size();
        for (int i = 0; i < total; i++) {
            canvasLayout.removeView(scoreItems.get(i));
        }
        for(int i = 0;i < stepViews.size();i++){
            canvasLayout.removeView(stepViews.get(i));
        }

        int viewW     = (int) getResources().getDimension(R.dimen.score_item_width);
        int viewH     = (int) getResources().getDimension(R.dimen.score_item_height);
        int spacing   = (int) getResources().getDimension(R.dimen.score_item_margin);
        int cellW     = viewW + spacing;
        int cellH     = viewH + spacing;
        int canvasW   = canvasLayout.getWidth() > 0
                ? canvasLayout.getWidth() : OSUtils.getMaxWidth();
        int perRow    = canvasW / cellW;
        if (perRow <= 0) return;

        int scoreRows = total / perRow;

        for (int i = 0; i < total; i++) {
            ScoreItemView item = scoreItems.get(i);
            item.setScoreItemListener(scoreItemListener);
            int col = i % perRow;
            int row = i / perRow;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewW, viewH);
            lp.leftMargin = col * cellW + spacing;
            lp.topMargin = row * cellH + spacing;
            item.setLayoutParams(lp);
            canvasLayout.addView(item);
        }
        if(isLandscape) {
            // 横屏时步骤项分两行，每行 3 个
            for (int i = 0; i < 6; i++) {
                int a = scoreRows + 1;
                int b = i >= 3 ? scoreRows + 2 : a;
                ScoreItemView item = stepViews.get(i);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewW, viewH);
                lp.leftMargin = (i + (a * perRow)) % perRow * cellW + spacing;
                lp.topMargin = b * cellH + spacing;
                item.setLayoutParams(lp);
                item.setStep(true);
                canvasLayout.addView(item);
            }
        }else {
            for (int i = 0; i < 6; i++) {
                int a = scoreRows + 1;
                ScoreItemView item = stepViews.get(i);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewW, viewH);
                lp.leftMargin = (i + (a * perRow)) % perRow * cellW + spacing;
                lp.topMargin = a * cellH + spacing;
                item.setLayoutParams(lp);
                item.setStep(true);
                canvasLayout.addView(item);
            }
        }

    }

    public boolean isPaintBlocked() {
        return false;
    }

    public void onPaintTouch(float x, float y) {
        // Records the touch and, when a mark type is chosen, places a tap mark there.
        lastTouchX = x;
        lastTouchY = y;
        if(currentMarkStatus == 0){
            addMarkView(0);
        }else if(currentMarkStatus == 1){
            addMarkView(1);
        }else if(currentMarkStatus == 2){
            addMarkView(2);
        }
    }

    /**
     * Decides whether a "+" or "-" value applies: the visible panel's pressed value overrides the
     * input, "+" counts only in ADD mode and "-" only in REDUCE mode, and anything else is
     * refused. The value goes to the selected step or item, and null from addScore means the
     * result left the allowed range.
     */
    @Override
    public boolean isValid(String inputText) {
        PanelListType panelListType = panelView.getVisibility() == View.VISIBLE
                ? panelView.getCurType() : panelList.getType();
        String pressedText = getPressedText();
        if (!TextUtils.isEmpty(pressedText)) {
            canvasPhotoView.setScore(pressedText);
            inputText = pressedText;
        }
        // 只处理含 + 或 - 的输入
        if (inputText.contains("+")) {
            if (panelListType != PanelListType.ADD) {
                // 加分输入只在加分模式下处理
                return false;
            }
        } else if (inputText.contains("-")) {
            if (panelListType != PanelListType.REDUCE) {
                // 减分输入只在减分模式下处理
                return false;
            }
        } else {
            return false;
        }
        // 减分模式下，未打分的项先置为满分
        if (panelListType == PanelListType.REDUCE) {
            if (currentItem.isScoreEmpty() && inputText.contains("-")) {
                currentItem.setCurScore(currentItem.getStandardScore());
            }
            if (currentStep != null) {
                if (currentStep.isScoreEmpty()) {
                    currentStep.setCurScore(currentStep.getStandardScore());
                }
            }
        }
        if (currentStep != null) {
            String result = currentStep.addScore(inputText);
            if (result != null) {
                updateSelectedScore(result);
                return true;
            }
            if (inputText.contains("+")) {
                showToast(false, "超过满分，请重新打分！");
            }else if (inputText.contains("-")) {
                showToast(false, "低于0份，请重新打分！");
            } else {
                showToast(false, "请先选择打分板分数！");
            }
        } else {
            String result = currentItem.addScore(inputText);
            if (result != null) {
                setCurrentScore(result);
                return true;
            }
            if (inputText.contains("+")) {
                showToast(false, "超过满分，请重新打分！");
            }else if (inputText.contains("-")) {
                showToast(false, "低于0份，请重新打分！");
            } else {
                showToast(false, "请先选择打分板分数！");
            }
        }
        return false;
    }

    // ── ReviewCallback ────────────────────────────────────────────────────────

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onReviewsLoaded(List<ReviewInfo> list) {
    }

    /**
     * Stores the record list; type 0 moves through the records, type 1 shows them in the popup,
     * and other types are only stored.
     */
    @Override
    public void onReviewSubmitted(RMarkInfoNew info, int type) {
        this.reviewInfo = info;
        if (type == 0) {
            navigateToNext();
            return;
        }
        if (type == 1) {
            // On first use, showPaperSelectPopup handles display, so the adapter refresh below is
            // skipped.
            if (paperPopup == null) {
                showPaperSelectPopup();
                return;
            }
            if (info.getTopicBlockMarkingRecordList() != null) {
                reviewAdapter.setRecords(info.getTopicBlockMarkingRecordList());
            }
            if (!paperPopup.isShowing()) {
                paperPopup.showAsDropDown(anchorLayout);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies the settings returned by PanelSetActivity without reloading: submit bar by
        // auto-commit, orientation, paint mode and adapter items. It needs a current item and
        // ignores requestCode.
        if(resultCode == RESULT_OK && getCurrentItem() != null && data != null){
            String panelListTypeSt = data.getStringExtra("key_panel_type");
            float stepLength = data.getFloatExtra("key_step_length", 1f);
            boolean autoCommit = data.getBooleanExtra("key_auto_commit", false);
            boolean landscape = data.getBooleanExtra("key_landscape", false);
            boolean invertOrder = data.getBooleanExtra("key_invert_order", false);
            boolean zeroFullBefore = data.getBooleanExtra("key_zero_full_before", false);
            if(autoCommit){
                if(isLandscape) {
                    landscapeBar.setVisibility(View.GONE);
                }else{
                    portraitBar.setVisibility(View.GONE);
                }
            }else{
                if(isLandscape) {
                    landscapeBar.setVisibility(View.VISIBLE);
                }else{
                    portraitBar.setVisibility(View.VISIBLE);
                }
            }
            if (this.isLandscape != landscape) {
                this.isLandscape = landscape;
                applyOrientation();
            }
            ArrayList<String> likeScore = data.getStringArrayListExtra("key_like_score");
            PanelListType panelListType = PanelListType.getType(panelListTypeSt);
            panelList.getType();
            if(panelListType == PanelListType.ADD || panelListType == PanelListType.REDUCE){
                canvasPhotoView.setPaintType(PaintType.SCORE);
            }else{
                canvasPhotoView.setCanPaint(false);
            }
            float standardScore = 0;
            if (currentStep != null) {
                standardScore = currentStep.getStandardScoreValue();
            } else {
                standardScore = currentItem.getStandardScoreValue();
            }
            panelList.getAdapter().updateItems(getMaxStandardScore(),standardScore,panelListType,autoCommit,landscape,invertOrder,zeroFullBefore,stepLength,likeScore);

            refreshPanelVisibility();

        }
    }

    @Override
    public void onClick(View view) {
        // Submit bars commit, the three score buttons reuse scoreClickListener, and the page
        // buttons mirror the swipes.
        int id = view.getId();
        if (id == R.id.portrait_bar || id == R.id.landscape_bar) {
            commitScore(0);
            return;
        }
        if (id == R.id.btn_full_score || id == R.id.btn_full_score_land) {
            scoreClickListener.onFull();
            return;
        }
        if (id == R.id.btn_zero_score || id == R.id.btn_zero_score_land) {
            scoreClickListener.onZero();
            return;
        }
        if (id == R.id.btn_clear_score || id == R.id.btn_clear_score_land) {
            scoreClickListener.onClear();
            return;
        }
        // Next mirrors a forward swipe; without records but with a paper it requests the record
        // list with type 0, whose result then navigates.
        if (id == R.id.iv_next_page) {
            autoNavigate = false;
            if (reviewInfo != null) {
                hasPendingSave = true;
                isRequesting = false;
                if (selectedIndex == -1) {
                    loadAndRecheck(indexList, false);
                }
                if (reviewInfo.getTopicBlockMarkingRecordList() == null) {
                    viewPager.setScrollble(false);
                    Toast.makeText(this, "暂无回评", Toast.LENGTH_SHORT).show();
                    viewPager.setCurrentItem(1, true);
                    return;
                }
                if (selectedIndex == reviewInfo.getTopicBlockMarkingRecordList().size() - 1) {
                    Toast.makeText(this, "已无更多", Toast.LENGTH_SHORT).show();
                    viewPager.setScrollble(false);
                    viewPager.setCurrentItem(1, true);
                } else if (selectedIndex < reviewInfo.getTopicBlockMarkingRecordList().size() - 1) {
                    selectedIndex++;
                    loadPaper(((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewInfo.getTopicBlockMarkingRecordList()
                            .get(selectedIndex)).getTaskId());
                    viewPager.setCurrentItem(1, false);
                }
                if (reviewAdapter != null) {
                    reviewAdapter.setSelectedPosition(selectedIndex);
                }
            } else if (markInfo2 != null) {
                commitHelper.loadRemarkInfo(getApplicationContext(), examId, subjectId, indexList, reviewMode, 0, -1, -1, -1);
            }
        } else if (id == R.id.iv_prev_page) {
            // Previous mirrors a backward swipe: -1 reloads the topic, 0 returns to normal
            // marking, and higher positions load the previous record.
            autoNavigate = true;
            if (reviewInfo != null) {
                if (reviewInfo.getTotalCount() > 0) {
                    viewPager.setScrollble(true);
                } else {
                    viewPager.setScrollble(true);
                }
                int index = selectedIndex;
                if (index < 0) {
                    loadMarkData(indexList);
                    viewPager.setCurrentItem(1, false);
                } else if (index == 0) {
                    selectedIndex = index - 1;
                    if (markInfo2 != null) {
                        loadWithProgress(false, markInfo2.getResult().getBaseInfo().getIndexList());
                    } else {
                        loadLocal();
                    }
                    viewPager.setCurrentItem(1, false);
                } else {
                    hasPendingSave = true;
                    isRequesting = false;
                    loadAndRecheck(indexList, false);
                    selectedIndex--;
                    loadPaper(((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewInfo.getTopicBlockMarkingRecordList()
                            .get(selectedIndex)).getTaskId());
                    viewPager.setCurrentItem(1, false);
                }
                if (reviewAdapter != null) {
                    reviewAdapter.setSelectedPosition(selectedIndex);
                }
            } else if (markInfo2 != null) {
                commitHelper.loadRemarkInfo(getApplicationContext(), examId, subjectId, indexList, reviewMode, 0, -1, -1, -1);
            }
        }
    }

    // ── PanelListClickListener ────────────────────────────────────────────────

    @Override
    public void onPanelListClickListener(String text) {
        // 设置 opens the panel settings and 撤销 clears; in ADD and REDUCE modes the value goes to
        // score painting, otherwise it is parsed as an absolute score.
        if (getCurrentItem() != null || forcePanelEnabled) {
            PanelListType panelListType = panelList.getType();
            if (TextUtils.equals(text, "设置")) {
                openPanelSettings();
                return;
            }
            if (TextUtils.equals(text, "撤销")) {
                scoreClickListener.onClear();
                return;
            }
            panelList.getAdapter().setSelectedItem(text);
            if (panelListType == PanelListType.ADD || panelListType == PanelListType.REDUCE) {
                canvasPhotoView.setPaintType(PaintType.SCORE);
                canvasPhotoView.setScore(text);
                toolView.setOptionE(false);
                return;
            }
            canvasPhotoView.setScore("");
            if (currentItem.hasSteps()) {
                float score = currentStep.parseScore(text);
                // parseScore returns -1 when the text is not an acceptable score, in which case
                // nothing changes.
                if (score != -1f) {
                    // A stepped item stores the value on the step, then onStepScoreInput moves
                    // input onward.
                    updateSelectedScore(String.valueOf(score));
                    onStepScoreInput(score);
                }
            } else {
                float score = currentItem.parseScore(text);
                if (score != -1f) {
                    setCurrentScore(String.valueOf(score));
                    // After a valid item score the next empty item is selected or, with none left,
                    // an auto-commit is tried.
                    if (TextUtils.isEmpty(selectNextEmptyItem())) {
                        autoCommitIfDone(true);
                    }
                }
            }
        }
    }

    /**
     * 关闭页面上的弹窗、对话框和锁定倒计时
     */
    private void dismissPopups() {
        // Closes the four popups, both dialogs and the lock countdown.
        for (PopupWindow popup : new PopupWindow[]{markPopup, dropDownPopup, dismissPopup, paperPopup}) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
        dismissProblemPaperDialog();
        dismissReviewCommitDialog();
        cancelReviewCountdown();
    }

    /**
     * 选中第 index 个（从 1 开始）小题
     */
    private void selectIndex(int index) {
        // index counts from 1; a value outside the item list throws.
        scoreItemListener.onScoreInput(scoreItems.get(index - 1));
    }

    /**
     * 按 step 放大或缩小试卷，缩放比例保持在 1 到 3 之间
     */
    private void zoomBy(float step) {
        // Clamped to 1..3: 2.8 + 0.5 gives 3 and 1.2 - 0.5 gives 1.
        currentScale = Math.max(1.0f, Math.min(3.0f, currentScale + step));
        canvasPhotoView.setScale(currentScale);
        zoomListener.onScaleChanged(currentScale);
    }
}
