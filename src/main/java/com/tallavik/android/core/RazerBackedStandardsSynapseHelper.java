/*
 * Static helper that turns the device's default locale into a language code string.
 */
package com.tallavik.android.core;

import java.util.Locale;

public class RazerBackedStandardsSynapseHelper {

    private RazerBackedStandardsSynapseHelper() {}


    /**
     * Adds the country only for Chinese and Portuguese. For example, zh with CN gives "zh-CN",
     * while French in Canada stays "fr". With no country set, the result ends in a bare hyphen,
     * such as "zh-".
     */
    static public String getBackendFriendlyLanguage() {
        Locale l = Locale.getDefault();
        String language = l.getLanguage().toLowerCase();
        if( "zh".equals(language) || "pt".equals(language) ) {
            language = language + "-" + l.getCountry();
        }
        return language;
    }
}
