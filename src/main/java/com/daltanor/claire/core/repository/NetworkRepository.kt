/*
 * Reports the network state on demand and pushes it into a conflated channel from a connectivity
 * receiver. onCreate registers the receiver; onDestroy unregisters it and closes the channel. The
 * two must therefore run once each, in that order.
 */
package com.daltanor.claire.core.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.daltanor.claire.core.model.INTERNET_STATE
import com.tallavik.android.auth.model.AndroidConnectivityModel
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/**
 * Network state: a one-off check and a channel fed by the connectivity broadcast while registered.
 */
class NetworkRepository @Inject constructor(
  private val context: Context
) : INetworkRepository {

  /**
   * Conflated: a subscriber sees only the newest state, including the last one offered before it
   * subscribed.
   */
  val channel: BroadcastChannel<INTERNET_STATE> = ConflatedBroadcastChannel()

  internal var broadcastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
        channel.offer(if (isNetworkConnected()) INTERNET_STATE.CONNECTED else INTERNET_STATE.DISCONNECTED)
      }
    }
  }

  /**
   * Each broadcast re-reads connectivity here; the intent's extras are not read.
   */
  override fun isNetworkConnected(): Boolean = AndroidConnectivityModel(context).isNetworkConnected()

  override fun getNetworkStateStateLiveData(): BroadcastChannel<INTERNET_STATE> {
    return channel
  }

  override fun onCreate() {
    context.registerReceiver(broadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
  }

  override fun onDestroy() {
    // Unregistering first stops broadcasts before the close; without a prior onCreate this call
    // throws IllegalArgumentException.
    context.unregisterReceiver(broadcastReceiver)
    channel.close()
  }
}
