/*
 * RecyclerView adapter for the review list, where position 0 is a header row and reviews occupy
 * positions 1 and up. A row is highlighted in one of two ways: selectedReview matched by taskId
 * while selectedPosition is -1, or an explicit selectedPosition. Tapping a row updates
 * selectedReview and notifies the ReviewFilter. The next and previous methods step from the
 * selected review by taskId. lastBoundPosition records the last highlighted row bound so the row
 * below it can show a divider.
 */
package com.dorridex.marklib.ui.mark.ui.review.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.utils.NumberUtils;
import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;

import java.util.ArrayList;
import java.util.List;

import review.ReviewFilter;

import util.ClickGuard;

import res.R;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> implements View.OnClickListener {
    private ArrayList<ReviewInfo> reviews = new ArrayList<>();

    private ReviewFilter listener;
    /**
     * -1 means no explicit position, so the highlight follows selectedReview's taskId instead.
     */
    private int selectedPosition = -1;
    private ReviewInfo selectedReview;
    /**
     * -1 means no highlighted row has been bound since the last reset.
     */
    private int lastBoundPosition = -1;

    /**
     * 添加复核
     */
    public void addItem(ReviewInfo reviewInfo) {
        // A null review is skipped, but the list is still refreshed; no header placeholder is
        // added here.
        if (reviewInfo != null) {
            reviews.add(reviewInfo);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<ReviewInfo> items, ReviewInfo reviewInfo) {
        reviews.clear();
        selectedPosition = -1;
        lastBoundPosition = -1;
        selectedReview = reviewInfo;
        // The empty placeholder fills position 0 for the header, so each review's position equals
        // the serial number shown for it.
        reviews.add(new ReviewInfo());
        if (items != null) {
            reviews.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        // The list is not refreshed here, so the caller must notify for the change to appear.
        reviews.clear();
    }

    /**
     * Returns the index of the first row whose taskId matches the selection; with no selection or
     * no match it returns 0, the header. For example, a match in row 3 gives 3.
     */
    public int getSelectedIndex() {
        if (selectedReview != null) {
            int index = 0;
            for (ReviewInfo reviewInfo : reviews) {
                if (reviewInfo.getTaskId() == selectedReview.getTaskId()) {
                    index = reviews.indexOf(reviewInfo);
                    break;
                }
            }
            return index;
        } else {
            return 0;
        }
    }

    public ReviewInfo getSelectedReview() {
        return selectedReview;
    }
    /**
     * Row 1 is the first real review; with only the header, or no rows, the selection becomes
     * null.
     */
    public ReviewInfo selectFirstItem() {
        selectedReview = null;
        if (reviews.size() > 1) {
            selectedReview = reviews.get(1);
        }
        return selectedReview;
    }
    /**
     * Requires a non-null selectedReview; it returns null when the match is the last row or no row
     * matches. With four rows and the selection in row 3, the result is null.
     */
    public ReviewInfo selectNextReview() {
        int size = reviews.size();
        for (int i = 0; i < size; i++) {
            if (reviews.get(i).getTaskId() == selectedReview.getTaskId()) {
                if (i + 1 < size) {
                    selectedReview = reviews.get(i+1);
                    return selectedReview;
                } else {
                    break;
                }
            }
        }
        return null;
    }
    public ReviewInfo selectPreviousReview() {
        int size = reviews.size();
        // Starting at 1 skips the header, and requiring i >= 2 keeps the step from landing on it,
        // so a selection in row 1 returns null.
        for (int i = 1; i < size; i++) {
            if (reviews.get(i).getTaskId() == selectedReview.getTaskId()) {
                if (i >= 2) {
                    selectedReview = reviews.get(i-1);
                    return selectedReview;
                } else {
                    break;
                }
            }
        }
        return null;
    }
    public ReviewFilter getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        ReviewInfo info = reviews.get(position);
        if (position == 0) {
            // A null tag on the header makes onClick ignore taps on it.
            holder.rowView.setTag(null);
            holder.indexText.setText("序号");
            holder.scoreText.setText("得分");
        } else {
            holder.rowView.setTag(info);
            holder.indexText.setText("" + position);
            holder.scoreText.setText(NumberUtils.formatOneDecimal(info.getTotalScore()) + "分");
        }

        // The taskId match applies only while no explicit position is set; both highlighted
        // branches record their position for the divider check below.
        if (selectedPosition == -1 && selectedReview!=null && selectedReview.getTaskId() == info.getTaskId()) {
            holder.rowView.setBackgroundResource(R.drawable.bg_review_item_selected);
            holder.rowBackground.setBackgroundColor(0xFF4FC1E9);
            holder.indexText.setTextColor(0xFF4FC1E9);
            holder.scoreText.setTextColor(0xFF4FC1E9);
            holder.selectedIndicator.setVisibility(View.VISIBLE);
            lastBoundPosition = position;
        } else if (selectedPosition == position) {
            holder.rowView.setBackgroundResource(R.drawable.bg_review_item_selected);
            holder.rowBackground.setBackgroundColor(0xFF4FC1E9);
            holder.selectedIndicator.setVisibility(View.VISIBLE);
            holder.indexText.setTextColor(0xFF4FC1E9);
            holder.scoreText.setTextColor(0xFF4FC1E9);
            lastBoundPosition = position;
        } else {
            holder.rowView.setBackgroundResource(R.drawable.bg_review_item_normal);
            holder.rowBackground.setBackgroundColor(0xFFCCCCCC);
            holder.selectedIndicator.setVisibility(View.GONE);
            holder.indexText.setTextColor(0xFF333333);
            holder.scoreText.setTextColor(0xFF333333);
        }

        // The divider appears on the row right after the last highlighted row bound, so with a
        // highlight in row 2, row 3 shows it. This works only when row 2 is bound before row 3.
        if (position - 1 == lastBoundPosition && position != 0) {
            holder.dividerView.setVisibility(View.VISIBLE);

        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
        ReviewHolder holder = new ReviewHolder(v);
        // One listener serves every row; the row's tag tells which review was tapped.
        holder.rowView.setOnClickListener(this);
        return holder;
    }

    public void setListener(ReviewFilter listener) {
        this.listener = listener;
    }


    /**
     * Only the field is stored, so the caller must notify for the highlight to move.
     */
    public int setSelectedPosition(int position) {
        selectedPosition = position;
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.review_item_row) {
            Object tag = v.getTag();
            if (tag instanceof ReviewInfo) {
                selectedReview = (ReviewInfo) tag;
                // Resetting both positions lets the taskId match drive the highlight again on the
                // redraw; listener must be set before any row is tapped.
                selectedPosition = -1;
                lastBoundPosition = -1;
                listener.onReviewSelected(selectedReview);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the first review with the same taskId is updated, and the list is redrawn once; with no
     * match nothing changes and no redraw happens.
     */
    public void updateTotalScore(ReviewInfo info) {
        for (ReviewInfo reviewInfo : reviews) {
            if (info.getTaskId() == reviewInfo.getTaskId()) {
                reviewInfo.setTotalScore(info.getTotalScore());
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Caches the row's views, which are looked up once per inflated row.
     */
    protected class ReviewHolder extends RecyclerView.ViewHolder {
        private TextView indexText;
        private TextView scoreText;
        private View rowView;
        private View selectedIndicator;
        private View rowBackground;
        private View dividerView;

        public ReviewHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.review_item_row);
            indexText = itemView.findViewById(R.id.tv_index);
            scoreText = itemView.findViewById(R.id.tv_score);
            rowBackground = itemView.findViewById(R.id.review_item_line);
            dividerView = itemView.findViewById(R.id.review_item_divider);
            selectedIndicator = itemView.findViewById(R.id.review_item_indicator);
        }
    }
}
