/*
 * Static wrappers around android.util.Log that do nothing unless the package-private enableLOG
 * flag is set. Each message passes through Utility.buildString before logging.
 */
package com.tallavik.android.core;

import android.util.Log;

public class Logger {
    /**
     * Starts as false, so nothing is logged until code in this package sets it.
     */
    static boolean enableLOG;

    public static void i(String tag, String info) {
        if (enableLOG)
            Log.i(tag, Utility.buildString(info));
    }

    public static void e(String tag, String info, Throwable throwable) {
        if (enableLOG)
            Log.e(tag, Utility.buildString(info), throwable);
    }

    /**
     * Unlike the other overloads, this one routes through longInfo, so messages longer than 4000
     * characters are logged in pieces.
     */
    public static void e(String tag, String info) {
        if (enableLOG) {
            longInfo(tag, Utility.buildString(info));
        }
    }

    /**
     * Logs at error level in 4000-character chunks by recursion. For example, a 9000-character
     * message is logged as 4000, 4000 and 1000 characters. It does not check enableLOG, so a
     * direct call always logs.
     */
    public static void longInfo(String tag, String info) {
        if (info.length() > 4000) {
            Log.e(tag, info.substring(0, 4000));
            longInfo(tag, info.substring(4000));
        } else
            Log.e(tag, info);
    }

    public static void e(String tag, boolean info) {
        if (enableLOG) {
            Log.e(tag, Utility.buildString(info + ""));
        }
    }

    public static void e(String tag, int info) {
        if (enableLOG) {
            Log.e(tag, Utility.buildString(info));
        }
    }

    public static void d(String tag, String info) {
        if (enableLOG) {
            Log.d(tag, Utility.buildString(info));
        }
    }

    public static void e(String info) {
        if (enableLOG) {
            Log.e("LOG", Utility.buildString(info));
        }
    }

    public static void e(int info) {
        if (enableLOG) {
            Log.e("LOG", Utility.buildString(info));
        }
    }
}
