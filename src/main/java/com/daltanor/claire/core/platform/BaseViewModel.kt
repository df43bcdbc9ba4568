/*
 * Gives screen view models one shared base that watches network, device connection, Bluetooth
 * adapter and GPS location state through injected use cases, and copies each update into its own
 * MutableLiveData field. onCreate registers the network, Bluetooth and GPS use cases and
 * subscribes to all four state streams. onDestroy unregisters those same three, so the two calls
 * are meant to be used as a pair. handleFailure pushes errors into the failure field, and the
 * is... methods answer point-in-time questions by delegating straight to the use cases.
 */
package com.daltanor.claire.core.platform

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.GPS_LOCATION_STATE
import com.daltanor.claire.core.model.INTERNET_STATE

abstract class BaseViewModel(
    private val getBTAdapterState: GetBTAdapterState,
    private val getGPSLocationState: GetGPSLocationState,
    private val disconnectDeviceUsecase: DisconnectDeviceUsecase,
    private val getNetworkState: GetNetworkState,
    private val getAuthState: GetAuthState,
    private val getConnectionState: GetConnectionState,
    private val claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
) : ViewModel() {
    /**
     * Within this class these fields are written only by the onCreate callbacks, or by
     * handleFailure for failure. They hold no value until the first update arrives.
     */
    var connectionState: MutableLiveData<CONNECTION_STATE> = MutableLiveData()
    var networkState: MutableLiveData<INTERNET_STATE> = MutableLiveData()
    var failure: MutableLiveData<Failure> = MutableLiveData()
    var btAdapterState: MutableLiveData<BLUETOOTH_ADAPTER_STATE> = MutableLiveData()
    var locationState: MutableLiveData<GPS_LOCATION_STATE> = MutableLiveData()

    open fun onCreate() {
        getNetworkState.register()
        // The callbacks assign value rather than calling postValue, so they must run on the main
        // thread, because MutableLiveData.setValue throws when called from any other thread.
        getNetworkState.invoke(BroadcastUseCase.None()) { result ->
            networkState.value = result
        }
        getConnectionState.invoke(BroadcastUseCase.None()) { result ->
            connectionState.value = result
        }

        getBTAdapterState.register()
        getBTAdapterState.invoke(BroadcastUseCase.None()) { result ->
            btAdapterState.value = result
            // Only STATE_TURNING_OFF triggers an action here. Every other adapter state is just
            // republished to btAdapterState.
            when (result) {
                BLUETOOTH_ADAPTER_STATE.STATE_TURNING_OFF -> {
                    // adapter going down: drop a connection of type 1
                    disconnect(
                        1
                    )
                }
                else -> {
                }
            }
        }
        getGPSLocationState.register()
        getGPSLocationState.invoke(BroadcastUseCase.None()) { result ->
            locationState.value = result
        }
    }

    /**
     * This unregisters exactly the three use cases that onCreate registered, in the same order.
     */
    open fun onDestroy() {
        getNetworkState.unregister()
        getBTAdapterState.unregister()
        getGPSLocationState.unregister()
    }

    fun handleFailure(failure: Failure) {
        this.failure.value = failure
    }

    fun isNetworkConnected(): Boolean {
        return getNetworkState.isNetworkConnected()
    }

    fun isLoggedIn(): Boolean {
        return getAuthState.isLoggedIn()
    }

    fun isDeviceConnected(): Boolean {
        return getConnectionState.isConnected()
    }

    fun isBluetoothAdapterEnabled(): Boolean {
        return getBTAdapterState.isBTEnabled()
    }

    fun isGpsLocationEnabled(): Boolean {
        return getGPSLocationState.isGPSNetworkLocationEnabled()
    }

    fun isLocationPermissionGranted() : Boolean {
        return getGPSLocationState.isLocationPermissionGranted()
    }

    /**
     * connectionType is passed through unchanged inside the use case's Params, and the adapter
     * callback above passes 1.
     */
    fun disconnect(connectionType: Int) {
        disconnectDeviceUsecase.invoke(DisconnectDeviceUsecase.Params(connectionType))
    }

    /**
     * isClaim defaults to true, so a bare call sends true in Params and callers must pass false
     * explicitly.
     */
    fun claimDeviceUsbAccess(isClaim : Boolean = true) {
        claimDeviceUsbAccessUseCase.invoke(ClaimDeviceUsbAccessUseCase.Params(isClaim))
    }

}
