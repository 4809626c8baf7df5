/*
 * Five result values, named for a system exception and for the outcomes of a login check and of a
 * login.
 */
package com.solmerel.future.framework.utils;

public enum ELPMobile_Result {
    System_Exception,
    LoginView_CheckSuccess,
    LoginView_CheckFail,
    LoginView_Success,
    LoginView_False
}
