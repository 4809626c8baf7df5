/*
 * Pairs each cancel reason with a numeric code and a user-facing message; the timeout reason
 * reuses the server-busy message.
 */
package com.solmerel.future.framework.network;

public enum CancelReason {

	CANCEL_REASON_USER(0x10001,"操作已取消"),
	CANCEL_REASON_TIMEOUT(0x10002,NetworkMessages.SERVER_BUSY_MESSAGE);
	private int reasonCode;
	private String reasonDes;

	CancelReason(int code,String des){
		this.reasonCode = code ;
		this.reasonDes = des;
	}
	public int getReasonCode() {
		return reasonCode;
	}
	public String getReasonDes() {
		return reasonDes;
	}
}
