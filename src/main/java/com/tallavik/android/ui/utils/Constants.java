/*
 * Process-wide static values shared by the UI: cache and preference keys, broadcast action
 * strings, and mutable flags plus cached account data that any class may read or overwrite.
 */
package com.tallavik.android.ui.utils;

import com.tallavik.android.core.UserDataV7;

public class Constants {
    /**
     * The volatile fields make writes from one thread visible to readers on others, with no
     * locking around compound updates.
     */
    public static volatile boolean dark_theme = false;

    public static String CACHE_KEY_MARKETING = "CACHE_KEY_MARKETING";

    public static boolean playVideo = true;

    public static volatile UserDataV7 cachedAccountData;

    public static String FILTER_USER_LOGGED_IN = "com.tallavik.cux.mkit.FILTER_USER_LOGGED_IN";
    public static String FILTER_USER_CREATED_ACCOUNT =
            "com.tallavik.cux.mkit.FILTER_USER_CREATED_ACCOUNT";

    public static String CACHE_KEY_MKIT_UI = "MKIT_CONFIG";

    public static volatile boolean tfa_enable = false;

    public static volatile boolean ssi_enable = false;

    public static String PENDING_REQUEST = "MKIT_PENDING_REQUEST";

    public static String JENKINS_BUILD_NUMBER = "DEV_BUILD";
}
