/*
 * Holds the server's current time as a long, which stays 0 until set.
 */
package com.solmerel.future.framework.entities.user;

import java.io.Serializable;

public class ServerInfo implements Serializable{
	private long  curServerTime;

	public long getCurServerTime() {
		return curServerTime;
	}

	public void setCurServerTime(long curServerTime) {
		this.curServerTime = curServerTime;
	}
}
