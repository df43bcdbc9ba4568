/*
 * Decides on the splash screen whether a controller is already paired and publishes the answer for
 * the screen to observe. Seven of the injected use cases go unchanged to BaseViewModel; only the
 * pairing use case, the application and the prefs repository are kept here.
 */
package com.daltanor.claire.ui.splash

import androidx.lifecycle.MutableLiveData
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.platform.BaseViewModel
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase
import com.daltanor.claire.core.platform.GetAuthState
import com.daltanor.claire.core.platform.GetBTAdapterState
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.core.platform.GetGPSLocationState
import com.daltanor.claire.core.platform.GetNetworkState
import com.daltanor.claire.core.repository.IApplication
import com.daltanor.claire.core.repository.IPrefRepository
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    private val getControllerPairedUsecase: GetControllerPairedUsecase,
    private val application: IApplication,
    private val prefRepository: IPrefRepository,
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getNetworkState: GetNetworkState,
    getAuthState: GetAuthState,
    getConnectionState: GetConnectionState,
    claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
) : BaseViewModel(getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase, getNetworkState,
    getAuthState, getConnectionState, claimDeviceUsbAccessUseCase) {

    /**
     * Has no value until checkControllerPaired succeeds, and a failure leaves it untouched, so
     * observers see nothing rather than false.
     */
    var isControllerPaired: MutableLiveData<Boolean> = MutableLiveData()

    // The link type chosen at pairing is kept in the prefs file; the device factory reads it from the app.
    fun checkControllerPaired() {
        // Runs before the use case starts, so anything read from the application during the check
        // already has the stored type.
        application.setConnectionType(prefRepository.getConnectionType())
        // The result's either call sends a failure to the base class's handleFailure and a success
        // value into isControllerPaired. Setting value rather than calling postValue requires this
        // callback to run on the main thread.
        getControllerPairedUsecase(UseCase.None()) {
            it.either(::handleFailure) { paired -> isControllerPaired.value = paired }
        }
    }
}
