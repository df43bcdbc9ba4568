/*
 * Wraps the system ConnectivityManager, which is looked up once at construction, to report whether
 * an active network is connected. If the service is missing or of another type, the manager stays
 * null and every check answers false.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidConnectivityModel {

    private ConnectivityManager mConnectivityManager;
    private Context mContext;

    public AndroidConnectivityModel(Context context) {
        mContext = context;
        mConnectivityManager = getConnectivityManager(context);
    }

    private ConnectivityManager getConnectivityManager(Context context){
        Object connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The lookup returns null instead of throwing, and isNetworkConnected treats null as
        // offline.
        if(connectivityManager == null || ! (connectivityManager instanceof ConnectivityManager)){
            return null;
        }
        return (ConnectivityManager) connectivityManager;
    }

    public boolean isNetworkConnected(){
        if(mConnectivityManager == null){
            return false;
        }
        NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Both conditions are needed: no active network gives false, and so does an active network
        // that is not yet connected.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }
}
