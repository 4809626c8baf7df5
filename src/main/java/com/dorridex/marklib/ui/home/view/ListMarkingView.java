/*
 * Shows the new marking tasks as a list and acts as its own MarkingCallback: loadPage requests ten
 * rows per page through the data loader, and the callbacks merge the rows into the adapter.
 * Results follow the same rules as the history list: page 1 replaces the rows, later pages append,
 * failures either toast or show a prompt, and each result ends in updateDropMode.
 */
package com.dorridex.marklib.ui.home.view;

import android.content.Context;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import callback.MarkingCallback;

import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.ExceptionalSituationPromptView;
import com.dorridex.marklib.ui.home.adapter.MarkingRecyclerAdapter;
import com.dorridex.marklib.ui.home.bean.MarkingInfoBean;
import com.dorridex.marklib.ui.home.helper.MarkingDataLoader;

import java.util.List;

import resources.R;

public class ListMarkingView extends ListBaseView implements MarkingCallback {
    /**
     * Protected so a subclass can store its own adapter here. onSuccess and onFailure read the
     * item count through this field.
     */
    protected MarkingRecyclerAdapter markingAdapter;

    public ListMarkingView(Context context) {
        super(context);
        dataLoader = new MarkingDataLoader(this);
    }


    @Override
    public void onFailure(int code, String msg) {
        if (markingAdapter.getItemCount() > 0) {
            CustomToast.show2(getContext(), msg, Toast.LENGTH_LONG);
        } else {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED_WITHOUT_BUTTON);
        }
        // A failed pull-up did not load its page, so the last loaded page stays current.
        if (!freshFromHead) {
            // Example: if a pull-up for page 2 fails, currentPage returns to 1, so updateDropMode
            // judges the list as one loaded page.
            currentPage--;
        }
        updateDropMode();

    }

    @Override
    public void onSuccess(List<MarkingInfoBean.ListBean> markings) {
        // Page 1 or below replaces the list, so a pull-down does not append duplicates of rows
        // already shown.
        if (currentPage <= 1) {
            markingAdapter.clearItems();
        }
        // A null or empty list is handled as an empty page: the empty message when nothing is
        // shown, otherwise a toast.
        if (markings != null && markings.size() > 0) {
            markingAdapter.addItems(markings);
            // Example: 12 rows give pageCount 1, so the next pull-up asks for page 2.
            pageCount = markingAdapter.getItemCount() / 10;
            setDefaultDropMode();
        } else {
            if (markingAdapter.getItemCount() == 0) {
                promptView.showMessageResWithIcon(getEmptyPromptText(), R.drawable.bg_list_empty_default);
            } else {
                CustomToast.show2(getContext(), "没有更多了~", Toast.LENGTH_LONG);
            }
        }
        markingAdapter.notifyDataSetChanged();
        updateDropMode();
    }

    @Override
    public boolean supportsPaging() {
        return false;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        markingAdapter = new MarkingRecyclerAdapter(getContext());
        return markingAdapter;
    }

    @Override
    public int getEmptyPromptText() {
        return R.string.list_base_empty_marking;
    }

    @Override
    public void loadPage(int page) {
        dataLoader.loadNewMarkings(getContext(), page);
    }
}
