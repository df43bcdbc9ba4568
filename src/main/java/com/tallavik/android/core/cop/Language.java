/*
 * Holds the language codes that GetUserDataResponseV7's Language handler compares
 * case-insensitively against the reply text; fr-CA has no constant here and is matched there by a
 * literal.
 */
package com.tallavik.android.core.cop;

public class Language {
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_SPANISH = "es";
    public static final String LANGUAGE_GERMAN = "de";
    public static final String LANGUAGE_FRENCH = "fr";
    public static final String LANGUAGE_PORTUGUESE = "pt-BR";
    public static final String LANGUAGE_SIMPLIFIED_CHINESE = "zh-CN";
    public static final String LANGUAGE_TRADIONAL_CHINESE = "zh-TW";
    public static final String LANGUAGE_KOREAN = "kr";
    public static final String LANGUAGE_JAPANESE = "ja";
    public static final String LANGUAGE_RUSSIAN = "ru";
}
