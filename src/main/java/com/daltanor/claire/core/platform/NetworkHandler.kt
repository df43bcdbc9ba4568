package com.daltanor.claire.core.platform

import android.content.Context
import com.tallavik.android.auth.model.AndroidConnectivityModel
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the device has a network connection (the cloud repository checks it before each call).
 */
@Singleton
class NetworkHandler @Inject constructor(private val context: Context) {
    val isConnected: Boolean? get() = AndroidConnectivityModel(context).isNetworkConnected()
}
