/*
 * Fragment base that forwards LoadingView calls to a PageLoadingView placed in the container its
 * subclass supplies, and cancels requests tied to the host context on page statuses 1 and 2.
 * Unlike the activity bases, it never adds a status bar margin.
 */
package com.solmerel.future.teacher.base;

import android.view.ViewGroup;

import com.solmerel.future.framework.ui.loadingview.LoadingView;
import com.solmerel.future.framework.ui.loadingview.PageLoadingView;
import com.solmerel.future.teacher.http.BaseRequest;

public abstract class BaseLoadingFragment extends BaseEventFragment implements LoadingView, PageLoadingView.OnPageLoadingViewListener {

    private PageLoadingView loadingView;
    /**
     * The container the current loadingView was built in; a different container from
     * getLoadingContainer causes a rebuild.
     */
    private ViewGroup loadingContainer;

    @Override
    public void dismissLoadingDialog() {
        if (loadingView != null)
            loadingView.dismissLoadingDialog();
    }

    @Override
    public boolean isPageShowing() {
        // False while no loading view has been built.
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
            case 2:
            case 1:
                // Passes the activity context stored by onAttach, not the fragment, so the cancel
                // uses that context.
                BaseRequest.cancelRequests(context);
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
        // Does not build the view, so before any show call with a ready container this does
        // nothing.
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

    /**
     * May return null until the fragment's views exist; show calls are skipped until it returns a
     * container.
     */
    public abstract ViewGroup getLoadingContainer();
    /**
     * Each creating call retries until getLoadingContainer() returns non-null, then builds the
     * view once per container.
     */
    private void ensureLoadingView() {
        ViewGroup container = getLoadingContainer();
        if (container != null && (loadingView == null || container != loadingContainer)) {
            loadingContainer = container;
            loadingView = new PageLoadingView(container, this);
            // Fragments never get a status bar margin, whatever the container.
            loadingView.setStatusBarMargin(false);
            loadingView.setLoadingDialog(loadingDialog);
        }
    }
}
