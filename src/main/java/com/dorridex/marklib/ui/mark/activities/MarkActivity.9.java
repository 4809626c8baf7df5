package com.dorridex.marklib.ui.mark.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.solmerel.future.framework.utils.OSUtils;
import com.solmerel.future.framework.utils.TickCountdown;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.adapter.MarkRecordAdapter;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;
import com.dorridex.marklib.ui.mark.helper.ProgressLoader;
import com.dorridex.marklib.ui.mark.helper.RemarkLoader;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.item.ArbitrateView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.NoScrollViewPager;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.panellist.PanelListType;
import com.dorridex.marklib.ui.set.panellist.PanelListView;
import app.mark.callback.ReviewCallback;

import paint.PaintEventListener;
import data.MarkDataManager;
import res.R;

import java.util.ArrayList;
import java.util.List;

public class MarkActivity extends BaseActivity
        implements View.OnClickListener,
        PaintEventListener,
        PanelListView.PanelListClickListener,
        ReviewCallback {
    // ── 单例 ──────────────────────────────────────────────────────────────────

    private static Activity currentActivity;
    // ── UI 组件 ───────────────────────────────────────────────────────────────
    HeadView           headView;
    private ToolView toolView;
    private PanelView panelView;
    private PanelListView panelList;
    private NoScrollViewPager  viewPager;
    private ProgressLoader scoreHelper;
    private boolean        autoFit = true;

    private boolean         isLandscape  = false;

    private List<CanvasPhotoView>canvasPages;

    private MarkInfoNew  markInfo2;
    private RMarkInfoNew reviewMarkInfo;
    private VDHRelativeLayout canvasLayout;
    private ArbitrateView arbitrateView;
    private List<ScoreItemView> scoreItems = new ArrayList<>();
    private List<ScoreItemView> stepViews = new ArrayList<>();
    private CanvasPhotoView canvasPhotoView;
    // ── PopupWindow ───────────────────────────────────────────────
    private PopupWindow dropDownPopup;
    private View portraitBar;
    private View landscapeBar;
    private float lastTouchX, lastTouchY;
    private RemarkLoader commitHelper;
    private String indexList = "";
    private boolean arbitration;
    private String subjectId, examId;
    private boolean isRequesting = false;
    private boolean hasPendingSave = false;
    private int selectedIndex = -1;//当前回评列表选中序号
    private float currentScale = 1;//当前缩放比例
    private int currentMarkStatus = -1;//触摸时添加的标记类型
    private boolean forcePanelEnabled;
    private boolean browsingBack;
    private LoadingDialog loadingDialog2;
    // ── lifecycle ─────────────────────────────────────────────────────────────
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换后需要重置缩放基准

        if(canvasLayout != null && canvasPhotoView != null){
            canvasLayout.requestLayout();
            canvasLayout.invalidate();
            canvasPhotoView.requestLayout();
            canvasPhotoView.invalidate();
            // The delay lets the layout requested above finish, so canvasLayout's width and height
            // reflect the new orientation before the fit scale is computed. It is a fixed 500 ms
            // wait and is not tied to layout completion.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重置缩放比例到 1
                    currentScale = 1f;
                    canvasPhotoView.setScale(currentScale);
                    zoomListener.onScaleChange(currentScale);
                    // Fit ratios of view size to picture size. For example, a 1080x1920 layout and
                    // a 2000x3000 picture give s1 = 0.54 and s2 = 0.64.
                    float s1 = Float.parseFloat(canvasLayout.getWidth() + "") / canvasLayout.getPicWidth();
                    float s2 = Float.parseFloat(canvasLayout.getHeight() + "") / canvasLayout.getPicHeight();

                    // The smaller ratio is used so the whole page fits. In the example s1 wins
                    // (width-limited), so the picture becomes 1080x1620 with its origin at (0,
                    // 150).
                    if(s1 > s2){
                        canvasLayout.setScale(s2);
                        canvasLayout.setScaleWidth(false);
                        canvasPhotoView.setPicWidth((int)((float)canvasLayout.getPicWidth() * s2));
                        canvasPhotoView.setPicHeight((int)((float)canvasLayout.getPicHeight() * s2));
                        // The origin is moved by half the leftover space on each axis, which
                        // centres the picture.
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
                    // Any loading dialog still shown is closed only after the relayout has
                    // finished.
                    if(loadingDialog3 != null){
                        loadingDialog3.dismissLoading();
                    }
                }
            }, 500);
        }
    }
    LoadingDialog loadingDialog3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        subjectId = getIntent().getExtras().getString("subjectId");
        examId = getIntent().getExtras().getString("examId");
        arbitration = getIntent().getExtras().getBoolean("arbitration", false);
        // A static reference to the latest instance, overwritten on each create.
        currentActivity = this;
        MarkDataManager.getInstance().setExamId(examId);
        initViews();

        updateOrientationLayout();
        // The score board is opened on start, before any data is loaded.
        headViewListener.onScoreBoardClicked();
        if(arbitration){
            showArbitrateView();
        }

        loadLocal();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPopups();
        isRequesting = true;
        loadAndRecheck(indexList, false);
        countdownTimer = null;
        // Shared marking data and picture loader state are cleared when the screen goes away.
        MarkDataManager.getInstance().clear();
        com.dorridex.marklib.ui.mark.load.MarkPictureLoader.reset();
    }

    // ── 布局 ──────────────────────────────────────────────────────────────────

    public void layoutScoreItems() {
        // Items are detached before being re-added, because addView throws IllegalStateException
        // for a view that already has a parent. This lets the method run again after every
        // rotation.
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
        // Before the first layout pass, getWidth() is 0, so the device's maximum width is used
        // instead.
        int canvasW   = canvasLayout.getWidth() > 0
                ? canvasLayout.getWidth() : OSUtils.getMaxWidth();
        int perRow    = canvasW / cellW;
        // If the canvas is narrower than one cell, nothing is placed. The items removed above stay
        // detached.
        if (perRow <= 0) return;

        // Integer division. For example, with 7 items and perRow 3, scoreRows is 2 and the items
        // fill rows 0 to 2, so the step row at scoreRows + 1 starts below them.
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
                // (i + a * perRow) % perRow is the same as i % perRow, so step i sits in column i
                // % perRow. For example, with perRow 8 and i = 4, it lands in column 4 on row
                // scoreRows + 2.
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


    /**
     * Pages are prebuilt views kept in canvasPages. The page view itself serves as the key object,
     * so isViewFromObject compares by identity, and destroyItem only detaches the view.
     */
    class CanvasPagerAdapter extends PagerAdapter {
        @Override public int getCount() { return canvasPages.size(); }
        @Override public boolean isViewFromObject(@NonNull View v, @NonNull Object k) { return v == k; }
        @NonNull @Override
        public Object instantiateItem(@NonNull ViewGroup c, int p) {
            c.addView(canvasPages.get(p)); return canvasPages.get(p);
        }
        @Override public void destroyItem(@NonNull ViewGroup c, int p, @NonNull Object o) {
            c.removeView(canvasPages.get(p));
        }
    }

    // ── PaintEventListener ────────────────────────────────────────────────────

    PopupWindow paperPopup;
    MarkProgressAdapter progressAdapter;
    MarkRecordAdapter reviewAdapter;
    LinearLayout anchorLayout;
    private TickCountdown countdownTimer;

    /**
     * Painting is never blocked from this side.
     */
    @Override public boolean isPaintBlocked() {
        return false;
    }

    @Override
    public void onPaintTouch(float x, float y) {
        lastTouchX = x;
        lastTouchY = y;
        // Only statuses 0 to 2 place a mark. The initial -1, or any other value, just records the
        // touch point.
        if(currentMarkStatus == 0){
            addMarkView(0);
        }else if(currentMarkStatus == 1){
            addMarkView(1);
        }else if(currentMarkStatus == 2){
            addMarkView(2);
        }
    }

    @Override
    public boolean onScoreInput(String inputText) {
        // The mode comes from panelView while it is shown, and from panelList otherwise.
        PanelListType panelListType = panelView.getVisibility() == View.VISIBLE
                ? panelView.getCurType() : panelList.getType();
        // A pressed panel button overrides the typed text and is also stored on the canvas as the
        // current score.
        String pressedText = getPressedButtonText();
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
            if (secondaryItem != null) {
                if (secondaryItem.isScoreEmpty()) {
                    secondaryItem.setCurScore(secondaryItem.getStandardScore());
                }
            }
        }
        // The secondary item takes precedence over the current item. addScore returns null when
        // the result would leave the allowed range, and the toast then reports which bound was
        // crossed.
        if (secondaryItem != null) {
            String result = secondaryItem.addScore(inputText);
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
    public void onReviewFailed(int code, String message) {
    }

    @Override
    public void onReviewListLoaded(List<ReviewInfo> list) {
    }

    @Override
    public void onRemarkInfoLoaded(RMarkInfoNew info, int type) {
        this.reviewMarkInfo = info;
        // Type 0 shows the info. Type 1 builds the popup on first use and afterwards refreshes the
        // existing adapter and reopens it. Other types only store the info.
        if (type == 0) {
            showReviewInfo();
            return;
        }
        if (type == 1) {
            // On first use, showReviewPopup handles display, so the adapter refresh below is
            // skipped.
            if (paperPopup == null) {
                showReviewPopup();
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
        // Settings are applied only for RESULT_OK with returned data and a selected item. Missing
        // extras fall back to the defaults given in each get call.
        if(resultCode == RESULT_OK && getCurrentItem() != null && data != null){
            String panelListTypeSt = data.getStringExtra("key_panel_type");
            float duration = data.getFloatExtra("key_step_length", 1f);
            boolean commit = data.getBooleanExtra("key_auto_commit", false);
            boolean landscape = data.getBooleanExtra("key_landscape", false);
            boolean scroll = data.getBooleanExtra("key_invert_order", false);
            boolean zero = data.getBooleanExtra("key_zero_full_before", false);
            // With auto-commit on, the commit bar for the current orientation is hidden, since
            // scores are submitted without it.
            if(commit){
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
            // The layout is rebuilt only when the orientation setting actually changed.
            if (this.isLandscape != landscape) {
                this.isLandscape = landscape;
                applyOrientation();
            }
            ArrayList<String> likeScore = data.getStringArrayListExtra("key_like_score");
            PanelListType panelListType = PanelListType.getType(panelListTypeSt);
            panelList.getType();
            // ADD and REDUCE modes switch the canvas to paint type 103. Every other mode disables
            // painting.
            if(panelListType == PanelListType.ADD || panelListType == PanelListType.REDUCE){
                canvasPhotoView.setPaintType((byte) 103);
            }else{
                canvasPhotoView.setCanPaint(false);
            }
            float standardScore = 0;
            // The standard score comes from the secondary item when one is selected.
            if (secondaryItem != null) {
                standardScore = secondaryItem.getStandardScoreValue();
            } else {
                standardScore = currentItem.getStandardScoreValue();
            }
            panelList.getAdapter().applySettings(getMaxStandardScore(),standardScore,panelListType,commit,landscape,scroll,zero,duration,likeScore);

            refreshPanelVisibility();

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_commit) {
            commitListener.commit();
            return;
        }
        if (id == R.id.btn_full_score || id == R.id.btn_full_score_land) {
            scoreClickListener.onFullScoreClick();
            return;
        }
        if (id == R.id.btn_zero_score || id == R.id.btn_zero_score_land) {
            scoreClickListener.onZeroScoreClick();
            return;
        }
        if (id == R.id.btn_clear_score || id == R.id.btn_clear_score_land) {
            scoreClickListener.onClearScoreClick();
            return;
        }
        if (id == R.id.btn_next_review) {
            browsingBack = false;
            if (reviewMarkInfo != null) {
                hasPendingSave = true;
                isRequesting = false;
                // selectedIndex -1 means the live marking task is shown rather than a review
                // record.
                if (selectedIndex == -1) {
                    loadAndRecheck(indexList, false);
                }
                // A null record list means no reviews exist. The pager is moved to page 1 with
                // swiping disabled.
                if (reviewMarkInfo.getTopicBlockMarkingRecordList() == null) {
                    viewPager.setScrollble(false);
                    Toast.makeText(this, "暂无回评", Toast.LENGTH_SHORT).show();
                    viewPager.setCurrentItem(1, true);
                    return;
                }
                // At the last record, the index is not advanced. Otherwise it steps forward by one
                // and loads that record's task.
                if (selectedIndex == reviewMarkInfo.getTopicBlockMarkingRecordList().size() - 1) {
                    Toast.makeText(this, "已无更多", Toast.LENGTH_SHORT).show();
                    viewPager.setScrollble(false);
                    viewPager.setCurrentItem(1, true);
                } else if (selectedIndex < reviewMarkInfo.getTopicBlockMarkingRecordList().size() - 1) {
                    selectedIndex++;
                    loadReviewTask(((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewMarkInfo.getTopicBlockMarkingRecordList()
                            .get(selectedIndex)).getTaskId());
                    viewPager.setCurrentItem(1, false);
                }
                if (reviewAdapter != null) {
                    reviewAdapter.setSelectedIndex(selectedIndex);
                }
            } else if (markInfo2 != null) {
                // No review info has been loaded yet, so it is requested first.
                commitHelper.loadRemarkInfo(getApplicationContext(), examId, subjectId, indexList, arbitration, 0, -1, -1, -1);
            }
        } else if (id == R.id.btn_prev_review) {
            browsingBack = true;
            if (reviewMarkInfo != null) {
                if (reviewMarkInfo.getTotalCount() > 0) {
                    viewPager.setScrollble(true);
                } else {
                    viewPager.setScrollble(true);
                }
                // Below 0, the previous review is loaded. At 0, the index returns to -1 and the
                // live marking task is reloaded. Above 0, the index steps back one record.
                int index = selectedIndex;
                if (index < 0) {
                    loadPreviousReview(indexList);
                    viewPager.setCurrentItem(1, false);
                } else if (index == 0) {
                    selectedIndex = index - 1;
                    if (markInfo2 != null) {
                        // The marking task is reloaded from the server data when it exists, and
                        // from local data otherwise.
                        loadMarkTask(false, markInfo2.getResult().getBaseInfo().getIndexList());
                    } else {
                        loadLocal();
                    }
                    viewPager.setCurrentItem(1, false);
                } else {
                    hasPendingSave = true;
                    isRequesting = false;
                    loadAndRecheck(indexList, false);
                    selectedIndex--;
                    loadReviewTask(((RMarkInfoNew.TopicBlockMarkingRecordListBean) reviewMarkInfo.getTopicBlockMarkingRecordList()
                            .get(selectedIndex)).getTaskId());
                    viewPager.setCurrentItem(1, false);
                }
                if (reviewAdapter != null) {
                    reviewAdapter.setSelectedIndex(selectedIndex);
                }
            } else if (markInfo2 != null) {
                commitHelper.loadRemarkInfo(getApplicationContext(), examId, subjectId, indexList, arbitration, 0, -1, -1, -1);
            }
        }
    }

    // ── PanelListClickListener ────────────────────────────────────────────────

    @Override
    public void onPanelListClickListener(String text) {
        // Clicks are ignored unless an item is selected or forcePanelEnabled is set.
        if (getCurrentItem() != null || forcePanelEnabled) {
            PanelListType panelListType = panelList.getType();
            // These labels are commands, not scores, so they are handled before the selection is
            // recorded.
            if (TextUtils.equals(text, "设置")) {
                openPanelSettings();
                return;
            }
            if (TextUtils.equals(text, "撤销")) {
                scoreClickListener.undo();
                return;
            }
            panelList.getAdapter().setSelectedScore(text);
            // In ADD and REDUCE modes, the score is only armed on the canvas and is not applied
            // here. The tool button is unchecked.
            if (panelListType == PanelListType.ADD || panelListType == PanelListType.REDUCE) {
                canvasPhotoView.setPaintType((byte) 103);
                canvasPhotoView.setScore(text);
                toolView.setToolChecked(false);
                return;
            }
            canvasPhotoView.setScore("");
            if (currentItem.hasSubItem()) {
                float score = secondaryItem.selectScore(text);
                // selectScore returns -1 when the text is not an acceptable score, in which case
                // nothing changes.
                if (score != -1f) {
                    setSecondaryScore(String.valueOf(score));
                    applySecondaryScore(score);
                }
            } else {
                float score = currentItem.selectScore(text);
                if (score != -1f) {
                    setCurrentScore(String.valueOf(score));
                    // The score is submitted at once only when no step score is pending.
                    if (TextUtils.isEmpty(getStepScore())) {
                        submitScore(true);
                    }
                }
            }
        }
    }

    // ── 选中 / 计分 ───────────────────────────────────────────────────────────

    private ScoreItemView currentItem;
    private ScoreItemView secondaryItem;

}
