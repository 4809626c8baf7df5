/*
 * Shows the same exam cards as MarkingRecyclerAdapter, restyled, plus one trailing "more" row
 * whose click calls onSelect(1) on the listener held by CacheManager. View type 0 covers positions
 * below the item count, and type 1 covers the single extra position. With 3 items the count is 4
 * and position 3 is the more row; with none the count is 0 and no more row appears.
 */
package com.dorridex.marklib.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cache.CacheManager;

import res.ResourceIds;

public class RecentMarkingRecyclerAdapter extends MarkingRecyclerAdapter {
    public RecentMarkingRecyclerAdapter(Context context) {
        super(context);
    }
    @Override
    public void onBindViewHolder(final MarkingViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // The more row skips the parent's bind and gets its own listener on each bind,
            // replacing any earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CacheManager.getInstance().getListener().onSelect(1);
                }
            });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public MarkingViewHolder onCreateViewHolder(ViewGroup parent, int viewTyp) {
        if (viewTyp == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(ResourceIds.LayoutIds.item_recent_marking_more, parent, false);
            // Built directly rather than through super, so none of the parent's listener or
            // progress-bar setup runs on this layout.
            return new MarkingViewHolder(view);
        } else {
            MarkingViewHolder holder = super.onCreateViewHolder(parent, viewTyp);
            holder.itemView.findViewById(ResourceIds.ViewIds.top_background).setBackgroundColor(Color.WHITE);
            holder.itemView.findViewById(ResourceIds.ViewIds.card_background).setBackgroundResource(ResourceIds.DrawableIds.recent_card_background);
            holder.contentView.setBackgroundColor(Color.TRANSPARENT);
            holder.itemView.findViewById(ResourceIds.ViewIds.bottom_background).setBackgroundColor(Color.TRANSPARENT);
            return holder;
        }
    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            return 0;
        }
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return 0;
        }
        return 1;
    }
}
