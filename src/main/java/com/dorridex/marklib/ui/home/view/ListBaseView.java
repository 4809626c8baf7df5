/*
 * Base for the refreshable home lists: it wires a pull-to-refresh container, a prompt overlay and
 * a RecyclerView, and turns pull-down, pull-up, retry and reload into a loadPage call for a page
 * number. Subclasses supply the adapter, the empty text and loadPage. Once results arrive they
 * answer through updateDropMode, which closes the refresh animation and decides whether pull-up
 * stays enabled.
 */
package com.dorridex.marklib.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.framework.ui.widget.DropdownFreshView;
import com.solmerel.future.framework.ui.widget.ExceptionalSituationPromptView;
import com.dorridex.marklib.ui.home.helper.MarkingDataLoader;
import com.dorridex.marklib.view.BaseView;

import resources.R;

public abstract class ListBaseView extends BaseView implements DropdownFreshView.HeaderRefreshListener, DropdownFreshView.FooterRefreshListener, ExceptionalSituationPromptView.OnRetryListener {

    protected DropdownFreshView refreshView;
    protected ExceptionalSituationPromptView promptView;
    public MarkingDataLoader dataLoader;
    /**
     * True when the request in flight came from pull-down or reload, so the result ends the header
     * animation. False for a pull-up.
     */
    protected boolean freshFromHead;
    private RecyclerView.Adapter adapter = null;
    /**
     * Full pages loaded so far. Subclasses compute it as item count divided by ten, using integer
     * division.
     */
    protected int pageCount = 0;
    protected int currentPage = 0;
    private static final int PAGE_SIZE = 10;

    public ListBaseView(Context context) {
        this(context, null);
    }

    public ListBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        freshFromHead = true;
        if (promptView.isShown()) {
            promptView.hidePrompt();
        }
        currentPage = 1;
        loadPage(currentPage);
    }

    public abstract boolean supportsPaging();

    @Override
    public void onRetry() {
        currentPage = 1;
        loadPage(currentPage);
        // The loading prompt goes up after the request starts. The callbacks later replace it with
        // the list, an empty message or a failure prompt.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        freshFromHead = false;
        // Asks for the page after the last full one. With 25 items, pageCount is 2 and page 3 is
        // requested. With 7 items, pageCount is 0, so page 1 is fetched again and its result
        // replaces the list.
        currentPage = pageCount < 1 ? 1 : pageCount + 1;
        loadPage(currentPage);
    }


    protected void setDefaultDropMode() {
        refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        promptView.hidePrompt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_base;
    }

    public boolean isEmptyAndIdle() {
        return !refreshView.getIsRefreshing() && adapter.getItemCount() == 0;
    }

    public void reload() {
        refreshView.showHeaderRefreshing();
        freshFromHead = true;
        currentPage = 1;
        loadPage(currentPage);
    }

    @Override
    protected void init() {
        refreshView = findViewById(R.id.list_base_refresh_container);
        promptView = findViewById(R.id.list_base_fresh_prompt);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.list_base_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Subclasses override getAdapter, and it runs here during construction. The adapter field
        // it sets therefore must not have an initializer in the subclass, which would run later
        // and overwrite it. dataLoader is assigned only after this constructor returns, so no load
        // may start from init.
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }


    protected void updateDropMode() {
        if (freshFromHead) {
            refreshView.completeHeaderRefresh();
        } else {
            refreshView.completeFooterRefresh();
        }

        // A page that came back short means there is nothing more to load
        if (currentPage * PAGE_SIZE > adapter.getItemCount()) {
            refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        } else {
            refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        }

    }

    public abstract int getEmptyPromptText();

    public abstract RecyclerView.Adapter getAdapter();

    public abstract void loadPage(int page);


}
