/*
 * Gives one private SharedPreferences file to the whole process. getInstance caches a single
 * helper bound to the application context, and rebuilds it when called with a context whose
 * application context differs. The typed getters return fixed defaults for missing keys.
 */
package com.tallavik.android.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings (KEY_BOOLEAN_*, KEY_STRING_*, KEY_INT_*, KEY_LONG_* and AUTHENTICATION_METHOD),
 * kept in one preferences file: AuthCore and the UI config write them, the presenters and models read them.
 */
public class ConfigurationHelper {
    private static final String PREFERENCES_NAME = "com.tallavik.android.auth.configuration";
    private static ConfigurationHelper instance;
    private final Context applicationContext;
    private final SharedPreferences preferences;

    private ConfigurationHelper(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the static instance.
        applicationContext = context.getApplicationContext();
        preferences = applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigurationHelper getInstance(Context context) {
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new ConfigurationHelper(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * As with getString, getInt and getLong, a key never written reads as null, false or 0, the
     * same as a stored false or 0.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }
}
