/*
 * Produces request credentials: a Basic Authorization header built from the current account and a
 * hashed stored password, and MD5 signatures of query strings combined with a fixed key.
 */
package com.solmerel.future.framework.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.solmerel.future.framework.entities.user.UserManager;

import java.util.Map;

public final class SignatureUtils {

    /**
     * signature key
     */
    public static final String SIGN_KEY = "9999999";

    /**
     * Basic Authorization
     */
    public static final String AUTH_HEADER_NAME = "Authorization";

    public static String getBasicAuthHeader() {

        String account = UserManager.getInstance().getUserAccount();

        // Without an account there is no header, and callers get null rather than an empty value.
        if (TextUtils.isEmpty(account)) {
            return null;
        }

        // The password kept in preferences is MD5-hashed before encoding, so the credential text
        // is account:hash.
        String pwd = Md5Utils.md5Text(PreferenceUtils.getString("key_pwd", ""));

        String s = String.format("%s:%s", account, pwd);
        String encoding = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);

        return String.format("%s%s", "Basic ", encoding);
    }

    public static String appendSignature(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Map<String, String> items = StringUtils.parseQueryParams(url);
        // A URL with no non-empty query is returned unsigned.
        if (items.isEmpty()) {
            return url;
        }

        int pos = url.indexOf("?");
        if (pos > 0) {
            String query = url.substring(pos + 1);
            // The hash covers the query text exactly as written after '?', so reordering or
            // re-encoding parameters after signing changes what it covers.
            return String.format("%s&%s=%s", url, "signature",
                    Md5Utils.md5Text(String.format("%s%s", query, SIGN_KEY)));
        }

        return url;
    }

    public static String buildSignedUrl(String rawUrl, String query) {

        if (TextUtils.isEmpty(query)) {
            return rawUrl;
        }

        String str = String.format("%s%s", query, SIGN_KEY);
        // Same hash as appendSignature, MD5 of the query followed by SIGN_KEY, appended as the
        // signature parameter after the query.
        return String.format("%s?%s&%s=%s", rawUrl, query, "signature", Md5Utils.md5Text(str));
    }
}
