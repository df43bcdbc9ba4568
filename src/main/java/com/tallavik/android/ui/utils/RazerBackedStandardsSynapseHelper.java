/*
 * Derives a backend language code from the default locale.
 */
package com.tallavik.android.ui.utils;

import java.util.Locale;

public class RazerBackedStandardsSynapseHelper {
    public static String getBackendFriendlyLanguage() {
        Locale locale = Locale.getDefault();

        String code = locale.getLanguage().toLowerCase();

        // zh with country CN becomes zh-CN; an empty country leaves a trailing dash.
        if ("zh".equals(code) || "pt".equals(code)) {
            // return language code + COUNTRY
            code = code + "-" + locale.getCountry();
        }

        return code;
    }
}
