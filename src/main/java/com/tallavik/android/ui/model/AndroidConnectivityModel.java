/*
 * Reports whether the device's active network is connected, using the ConnectivityManager that is
 * looked up once at construction.
 */
package com.tallavik.android.ui.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidConnectivityModel {

    private Context mContext;
    private ConnectivityManager mConnectivityManager;

    public AndroidConnectivityModel(Context context) {
        mContext = context;
        mConnectivityManager = getConnectivityManager(context);
    }
    private ConnectivityManager getConnectivityManager(Context context) {
        Object obj = context.getSystemService(context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = null;
        // If the service is missing or of another type, cm stays null and isNetworkConnected
        // always answers false.
        if(obj != null && obj instanceof ConnectivityManager) {
            cm = (ConnectivityManager)obj;
        }
        return cm;
    }

    public boolean isNetworkConnected() {
        boolean result = false;
        if(mConnectivityManager != null) {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Having no active network, or one that is not yet connected, counts as disconnected.
            result = (networkInfo != null && networkInfo.isConnected());
        }
        return result;
    }
}
