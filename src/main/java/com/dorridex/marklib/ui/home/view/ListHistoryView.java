/*
 * Shows the user's exam history as a pageable list and acts as its own HistoryCallback: it asks
 * the data loader for a page and merges the answer into the adapter. Page 1 clears the adapter and
 * later pages append. Every result, success or failure, ends in updateDropMode, so the refresh
 * gesture is closed and pull-up is enabled or not.
 */
package com.dorridex.marklib.ui.home.view;

import android.content.Context;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import callback.HistoryCallback;

import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.ExceptionalSituationPromptView;
import com.dorridex.marklib.ui.home.adapter.HistoryRecyclerAdapter;
import com.dorridex.marklib.ui.home.bean.HistoryInfo;
import com.dorridex.marklib.ui.home.helper.MarkingDataLoader;

import java.util.List;

import resources.R;

public class ListHistoryView extends ListBaseView implements HistoryCallback {

    private HistoryRecyclerAdapter historyAdapter;

    public ListHistoryView(Context context) {
        super(context);
        dataLoader = new MarkingDataLoader(this);
    }

    @Override
    public void onFailure(int code, String msg) {
        // If rows are already shown, a failure is only toasted so the list stays visible. An empty
        // list is covered by a failure prompt instead.
        if (historyAdapter.getItemCount() > 0) {
            CustomToast.show2(getContext(), msg, Toast.LENGTH_LONG);
        } else {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED_WITHOUT_BUTTON);
        }
        // A failed pull-up did not load its page, so the last loaded page stays current.
        if (!freshFromHead) {
            // Example: a pull-up for page 3 fails, so currentPage goes back to 2 before
            // updateDropMode compares it with the item count.
            currentPage--;
        }

        updateDropMode();
    }

    @Override
    public void onSuccess(List<HistoryInfo> historys) {
        // A request for page 1 or below starts over, so old rows are dropped before the new ones
        // are added.
        if (currentPage <= 1) {
            historyAdapter.clearItems();
        }
        if (historys != null && historys.size() > 0) {
            historyAdapter.addItems(historys);
            // Counts full pages of ten only: 25 items give pageCount 2.
            pageCount = historyAdapter.getItemCount() / 10;
            setDefaultDropMode();
        } else {
            // An empty reply with nothing shown brings up the empty message with its icon. With
            // rows already shown, it only raises a toast.
            if (historyAdapter.getItemCount() == 0) {
                promptView.showMessageResWithIcon(getEmptyPromptText(), R.drawable.bg_list_empty_default);
            } else {
                CustomToast.show2(getContext(), "没有更多了~", Toast.LENGTH_LONG);
            }
        }
        historyAdapter.notifyDataSetChanged();
        updateDropMode();
    }

    @Override
    public boolean supportsPaging() {
        return true;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        historyAdapter = new HistoryRecyclerAdapter(getContext());
        return historyAdapter;
    }

    @Override
    public int getEmptyPromptText() {
        return R.string.list_base_empty_history;
    }

    @Override
    public void loadPage(int page) {
        dataLoader.loadHistory(getContext(), page);
    }
}
