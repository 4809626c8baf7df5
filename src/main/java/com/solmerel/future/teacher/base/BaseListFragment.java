/*
 * Drives a paged list screen. When the fragment attaches, the subclass supplies the adapter and
 * the paged request, and this fragment becomes the request's callback. Creating the view builds a
 * ListStateController whose refresh and load-more events call the request's loadPage. A successful
 * response is parsed by the subclass's parseList and passed to the adapter and controller; a parse
 * or network failure tells the controller the load did not succeed.
 */
package com.solmerel.future.teacher.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.solmerel.future.framework.adapter.BaseListAdapter;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.http.BaseRequest;
import com.solmerel.future.teacher.http.PagedRequest;
import app.teacher.util.AppActions;
import paging.ListStateController;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;

/**
 * 列表界面基类
 *
 */
public abstract class BaseListFragment<E> extends BaseEventFragment
        implements ListStateController.Listener, BaseRequest.Callback2, View.OnClickListener {

    /* 根视图 */
    protected View rootView;
    /* 列表状态控制器 */
    protected ListStateController listController;
    /* 请求数据对象 */
    protected PagedRequest pagedRequest;
    /* 主体Adapter */
    protected BaseListAdapter adapter;
    /* 列表上的遮罩（R.id.alpha），弹出筛选条件时显示 */
    protected View contentView;

    /**
     * Adds a full-width view of fixed height and divider color as a list header. Header dividers
     * are turned off so the list draws no extra line under it. listController must already exist,
     * so here it runs from initList.
     */
    protected void addDivider() {
        View v = new View(getHostContext());
        v.setLayoutParams(new AbsListView.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.p_split_view_height)));
        v.setBackgroundColor(getHostContext().getResources().getColor(R.color.split_view_line_color));
        ListView list = listController.getListView();
        list.setHeaderDividersEnabled(false);
        list.addHeaderView(v);
    }

    protected abstract BaseListAdapter createAdapter();

    protected abstract PagedRequest createRequest();

    /**
     * The adapter and request are built before onCreateView runs, so initList can give the adapter
     * to the controller. The request then reports back to this fragment through onSuccess2 and
     * onFailure.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = createAdapter();
        pagedRequest = createRequest();
        pagedRequest.setCallback(this);
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected int getEmptyTip() {
        //如果为0则不显示空提示
        return 0;
    }

    protected int getLayoutId() {
        return R.layout.widget_fresh_list_view;
    }

    public final Context getHostContext() {
        return context;
    }

    /**
     * The order matters. The controller needs the inflated rootView. The divider header and any
     * onPostInit additions go in before setAdapter, so headers are in place before the adapter is
     * attached. The network-error text is set only together with a non-zero empty tip.
     */
    protected void initList() {
        listController = new ListStateController(rootView);
        listController.setListener(this);
        int emptyTip = getEmptyTip();
        if (emptyTip != 0) {
            listController.setEmptyText(emptyTip, R.string.exception_network_error);
        }
        addDivider();
        onPostInit();
        listController.setAdapter(adapter);
    }

    protected abstract List<E> parseList(String json) throws JsonSyntaxException, JSONException;

    /**
     * 解析更新数据
     */
    private void loadData(final String message) {
        // Any exception from parseList, not just the two JSON types, is logged and leaves datas
        // null. The finally block then still calls showData, which handles null as a parse
        // failure.
        List<E> datas = null;
        try {
            datas = parseList(message);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            showData(datas);
        }
    }

    protected void onPostInit() {
        //留给子类来自定义一些操作
    }

    /**
     * Returns early once the fragment is detached, because the toast and controller need a live
     * host. Null datas shows a parse-error toast and reports a failed load with zero items.
     */
    protected void showData(List<E> datas) {
        if (!isAdded()) {
            return;
        }
        if (datas == null) {
            AppActions.showParseErrorToast(getHostContext());
            listController.onLoadComplete(false, 0);
        } else {
            AppActions.refreshListData(getHostContext(), datas, adapter, listController);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        contentView = rootView.findViewById(R.id.alpha);
        initList();
        return rootView;
    }

    @Override
    public void onSuccess2(BaseRequest request, String data) {
        loadData(data);
    }

    @Override
    public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
        if (!isAdded()) {
            return;
        }
        listController.onLoadComplete(false, 0);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.img_head_back) {
            Context ctx = getHostContext();
            if (ctx instanceof Activity) {
                ((Activity) ctx).finish();
            }
        }
    }

    /**
     * Refresh and load-more both fetch the page index chosen by the controller; the request keeps
     * no page state of its own.
     */
    @Override
    public void onLoadMore(int pageIndex) {
        pagedRequest.loadPage(pageIndex);
    }

    @Override
    public void onRefresh(int pageIndex) {
        pagedRequest.loadPage(pageIndex);
    }


}
