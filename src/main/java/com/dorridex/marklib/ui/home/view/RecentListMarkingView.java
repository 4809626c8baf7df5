/*
 * A compact variant of the marking list that fetches two rows per page, uses its own adapter and
 * starts with only pull-down refresh. setDefaultDropMode is overridden so that a successful load
 * does not switch pull-up back on from that method.
 */
package com.dorridex.marklib.ui.home.view;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.ui.widget.DropdownFreshView;
import com.dorridex.marklib.ui.home.adapter.RecentMarkingRecyclerAdapter;

import resources.R;

public class RecentListMarkingView extends ListMarkingView {
    public RecentListMarkingView(Context context) {
        super(context);
        // refreshView already exists here because the base constructor ran init before this line.
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        findViewById(R.id.list_base_recycler_view).setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void setDefaultDropMode() {
        super.setDefaultDropMode();
        // Overrides the ALL mode the base method has just set, leaving only pull-down.
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Stored in the inherited field so ListMarkingView's callbacks fill this adapter.
        markingAdapter = new RecentMarkingRecyclerAdapter(getContext());
        return markingAdapter;
    }

    @Override
    public void loadPage(int page) {
        dataLoader.loadNewMarkingsPaged(getContext(), page, 2);
    }
}
