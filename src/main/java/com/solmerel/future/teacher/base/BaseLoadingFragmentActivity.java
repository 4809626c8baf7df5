/*
 * Fragment-activity base with the same lazily built PageLoadingView over the window content as the
 * plain loading activity, exposing it to subclasses through a protected field. It cancels requests
 * tied to this activity on page statuses 1 and 2 and after the base onDestroy, and gives empty
 * defaults for the init, message, loading-event, retry and refresh hooks.
 */
package com.solmerel.future.teacher.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solmerel.future.framework.ui.base.BaseFragmentActivity;
import com.solmerel.future.framework.ui.loadingview.LoadingView;
import com.solmerel.future.framework.ui.loadingview.PageLoadingView;
import com.solmerel.future.teacher.http.BaseRequest;

public class  BaseLoadingFragmentActivity extends BaseFragmentActivity implements LoadingView, PageLoadingView.OnPageLoadingViewListener {

    /**
     * Null until a show, dialog or setting call builds it; subclasses that read it directly must
     * check for null.
     */
    protected PageLoadingView loadingView;

    @Override
    public void onInit() {
    }

    @Override
    public void onPreInit(Bundle savedInstanceState) {
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingView != null)
            loadingView.dismissLoadingDialog();
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onPageStatusChanged(int status) {
        switch (status) {
            // Either status cancels the requests made with this activity; any other value is
            // ignored.
            case 2:
            case 1:
                BaseRequest.cancelRequests(this);
                break;
        }
    }

    @Override
    public void showLoading() {
        ensureLoadingView();
        if (loadingView != null)
            loadingView.showLoading();
    }

    @Override
    public void showLoadingDialog(String hint) {
        ensureLoadingView();
        if (loadingView != null)
            loadingView.showLoadingDialog(hint);
    }

    @Override
    public void showLoadFailed() {
        // Does not build the view, so failing before any show call does nothing.
        if (loadingView != null)
            loadingView.showLoadFailed();
    }

    @Override
    public void hidePageLoading() {
        if (loadingView != null)
            loadingView.hidePageLoading();
    }

    @Override
    public void showError() {
        if (loadingView != null)
            loadingView.showError();
    }

    @Override
    public void setShowPageLoading(boolean showPageLoading) {
        ensureLoadingView();
        if (loadingView != null)
            loadingView.setShowPageLoading(showPageLoading);
    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        ensureLoadingView();
        if (loadingView != null)
            loadingView.setLocalLoadingCancelable(cancelable);
    }

    @Override
    public boolean isPageShowing() {
        return loadingView != null && loadingView.isPageShowing();
    }

    @Override
    public boolean isLoadingDialogShowing() {
        return loadingView != null && loadingView.isLoadingDialogShowing();
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns false, so no message is consumed unless a subclass overrides this.
        return false;
    }

    @Override
    public void onLoadingEvent(int what, Object... args) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, the reverse of the plain loading activity's order.
        BaseRequest.cancelRequests(this);
    }

    private void ensureLoadingView() {
        // Built once per activity; if the decor view is not a ViewGroup, every forwarded call
        // stays a no-op.
        if (loadingView == null && getWindow().getDecorView() instanceof ViewGroup) {
            View content = getWindow().getDecorView().findViewById(android.R.id.content);
            boolean flag = content instanceof FrameLayout;
            // Uses the content FrameLayout when there is one, else the decor view, and turns on
            // setStatusBarMargin only for the decor case.
            ViewGroup container = (ViewGroup) (flag ? content : getWindow().getDecorView());
            loadingView = new PageLoadingView(container, this);
            loadingView.setStatusBarMargin(!flag);
            loadingView.setLoadingDialog(loadingDialog);
        }
    }
}
