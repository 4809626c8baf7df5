/*
 * Unchecked exception raised by BaseNetworkManager when no SuccessHandler is set.
 */
package com.solmerel.future.framework.network;

public class NullHandleSuccessException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public NullHandleSuccessException(String s) {
		super(s);
	}

}
