package com.solmerel.future.framework.network;

/**
 * Convenience handler interface
 */
public interface Callbacks {
    /**
     * Combined success, failure and token callback
     */
    public interface FullCallback extends  SuccessCallback,TokenCallback{
    }

    /**
     * Success callback with data payload
     */
    public interface SuccessCallback extends FailureCallback{
        /**
         * result is the raw string read from the reply, or null when RetryResponseHandler finds
         * neither "result" nor "data".
         */
        public void onSuccess(Object result);
    }

    /**
     * Token refresh result callback
     */
    public interface TokenCallback{
        void onTokenResult(boolean isSuccess,String token);
    }

    /**
     * Failure callback with error information
     */
    public interface FailureCallback{
        /**
         * errorCode may be a server errorCode, an HTTP status or a local constant, and these
         * ranges overlap.
         */
        void onFailure(int errorCode,String errorMessage);
    }
}
