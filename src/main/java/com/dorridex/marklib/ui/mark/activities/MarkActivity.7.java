package com.dorridex.marklib.ui.mark.activities;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.widget.DialogFactory;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.solmerel.future.framework.utils.NumberUtils;
import com.solmerel.future.framework.utils.OSUtils;
import com.solmerel.future.framework.utils.StringUtils;
import com.solmerel.future.framework.utils.TickCountdown;
import com.dorridex.marklib.ui.mark.adapter.MarkProgressAdapter;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.helper.MarkSubmitHelper;
import com.dorridex.marklib.ui.mark.ui.dialog.ProblemPaperDialog;
import com.dorridex.marklib.ui.mark.ui.head.HeadView;
import com.dorridex.marklib.ui.mark.ui.item.ArbitrateView;
import com.dorridex.marklib.ui.mark.ui.item.EditView;
import com.dorridex.marklib.ui.mark.ui.item.MarkView;
import com.dorridex.marklib.ui.mark.ui.item.ScoreItemView;
import com.dorridex.marklib.ui.mark.ui.paint.CanvasPhotoView;
import com.dorridex.marklib.ui.mark.ui.paint.model.PaintMark;
import com.dorridex.marklib.ui.mark.ui.panel.PanelView;
import com.dorridex.marklib.ui.mark.ui.review.dialog.ReviewCommitDialog;
import com.dorridex.marklib.ui.mark.ui.tool.ToolView;
import com.dorridex.marklib.ui.mark.view.VDHRelativeLayout;
import com.dorridex.marklib.ui.set.panellist.PanelListType;
import com.dorridex.marklib.ui.set.panellist.PanelListView;

import app.mark.callback.ReviewCallback;
import app.dialog.ProblemPaperCallback;
import paint.PaintEventListener;
import resources.ResourceIds;
import panel.PanelListSettings;
import util.MarkDialogHelper;
import util.ViewIdHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkActivity extends BaseActivity implements View.OnClickListener, PaintEventListener, PanelListView.PanelListClickListener, ReviewCallback {
    private static Activity currentActivity;
    private PanelListView panelList;
    private CanvasPhotoView canvasPhotoView;
    private ProblemPaperDialog problemPaperDialog;
    private ReviewCommitDialog reviewCommitDialog;
    private VDHRelativeLayout markLayout;
    private MarkInfoNew cachedMarkInfo;
    private ImageView emptyStateImage;
    private ScoreItemView currentItem;
    private ScoreItemView currentStepItem;
    EditView editView;
    private PopupWindow tipPopup;
    private float totalScore;
    private boolean commitBack;
    private LoadingDialog loadingDialog2;
    MarkProgressAdapter progressAdapter;
    private TickCountdown reviewCountdown;
    private String examId;
    private String examId2;
    private MarkSubmitHelper submitHelper;
    private MarkInfoNew markInfo;
    private RMarkInfoNew reviewInfo;
    private ArbitrateView arbitrateView;
    PopupWindow reviewPopup;
    private ToolView toolView;
    HeadView headView;
    private PanelView panelView;
    private boolean isLandscape = false;
    private List<ScoreItemView> scoreItems = new ArrayList<>();
    private List<ScoreItemView> stepItems = new ArrayList<>();
    private int reviewIndex = -1;
    // A problem type picked for the paper is submitted as type + 1 (0 is a normal submit)
    private ProblemPaperCallback problemTypeListener = new ProblemPaperCallback() {
        @Override
        public void onTypeSelected(int type) {
            MarkActivity.this.commitScore(type + 1);
        }
    };
    private List<MarkView> markViews = new ArrayList<>();

    /**
     * Rebuilds all score items and the hidden step items in a grid. Columns = width / (item width
     * + margin). For example, width 1080 with a 100 px item and a 20 px margin gives 1080 / 120 =
     * 9 columns, and item 10 sits at left 1 * 120 + 20 = 140 in row 1.
     */
    private void initScoreItems(MarkInfoNew markingInfoBean, List<String> list) {
        int size = this.scoreItems.size();
        for (int i = 0; i < size; i++) {
            this.markLayout.removeView(this.scoreItems.get(i));
        }
        for (int i2 = 0; i2 < this.stepItems.size(); i2++) {
            this.markLayout.removeView(this.stepItems.get(i2));
        }
        this.scoreItems.clear();
        this.stepItems.clear();
        int max = (int) getResources().getDimension(ResourceIds.dimen.score_item_width);
        int max2 = (int) getResources().getDimension(ResourceIds.dimen.score_item_height);
        int max3 = (int) getResources().getDimension(ResourceIds.dimen.score_item_margin);
        int i3 = max + max3;
        int i4 = max2 + max3;
        // Before the layout has been measured, its width is 0, so the maximum screen width is
        // used.
        int width = this.markLayout.getWidth() > 0 ? this.markLayout.getWidth() : OSUtils.getMaxWidth();
        int i5 = width / i3;
        // If not even one column fits, or the topic list is missing, the old items are still
        // removed but nothing new is added.
        if (i5 > 0 && markingInfoBean != null && markingInfoBean.getResult() != null && markingInfoBean.getResult().getBaseInfo() != null && markingInfoBean.getResult().getBaseInfo().getTopicDetailList() != null) {
            List<MarkInfoNew.TopicDetailInfo> topicDetailList = markingInfoBean.getResult().getBaseInfo().getTopicDetailList();
            int size2 = topicDetailList.size();
            for (int i6 = 0; i6 < size2; i6++) {
                ScoreItemView scoreItemView = new ScoreItemView(this);
                scoreItemView.setScoreItemListener(this.scoreItemListener);
                MarkInfoNew.TopicDetailInfo topicDetailInfo = topicDetailList.get(i6);
                scoreItemView.setType(topicDetailInfo.getSpecialType());
                scoreItemView.setStandardScore(NumberUtils.formatOneDecimal(topicDetailInfo.getFullScore()));
                scoreItemView.resetScore();
                scoreItemView.setNum(topicDetailInfo.getNo());
                scoreItemView.setTag(topicDetailInfo);
                if (topicDetailInfo.getMarkingSteps() != null) {
                    scoreItemView.setList(topicDetailInfo.getMarkingSteps());
                    boolean allStepFlag = true;
                    float allStep = 0f;
                    for (int i7 = 0; i7 < topicDetailInfo.getMarkingSteps().size(); ++i7) {
                        // A step score of -1 means not yet scored. The item's total is set only
                        // when every step has a score; for example, 2 + 1.5 + 3 gives "6.5".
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
                // Saved scores apply only when there is exactly one per topic, and never to
                // stepped items, which keep their step sum. Without such a list, REDUCE mode
                // starts each item at its full score.
                if (list != null && list.size() == size2) {
                    if (!scoreItemView.hasSteps()) {
                        scoreItemView.setCurScore(list.get(i6));
                    }
                } else if (this.panelView.getCurType() == PanelListType.REDUCE) {
                    scoreItemView.setCurScore(NumberUtils.formatOneDecimal(topicDetailInfo.getFullScore()));
                }
                int nextId = ViewIdHelper.nextId();
                scoreItemView.setId(nextId);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(max, max2);
                layoutParams.leftMargin = ((i6 % i5) * i3) + max3;
                layoutParams.topMargin = ((i6 / i5) * i4) + max3;
                scoreItemView.setLayoutParams(layoutParams);
                this.scoreItems.add(scoreItemView);
                this.markLayout.addView(scoreItemView);
                this.markLayout.addCaptureId(nextId);
            }
            // Hidden step items start on the row after the last score item
            int start = (topicDetailList.size() / i5 + 1) * i5;
            // Exactly six step items are always created. Step positions of the current item index
            // into this list.
            for (int i11 = start; i11 < start + 6; i11++) {
                ScoreItemView scoreItemView2 = new ScoreItemView(this);
                scoreItemView2.setScoreItemListener(this.scoreItemListener);
                scoreItemView2.resetScore();
                if (list == null || list.size() != 6) {
                    this.panelView.getCurType();
                }
                int nextId2 = ViewIdHelper.nextId();
                scoreItemView2.setId(nextId2);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(max, max2);
                layoutParams2.leftMargin = ((i11 % i5) * i3) + max3;
                layoutParams2.topMargin = ((i11 / i5) * i4) + max3;
                scoreItemView2.setLayoutParams(layoutParams2);
                scoreItemView2.setVisibility(View.GONE);
                scoreItemView2.setStep(true);
                this.stepItems.add(scoreItemView2);
                this.markLayout.addView(scoreItemView2);
                this.markLayout.addCaptureId(nextId2);
            }
            // Clearing both selections lets getCurrentItem pick afresh from the new items.
            this.currentItem = null;
            this.currentStepItem = null;
            getCurrentItem();
            selectScoreItem(this.currentItem);
        }
    }

    /**
     * Commits only when asked to, outside review-back mode, with the panel list visible and its
     * adapter allowing it.
     */
    private void autoCommitIfDone(boolean z) {
        if (z && !this.commitBack && this.panelList.getVisibility() == View.VISIBLE && this.panelList.getAdapter().canAutoCommit(this.commitBack)) {
            commitScore(0);
        }
    }

    private void showToast(boolean z, String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    private void showFinishDialog(String str) {
        // The dialog is built on the static currentActivity. Confirming finishes this activity.
        DialogFactory.showDialog(currentActivity, "", null, "确定", str, null, new DialogFactory.ButtonCallback() {
            @Override
            public void onConfirm() {
                MarkActivity.this.finish();
                super.onConfirm();
            }
        });
    }

    /**
     * Needs a non-null currentItem. It deselects every other score item and hides the step items
     * used by the current item.
     */
    private void clearSelection(ScoreItemView scoreItemView) {
        for (ScoreItemView next : this.scoreItems) {
            if (next.getId() != scoreItemView.getId()) {
                next.setSelect(false);
            }
        }
        for (int i = 0; i < this.currentItem.getList().size(); i++) {
            this.stepItems.get(i).setSelect(false);
            this.stepItems.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Searches from the current item (inclusive) to the end, then wraps around to the start. For
     * example, with 5 items, current index 3 and only item 1 empty, it checks 3, 4, 0, 1 and
     * returns item 1's number. Returns null when no item is empty.
     */
    private String selectNextEmptyItem() {
        if (getCurrentItem() != null && this.markInfo != null) {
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
     * i == 0 is a normal score submit. A positive i is a problem-paper submit with code type + 1,
     * which skips the scoring checks and sends every score as 0. An existing edit note must have
     * content in both cases. Nothing happens if the needed mark info is null or no current item
     * can be found.
     */
    private void commitScore(int i) {
        EditView editView2 = this.editView;
        if (editView2 != null && TextUtils.isEmpty(editView2.getContent())) {
            showToast(false, "请先完成评语内容");
            return;
        }
        if (this.commitBack ? this.cachedMarkInfo != null && getCurrentItem() != null : this.markInfo != null && getCurrentItem() != null) {
            if (i == 0) {
                // The current item is checked first, with a tip. After that, the first other item
                // still needing a score is selected (its steps shown if it has any), and the
                // submit stops without a message.
                if (this.currentItem.needsScore()) {
                    MarkDialogHelper.showTip(this, false, String.format(" 第%s题还没有打分，\n请完成打分再提交！", this.currentItem.getNum()));
                    return;
                }
                for (ScoreItemView scoreItemView : this.scoreItems) {
                    if (scoreItemView.needsScore()) {
                        selectScoreItem(scoreItemView);
                        if (scoreItemView.hasSteps()) {
                            showStepItems(scoreItemView);
                        }
                        return;
                    }
                }
            }
            ArbitrateView arbitrateView2 = this.arbitrateView;
            if (arbitrateView2 != null) {
                arbitrateView2.setVisibility(View.GONE);
            }
            // The total is recomputed from every item and is only shown in the loading text of a
            // normal submit.
            this.totalScore = 0.0f;
            for (ScoreItemView scoreItemView : this.scoreItems) {
                this.totalScore = this.totalScore + scoreItemView.getCurScoreValue();
            }
            String floatToString = StringUtils.floatToString(this.totalScore);
            if (i == 0) {
                this.loadingDialog2.show(String.format("%s分，正在提交分数！", floatToString));
            } else {
                this.loadingDialog2.show("提交中");
            }
            if (this.submitHelper == null) {
                this.submitHelper = new MarkSubmitHelper(this.submitCallback);
            }
            String str = this.commitBack ? this.cachedMarkInfo.getResult().getBaseInfo().getStudentId() + "" : this.markInfo.getResult().getBaseInfo().getStudentId() + "";
            // Builds the score text by hand. Stepped items get one entry per step, keyed
            // "index,step". Other items get one entry keyed "index,subIndex". The closing brace is
            // written only after the very last entry, so any change to the loop bounds must keep
            // that last-entry test in step.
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
                        // Step scores are written as floats, e.g. "2.0". A problem-paper submit (i
                        // > 0) writes 0 for every score.
                        sb.append(i == 0 ? Float.valueOf(scoreItemView2.getScoreAt(i3)) : "0");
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
                    sb.append(i == 0 ? scoreItemView2.getCurScore() : "0");
                    sb.append(",");
                    sb.append("\"");
                    sb.append("fullScore");
                    sb.append("\"");
                    sb.append(":");
                    sb.append(scoreItemView2.getStandardScoreValue());
                    sb.append("}");
                    sb.append(i2 != size - 1 ? ",\n" : "}");
                }
                // Alongside the text form, jSONObject always holds one entry per item, keyed
                // "index,subIndex", with the item's overall score. Stepped items are therefore not
                // split here.
                JSONObject jSONObject2 = new JSONObject();
                try {
                    jSONObject2.put("score", i == 0 ? scoreItemView2.getCurScore() : "0");
                    jSONObject2.put("fullScore", scoreItemView2.getStandardScoreValue());
                    jSONObject.put(topicDetailInfo.getIndex() + "," + topicDetailInfo.getSubIndex(), jSONObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // "1" is sent when the empty-state image is showing, "0" otherwise.
            String str2 = "0";
            if (this.emptyStateImage.getVisibility() == View.VISIBLE) {
                str2 = "1";
            }
            List<PaintMark> markList = this.canvasPhotoView.getMarkList();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("[\n");
            if (this.editView != null) {
                sb2.append("{");
                sb2.append("\"");
                sb2.append("x");
                sb2.append("\"");
                sb2.append(":");
                // The edit note's position is turned into picture coordinates by removing the
                // centering offset and dividing by the scale. For example, with width 1400, scale
                // 0.5 and picWidth 1600, the offset is (1400 - 800 - 400) / 2 = 100, so a left of
                // 300 becomes (300 - 100) / 0.5 = 400. When isScaleWidth() is true the x offset is
                // 0 and the y offset is worked out from the height instead.
                float leftLocation = this.editView.getLeftLocation();
                float f;
                if (this.markLayout.isScaleWidth()) {
                    f = 0.0f;
                } else {
                    f = (((float) this.markLayout.getWidth()) - (this.markLayout.getScale() * this.markLayout.getPicWidth()) - 400.0f) / 2.0f;
                }
                sb2.append((leftLocation - f) / this.markLayout.getScale());
                sb2.append(",");
                sb2.append("\"");
                sb2.append("y");
                sb2.append("\"");
                sb2.append(":");
                float topLocation = this.editView.getTopLocation();
                float f2;
                if (this.markLayout.isScaleWidth()) {
                    f2 = (((float) this.markLayout.getHeight()) - (this.markLayout.getScale() * this.markLayout.getPicHeight()) - 80.0f) / 2.0f;
                } else {
                    f2 = 0.0f;
                }
                sb2.append((topLocation - f2) / this.markLayout.getScale());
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
                EditView editView3 = this.editView;
                // quote() escapes the note so quotes or newlines in it cannot break the array
                // text.
                sb2.append(JSONObject.quote(String.valueOf(editView3 != null ? editView3.getContent() : "")));
                sb2.append("}");
                // Closes the array when there are no paint marks. Otherwise it leaves a separator
                // so the mark loop below can continue the same array.
                sb2.append(markList.size() == 0 ? "]" : ",\n");
                // In review-back mode the edit view and the tool options are left in place.
                // Otherwise they are cleared after their data has been captured.
                if (!this.commitBack) {
                    this.markLayout.removeView(this.editView);
                }
            } else {
                // With no edit note and no marks, the result is "[\n]". With marks, the mark loop
                // writes the closing bracket.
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
                // Mark types 0 to 3 map to fixed type names. Any other type is sent with an empty
                // type.
                String str3 = markType != 0 ? markType != 1 ? markType != 2 ? markType != 3 ? "" : "superiority1" : "okfd" : "wrongfd" : "rightfd";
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
                sb2.append(str3);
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
            if (!this.commitBack) {
                this.markViews.clear();
                this.toolView.setOptionE(false);
                this.toolView.setOptionG(false);
            }
            String sb3 = sb2.toString();
            // In review-back mode the task id comes from the review record at reviewIndex.
            // reviewIndex starts at -1, so it must be set before a review-back submit.
            int taskId = this.commitBack ? this.reviewInfo.getTopicBlockMarkingRecordList().get(this.reviewIndex).getTaskId() : this.markInfo.getResult().getTaskInfo().getTaskId();
            // For a normal submit, markInfo is used whenever it is non-null, even when commitBack
            // is set. The student id above, however, follows commitBack.
            if (i == 0) {
                MarkInfoNew markInfoNew = this.markInfo;
                if (markInfoNew != null) {
                    this.submitHelper.submitMarkingDetail(this, markInfoNew.getResult().getBaseInfo().getIndexList(), this.examId2, this.examId, str, sb.toString(), 0, str2, sb3, taskId, this.commitBack, null, this.markInfo.getResult().getBaseInfo().getMarkingTeacher(), this.markInfo.getResult().getBaseInfo().getRating(), this.markInfo.getResult().getBaseInfo().getEnhancedRating(), jSONObject);
                } else {
                    this.submitHelper.submitMarkingDetail(this, this.cachedMarkInfo.getResult().getBaseInfo().getIndexList(), this.examId2, this.examId, str, sb.toString(), 0, str2, sb3, taskId, this.commitBack, null, this.cachedMarkInfo.getResult().getBaseInfo().getMarkingTeacher(), this.cachedMarkInfo.getResult().getBaseInfo().getRating(), this.cachedMarkInfo.getResult().getBaseInfo().getEnhancedRating(), jSONObject);
                }
            } else {
                MarkInfoNew markInfoNew2 = this.markInfo;
                if (markInfoNew2 != null) {
                    this.submitHelper.submitException(this, markInfoNew2.getResult().getBaseInfo().getIndexList(), this.examId2, this.examId, str, sb.toString(), taskId, this.commitBack, i, this.markInfo.getResult().getBaseInfo().getMarkingTeacher(), this.markInfo.getResult().getBaseInfo().getRating(), this.markInfo.getResult().getBaseInfo().getEnhancedRating());
                } else {
                    this.submitHelper.submitException(this, this.cachedMarkInfo.getResult().getBaseInfo().getIndexList(), this.examId2, this.examId, str, sb.toString(), taskId, this.commitBack, i, this.cachedMarkInfo.getResult().getBaseInfo().getMarkingTeacher(), this.cachedMarkInfo.getResult().getBaseInfo().getRating(), this.cachedMarkInfo.getResult().getBaseInfo().getEnhancedRating());
                }
            }
        }
    }

    /**
     * Stores f at the current step's position, then asks for input on the first empty step. Once
     * all steps are filled, the item's score becomes their sum and input moves to the next empty
     * item. If none remains, an auto commit is attempted.
     */
    private void onStepScoreInput(float f) {
        int i = 0;
        for (int i2 = 0; i2 < this.currentItem.getList().size(); i2++) {
            this.stepItems.get(i2).setSelect(false);
            if (this.currentStepItem == this.stepItems.get(i2)) {
                this.currentItem.setScoreAt(i2, f);
            }
        }
        for (int i3 = 0; i3 < this.currentItem.getList().size(); i3++) {
            ScoreItemView scoreItemView = this.stepItems.get(i3);
            if (scoreItemView.isScoreEmpty()) {
                scoreItemView.setSelect(true);
                this.currentStepItem = scoreItemView;
                this.scoreItemListener.onScoreInput(scoreItemView);
                return;
            }
        }
        float f2 = 0.0f;
        while (i < this.currentItem.getList().size()) {
            f2 += this.stepItems.get(i).getCurScoreValue();
            i++;
        }
        this.currentItem.setCurScore(f2 + "");
        // currentStepItem must be non-null here, which holds once a stepped item has been
        // selected.
        this.currentStepItem.setSelect(true);
        if (TextUtils.isEmpty(selectNextEmptyItem())) {
            autoCommitIfDone(true);
        }
    }

    private void dismissProblemPaperDialog() {
        Dialog dialog = this.problemPaperDialog;
        if (dialog != null && dialog.isShowing()) {
            this.problemPaperDialog.dismiss();
        }
    }

    private void dismissReviewCommitDialog() {
        Dialog dialog = this.reviewCommitDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void cancelReviewCountdown() {
        TickCountdown tickCountdown = this.reviewCountdown;
        if (tickCountdown != null) {
            tickCountdown.cancel();
        }
        PopupWindow popupWindow = this.reviewPopup;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.reviewPopup.dismiss();
        }
    }

    /**
     * The visible panel list takes precedence over the panel view.
     */
    private PanelListType getCurPanelType() {
        return this.panelList.getVisibility() == View.VISIBLE ? this.panelList.getType() : this.panelView.getCurType();
    }

    /**
     * Lazily picks the first item whose type is neither 1 nor 2. If it has steps, the first step
     * item becomes current. If every item is type 1 or 2, this stays null and commitScore does
     * nothing.
     */
    private ScoreItemView getCurrentItem() {
        if (this.currentItem == null && this.scoreItems.size() > 0) {
            for (int i = 0; i < this.scoreItems.size(); i++) {
                if (this.scoreItems.get(i).getType() != 1 && this.scoreItems.get(i).getType() != 2) {
                    this.currentItem = this.scoreItems.get(i);
                    if (this.currentItem.hasSteps() && this.currentStepItem == null) {
                        this.currentStepItem = this.stepItems.get(0);
                    }
                    return this.currentItem;
                }
            }
        }
        return this.currentItem;
    }

    /**
     * Returns 0 when there are no score items.
     */
    private float getMaxStandardScore() {
        float f = 0.0f;
        for (ScoreItemView scoreItemView : this.scoreItems) {
            if (scoreItemView.getStandardScoreValue() > f) {
                f = scoreItemView.getStandardScoreValue();
            }
        }
        return f;
    }

    /**
     * The opposite precedence to getCurPanelType: the visible panel view is asked first.
     */
    private String getPressedText() {
        return this.panelView.getVisibility() == View.VISIBLE ? this.panelView.getPressedText() : this.panelList.getAdapter().getSelectedText();
    }

    /**
     * Exactly one of the portrait and landscape layouts is left visible.
     */
    private void initOrientation() {
        this.isLandscape = PanelListSettings.isLandscape();
        this.canvasPhotoView.setisLandscape(PanelListSettings.isLandscape());
        this.headView.setLandscape(this.isLandscape);
        if (this.isLandscape) {
            findViewById(ResourceIds.id.layout_portrait).setVisibility(View.GONE);
            findViewById(ResourceIds.id.layout_landscape).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(ResourceIds.id.layout_portrait).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.id.layout_landscape).setVisibility(View.GONE);
    }
}
