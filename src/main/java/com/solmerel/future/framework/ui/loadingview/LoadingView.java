package com.solmerel.future.framework.ui.loadingview;

/**
 * Covers two kinds of loading UI: a full-page loading view and a modal loading dialog. Most
 * methods address one or the other.
 */
public interface LoadingView {
	/**
	 * 是否有加载loading dialog在展示
	 */
	boolean isLoadingDialogShowing();
	
	/**
	 * 用于显示页面加载失败
	 */
	void showLoadFailed();

 
	/**
	 * 用于界面加载时的等待框的回收
	 */
	void dismissLoadingDialog();
	
	/**
	 * 用于隐藏页面加载
	 */
	void hidePageLoading();
	
	/**
	 * 显示页面加载
	 */
	void showLoading();
	
	/**
	 * 用于加载数据时的等待框
	 */
	void showLoadingDialog(String msg);
	
	/**
	 * 是否有页面Loading等
	 */
	boolean isPageShowing();
	
	/**
	 * 设置本地Loading Dialog是否可取消
	 * @param cancelable true可以取消，false不可取消
	 */
	void setLocalLoadingCancelable(boolean cancelable);
	
	/**
	 * 是否显示页面Loading
	 * @param showPageLoading true显示false不显示
	 */
	void setShowPageLoading(boolean showPageLoading);
	
	/**
     * 错误
     */
    void showError();
    
}
