/*
 * Holds the state every network task shares: a parsed URL, one TaskResult, a callback and a
 * volatile cancel flag. The constructor sets the result to Create/OK, or to Fail/URLError when the
 * URL string cannot be parsed. Subclasses then report progress through updateState, which changes
 * the result and notifies the listener under one lock.
 */
package com.solmerel.future.framework.utils.network;

import com.solmerel.future.framework.utils.logger.Logger;
import com.solmerel.future.framework.utils.network.model.NetworkStatus;
import com.solmerel.future.framework.utils.network.model.NetworkStatusReason;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseNetworkTask implements TaskContract.Task, TaskContract.CancellableTask {
	private static final String TAG = "AbstractTask";
	
	protected TaskContract.DownloadCallback listener;
	protected TaskResult result;
	protected Object lock;
	protected URL url;
	/**
	 * cancel() may set this from any thread while subclass loops poll it, hence volatile.
	 */
	protected volatile boolean cancelled = false;
	
	protected BaseNetworkTask(String url, TaskContract.DownloadCallback listener) {
		this.lock = new Object();
		this.listener = listener;
		NetworkStatus status = NetworkStatus.Create;
		NetworkStatusReason reason = NetworkStatusReason.OK;
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			Logger.error(TAG, String.format("new URL error!e.getMessage:%s",e.getMessage()));
			status = NetworkStatus.Fail;
			reason = NetworkStatusReason.URLError;
		}
		this.result = new TaskResult(System.currentTimeMillis());
		result.setStatus(status);
		result.setReason(reason);
	}
	
	@Override
	public void cancel() {
		cancelled = true;
	}
	
	protected void updateState(int percent, NetworkStatus status, NetworkStatusReason reason) {
		synchronized (lock) {
			result.setPercent(percent);
			// NotChange keeps the current value, so a progress tick can change only the percent.
			if (NetworkStatus.NotChange != status) {
				result.setStatus(status);
			}
			if (NetworkStatusReason.NotChange != reason) {
				result.setReason(reason);
			}
			if (null != listener) {
				listener.onUpdate(result);
			}
		}
	}
}
