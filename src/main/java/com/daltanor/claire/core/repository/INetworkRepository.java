/*
 * Declares a network-state contract: a connectivity check, onCreate and onDestroy hooks, and a
 * coroutine BroadcastChannel carrying INTERNET_STATE values.
 */
package com.daltanor.claire.core.repository;

import com.daltanor.claire.core.model.INTERNET_STATE;

import kotlinx.coroutines.channels.BroadcastChannel;

public interface INetworkRepository  {

    boolean isNetworkConnected();

    void onCreate();

    void onDestroy();

    BroadcastChannel<INTERNET_STATE> getNetworkStateStateLiveData();
}
