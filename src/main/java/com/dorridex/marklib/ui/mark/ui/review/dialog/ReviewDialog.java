/*
 * Shows a horizontally scrolling strip of earlier marking records, with paging, jump-to-position
 * and a confirm step before showing everything. RemarkLoader is built with this dialog as its
 * ReviewCallback, so loadMark starts a request whose outcome returns through onReviewsLoaded,
 * onReviewSubmitted or onError. Each of those pushes the new list or a toast into the view. The
 * item list and the selection live in the ReviewAdapter, and the public getters pass selection
 * queries and moves straight to it. show() saves the selected review in currentInfo, and later
 * loads pass it to the adapter alongside each new list.
 */
package com.dorridex.marklib.ui.mark.ui.review.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mark.callback.ReviewCallback;

import com.solmerel.future.framework.ui.widget.CustomToast;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;
import com.dorridex.marklib.ui.mark.helper.RemarkLoader;
import com.dorridex.marklib.ui.mark.ui.review.adapter.ReviewAdapter;

import review.ReviewFilter;

import java.util.ArrayList;
import java.util.List;

import resources.ResourceIds;

public class ReviewDialog extends Dialog implements View.OnClickListener, ReviewCallback {

    private View closeButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ReviewAdapter adapter;
    private RemarkLoader reviewHelper;
    private EditText seqInput;
    private TextView hintView;
    /**
     * Paper info from the last onReviewSubmitted; it is null until that callback has run.
     */
    private RMarkInfoNew markInfo;
    /**
     * Selection captured in show(), handed to adapter.setItems with every new list.
     */
    private ReviewInfo currentInfo;
    /**
     * Built on the first show-all request and reused after that.
     */
    private ReviewAllDialog allDialog;

    public ReviewDialog(Context context) {
        this(context, ResourceIds.Styles.dialogTheme);
    }

    public ReviewDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutIds.reviewDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The dialog spans the full screen width, and its height follows its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the keyboard closed when the dialog opens, even though the layout holds the
        // sequence input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
    }

    private void initViews() {
        closeButton = findViewById(ResourceIds.ViewIds.reviewClose);
        closeButton.setOnClickListener(this);
        recyclerView = findViewById(ResourceIds.ViewIds.reviewList);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReviewAdapter();
        recyclerView.setAdapter(adapter);
        // This dialog is the loader's callback, so load results land in the ReviewCallback methods
        // below.
        reviewHelper = new RemarkLoader(this);
        findViewById(ResourceIds.ViewIds.reviewJump).setOnClickListener(this);  // 跳转
        findViewById(ResourceIds.ViewIds.reviewNextPage).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.reviewPrevPage).setOnClickListener(this);
        findViewById(ResourceIds.ViewIds.reviewShowAll).setOnClickListener(this);
        seqInput = findViewById(ResourceIds.ViewIds.reviewSeqInput);
        hintView = findViewById(ResourceIds.ViewIds.reviewHint);
    }

    /**
     * Offers the confirm dialog only when at least one item exists, and otherwise shows a toast.
     * On confirm, onShowAll is called on whatever listener the adapter holds at that moment.
     */
    private void showAllReviews() {
        if (adapter.getItemCount() > 0) {
            if (allDialog == null) {
                allDialog = new ReviewAllDialog(getContext());
                allDialog.setListener(new ReviewAllDialog.ResultListener() {
                    @Override
                    public void onResult(boolean result) {
                        adapter.getListener().onShowAll();
                    }
                });
            }
            allDialog.show();
        } else {
            CustomToast.show(getContext(), "暂无阅卷记录", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Negative indexes clamp to 0. An index at or past the item count is ignored; with 5 items,
     * index 7 does not scroll.
     */
    private void scrollToIndex(int index) {
        if (index < 0)
            index = 0;
        if (index < adapter.getItemCount())
            recyclerView.scrollToPosition(index);
    }

    /**
     * Pages by the gap between the first and last visible positions, then clamps the target to the
     * range 0 to count-1. For example, first 3 and last 7 give a step of 4, so next aims at 11 and
     * previous aims at -1, which becomes 0. With 8 items, 11 is cut to 7.
     */
    private void scrollByStep(boolean next) {
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        int step = lastIndex - firstIndex;
        int target = next ? lastIndex + step : firstIndex - step ;
        if (target >= adapter.getItemCount())
            target = adapter.getItemCount() - 1;
        if (target < 0)
            target = 0;
        recyclerView.smoothScrollToPosition(target);
    }

    /**
     * The input is a zero-based position that must be below the item count. With 10 items, "9" is
     * accepted and "10" is rejected. After scrolling, that position becomes the adapter's
     * selection, and the full redraw moves the highlight.
     */
    private void jumpToSeq() {
        String value = seqInput.getText().toString();
        if (TextUtils.isEmpty(value)) {
            CustomToast.show(getContext(), "请输入序号！", Toast.LENGTH_SHORT);
            return;
        } else if (Float.valueOf(value) >= adapter.getItemCount()) {
            CustomToast.show(getContext(), "超出序号范围！", Toast.LENGTH_SHORT);
            return;
        } else
            scrollToIndex(Integer.valueOf(value));
        adapter.setSelectedPosition(Integer.valueOf(value));
        adapter.notifyDataSetChanged();
    }

    /**
     * The hint is visible only for exactly one item and hidden for zero or several. It is
     * refreshed after each load or add because the item count decides it.
     */
    private void updateHint() {
        if (adapter.getItemCount() == 1) {
            hintView.setVisibility(View.VISIBLE);
        } else
            hintView.setVisibility(View.GONE);
    }


    /**
     * Shows the same toast whatever code and message arrive, and leaves the current list as it is.
     */
    @Override
    public void onError(int code, String msg){
        CustomToast.show(getContext(), "回评列表获取失败！", Toast.LENGTH_SHORT);

    }

    @Override
    public void onReviewsLoaded(List<ReviewInfo> list){
        adapter.setItems(list, currentInfo);
        updateHint();
    }

    /**
     * Keeps the paper info for getMarkInfo and builds one ReviewInfo per marking record in record
     * order, copying only the task id and the total score. A null record list yields an empty
     * list.
     */
    @Override
    public void onReviewSubmitted(RMarkInfoNew paperInfo, int remarkType){
        markInfo = paperInfo;
        List<ReviewInfo> list = new ArrayList<ReviewInfo>();
        if (paperInfo.getTopicBlockMarkingRecordList() != null){
            for (int i=0; i<paperInfo.getTopicBlockMarkingRecordList().size(); i++){
                ReviewInfo info = new ReviewInfo();
                info.setTaskId(paperInfo.getTopicBlockMarkingRecordList().get(i).getTaskId());
                info.setTotalScore(paperInfo.getTopicBlockMarkingRecordList().get(i).getTotalScore());
                list.add(info);
            }
        }
        adapter.setItems(list, currentInfo);
        updateHint();
    }

    public void addReview(ReviewInfo info){
        adapter.addItem(info);
        updateHint();
    }

    /**
     * Skips the redraw when the list is already empty. The hint is not refreshed here, so it keeps
     * its last state until the next load or add.
     */
    public void clearReviews(){
        if (adapter.getItemCount() > 0) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    public ReviewAdapter getAdapter(){
        return adapter;
    }

    public int getIndex() {
        return adapter.getSelectedIndex();
    }

    public ReviewInfo getCurrentInfo(){
        return adapter.getSelectedReview();
    }

    public ReviewInfo getNextInfo(){
        return adapter.selectFirstItem();
    }

    public ReviewInfo getPrevInfo(){
        return adapter.selectNextReview();
    }

    public ReviewInfo getLastInfo(){
        return adapter.selectPreviousReview();
    }

    public RMarkInfoNew getMarkInfo(){
        return markInfo;
    }

    public void updateInfo(ReviewInfo info){
        adapter.updateTotalScore(info);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.reviewClose) {
            dismiss();
        } else if (id == ResourceIds.ViewIds.reviewJump) {              // 跳转
            jumpToSeq();
        } else if (id == ResourceIds.ViewIds.reviewNextPage) {
            scrollByStep(true);
        } else if (id == ResourceIds.ViewIds.reviewPrevPage) {
            scrollByStep(false);
        } else if (id == ResourceIds.ViewIds.reviewShowAll) {               // 查阅全部
            showAllReviews();
        }
    }

    /**
     * Clears the strip first so that old records are not shown while the request runs. The
     * trailing constants go unchanged to loadRemarkInfo.
     */
    public void loadMark(String taskId, String succOrFail, String studentCode, boolean deMark) {
        clearReviews();
        reviewHelper.loadRemarkInfo(getContext(), taskId, succOrFail, studentCode, deMark,1,-1,-1,-1);
    }

    /**
     * super.show() runs first. currentInfo is then saved and onShow fired only when the adapter
     * has a listener; without one, currentInfo keeps its earlier value.
     */
    @Override
    public void show() {
        super.show();
        if (adapter != null && adapter.getListener() != null){
            currentInfo = adapter.getSelectedReview();
            adapter.getListener().onShow();
        }
    }

    /**
     * Hands the filter to the adapter as its listener. Both show() and the show-all confirm call
     * the adapter's listener.
     */
    public void setFilter(ReviewFilter all) {
        adapter.setListener(all);
    }
}
