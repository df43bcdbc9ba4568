package com.tallavik.android.auth.base;

import android.content.Context;

/** Account types under which the library keeps its accounts in the AccountManager. */
public class CommonConstants {
    private static final String ACCOUNT_TYPE = "com.tallavik.account";
    private static final String ACCOUNT_TYPE_CERT = "com.tallavik.account.sso";

    private CommonConstants() {
    }

    /** Accounts that hold the OAuth tokens. */
    public static String getAccountType(Context context) {
        return ACCOUNT_TYPE;
    }

    /** Accounts that hold the signed certificates (anonymous and signed in). */
    public static String getAccountTypeCert(Context context) {
        return ACCOUNT_TYPE_CERT;
    }
}
