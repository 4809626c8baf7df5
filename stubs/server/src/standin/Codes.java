// Stand-in for the app's backend (part of stubs/, not the real server): the errorCode values it
// answers with. The app shows errorInfo for 5, 6, 7 and most others (RetryResponseHandler).
package standin;

public final class Codes {
    public static final int OK = 0;
    /** Wrong account or password (auth4app, checkPwd, resetPwdByPwd). Never 100021 / 3001 here: they re-login. */
    public static final int WRONG_PASSWORD = 5;
    /** SMS code never sent, wrong, or a phone whose code was not checked. */
    public static final int BAD_SMS_CODE = 6;
    /** Missing or bad parameter, bad signature, phone already bound to another teacher. */
    public static final int BAD_REQUEST = 7;
    /** Token missing or unknown; BaseRequest answers it with an automatic re-login and a resend. */
    public static final int LOGIN_EXPIRED = 100021;
    /** No teacher has this phone; RetryResponseHandler shows its own text for it. */
    public static final int PHONE_NOT_BOUND = 100032;

    private Codes() {
    }
}
