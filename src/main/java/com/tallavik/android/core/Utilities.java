/*
 * Singleton helper that builds canned COP XML responses as strings and maps the JVM default locale
 * to a short language code. GetFailResponse and getLogin fill a fixed template with their
 * arguments and the current time in milliseconds. GetLocaleString is static and needs no instance.
 */
package com.tallavik.android.core;

import java.util.Locale;

public class Utilities
{

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static Utilities instance;

    private Utilities()
    {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot build
     * two.
     */
    public static synchronized Utilities getInstance()
    {
        if (instance == null)
        {
            instance = new Utilities();
        }
        return instance;
    }

    public String GetFailResponse(int errorCode, String message)
    {
        // Both Errno elements are fixed at -1, and errorCode appears only inside ErrorCode;
        // message is concatenated unchanged into both Message elements.
        return "<COP>\n" +
                "  <Status>\n" +
                "    <Errno>" + -1 + "</Errno>\n" +
                "    <Message>" + message + "</Message>\n" +
                "  </Status>\n" +
                "  <RequestStatus>\n" +
                "    <Errno>-1</Errno>\n" +
                "    <Message>" + message + "</Message>\n" +
                "    <ErrorList>\n" +
                "      <Error>\n" +
                "        <ErrorCode>" + errorCode + "</ErrorCode>\n" +
                "      </Error>\n" +
                "    </ErrorList>\n" +
                "    <Timestamp>" + System.currentTimeMillis() + "</Timestamp>\n" +
                "    <Server>111.111.111.111</Server>\n" +
                "  </RequestStatus>\n" +
                "</COP>\n";
    }
    
    protected String getLogin(String username, String token)
    {
        // Same layout as GetFailResponse, plus a User element carrying username and token, with a
        // fixed message and ErrorCode 1; null arguments appear as the text null.
        return
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><COP>\n" +
                        "  <User>\n" +
                        "    <ID>" + username + "</ID>\n" +
                        "    <Token>" + token + "</Token>\n" +
                        "  </User>\n" +
                        "  <Status>\n" +
                        "    <Errno>-1</Errno>\n" +
                        "    <Message>valid username and password</Message>\n" +
                        "  </Status>\n" +
                        "  <RequestStatus>\n" +
                        "    <Errno>-1</Errno>\n" +
                        "    <Message>valid username and password</Message>\n" +
                        "    <ErrorList>\n" +
                        "      <Error>\n" +
                        "        <ErrorCode>1</ErrorCode>\n" +
                        "      </Error>\n" +
                        "    </ErrorList>\n" +
                        "    <Timestamp>" + System.currentTimeMillis() + "</Timestamp>\n" +
                        "    <Server>111.111.111.111</Server>\n" +
                        "  </RequestStatus>\n" +
                        "</COP>\n";
    }

    /**
     * Locale.equals compares language, country and variant together, so only an exact match with
     * one of the listed constants hits.
     */
    protected static String GetLocaleString()
    {
        Locale locale = Locale.getDefault();
        // Example: fr_BE equals neither FRANCE (fr_FR) nor FRENCH (fr), fails the ru test and
        // returns en. Italian locales also yield en, and Korean ones kr. Only Russian is matched
        // by language alone, so ru_RU and ru both give ru.
        if (locale.equals(Locale.CANADA))
            return "en";
        else if (locale.equals(Locale.CANADA_FRENCH))
            return "fr";
        else if (locale.equals(Locale.CHINA))
            return "zh-CN";
        else if (locale.equals(Locale.CHINESE))
            return "zh-CN";
        else if (locale.equals(Locale.ENGLISH))
            return "en";
        else if (locale.equals(Locale.FRANCE))
            return "fr";
        else if (locale.equals(Locale.FRENCH))
            return "fr";
        else if (locale.equals(Locale.GERMAN))
            return "de";
        else if (locale.equals(Locale.GERMANY))
            return "de";
        else if (locale.equals(Locale.ITALIAN))
            return "en";
        else if (locale.equals(Locale.ITALY))
            return "en";
        else if (locale.equals(Locale.JAPAN))
            return "ja";
        else if (locale.equals(Locale.JAPANESE))
            return "ja";
        else if (locale.equals(Locale.KOREA))
            return "kr";
        else if (locale.equals(Locale.KOREAN))
            return "kr";
        else if (locale.equals(Locale.PRC))
            return "zh-CN";
        else if (locale.equals(Locale.SIMPLIFIED_CHINESE))
            return "zh-CN";
        else if (locale.equals(Locale.TAIWAN))
            return "zh-TW";
        else if (locale.equals(Locale.TRADITIONAL_CHINESE))
            return "zh-TW";
        else if (locale.equals(Locale.UK))
            return "en";
        else if (locale.equals(Locale.US))
            return "en";
        else if (locale.getLanguage().equals("ru"))
            return "ru";
        else
            return "en";
    }
    
}
