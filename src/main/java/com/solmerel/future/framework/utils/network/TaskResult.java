/*
 * Mutable record of one task's progress: status, reason, percent, text result and start time. Each
 * network task owns one instance and passes that same object to its callback on every update.
 */
package com.solmerel.future.framework.utils.network;

import android.text.TextUtils;

import com.solmerel.future.framework.utils.network.model.NetworkStatus;
import com.solmerel.future.framework.utils.network.model.NetworkStatusReason;

public class TaskResult {
	private long startTime;
	private String result;
	private NetworkStatus status;
	private NetworkStatusReason reason;
	private int percent;

	public int getPercent() {
		return percent;
	}

	public NetworkStatusReason getReason() {
		return reason;
	}

	public String getResult() {
		return result;
	}

	public TaskResult(long startTime) {
		super();
		this.startTime = startTime;
	}

	/**
	 * The clock starts at the constructor argument, which BaseNetworkTask sets at construction, so
	 * preparation time is included.
	 */
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}
    
    public NetworkStatus getStatus() {
        return status;
    }

    /**
     * This is true for null as well as "", so it holds before any result is set.
     */
    public boolean isResultEmpty() {
        return TextUtils.isEmpty(result);
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setReason(NetworkStatusReason reason) {
        this.reason = reason;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(NetworkStatus status) {
        this.status = status;
    }
}
