package com.solmerel.future.framework.network;

/**
 * ERROR_UNDEFINED and SUCCESS have the same values as ErrorMessages.UNKNOWN_ERROR and SUCCESS, so
 * codes from both sets compare equal.
 */
public interface NetworkCodes {
    interface RequestErrors {
        String BAD_REQUEST_PARAM = "BAD_REQUEST_PARAM";
    }
    /**
     * Error code: Generic error code for unknown errors
     */
    int ERROR_UNDEFINED = -1;
    
    /**
     * Error code 0x00600001
     */
    int ERROR_CODE_600001 = 0x00600001;
    
    /**
     * Error code: Server busy error code
     */
    int ERROR_SERVER_BUSY = 0x00700001;
    
    /**
     * Error code 0x00700002
     */
    int ERROR_CODE_700002 = 0x00700002;
    
    /**
     * Error code 0x00700003
     */
    int ERROR_CODE_700003 = 0x00700003;
    
    /**
     * Success status code indicating operation completed successfully
     */
    int SUCCESS = 0;
    
    int FLAG_ONE = 1;

}
