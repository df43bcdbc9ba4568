/*
 * Declares GPS state reporting through a broadcast channel plus permission and provider checks,
 * bracketed by onCreate and onDestroy.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.GPS_LOCATION_STATE
import kotlinx.coroutines.channels.BroadcastChannel

interface ILocationRepository {

  fun getGpsLocationStateLiveData(): BroadcastChannel<GPS_LOCATION_STATE>

  fun isLocationPermissionGranted(): Boolean

  fun isGPSNetworkLocationEnabled(): Boolean

  fun onCreate()

  fun onDestroy()

}
