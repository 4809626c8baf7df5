/*
 * Builds request URLs by appending an endpoint path and query string to NetworkConstains.URL_HEAD.
 */
package com.dorridex.marklib.network;

public class NetworkConfig {
    private static final String AND = "&";
    private static final String EQUALS = "=";
    public static String getMarkingList(String token) {
        StringBuilder url = new StringBuilder(NetworkConstains.URL_HEAD);
        // For token "abc" this yields URL_HEAD followed by exam/getNewMarkingList?token=abc, with
        // the token appended exactly as given.
        url.append("exam/getNewMarkingList")
                .append("?").append("token").append(EQUALS)
                .append(token);
        return url.toString();
    }
}
