/*
 * Page-level loading overlay. showLoading inflates a layout with a prompt view and adds it inside
 * this frame, with top and bottom margins for the bars; unless told otherwise, it also moves the
 * frame into a show container. The prompt switches between loading, load-failed and empty-data
 * states. Its retry calls showLoadingPrompt, which asks the listener to reload. Most state changes
 * are posted to the main thread, and a loading dialog can be injected separately for blocking
 * waits.
 */
package com.solmerel.future.framework.ui.loadingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmerel.future.framework.ui.widget.ExceptionalSituationPromptView;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import com.solmerel.future.framework.utils.ScreenUtils;

import res.R2;

public class PageLoadingView extends FrameLayout implements ExtendedLoadingView, ExceptionalSituationPromptView.OnRetryListener{
	
	public PageLoadingView(@NonNull Context context) {
		this(context,null);
	}
	
	public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Takes its context from the container, which also becomes the show container, so the
	 * container must not be null.
	 */
	public PageLoadingView(ViewGroup showContainer) {
		this(showContainer.getContext());
		setShowPageLoadingContainer(showContainer);
	}
	
	public PageLoadingView(ViewGroup showContainer, OnPageLoadingViewListener listener) {
		this(showContainer);
		setOnPageLoadingViewListener(listener);
	}
	
	//Loading视图
	private View loadingView;
	/**
	 * Set together with loadingView when the overlay is shown and cleared together on removal;
	 * both being non-null means an overlay is up.
	 */
	private ExceptionalSituationPromptView promptView;
	/**
	 * Only set through setLoadingDialog; the dialog methods do nothing while it is null.
	 */
	private LoadingDialog loadingDialog;
	private ViewGroup showContainer;
	private OnPageLoadingViewListener listener;
	/**
	 * When true, showing moves this frame into showContainer and hiding removes it from there.
	 */
	private boolean needAddToContainer = true;
	private boolean statusBarMargin = true;//默认为true
	private boolean headBarMargin = true;//默认为true
	private boolean showPageLoading = true;
	private boolean localLoadingCancelable = true;//本地Loading是否可取消
	/**
	 * Shared by all instances: -1 means not yet measured, and the first measured values are reused
	 * afterwards.
	 */
	private static int statusBarHeight = -1;
	private static int navBarHeight = -1;
	/**
	 * UI changes go through this handler so callers may be on any thread; the posted work runs
	 * later, not before the call returns.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * 在需要显示Loading的容器中获取Loading的间距
	 */
	private int[] getMargin() {
		// Example: with both margin flags on, a 72 px status bar, a 132 px head bar and a 144 px
		// navigation bar give top 204 and bottom 144. With only headBarMargin on, top is 132 and
		// bottom is 0.
		int statusBarHeight = 0, navBarHeight = 0;
		
		if (statusBarMargin) {
			initBarSizes(getContext());
			statusBarHeight = PageLoadingView.statusBarHeight;
			navBarHeight = PageLoadingView.navBarHeight;
		}
		if (headBarMargin) {
			statusBarHeight += getResources().getDimensionPixelSize(R2.Dimen.head_bar_height);
		}
		return new int[] {statusBarHeight, navBarHeight};
	}
	
	private static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		//获取status_bar_height资源的ID
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
		if (resourceId > 0) {
			//根据资源ID获取响应的尺寸值
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
	
	private static void initBarSizes(Context context) {
		if (navBarHeight >= 0 && PageLoadingView.statusBarHeight >= 0) {
			return;
		}
		statusBarHeight = getStatusBarHeight(context);
		navBarHeight = ScreenUtils.getNavigationBarHeight(context);
	}
	
	/**
	 * Loading显示在当前的容器中
	 */
	private void showLoadingView(){
		// A fresh layout is inflated on each show, and removeLoadingView drops the old one.
		loadingView = View.inflate(getContext(), R2.Layout.page_loading, null);
		promptView = loadingView.findViewById(R2.Id.prompt_view);
		LayoutParams params =
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int[] margin = getMargin();
		params.setMargins(0, margin[0], 0, margin[1]);
		addView(loadingView, params);
		if (needAddToContainer){
			// A view may have only one parent, so it is detached before being added to
			// showContainer.
			ViewParent parent = getParent();
			if (parent != null){
				((ViewGroup)parent).removeView(PageLoadingView.this);
			}
			showContainer.addView(this);
		}
	}
	
	/**
	 * 将当前的Loading移除
	 */
	private void removeLoadingView(){
		// Does nothing when no overlay is shown. Clearing both references makes isPageShowing
		// report false and lets a later show rebuild the overlay.
		if (loadingView != null && promptView != null){
			promptView.hidePrompt();
			removeView(loadingView);
			if (needAddToContainer){
				showContainer.removeView(PageLoadingView.this);
			}
			promptView = null;
			loadingView = null;
		}
	}

	/**
	 * 是否有加载loading dialog在展示
	 */
	@Override
	public boolean isLoadingDialogShowing() {
		return loadingDialog != null && loadingDialog.isDialogShowing();
	}

	/**
	 * 用于显示页面加载失败
	 */
	@Override
	public void showLoadFailed() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Skipped when the overlay was removed before this posted task ran.
				if(loadingView == null || promptView == null){
					//已经为空了，还操作个什么v
					return;
				}
				promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
			}
		});
	}

	/**
	 * 用于界面加载时的等待框的回收
	 */
	@Override
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 用于隐藏页面加载
	 */
	@Override
	public void hidePageLoading() {
		mainHandler.post(new Runnable() {
            @Override
            public void run() {
                removeLoadingView();
            }
        });
	}

	@Override
	public void setLocalLoadingCancelable(boolean cancelable){
		this.localLoadingCancelable = cancelable;
		if (loadingDialog != null){
			loadingDialog.setCancelable(cancelable);
		}
	}

	@Override
	public void setShowPageLoading(boolean showPageLoading) {
		// False makes later showLoading calls do nothing; an overlay that is already shown stays.
		this.showPageLoading = showPageLoading;
	}

	@Override
	public void onRetry() {
		showLoadingPrompt();
	}

	public void hidePageLoadingNow(){
		hidePageLoading();
	}

	/**
	 * 显示页面加载
	 */
	@Override
	public void showLoading() {
		mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An overlay that is still animating is kept. One showing a failed or empty state
                // is replaced by a fresh loading overlay.
                if ( loadingView != null && promptView != null) {
                    if (isPageShowing()){
                        return;
                    }
                    removeLoadingView();
                }
                // Nothing is shown when page loading is turned off or no container is set.
                if (!showPageLoading || showContainer == null){
                    return;
                }
                showLoadingView();
                promptView.setOnClickRefreshListener(PageLoadingView.this);
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
        });
	}

	@Override
	public void showLoadingDialog(String msg) {
		// Null or empty text falls back to the loading string resource.
		if (TextUtils.isEmpty(msg)) {
			msg = getResources().getString(R2.Str.loading);
		}
		if (loadingDialog != null) {
			loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
			// Both branches pass the same flag: cancelable dialogs go through showCancelable,
			// others through showDialog.
			if (localLoadingCancelable){
				loadingDialog.showCancelable(msg, localLoadingCancelable);
			}else {
				loadingDialog.showDialog(msg, localLoadingCancelable);
			}
		}
	}

	@Override
	public boolean isPageShowing() {
		// True only while the prompt's loading animation runs, so a failed or empty overlay counts
		// as not showing.
		return loadingView != null && promptView != null && promptView.isLoadingAnimating();
	}

	/**
	 * 显示空的数据
	 */
	public void showEmptyData(){
		mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the overlay even when showPageLoading is false; only a missing
                // container stops it.
                if ( showContainer == null){
                    return;
                }
                removeLoadingView();
                showLoadingView();
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.EMPTY_DATA);
            }
        });
	}
	
	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}
	
	public interface OnPageLoadingViewListener{
		void onReload();

		default void onPageStatusChanged(int status) {
		}
	}
	
	public void setNeedAddToShowContainer(boolean mNeedAddToContainer) {
		this.needAddToContainer = mNeedAddToContainer;
	}
	
	public void setShowPageLoadingContainer(ViewGroup showPageLoadingContainer) {
		this.showContainer = showPageLoadingContainer;
	}
	
	public void setStatusBarMargin(boolean statusBarMargin){
		this.statusBarMargin = statusBarMargin;
	}
	
	public void setHeadBarMargin(boolean headBarMargin){
		this.headBarMargin = headBarMargin;
	}
	
	public void setOnPageLoadingViewListener(OnPageLoadingViewListener listener){
		this.listener = listener;
	}
	
	@Override
	public void showLoadingPrompt() {
		// Runs on the caller's thread instead of being posted. It switches any current prompt back
		// to loading, then asks the listener to reload.
		if (loadingView != null && promptView != null) {
			promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
		}
		if (listener != null) {
			listener.onReload();
		}
	}
	
	@Override
	public void showError() {
		mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(loadingView == null || promptView == null){
			        return;
		        }
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            }
        });
	}
}
