/*
 * Static helpers for OAuth HTTP calls. One gives an OkHttp request builder that carries the shared
 * User-Agent when one is set; the other resolves a device name once and caches it for later calls.
 */
package com.tallavik.android.core.cop;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Request;

public class OAuthRequest {
    /**
     * Cache shared by all callers; it is set by the first getDeviceName call and reused after
     * that.
     */
    private static String sdeviceName;
    public static String URL = "https://oauth2.login-service.example";

    public static Request.Builder createRequestBuilder() {
        if (CopRequest.USER_AGENT != null) {
            Request.Builder builder = new Request.Builder();
            builder.addHeader("User-Agent", CopRequest.USER_AGENT);
            return builder;
        }
        return new Request.Builder();
    }

    public static String getDeviceName() {
        if (!TextUtils.isEmpty(sdeviceName)) {
            return sdeviceName;
        }
        // getDefaultAdapter returns null on a device without Bluetooth, and the call then throws.
        // That and any other Exception or Error is only logged, so the fallback below still runs.
        try {
            sdeviceName = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (Error e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        // Fallback name, e.g. manufacturer Acme and model X1 give "Acme X1".
        if (TextUtils.isEmpty(sdeviceName)) {
            sdeviceName = Build.MANUFACTURER + " " + Build.MODEL;
        }
        return sdeviceName;

    }
}
