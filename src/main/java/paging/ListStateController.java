/*
 * Drives a paged list built from three views found in a root view. A pull-down, refresh() or a
 * retry asks the Listener for page 1, and a pull-up asks for the page after the last one loaded.
 * The caller must report the outcome through onLoadComplete. That call updates the page count,
 * stops both refresh animations and chooses between the list, an empty prompt and an error prompt.
 * The refresh flag is set by whichever trigger ran last, and onLoadComplete reads it, so a refresh
 * and a load-more must not overlap.
 */
package paging;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solmerel.future.framework.ui.widget.DropdownFreshView;
import com.solmerel.future.framework.ui.widget.ExceptionalSituationPromptView;
import com.solmerel.future.framework.ui.widget.ExceptionalSituationPromptView.ExceptionType;
import com.solmerel.future.teacher.R;

/**
 * 分页列表的状态：下拉刷新取第 1 页，上拉加载下一页；加载中、空数据、出错时显示提示。
 * 页码从 1 开始，getPageIndex() 是最后一次加载成功的页的下标（从 0 开始）
 */
public class ListStateController implements DropdownFreshView.HeaderRefreshListener,
        DropdownFreshView.FooterRefreshListener, ExceptionalSituationPromptView.OnRetryListener {

    public interface Listener {
        void onLoadMore(int pageIndex);

        void onRefresh(int pageIndex);
    }

    private final DropdownFreshView refreshView;
    private final ListView listView;
    private final ExceptionalSituationPromptView promptView;
    private Listener listener;
    private ListAdapter adapter;
    /**
     * Pages loaded so far; 0 before any successful load.
     */
    private int loadedPages;
    /**
     * Set by the most recent trigger and read by onLoadComplete, getLoadMode and isRefresh.
     */
    private boolean refresh = true;
    /**
     * Text resource for the empty prompt; errorText is used for the failed prompt.
     */
    private int emptyText = R.string.prompt_empty_data;
    private int errorText = R.string.prompt_load_failed;

    public ListStateController(View rootView) {
        // The root view must contain fresh_view, list_view and prompt_view of these types, or the
        // casts fail.
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.fresh_view);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        // The controller is both listeners, so gestures reach onHeaderRefresh and onFooterRefresh.
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    public DropdownFreshView getRefreshView() {
        return refreshView;
    }

    public void setEmptyText(int emptyText, int errorText) {
        this.emptyText = emptyText;
        this.errorText = errorText;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPageIndex() {
        // Returns -1 before anything loads; after pages 1 to 3 it returns 2.
        return loadedPages - 1;
    }

    /**
     * 本次加载的方式：1 为刷新（整页替换），0 为加载下一页（按页追加）
     */
    public int getLoadMode() {
        return refresh ? 1 : 0;
    }

    /**
     * 重新加载第 1 页，先显示加载中
     */
    public void refresh() {
        showLoading();
        // Shares the path of a pull-down, so the flag and the page number are set the same way.
        onHeaderRefresh(refreshView);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        refresh = true;
        if (listener != null) {
            // A refresh always asks for page 1, whatever has been loaded.
            listener.onRefresh(1);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        refresh = false;
        if (listener != null) {
            // The next page is one past the count. Example: with 3 pages loaded it requests page
            // 4.
            listener.onLoadMore(loadedPages + 1);
        }
    }

    @Override
    public void onRetry() {
        refresh();
    }

    /**
     * 一次加载结束：成功且有数据时记下页数；列表为空时显示空数据或出错提示
     */
    public void onLoadComplete(boolean success, int count) {
        // count is the number of items in this batch, not the total shown in the list.
        if (success && count > 0) {
            // A refresh restarts at one page; a load-more adds one. Example: 2 loaded, a
            // successful load-more gives 3.
            loadedPages = refresh ? 1 : loadedPages + 1;
        } else if (success && refresh) {
            // An empty but successful refresh resets the count to 0. A failed load, or an empty
            // load-more, keeps the count, so the next pull asks for the same page again.
            loadedPages = 0;
        }
        hideLoading();
        // The prompt depends on what the adapter holds, not on count. After a failed load-more
        // with rows already shown, only the content is shown.
        if (adapter == null || adapter.isEmpty()) {
                // The retry button calls onRetry, which shows loading and asks for page 1 again.
                promptView.showTypeResWithRetry(success ? ExceptionType.EMPTY_DATA : ExceptionType.LOAD_FAILED,
                    success ? emptyText : errorText, R.string.prompt_retry, this);
        } else {
            showContent();
        }
    }

    public void showLoading() {
        promptView.showType(ExceptionType.LOADING);
    }

    /**
     * 停止刷新与加载动画
     */
    public void hideLoading() {
        // Stops both animations, since the caller does not say which one started.
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
        promptView.hidePrompt();
    }

    public void showEmpty() {
        promptView.showTypeRes(ExceptionType.EMPTY_DATA, emptyText);
    }

    public void showContent() {
        promptView.hidePrompt();
    }
}
