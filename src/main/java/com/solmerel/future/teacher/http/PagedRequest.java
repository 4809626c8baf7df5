/*
 * Adds page and page-size query fields to a BaseRequest and always sends them through execute.
 */
package com.solmerel.future.teacher.http;

import android.app.Activity;

import com.loopj.android.http.RequestParams;

/**
 * 分页请求对象
 */
public abstract class PagedRequest extends BaseRequest {

    private int pageSize = 10;

    public PagedRequest(Activity activity) {
        super(activity);
        setShowDialog(false);
    }

    /**
     * page_size defaults to 10. addParams runs after the paging fields are set, so a subclass can
     * add fields or overwrite them.
     */
    public void loadPage(int page) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("page_size", pageSize);
        addParams(params);
        execute(params);
    }

    /**
     * 子类可以重写这个方法添加其他参数，默认实现什么也不做
     */
    protected void addParams(RequestParams params) {

    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
