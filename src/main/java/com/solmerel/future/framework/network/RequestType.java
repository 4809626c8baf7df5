/*
 * Selects GET or POST when RetryResponseHandler resends a request.
 */
package com.solmerel.future.framework.network;

public enum RequestType {
	get ,post;
}
