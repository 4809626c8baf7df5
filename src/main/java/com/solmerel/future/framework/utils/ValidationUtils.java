/*
 * Checks login and password form input. On failure, each validate method shows a hint through
 * DialogFactory.showMessage and returns false; when the input passes, it returns true without
 * showing anything. Checks inside a method run in order and stop at the first failure, so only one
 * message appears. isPhoneNumber, isOldPassword and matchesPattern are silent predicates, and
 * isOldPassword compares against the password saved under PreferenceUtils.KEY_PWD.
 */
package com.solmerel.future.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solmerel.future.framework.ui.widget.DialogFactory;

import java.util.regex.Pattern;

public class ValidationUtils {
    private static final String EMAIL_PATTERN = "^[\\w\\-\\.]+@[\\w\\-\\.]+(\\.\\w+)+$";
    private static final String ALPHANUM_PATTERN = "^[0-9a-zA-Z_]+$";
    private static final String ALPHANUM_CN_PATTERN = "^[0-9a-zA-Z_\u4e00-\u9fa5]+$";
    public static final String PASSWORD_INVALID_HINT = "请输入正确的密码";
    public static final String PASSWORD_INVALID_HINT_ALT = "请输入正确的密码";
    public static final String CONFIRM_PASSWORD_INVALID_HINT = "请输入正确的确认密码";
    public static final String PASSWORD_MISMATCH_HINT = "密码不一致";
    public static final String PASSWORD_CHARSET_HINT = "密码仅包含数字、字母、下划线";
    public static final String NEW_PASSWORD_SAME_HINT = "新密码与原始密不能一样";
    public static final String ACCOUNT_PASSWORD_ERROR_HINT = "账号密码错误";

    private static String accountEmptyHint = "请输入学号或者手机号";
    private static String passwordEmptyHint = "请输入登录密码";
    private static String nameEmptyHint = "请输入姓名";
    private static final String phoneInvalidHint = "请输入正确的手机号";
    private static final String codeErrorHint = "验证码错误";

    private static final String ACCOUNT_EMPTY_HINT = "请输入您的畅言账号~";


    public static boolean validateAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            DialogFactory.showMessage(context, ACCOUNT_EMPTY_HINT);
            return false;
        }
        return true;
    }

    /**
     * 校验密码是否为空
     */
    public static boolean validatePasswordNotEmpty(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            DialogFactory.showMessage(context, passwordEmptyHint);
            return false;
        }
        return true;
    }

    /**
     * 确认密码为空时
     */
    public static boolean validateConfirmPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            DialogFactory.showMessage(context, CONFIRM_PASSWORD_INVALID_HINT);
            return false;
        }
        return true;
    }


    /**
     * 校验账号密码
     */
    public static boolean validateAccountPassword(Context context, String password) {
        // Despite the parameter name, an empty value shows the account hint, and anything over 20
        // characters shows the combined account/password error.
        if (TextUtils.isEmpty(password)) {
            DialogFactory.showMessage(context, accountEmptyHint);
            return false;
        } else if (password.length() > 20) {
            DialogFactory.showMessage(context, ACCOUNT_PASSWORD_ERROR_HINT);
            return false;
        }
        return true;
    }

    /**
     * 校验密码长度
     */
    public static boolean validatePasswordLength(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            DialogFactory.showMessage(context, ValidationUtils.passwordEmptyHint);
            return false;
        }
        // Accepted lengths are 6 through 16 inclusive, so a 5-character password fails and a
        // 16-character one passes. The characters themselves are not checked.
        if (password.length() < 6 || password.length() > 16) {
            DialogFactory.showMessage(context, ValidationUtils.PASSWORD_INVALID_HINT);
            return false;
        }
        return true;
    }

    /**
     * 密码格式验证
     */
    public static boolean validatePasswordFormat(Context context, String password) {
        // Unlike validatePasswordLength, an empty password here shows the invalid-password hint
        // rather than the empty-password hint.
        if (TextUtils.isEmpty(password)) {
            DialogFactory.showMessage(context, ValidationUtils.PASSWORD_INVALID_HINT);
            return false;
        }
        if (password.length() < 6 || password.length() > 16) {
            DialogFactory.showMessage(context, ValidationUtils.PASSWORD_INVALID_HINT);
            return false;
        }
        return true;
    }

    /**
     * 密码一致性验证
     *
     * @return true: 密码一致
     */
    public static boolean validatePasswordMatch(Context context, String password, String confirmPassword) {
        // password must not be null because equals is called on it, while a null confirmPassword
        // simply counts as a mismatch.
        if (password.equals(confirmPassword)) {
            return true;
        } else {
            DialogFactory.showMessage(context,
                    PASSWORD_MISMATCH_HINT);
            return false;
        }
    }

    /**
     * 是旧密码
     *
     * @return true表示是旧密码，不能用
     */
    public static boolean isOldPassword(String password) {
        // The stored value defaults to an empty string, so with nothing saved an empty password
        // counts as old while a null one does not.
        return TextUtils.equals(PreferenceUtils.getString(PreferenceUtils.KEY_PWD, ""), password);
    }

    /**
     * 新密码是否与原始密码相同
     */
    public static boolean validateNewPassword(Context context, String password) {
        if (isOldPassword(password)) {
            DialogFactory.showMessage(context,
                    ValidationUtils.NEW_PASSWORD_SAME_HINT);
            return false;
        }
        return true;
    }

    public static boolean isPhoneNumber(String phone) {
        // The length check also guards against null. The pattern then requires a leading 1 and a
        // second digit of 3, 4, 5, 7 or 8, so 13812345678 passes and 16012345678 fails.
        if (phone != null && phone.length() == 11) {
            String pattern = "^[1][34578][0-9]{9}$";
            if (matchesPattern(phone, pattern)) {
                return true;
            }
        }
        return false;
    }

    public static boolean validatePhoneNumber(Context context, String phone) {
        // Looser than isPhoneNumber: any 11 digits not starting with 0 pass, so 16012345678 is
        // accepted here.
        if (phone != null && phone.length() == 11) {
            String pattern = "^[1-9][0-9]{10}$";
            if (matchesPattern(phone, pattern)) {
                return true;
            }
        }
        // Reached for a null value, a wrong length or a pattern miss alike, so one hint covers all
        // three.
        DialogFactory.showMessage(context, phoneInvalidHint);
        return false;
    }

    public static boolean validateName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            DialogFactory.showMessage(context, nameEmptyHint);
            return false;
        }
        return true;
    }

    /**
     * 判断验证码
     *
     * @return true:验证码不为空
     */
    public static boolean validateCode(Context context, String code) {
        // Only emptiness is checked; the code's content is not compared with anything.
        if (code == null || code.length() <= 0) {
            DialogFactory.showMessage(context, codeErrorHint);
            return false;
        }
        return true;
    }


    public static boolean matchesPattern(String str, String pattern) {
        // The pattern is compiled on every call, and matches must cover the whole string. A null
        // str throws, so callers test for null first, as the phone checks do.
        return Pattern.compile(pattern).matcher(str).matches();
    }
}
