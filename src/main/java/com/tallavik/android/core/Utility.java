/*
 * Helpers that prefix SDK log text with a fixed tag and check whether the active network is
 * connected.
 */
package com.tallavik.android.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

    private Utility() {
    }

    /** Text of an SDK log line. */
    public static String buildString(String info) {
        return "[SynapseSDK] " + info;
    }

    public static String buildString(int info) {
        return buildString(String.valueOf(info));
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline rather than
        // throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
