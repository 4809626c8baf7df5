package com.dorridex.marklib.ui.mark.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader;
import com.dorridex.marklib.ui.mark.helper.MarkInfoLoader2;
import com.dorridex.marklib.ui.mark.helper.RemarkLoader;
import com.dorridex.marklib.ui.mark.helper.ReviewSubmitHelper;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.review.ReviewView;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.NoScrollViewPager;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.activities.PanelSetActivity;
import com.dorridex.marklib.ui.set.adapter.PanelListAdapter;
import com.dorridex.marklib.ui.set.bean.PanelListSetInfo;
import com.dorridex.marklib.ui.set.panellist.PanelListType;
import com.dorridex.marklib.ui.set.panellist.PanelListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.mark.callback.ReviewCallback;
import app.marking.MarkStatistics;
import paint.PaintEventListener;
import panel.PanelListSettings;
import res.R;
import util.IdUtils;
import util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the marking screen for one topic block at a time. It handles scoring through the panel,
 * drawing on the canvas, panel list clicks and review callbacks.
 */
public class MarkActivity extends BaseActivity implements View.OnClickListener, PaintEventListener,
        PanelListView.PanelListClickListener, ReviewCallback {

    /**
     * This request code is used when opening the panel settings screen.
     */
    private static final int RESULT_PANEL_SETTING = 1;

    HeadView headView;
    private PanelView panelView;
    private ToolView toolView;
    private CanvasPhotoView canvasPhotoView;

    private ImageView emptyStateImage;
    private ImageView resultImage;
    private PopupWindow dropDownPopup;
    private boolean autoNavigate;
    /**
     * This holds the orientation currently applied to the screen, which can differ from the saved
     * setting.
     */
    private boolean isLandscape = false;
    private boolean reviewMode;
    private boolean commitBack;
    private boolean isRequesting = false;
    private boolean hasPendingSave = false;
    private boolean isSubmitting = false;
    /**
     * This stays true until the first loadWithProgress call, which uses it to request permissions
     * once.
     */
    private boolean isDetailVisible = true;
    private boolean isMarkMode = true;
    private ScoreItemView currentItem;
    private ScoreItemView secondItem;
    private NoScrollViewPager viewPager;
    private CanvasPagerAdapter pagerAdapter;
    private List<CanvasPhotoView> canvasPages;
    private VDHRelativeLayout canvasLayout;
    private TextView hintText;
    private TextView hintTextB;
    private ImageView nextPageButton;
    private ImageView prevPageButton;
    private TextView footerText;
    private TextView hintView;
    private View blankView;
    private View landscapeBar;
    private View portraitBar;
    private PanelListView panelList;
    private TextView portraitTitle;
    LinearLayout anchorLayout;
    private TextView landscapeTitle;
    private List<ScoreItemView> scoreItems = new ArrayList<>();
    EditView editView;
    /**
     * These are the step views of the current item, indexed like its step list.
     */
    private List<ScoreItemView> stepViews = new ArrayList<>();
    private String examId;
    private String examId2;
    private String indexList = "";
    private MarkInfoLoader2 markHelper;
    private MarkInfoLoader cropHelper;
    private LoadingDialog loadingDialog2;
    PopupWindow dismissPopup;
    PopupWindow reviewPopup;
    private RemarkLoader commitHelper;
    private MarkInfoNew markInfo2;
    private MarkInfoNew cachedMarkInfo;
    private ReviewSubmitHelper toolHelper;
    private RMarkInfoNew reviewInfo;
    private ReviewView reviewView;
    MarkProgressAdapter progressAdapter;

    /**
     * The popup is built once and reused. Each menu item switches the head view tab and closes the
     * popup.
     */
    private void initMoreMenu() {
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
            dropDownPopup.setOnDismissListener(null);
        }
    }

    private void doNothing() {
    }

    private void refreshPanelList() {
        if (markInfo2 != null && getCurrentItem() != null) {
            // This returns early when the panel list already shows this topic's index list, so the
            // settings are not reapplied for the same topic.
            if (TextUtils.equals(markInfo2.getResult().getBaseInfo().getIndexList(), panelList.getTopicNum())) {
                return;
            }
            panelList.setTopicNum(markInfo2.getResult().getBaseInfo().getIndexList());
            PanelListType panelType = PanelListSettings.getPanelType();
            // Painting stays on only for the ADD and REDUCE panel types.
            if (panelType != PanelListType.ADD && panelType != PanelListType.REDUCE) {
                canvasPhotoView.setCanPaint(false);
            } else {
                canvasPhotoView.setPaintType((byte) 103);
            }
            boolean autoCommit = PanelListSettings.isAutoCommit();
            boolean landscape = PanelListSettings.isLandscape();
            // The orientation is reapplied only when the saved setting differs from what is on
            // screen now.
            if (isLandscape != landscape) {
                isLandscape = landscape;
                applyOrientation();
            }
            boolean invertOrder = PanelListSettings.isInvertOrder();
            boolean zeroFullBefore = PanelListSettings.isZeroFullBefore();
            // A score bar shows only in mark mode, and only when auto commit is off or commitBack
            // is set. Only the bar for the current orientation is changed; the other keeps its
            // visibility.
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
            PanelListSetInfo info = PanelListSettings.loadSetInfo(PanelListSettings.appendIndexList(examId, markInfo2));
            // When the current item has steps, the standard score is taken from secondItem
            // instead.
            float standardScore = currentItem.hasSteps() ? secondItem.getStandardScoreValue() : currentItem.getStandardScoreValue();
            // Without saved settings for this topic, the step length defaults to 1.0 and there are
            // no preferred scores.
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
                canvasPhotoView.setPaintType((byte) 103);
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
            // In review mode the settings key is examId followed directly by indexList, so examId
            // "E1" with indexList "5" gives "E15".
            PanelListSetInfo info = PanelListSettings.loadSetInfo(examId + indexList);
            float standardScore = currentItem.hasSteps() ? secondItem.getStandardScoreValue() : currentItem.getStandardScoreValue();
            float stepLength = info != null ? info.getStepLength() : 1.0F;
            ArrayList arrayList = info != null ? info.getLikeScore() : null;
            // The adapter receives the saved orientation, but the bars above follow the current
            // screen, and this branch never calls applyOrientation.
            panelList.getAdapter().updateItems(getMaxStandardScore(), standardScore, panelType, autoCommit, landscapeModel, invertOrder, zeroFullBefore, stepLength, arrayList);
            refreshPanelVisibility();
        }
    }

    private void initViews() {
        commitHelper = new RemarkLoader(this);
        toolView = (ToolView) findViewById(R.id.tool_view);
        toolView.setListener(toolListener);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setListener(headViewListener);
        headView.setLandscape(isLandscape);
        panelView = (PanelView) findViewById(R.id.panel_view);
        panelView.setPanelListener(scoreClickListener);
        reviewView = (ReviewView) findViewById(R.id.review_view);
        reviewView.setReviewListener(reviewListener);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        prevPageButton = (ImageView) findViewById(R.id.iv_prev_page);
        nextPageButton = (ImageView) findViewById(R.id.iv_next_page);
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
        // The middle page is the live canvas. Pages 0 and 2 are only swipe targets that show which
        // way the user is moving, and only the middle one gets the zoom listener.
        this.canvasPhotoView = canvasPages.get(1);
        pagerAdapter = new CanvasPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // ViewPager never keeps fewer than one page on each side, so a limit of 0 acts as 1 and
        // all three canvas pages stay attached.
        viewPager.setOffscreenPageLimit(0);
        // Starting on the middle page lets the user swipe either way.
        viewPager.setCurrentItem(1);
        viewPager.setScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is the idle state. It fires whenever a swipe settles, even one that
                // springs back to page 1, so review mode moves on and mark mode reloads the remark
                // info each time.
                if (i == 0) {
                    if (reviewInfo != null) {
                        navigateToNext();
                    } else if (markInfo2 != null) {
                        commitHelper.loadRemarkInfo(getApplicationContext(), examId2, examId, indexList, reviewMode, 0, -1, -1, -1);
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 means a submit going back and page 2 a submit going forward. Landing on
                // page 1 cancels the submit without touching autoNavigate.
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
        // Touches on these views are captured by the canvas layout. Edit views are added to the
        // list as they are created.
        List<Integer> dropList = new ArrayList<>();
        dropList.add(R.id.panel_view);
        dropList.add(R.id.iv_result);
        dropList.add(R.id.portrait_bar);
        canvasLayout.setCaptureIds(dropList);
    }

    /**
     * Mark data counts as present only when there is a current item and either commitBack is set
     * or the mark info is loaded.
     */
    private boolean hasMarkData() {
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

    /**
     * The activity class is chosen from the saved orientation setting at launch, so changing the
     * setting takes effect on the next launch.
     */
    public static void launch(Context context, String subjectId, String examId, boolean arbitration) {
        Intent intent = new Intent();
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("examId", examId);
        intent.putExtra("arbitration", arbitration);
        if (PanelListSettings.isLandscape()) {
            intent.setClass(context, MarkLandscapeActivity.class);
        } else {
            intent.setClass(context, MarkActivity.class);
        }
        context.startActivity(intent);
    }

    private void openPanelSettings() {
        // Settings can open from either the loaded or the cached mark info. Without both there is
        // nothing to configure.
        if (markInfo2 == null && cachedMarkInfo == null) {
            return;
        }
        PanelListAdapter adapter = panelList.getAdapter();
        Intent intent = PanelSetActivity.newIntent(this, PanelListSettings.appendIndexList(examId, markInfo2),
                adapter.getListType().getType(), adapter.shouldShowExtra(commitBack), adapter.isAllowNegative(),
                adapter.isDescending(), adapter.isIncludeZero(), adapter.getStepLength(), getMaxStandardScore(),
                adapter.getLikeScore(), commitBack);
        startActivityForResult(intent, RESULT_PANEL_SETTING);
    }

    /**
     * The pages are fixed instances. destroyItem only detaches a view, so each canvas keeps its
     * state while off screen.
     */
    class CanvasPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView(canvasPages.get(i));
        }

        @Override
        public int getCount() {
            return canvasPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            viewGroup.addView(canvasPages.get(i));
            return canvasPages.get(i);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

    /**
     * The int parameter shadows the examId field, so this.examId is the field.
     */
    private void loadPaper(int examId) {
        if (cropHelper == null) {
            cropHelper = new MarkInfoLoader(markCallback);
        }
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
        }
        loadingDialog2.show("试卷正在加载中，\n老师请稍等！");
        cropHelper.requestMarkInfo(this, examId, examId2, this.examId, reviewMode);
    }

    private void loadMarkData(String indexList) {
        loadOrSwitchTopic(false, indexList);
    }

    private void loadOrSwitchTopic(boolean forceLoad, String indexList) {
        // The topic loads directly only when forced or when the index list is unchanged. Switching
        // topics goes through loadAndRecheck, which submits the current mark first.
        if (forceLoad || TextUtils.equals(this.indexList, indexList)) {
            isRequesting = true;
            // The helper and a horizontal-style dialog are created together once. This replaces
            // any dialog made earlier by loadPaper.
            if (markHelper == null) {
                loadingDialog2 = new LoadingDialog(this);
                loadingDialog2.setStyle(LoadingDialog.LoadingDialogStyle.HORIZONTAL);
                markHelper = new MarkInfoLoader2(markCallback2, loadCallback, loadListener);
            }
            loadingDialog2.show("试卷正在加载中，\n老师请稍等！");
            markHelper.loadTopicBlockByIndex(this, examId2, this.examId, indexList, commitBack, reviewMode);
            return;
        }
        loadAndRecheck(indexList, true);
    }

    private void loadLocal() {
        if (markHelper == null) {
            loadingDialog2 = new LoadingDialog(this);
            loadingDialog2.setStyle(LoadingDialog.LoadingDialogStyle.HORIZONTAL);
            markHelper = new MarkInfoLoader2(markCallback2, loadCallback, loadListener);
        }
        markHelper.loadStatisInfoList(this, examId2, examId, reviewMode, "");
    }

    /**
     * Only the first call requests permissions instead of showing the dialog, because
     * isDetailVisible starts true and is cleared here.
     */
    private void loadWithProgress(boolean showProgress, String indexList) {
        isRequesting = true;
        if (markHelper == null) {
            loadingDialog2 = new LoadingDialog(this);
            loadingDialog2.setStyle(LoadingDialog.LoadingDialogStyle.HORIZONTAL);
            markHelper = new MarkInfoLoader2(markCallback2, loadCallback, loadListener);
        }
        if (isDetailVisible) {
            PermissionUtils.requestOnce(this);
            isDetailVisible = false;
        } else {
            loadingDialog2.show("试卷正在加载中，\n老师请稍等！");
        }
        markHelper.loadTopicBlockByIndex(this, examId2, this.examId, indexList, commitBack, reviewMode);
    }

    /**
     * A task id of -1 means the result has no task to submit. The local statistics are then
     * reloaded, but only when no request is in flight and no save is pending.
     */
    private void loadAndRecheck(String nextIndexList, boolean showProgress) {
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
                toolHelper.submitMark(this, taskId, examId2, examId, nextIndexList, showProgress);
            }
        }
    }

    /**
     * The whole memory cache is cleared, but disk entries are removed only for the given urls. A
     * null list clears memory only.
     */
    private void clearImageCache(List<String> urls) {
        ImageLoader.getInstance().clearMemoryCache();
        if (urls != null) {
            for (String url : urls) {
                ImageLoader.getInstance().getDiskCache().remove(url);
            }
        }
    }

    /**
     * Turning interaction back on leaves painting unchanged. Painting is enabled only by the
     * panel-type check in refreshPanelList.
     */
    private void setInteractive(boolean interactive) {
        panelView.setCanClick(interactive);
        toolView.setCanClick(interactive);
        headView.setCanClick(interactive);
        if (!interactive) {
            canvasPhotoView.setCanPaint(interactive);
        }
    }

    private void addEditView(int leftLocation, int topLocation, String content) {
        EditView editView = new EditView(this, null);
        editView.setScoreItemListener(editItemListener);
        editView.setContent(content);
        editView.setTag("edit");
        // A fresh id is needed so the layout can register this view as a capture target below.
        int id = IdUtils.generateId();
        editView.setId(id);
        editView.setType(3);
        int dimensionPixelSize = (int) getResources().getDimension(R.dimen.edit_view_width);
        int dimensionPixelSize2 = (int) getResources().getDimension(R.dimen.edit_view_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize2);
        // When the picture is not scaled to width, it is centred horizontally less a 400 px
        // allowance. For example, width 1200, picWidth 1000 and scale 0.5 give (1200 - 500 - 400)
        // / 2 = 150, so leftLocation 100 ends at 50 + 150 = 200.
        layoutParams.leftMargin = (int) ((leftLocation * canvasLayout.getScale()) + (canvasLayout.isScaleWidth() ? 0.0f : ((canvasLayout.getWidth() - (canvasLayout.getPicWidth() * canvasLayout.getScale())) - 400.0f) / 2.0f));
        // Vertical centring with an 80 px allowance applies only when scaled to width. For
        // example, height 900, picHeight 1000 and scale 0.5 give (900 - 500 - 80) / 2 = 160, so
        // topLocation 100 ends at 210.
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
     * This has three modes: default resets each item, full score gives each item its standard
     * score and its steps their full scores, and otherwise everything goes to zero. Items of type
     * 1 or 2 are skipped in every mode.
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
                        // stepViews must hold at least as many entries as the current item's step
                        // list. The step views mirror the item's step scores.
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
        // currentItem must be non-null here.
        panelView.setScore(currentItem.getCurScore());
        canvasPhotoView.undoSpotMark();
        // When the adapter's shouldShowExtra(false) holds, the reset scores are submitted at once.
        if (panelList.getAdapter().shouldShowExtra(false)) {
            submitScores(0);
        }
        refreshPanelVisibility();
    }

}
