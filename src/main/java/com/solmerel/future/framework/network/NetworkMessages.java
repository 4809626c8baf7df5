package com.solmerel.future.framework.network;

/**
 * SERVER_BUSY_MESSAGE is also the description of CancelReason.CANCEL_REASON_TIMEOUT.
 */
public class NetworkMessages {
	
	/**
	 * Network connection failed message
	 */
	public static final String NETWORK_FAILED_MESSAGE = "联网失败，请检查网络连接!";
	
	/**
	 * Server busy error message
	 */
	public static final String SERVER_BUSY_MESSAGE = "服务器繁忙，请稍后再试。";
	
	/**
	 * Operation cancelled message
	 */
	public static final String CANCELLED_MESSAGE = "操作已取消";
}
