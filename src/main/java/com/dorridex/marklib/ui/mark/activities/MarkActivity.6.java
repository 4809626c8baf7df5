package com.dorridex.marklib.ui.mark.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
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

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.solmerel.future.framework.utils.NumberUtils;
import com.solmerel.future.framework.utils.OSUtils;
import com.solmerel.future.framework.utils.TickCountdown;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.adapter.MarkRecordAdapter;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.PaperTopic;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.helper.LockedInfoHelper;
import com.dorridex.marklib.ui.mark.helper.ProgressLoader;
import com.dorridex.marklib.ui.mark.helper.RemarkLoader;
import com.dorridex.marklib.ui.mark.helper.ReviewSubmitHelper;
import com.dorridex.marklib.ui.mark.ui.dialog.ProblemPaperDialog;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.item.MarkView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.review.dialog.ReviewCommitDialog;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.NoScrollViewPager;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.panellist.PanelListType;
import com.dorridex.marklib.ui.set.panellist.PanelListView;

import app.mark.callback.ReviewCallback;

import app.dialog.ActionDialog;
import app.dialog.ProblemPaperCallback;

import paint.PaintEventListener;

import res.ResourceIds;

import util.ViewIdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Marking screen. Views placed on canvasLayout are tracked in scoreItems, stepViews, markViews and
 * editView, so they can all be cleared together when the paper state changes.
 */
public class MarkActivity extends BaseActivity implements View.OnClickListener, PaintEventListener,
        PanelListView.PanelListClickListener, ReviewCallback {

    private static final String EDIT_TAG = "edit";
    HeadView headView;
    private VDHRelativeLayout canvasLayout;
    private NoScrollViewPager viewPager;
    private PaperPagerAdapter pagerAdapter;
    private ToolView toolView;
    LinearLayout anchorLayout;
    private ImageView resultImage;
    PopupWindow paperPopup;
    private List<ScoreItemView> scoreItems = new ArrayList<>();//小题集合
    private List<ScoreItemView> stepViews = new ArrayList<>();
    private String indexList = "";

    private LoadingDialog loadingDialog2;
    EditView editView;
    private CanvasPhotoView canvasPhotoView;
    private TickCountdown countdownTimer;
    private boolean commitBack = false;
    private PanelView panelView;
    private PanelListView panelList;
    private TextView hintView;
    private ImageView emptyStateImage;
    private View blankView;
    RecyclerView listRecycler;
    MarkRecordAdapter reviewAdapter;
    LinearLayout paperLayout;
    LinearLayout bottomLayout;
    TextView countTextView;
    TextView hintTextC;
    EditText inputEdit;
    private RMarkInfoNew reviewInfo;
    private boolean reviewMode;
    private static final String ARBITRATION_TAG = "arbitration";
    private static final String OKFD_TAG = "okfd";

    private String examId2;
    private String examId;
    private boolean autoFit = true;

    MarkProgressAdapter progressAdapter;
    private ProgressLoader scoreHelper;
    private LockedInfoHelper arbitrationHelper;
    private ActionDialog arbitrationDialog;
    private ProblemPaperDialog problemPaperDialog;
    /**
     * The number passed to submitProblemPaper is always one more than the dialog reports: 0
     * becomes 1.
     */
    private ProblemPaperCallback numberSelectListener = number -> submitProblemPaper(number + 1);
    private RemarkLoader commitHelper;
    private ReviewCommitDialog reviewCommitDialog;
    private ReviewSubmitHelper toolHelper;
    private TextView footerText;

    private float lastTouchX;
    private float lastTouchY;
    private Pair<String, String> imagePair;
    private boolean isRetryPending = false;

    private MarkView.MarkItemListener markViewListener = new MarkView.MarkItemListener() {
        @Override
        public void onMarkClick(MarkView v) {
            // The mark is removed from both the canvas and markViews so the list always matches
            // what is shown.
            canvasLayout.removeView(v);
            markViews.remove(v);
        }
    };

    /**
     * 在最后触摸的位置打标记，位置不在试卷区内时只提示
     */
    private MarkView addMarkView(int type) {
        MarkView view = new MarkView(this, null);
        int pW = canvasLayout.getPicWidth();
        int pH = canvasLayout.getPicHeight();
        canvasLayout.getScale();
        int pX = (canvasLayout.getWidth() - pW) / 2;
        int pY = (canvasLayout.getHeight() - pH) / 2;

        // The picture is centred in the canvas, so pX and pY are the gaps on each side. With a
        // 1000 wide canvas and an 800 wide picture, pX is 100 and touches are accepted from x 100
        // to 870. The right edge loses a further 30 and the bottom edge a further 50.
        if (lastTouchX < pX || lastTouchX > canvasLayout.getWidth() - pX - 30
                || lastTouchY < pY || lastTouchY > canvasLayout.getHeight() - pY - 50) {
            showToast(false, "请在试卷区内打标记");
            // On a rejected touch the returned view is never added to the canvas or to markViews,
            // and it has no listener.
            return view;
        }
        view.setScoreItemListener(markViewListener);
        view.setTag("mark");
        final int id = ViewIdGenerator.generateId();
        view.setId(id);
        view.setType(type);
        int dW = (int) getResources().getDimension(ResourceIds.DimenIds.mark_view_size);
        int dH = (int) getResources().getDimension(ResourceIds.DimenIds.mark_view_size);
        RelativeLayout.LayoutParams scoreItemLP = new RelativeLayout.LayoutParams(dW, dH);
        // The touch point becomes the mark's top-left corner, in unscaled canvas pixels.
        scoreItemLP.leftMargin = (int) lastTouchX;
        scoreItemLP.topMargin = (int) lastTouchY;
        view.setLeftLocation(scoreItemLP.leftMargin);
        view.setTopLocation(scoreItemLP.topMargin);
        view.setLayoutParams(scoreItemLP);
        markViews.add(view);
        canvasLayout.addView(view);
        // Every view placed on the canvas is also registered with addCaptureId under its generated
        // id.
        canvasLayout.addCaptureId(id);
        return view;
    }

    /**
     * Every mark placed on the canvas is kept here so that showPaperState can remove them all.
     */
    private List<MarkView> markViews = new ArrayList<>();
    PopupWindow reviewPopup;
    private boolean isLandscape = false;

    private void showPaperTip() {
        // Without an image pair the title stays as it is. Landscape uses the first string and
        // portrait the second.
        if (imagePair == null) {
            return;
        }

        if (isLandscape) {
            headView.setTitle(imagePair.first, commitBack);
        } else {
            headView.setTitle(imagePair.second, commitBack);
        }
    }

    EditText inputEdit2;
    EditText inputEdit3;

    /**
     * 切换评分修改界面
     */
    private void toggleEditView() {
        // A null editView means it is hidden. Each call flips the state, and showPaperState also
        // nulls it so the next call builds it afresh.
        if (editView == null) {
            editView = new EditView(this, null);
            editView.setScoreItemListener(editListener);
            editView.setTag(EDIT_TAG);
            final int id = ViewIdGenerator.generateId();
            editView.setId(id);
            editView.setType(3);
            int dW = (int) getResources().getDimension(ResourceIds.DimenIds.edit_view_width);
            int dH = (int) getResources().getDimension(ResourceIds.DimenIds.edit_view_height);
            RelativeLayout.LayoutParams scoreItemLP = new RelativeLayout.LayoutParams(dW, dH);
            // The new view has not been laid out yet, so getWidth and getHeight return 0. The left
            // edge sits at the canvas centre minus 350: a 1200 wide canvas gives 250.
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

    /**
     * 当前选择的分数项
     */
    private ScoreItemView currentItem;

    private void showArbitrationDialog() {
        // The dialog is built once; confirming reloads the marking data for indexList.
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
        // The popup and its lock text are built on the first call only. Later calls reuse that
        // same text.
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
                // Every tick resets the text with setText before appending, so the footer is
                // rebuilt each second instead of growing.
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
                // The remaining time is truncated to whole seconds: 59999 ms shows as "59s".
                String secondTxt = (millisUntilFinished / 1000L) + "s";
                SpannableString ss2 = new SpannableString(secondTxt);
                // This span has an empty click handler; it exists only to colour and underline the
                // seconds.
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

                // A transparent highlight stops LinkMovementMethod from tinting the span while it
                // is pressed.
                footerText.setHighlightColor(0);
                footerText.append(ss);
                footerText.append("\n请尝试通过以下方式解决\n1、等待大约");
                footerText.append(ss2);
                footerText.append("后处理;\n2、通知相关阅卷员完成锁定任务。");
                // Without LinkMovementMethod the ClickableSpan would never receive clicks.
                footerText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        };
        countdownTimer.start();
    }

    /**
     * -1 means no record is selected.
     */
    private int selectedIndex = -1;//被选择的阅卷记录下标

    /**
     * 显示问题卷对话框
     */
    private void showProblemPaper() {
        if (problemPaperDialog == null) {
            problemPaperDialog = new ProblemPaperDialog(this);
            problemPaperDialog.setCallback(numberSelectListener);
        }

        if (!problemPaperDialog.isShowing()) {
            problemPaperDialog.show();
        }
    }

    /**
     * 切换阅卷栏
     */
    private void showPaperSelectPopup() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View contentView = inflater.inflate(ResourceIds.LayoutIds.popup_review_record, null);
        inputEdit2 = contentView.findViewById(ResourceIds.ViewIds.et_review_index);
        inputEdit3 = contentView.findViewById(ResourceIds.ViewIds.et_score_min);
        inputEdit = contentView.findViewById(ResourceIds.ViewIds.et_score_max);
        bottomLayout = contentView.findViewById(ResourceIds.ViewIds.ll_score_filter);
        paperLayout = contentView.findViewById(ResourceIds.ViewIds.ll_index_jump);

        ImageView cancelImg = contentView.findViewById(ResourceIds.ViewIds.iv_score_search);

        cancelImg.setOnClickListener((v) -> {
            // Both bounds must be filled in. Integer.parseInt throws on any text that is not a
            // whole int.
            if (inputEdit3.getText() != null && inputEdit.getText() != null && !"".equals(inputEdit3.getText().toString()) && !"".equals(inputEdit.getText().toString())) {
                commitHelper.loadRemarkInfo(getApplicationContext(), examId2, examId, indexList, reviewMode, 1, Integer.parseInt(inputEdit3.getText().toString()), Integer.parseInt(inputEdit.getText().toString()), -1);
            } else {
                showToast(false, "请输入分数区间");
            }
        });

        ImageView goImg = contentView.findViewById(ResourceIds.ViewIds.iv_index_jump);
        goImg.setOnClickListener((view) -> {
            if (inputEdit2.getText() != null && !"".equals(inputEdit2.getText().toString())) {
                // The record list runs newest first, so a typed sequence number maps to index
                // totalCount minus that number. With a total of 50, typing 50 gives index 0 and
                // typing 1 gives index 49. Indices outside the loaded list are rejected, and the
                // loaded list can be shorter than the total.
                int jumpIndex = reviewInfo.getTotalCount() - Integer.parseInt(inputEdit2.getText().toString());
                if (jumpIndex >= 0 && jumpIndex < reviewInfo.getTopicBlockMarkingRecordList().size()) {
                    listRecycler.C1(jumpIndex);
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
            hintTextC.setBackgroundColor(Color.parseColor("#00fffFff"));
            bottomLayout.setVisibility(View.VISIBLE);
            paperLayout.setVisibility(View.GONE);
            // The score tab reloads with -1 for both bounds, where the search icon passes the
            // typed values.
            commitHelper.loadRemarkInfo(getApplicationContext(), examId2, examId, indexList, reviewMode, 1, -1, -1, -1);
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
        reviewAdapter = new MarkRecordAdapter(getApplicationContext(), recordListener);
        // A null record list leaves the adapter empty but still selects selectedIndex.
        if (reviewInfo.getTopicBlockMarkingRecordList() != null) {
            reviewAdapter.setData(reviewInfo.getTopicBlockMarkingRecordList());
        }
        reviewAdapter.setSelectedPosition(selectedIndex);
        listRecycler.setAdapter(reviewAdapter);

        // A new popup and new views are built on every call, and the input fields are rebound to
        // the new views.
        paperPopup = new PopupWindow(450, LinearLayout.LayoutParams.WRAP_CONTENT);
        paperPopup.setContentView(contentView);
        paperPopup.setBackgroundDrawable(new ColorDrawable(0xBF414960));
        paperPopup.setOutsideTouchable(true);
        paperPopup.setClippingEnabled(true);
        // The popup has to be focusable for its EditText fields to take keyboard input.
        paperPopup.setFocusable(true);
        // Closing the popup clears the header selection and all three input fields.
        paperPopup.setOnDismissListener(() -> {
            headView.setSelect(-1);
            inputEdit2.setText("");
            inputEdit3.setText("");
            inputEdit.setText("");
        });
        paperPopup.showAsDropDown(anchorLayout);
    }

    /**
     * 显示复核确认界面
     */
    private void showReviewCommitDialog() {
        if (reviewCommitDialog == null) {
            reviewCommitDialog = new ReviewCommitDialog(this);
            reviewCommitDialog.setListener(commitListener);
        }

        if (!reviewCommitDialog.isShowing()) {
            reviewCommitDialog.show();
            // This is the inverse of the mapping used by the jump box: index 0 shows the full
            // total count again. It is only called when the dialog was not already showing.
            reviewCommitDialog.showResubmitSuccess(reviewInfo.getTotalCount() - selectedIndex);
        }
    }

    private void updateResultIcon(String method) {
        // A null method is treated as no result: all options are off and the icon is hidden.
        if (method == null) {
            method = "";
        }
        // "halfrightfd" contains "rightfd", so it has to be checked first
        if (method.contains("halfrightfd")) {
            toolView.setOptions(false, false, true);
            resultImage.setImageResource(ResourceIds.DrawableIds.ic_mark_half_right);
            resultImage.setVisibility(View.VISIBLE);
            resultImage.setTag("halfrightfd");
        } else if (method.contains("rightfd")) {
            toolView.setOptions(true, false, false);
            resultImage.setImageResource(ResourceIds.DrawableIds.ic_mark_right);
            resultImage.setVisibility(View.VISIBLE);
            resultImage.setTag("rightfd");
        } else if (method.contains("wrongfd")) {
            toolView.setOptions(false, true, false);
            resultImage.setImageResource(ResourceIds.DrawableIds.ic_mark_wrong);
            resultImage.setVisibility(View.VISIBLE);
            resultImage.setTag("wrongfd");
        } else {
            toolView.setOptions(false, false, false);
            resultImage.setVisibility(View.GONE);
        }
    }


    /**
     * Resetting always ends in the "no paper to mark" state, 0.
     */
    private void resetMarking(boolean loading) {
        showPaperState(loading, 0);
    }

    /**
     * 按画布宽度逐行布置各小题的评分框
     */
    private void layoutScoreItems(final MarkInfo data, final List<String> scores) {
        for (int k = 0, size = scoreItems.size(); k < size; k++) {
            canvasLayout.removeView(scoreItems.get(k));
        }
        scoreItems.clear();
        int dW = (int) getResources().getDimension(ResourceIds.DimenIds.score_item_width);
        int dH = (int) getResources().getDimension(ResourceIds.DimenIds.score_item_height);
        int dM = (int) getResources().getDimension(ResourceIds.DimenIds.score_item_margin);
        int widthRatio = dW + dM;
        int heightRatio = dH + dM;
        // Before the first layout pass the canvas width is 0, so the screen width is used instead.
        int cW = canvasLayout.getWidth() > 0 ? canvasLayout.getWidth() : OSUtils.getMaxWidth();
        // Items fill rows of fixed-size cells across the canvas width. With cW 1000, dW 180 and dM
        // 20, there are 5 columns. Item 7 lands in row 1, column 2, at left 2*200+20 = 420.
        int columns = cW / widthRatio;
        // The old items are already removed at this point, so a canvas narrower than one cell is
        // left with no score boxes and the selection untouched.
        if (columns <= 0) {
            return;
        }
        List<PaperTopic> projects = data.getPaperTopic();
        for (int i = 0, length = projects.size(); i < length; i++) {
            ScoreItemView scoreItem = new ScoreItemView(this);
            scoreItem.setScoreItemListener(scoreItemListener);
            PaperTopic project = projects.get(i);
            scoreItem.setStandardScore(NumberUtils.formatOneDecimal(project.getStandardScore()));
            scoreItem.resetScore();
            scoreItem.setNum("" + project.getTopicNo());
            scoreItem.setTag(project);

            // Given scores are used only when there is exactly one per topic. Otherwise, in REDUCE
            // mode each box starts at the full standard score.
            if (scores != null && scores.size() == length) {
                scoreItem.setCurScore(scores.get(i));
            } else {
                if (panelView.getCurType() == PanelListType.REDUCE) {
                    scoreItem.setCurScore(NumberUtils.formatOneDecimal(project.getStandardScore()));
                }
            }
            final int id = ViewIdGenerator.generateId();
            scoreItem.setId(id);
            int rowIndex = i / columns;
            RelativeLayout.LayoutParams scoreItemLP = new RelativeLayout.LayoutParams(dW, dH);
            scoreItemLP.leftMargin = (i % columns * widthRatio + dM);
            scoreItemLP.topMargin = (rowIndex * heightRatio + dM);
            scoreItem.setLayoutParams(scoreItemLP);
            scoreItems.add(scoreItem);
            canvasLayout.addView(scoreItem);
            canvasLayout.addCaptureId(id);
        }
        // The selection is cleared first so that it never points at one of the score views just
        // removed.
        currentItem = null;
        getCurrentItem();
        selectTopic(currentItem);
    }

    /**
     * 显示空白卷状态，试卷错误状态
     *
     * @param activeType 加载状态
     * @param emptyState 0无试卷可阅，-1查询锁定信息，1阅卷状态错误，2本题无可阅试卷，3指定任务量阅完
     */
    private void showPaperState(boolean activeType, int emptyState) {
        // Each overlay view is removed from the canvas before its list is cleared. Clearing first
        // would leave the views on screen with no reference to them.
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
        toolView.resetTools();

        blankView.setVisibility(View.GONE);
        headView.setGuideVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        panelView.setScore("0");
        panelList.setTopicNum("");
        canvasPhotoView.setImageDrawable(null);
        canvasPhotoView.clearMarks();
        emptyStateImage.setVisibility(View.GONE);
        loadingDialog2.dismiss();
        // State values other than -1 to 3 only reset the screen and leave the footer text
        // unchanged.
        if (emptyState == 0) {
            dismissPopups();
            headView.setTitle("暂无试卷可阅", commitBack);
            footerText.setText("暂无试卷可阅");
        } else if (emptyState == -1) {
            if (arbitrationHelper == null) {
                arbitrationHelper = new LockedInfoHelper(lockListener);
            }
            arbitrationHelper.fetchLockedInfo(this, examId2, examId, reviewMode);
        } else if (emptyState == 1) {
            dismissPopups();
            footerText.setText("阅卷状态错误，请刷新阅卷列表后重试！");
        } else if (emptyState == 2) {
            dismissPopups();
            headView.setTitle("本题暂无试卷可阅，您可切换下一题继续阅卷", commitBack);
            headView.setPanelVisibility(View.VISIBLE);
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
            // The empty click handler means this span only restyles the text, in grey without an
            // underline.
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

            SpannableString ss = new SpannableString("继续抢阅剩余任务量");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The flag is set before loadLocal runs so that the reload can see it.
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

}
