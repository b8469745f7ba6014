/*
 * Shared preference keys and the server address.
 */
package com.sylato.base;

public class Constants {
    /** Preference key of the remembered log-in accounts (a JSON object). */
    public static final String LOGIN_USER_ACCOUNT_AND_PWD = "LOGIN_USER_ACCOUNT_AND_PWD";
    /** Preference key of the stored automatic log-in; its fields are joined with the key itself. */
    public static final String Re_LOGIN_USER_ACCOUNT_AND_PWD = "Re_LOGIN_USER_ACCOUNT_AND_PWD";
    /**
     * Not final: it is null until assigned at run time, and every reader sees the last value
     * written.
     */
    public static String serverUrl;
}
