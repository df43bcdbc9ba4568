/*
 * Tracks location availability: a receiver registered in onCreate hears location provider changes
 * and pushes ENABLED or DISABLED into a conflated channel that getGpsLocationStateLiveData hands
 * out. Separate synchronous checks report the fine location permission and whether GPS or network
 * location is on. onDestroy must follow onCreate, as it unregisters the receiver and closes the
 * channel.
 */
package com.daltanor.claire.core.repository

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.daltanor.claire.core.model.GPS_LOCATION_STATE
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class LocationRepository @Inject constructor(
  private val context: Context
) : ILocationRepository {

  /**
   * Conflated, so a subscriber sees only the latest state, and nothing is sent until the first
   * provider change arrives.
   */
  val channel: BroadcastChannel<GPS_LOCATION_STATE> = ConflatedBroadcastChannel()

  internal var broadcastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
        val locationManager =
          context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider decides the state here, while isGPSNetworkLocationEnabled also
        // accepts the network provider.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
          channel.offer(GPS_LOCATION_STATE.DISABLED)
        } else {
          channel.offer(GPS_LOCATION_STATE.ENABLED)
        }
      }
    }
  }

  override fun getGpsLocationStateLiveData(): BroadcastChannel<GPS_LOCATION_STATE> {
    return channel
  }

  override fun isLocationPermissionGranted(): Boolean {
    try {
      // Runtime permissions start above API 22, so on older devices the check is skipped and true
      // is returned.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        val result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        return result == PackageManager.PERMISSION_GRANTED
      }
    } catch (e: Exception) {
      e.printStackTrace()
      return false
    }

    return true
  }

  override fun isGPSNetworkLocationEnabled(): Boolean {

    try {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // False only when both providers are off; e.g. GPS off with network on still returns true.
        if (!gpsEnabled && !networkEnabled) {
          return false
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      return false
    }

    return true
  }

  override fun onCreate() {
    context.registerReceiver(broadcastReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
  }

  /**
   * Needs a prior onCreate, since unregisterReceiver throws IllegalArgumentException for a
   * receiver that was never registered.
   */
  override fun onDestroy() {
    context.unregisterReceiver(broadcastReceiver)
    channel.close()
  }
}
