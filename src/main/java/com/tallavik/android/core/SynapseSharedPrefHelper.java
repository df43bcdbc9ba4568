/*
 * Stores and reads key/value preferences for the SDK by handing every call to SharedPrefHelper
 * with a fixed file name and SynapseSDK.AppContext. The context is read at each call, so
 * SynapseSDK.AppContext must already hold a context before any method here runs, and all values
 * share one preferences file.
 */
package com.tallavik.android.core;

import java.util.Set;

import org.json.JSONObject;

public class SynapseSharedPrefHelper {
    /**
     * Shared by every method, so keys from all callers live in a single namespace.
     */
    private static String FILE_NAME="SynapseSDK";

    public static void deleteData(String key) {
        SharedPrefHelper.deleteData(FILE_NAME, SynapseSDK.AppContext, key);
    }

    /**
     * Overloads are picked by static type: saveData(k, 1) stores an int, saveData(k, 1L) a long
     * and saveData(k, 1f) a float, so read values back with the matching getter.
     */
    public static void saveData(String key, String value) {
        SharedPrefHelper.saveData(FILE_NAME, SynapseSDK.AppContext, key, value);
    }
    public static void saveData(String key, JSONObject value) {
        SharedPrefHelper.saveData(FILE_NAME, SynapseSDK.AppContext, key, value);
    }

    public static void saveData(String key, boolean value) {
        SharedPrefHelper.saveData(FILE_NAME, SynapseSDK.AppContext, key, value);
    }

    public static void saveData(String key, float value) {
        SharedPrefHelper.saveData(FILE_NAME, SynapseSDK.AppContext, key, value);
    }

    public static void saveData(String key, int value) {
        SharedPrefHelper.saveData(FILE_NAME, SynapseSDK.AppContext, key, value);
    }

    public static void saveData(String key, long value) {
        SharedPrefHelper.saveData(FILE_NAME, SynapseSDK.AppContext, key, value);
    }

    public static void saveData(String key, Set<String> value) {
        SharedPrefHelper.saveData(FILE_NAME, SynapseSDK.AppContext, key, value);
    }

    /**
     * What a missing key returns is decided by SharedPrefHelper, not here.
     */
    public static String getStringData(String key) {
        return SharedPrefHelper.getStringData(FILE_NAME, SynapseSDK.AppContext, key);
    }

    public static boolean getBooleanData(String key) {
        return SharedPrefHelper.getBooleanData(FILE_NAME, SynapseSDK.AppContext, key);
    }

    public static float getFloatData(String key) {
        return SharedPrefHelper.getFloatData(FILE_NAME, SynapseSDK.AppContext, key);
    }

    public static int getIntData(String key) {
        return SharedPrefHelper.getIntData(FILE_NAME, SynapseSDK.AppContext, key);
    }

    public static long getLongData(String key) {
        return SharedPrefHelper.getLongData(FILE_NAME, SynapseSDK.AppContext, key);
    }

    public static Set<String> getStringSetData(String key) {
        return SharedPrefHelper.getStringSetData(FILE_NAME, SynapseSDK.AppContext, key);
    }
}
