/*
 * Static wrappers that read and write single values in a named private SharedPreferences file,
 * opening the file again on each call. Every write uses commit, which stores the value
 * synchronously, and its success flag is ignored. When a key is absent, reads return a fixed
 * default: null for strings and sets, and false, 0 or 0.0f for primitives. A stored zero or false
 * therefore looks the same as a missing key.
 */
package com.tallavik.android.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import org.json.JSONObject;

public class SharedPrefHelper {

    public static void deleteData(String prefName, Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Removing a key that is not present changes nothing.
        editor.remove(key);
        editor.commit();
    }

    public static void saveData(String prefName, Context context, String key, String value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveData(String prefName, Context context, String key, JSONObject json) {
        // A null object writes nothing, so any earlier value under the key stays as it was.
        if (json == null)
            return;

        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Stored as JSON text; read it back with getStringData and parse it with new JSONObject.
        editor.putString(key, json.toString());
        editor.commit();
    }

    public static void saveData(String prefName, Context context, String key, boolean value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveData(String prefName, Context context, String key, float value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void saveData(String prefName, Context context, String key, int value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveData(String prefName, Context context, String key, long value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveData(String prefName, Context context, String key, Set<String> values) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // A null or empty set removes the key, so reading it back gives null rather than an empty
        // set.
        if (values != null && values.size() > 0) {
            editor.putStringSet(key, values);
        } else {
            editor.remove(key);
        }
        editor.commit();
    }

    public static String getStringData(String prefName, Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Throws ClassCastException if the key holds a non-string value, as each typed getter here
        // does when the stored type differs.
        return sharedpreferences.getString(key, null);
    }

    public static boolean getBooleanData(String prefName, Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean(key, false);
    }

    public static float getFloatData(String prefName, Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedpreferences.getFloat(key, 0.0f);
    }

    public static int getIntData(String prefName, Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Returns 0 for a missing key, which cannot be told apart from a stored 0.
        return sharedpreferences.getInt(key, 0);
    }

    public static long getLongData(String prefName, Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedpreferences.getLong(key, 0);
    }

    public static Set<String> getStringSetData(String prefName, Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Null when the key is missing or was removed by saving an empty set.
        return sharedpreferences.getStringSet(key, null);
    }
}
