/*
 * Adds showLoadingPrompt to LoadingView; PageLoadingView calls it when the user retries.
 */
package com.solmerel.future.framework.ui.loadingview;

public interface ExtendedLoadingView extends LoadingView{
   
	/**
	 * 点击Loading
	 */
    void showLoadingPrompt();
    
}
