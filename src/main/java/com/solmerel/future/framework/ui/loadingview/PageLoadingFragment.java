/*
 * Fragment wrapper that creates a PageLoadingView in onCreateView, returns it as the fragment's
 * own view, and shows the loading state once the view exists. Each LoadingView method forwards to
 * that view. Until the view is created, those methods do nothing or return false.
 */
package com.solmerel.future.framework.ui.loadingview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

public class PageLoadingFragment extends Fragment implements LoadingView {
    
    private ViewGroup container;
    private PageLoadingView pageLoadingView;
    private PageLoadingView.OnPageLoadingViewListener listener;
    /**
     * Without a container argument, onCreateView falls back to the parent container the platform
     * passes in.
     */
    public PageLoadingFragment() {
        
    }
    @SuppressLint("ValidFragment")
    public PageLoadingFragment(ViewGroup container) {
        this.container = container;
    }
    
    @Override
    public boolean isLoadingDialogShowing() {
        return pageLoadingView != null && pageLoadingView.isLoadingDialogShowing();
    }
    
    @Override
    public void showLoadFailed() {
        if (pageLoadingView != null) {
            pageLoadingView.showLoadFailed();
        }
    }
    
    @Override
    public void dismissLoadingDialog() {
        if (pageLoadingView != null) {
            pageLoadingView.dismissLoadingDialog();
        }
    }
    
    @Override
    public void hidePageLoading() {
        if (pageLoadingView != null) {
            pageLoadingView.hidePageLoading();
        }
    }
    
    /**
     * Must be called before onCreateView, because the listener is handed to the PageLoadingView
     * only when that view is built.
     */
    public void setPageLoadingListener(PageLoadingView.OnPageLoadingViewListener listener) {
        this.listener = listener;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The constructor's container takes priority over the platform's, and whichever is used
        // becomes the show container.
        pageLoadingView = new PageLoadingView(this.container != null ? this.container : container, listener);
        // The fragment returns this view for the platform to attach, so the view must not add
        // itself to the container; the status and head bar margins are also switched off.
        pageLoadingView.setNeedAddToShowContainer(false);
        pageLoadingView.setStatusBarMargin(false);
        pageLoadingView.setHeadBarMargin(false);
        return pageLoadingView;
    }
    
    @Override
    public void showLoading() {
        if (pageLoadingView != null) {
            pageLoadingView.showLoading();
        }
    }
    
    @Override
    public void showLoadingDialog(String msg) {
        if (pageLoadingView != null) {
            pageLoadingView.showLoadingDialog(msg);
        }
    }
    
    @Override
    public boolean isPageShowing() {
        return pageLoadingView != null && pageLoadingView.isPageShowing();
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading state is posted to the main thread, so it appears after this call returns.
        showLoading();
    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        if (pageLoadingView != null) {
            pageLoadingView.setLocalLoadingCancelable(cancelable);
        }
    }

    @Override
    public void setShowPageLoading(boolean showPageLoading) {
        if (pageLoadingView != null) {
            pageLoadingView.setShowPageLoading(showPageLoading);
        }
    }

    @Override
    public void showError() {
        if (pageLoadingView != null) {
            pageLoadingView.showError();
        }
    }
}
