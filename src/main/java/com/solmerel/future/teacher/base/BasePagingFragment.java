/*
 * Drives a paged list screen. onAttach asks the subclass for an adapter and a ListPresenter and
 * makes this fragment the presenter's callback; onCreateView then inflates the layout and builds a
 * PagingLayout around it. Page requests from the PagingLayout go to the presenter. Its JSON reply
 * is parsed by the subclass's parseList and passed to ListDataUtils to fill the adapter, while
 * failed or unparsable replies end the loading state. createPresenter must not return null,
 * because setCallback is called on its result without a check.
 */
package com.solmerel.future.teacher.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solmerel.future.framework.adapter.ContentAdapter;
import com.solmerel.future.teacher.R;
import com.google.gson.JsonSyntaxException;

import lib.common.core.support.http.ListPresenter;
import lib.common.core.support.http.RequestDialog;
import lib.common.core.support.widget.PagingLayout;
import lib.common.core.support.util.list.ListDataUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Basic class for building paging data page
 * You must implements below methods to build data source and adapter
 * {@link #parseList(String)} parse the json data to a list
 * {@link #createAdapter()} create a list adapter
 *
 */
public abstract class BasePagingFragment<E> extends BaseFragment implements PagingLayout.PagingListener, RequestDialog.RequestCallback, View.OnClickListener {

    protected PagingLayout pagingLayout;

    protected ListPresenter listPresenter;

    protected ContentAdapter adapter;

    protected View rootView;
    protected View alphaView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter and presenter are created here, before onCreateView, because initPagingViews
        // hands the adapter to the PagingLayout and page loads go straight to the presenter.
        adapter = createAdapter();
        listPresenter = createPresenter();
        listPresenter.setCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), null);
        // This is null when the layout from getLayoutResId has no view with the alpha id.
        alphaView = rootView.findViewById(R.id.alpha);
        initPagingViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void loadPageOf(int index) {
        listPresenter.loadPage(index);
    }

    @Override
    public void reloadPage(int index) {
        // A reload fetches the same index as a normal load, so the presenter does not tell retries
        // and first loads apart.
        listPresenter.loadPage(index);
    }

    @Override
    public void onRequestSuccess(RequestDialog requestDialog, String json) {
        handleResponse(json);
    }

    @Override
    public void onRequestFailure(RequestDialog requestDialog, int statusCode, String error) {
        // A reply can arrive after the fragment is detached; without this guard the code would
        // touch a PagingLayout whose views are gone.
        if (!isAdded()) {
            return;
        }
        pagingLayout.finishLoading(false, 0);
    }

    /**
     * resolve JSon data to the list
     *
     * @param json json data
     * @return list
     * @throws JsonSyntaxException
     * @throws JSONException
     */
    protected abstract List<E> parseList(String json) throws JsonSyntaxException, JSONException;

    /**
     * you may want to something after {@link #rootView}已经初始化好
     */
    protected void onViewReady() {
        // do nothing
    }

    /**
     * get the error view layout
     *
     * @return
     */
    protected int getErrorViewResId() {
        return 0;
    }

    /**
     * get root layout
     *
     * @return
     */
    protected int getLayoutResId() {
        return R.layout.widget_fresh_list_view;
    }

    /**
     * create adapter instance
     *
     * @return
     */
    protected abstract ContentAdapter createAdapter();

    /**
     * create data source instance
     *
     * @return
     */
    protected abstract ListPresenter createPresenter();

    /**
     * 解析服务器返回的数据，然后展示到列表中
     *
     * @param json json data
     */
    private void handleResponse(final String json) {
        // Stays null if parsing throws, so the finally block sends null to showData, which treats
        // it as a failed load.
        List<E> dataList = null;
        try {
            // 将json解析为javabean列表
            dataList = parseList(json);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 解析失败时以null展示
            showData(dataList);
        }
    }

    // 展示解析出的数据，为null时结束加载
    protected void showData(List<E> dataList) {
        if (!isAdded()) {
            return;
        }
        if (dataList != null) {
            // ListDataUtils gets both the adapter and the PagingLayout, so it can fill the list
            // and end the loading state in one call.
            ListDataUtils.showList(getContext2(), dataList, adapter, pagingLayout);
        } else {
            ListDataUtils.showEmpty(getContext2());
            // Loading is ended with false and 0, the same call onRequestFailure makes, so a reply
            // that cannot be parsed looks like a network failure.
            pagingLayout.finishLoading(false, 0);
        }
    }

    // view finder
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * add a split header to the list
     */
    protected void addSplitHeader() {
        View view = new View(context);
        // The width fills the list, and the height comes from the p_split_view_height dimension.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.p_split_view_height));
        view.setLayoutParams(params);
        view.setBackgroundColor(context.getResources().getColor(R.color.split_view_line_color));

        ListView listView = pagingLayout.getListView();
        // Turning off header dividers stops a divider line from being drawn under the split strip.
        listView.setHeaderDividersEnabled(false);
        listView.addHeaderView(view);
    }

    public final Context getContext2() {
        return context;
    }

    // init the list view and paging layout
    protected void initPagingViews() {
        pagingLayout = new PagingLayout(rootView);
        pagingLayout.setPagingListener(this);
        int errorLayoutResId = getErrorViewResId();
        // 0 is the default from getErrorViewResId and means no error view; a subclass that returns
        // a layout gets it shown with the network-error text.
        if (errorLayoutResId != 0) {
            pagingLayout.setErrorView(errorLayoutResId, R.string.exception_network_error);
        }
        // The header goes in before setAdapter, because ListView on older Android versions rejects
        // header views added after an adapter is set.
        addSplitHeader();
        // Runs after the PagingLayout exists but before it gets the adapter, so an override can
        // still add headers or change the list.
        onViewReady();
        pagingLayout.setAdapter(adapter);
    }

}
