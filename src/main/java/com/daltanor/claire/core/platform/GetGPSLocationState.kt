/*
 * Location use case: run returns the repository's broadcast channel of GPS states, and the other
 * members pass straight to ILocationRepository for one-off checks of network location and the
 * permission.
 */
package com.daltanor.claire.core.platform

import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.model.GPS_LOCATION_STATE
import com.daltanor.claire.core.repository.ILocationRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel

class GetGPSLocationState @Inject constructor(
    private val locationRepository: ILocationRepository
) : BroadcastUseCase<GPS_LOCATION_STATE, BroadcastUseCase.None>() {

    override suspend fun run(params: None): BroadcastChannel<GPS_LOCATION_STATE> {
        return locationRepository.getGpsLocationStateLiveData()
    }

    fun isGPSNetworkLocationEnabled(): Boolean {
        return locationRepository.isGPSNetworkLocationEnabled()
    }

    fun isLocationPermissionGranted(): Boolean {
        return locationRepository.isLocationPermissionGranted()
    }

    /**
     * register runs the repository's onCreate and unregister runs its onDestroy, so callers pair
     * them around the span in which they need updates.
     */
    fun register() {
        locationRepository.onCreate()
    }

    fun unregister() {
        locationRepository.onDestroy()
    }
}
