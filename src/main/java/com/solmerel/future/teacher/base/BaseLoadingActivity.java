/*
 * Activity base that forwards the LoadingView calls to one PageLoadingView, built when first
 * needed over the window content, and cancels this activity's requests when the page status
 * becomes 1 or 2 or the activity is destroyed. Calls that show something build the view first; the
 * hide, fail and error calls do nothing until one of those has run.
 */
package com.solmerel.future.teacher.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.framework.ui.loadingview.LoadingView;
import com.solmerel.future.framework.ui.loadingview.PageLoadingView;
import com.solmerel.future.teacher.http.BaseRequest;

public class BaseLoadingActivity extends BaseActivity implements LoadingView, PageLoadingView.OnPageLoadingViewListener {

    private PageLoadingView loadingView;

    @Override
    public void dismissLoadingDialog() {
        if (loadingView != null)
            loadingView.dismissLoadingDialog();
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
    public void onReload() {
    }

    @Override
    public void onPageStatusChanged(int status) {
        switch (status) {
            // Statuses 1 and 2 both cancel requests made with this activity; other statuses are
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
    protected void onDestroy() {
        // Requests are cancelled before the base teardown runs.
        BaseRequest.cancelRequests(this);
        super.onDestroy();
    }

    private void ensureLoadingView() {
        // Built only once, and only if the decor view is a ViewGroup; otherwise every show call
        // stays a no-op.
        if (loadingView == null && getWindow().getDecorView() instanceof ViewGroup) {
            View content = getWindow().getDecorView().findViewById(android.R.id.content);
            boolean flag = content instanceof FrameLayout;
            // Prefers the content FrameLayout; when content is not one, the whole decor view is
            // used, and only in that case is setStatusBarMargin turned on.
            ViewGroup container = (ViewGroup) (flag ? content : getWindow().getDecorView());
            loadingView = new PageLoadingView(container, this);
            loadingView.setStatusBarMargin(!flag);
            // Reuses the inherited loadingDialog field as the view's dialog.
            loadingView.setLoadingDialog(loadingDialog);
        }
    }
}
