/*
 * Loads a controller for the info screen: loadController runs GetController with no parameters and
 * publishes a success into the controller LiveData, while a failure goes to BaseViewModel's
 * handleFailure.
 */
package com.daltanor.claire.ui.info

import androidx.lifecycle.MutableLiveData
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.platform.BaseViewModel
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase
import com.daltanor.claire.core.platform.GetAuthState
import com.daltanor.claire.core.platform.GetBTAdapterState
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.core.platform.GetGPSLocationState
import com.daltanor.claire.core.platform.GetNetworkState
import com.daltanor.claire.ui.home.GetController
import javax.inject.Inject

/**
 * BaseViewModel takes its use cases in its own positional order, with network and auth before
 * connection, which differs from this constructor's order.
 */
class InfoViewModel @Inject constructor(
    private val getController: GetController,
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getConnectionState: GetConnectionState,
    getNetworkState: GetNetworkState,
    getAuthState: GetAuthState,
    claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
) : BaseViewModel(
    getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase, getNetworkState,
    getAuthState, getConnectionState, claimDeviceUsbAccessUseCase
) {
    /**
     * Stays empty until the first successful load, and a failure leaves the last value in place.
     */
    var controller: MutableLiveData<Controller> = MutableLiveData()

    fun loadController() = getController(UseCase.None()) {
        it.either(::handleFailure) { result -> controller.value = result }
    }
}
