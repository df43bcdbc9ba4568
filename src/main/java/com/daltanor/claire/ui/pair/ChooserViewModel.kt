/*
 * Passes the pairing screen's transport choice to SetConnectionTypeUsecase, and otherwise relies
 * on BaseViewModel for the seven shared use cases it forwards.
 */
package com.daltanor.claire.ui.pair

import com.daltanor.claire.core.platform.BaseViewModel
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase
import com.daltanor.claire.core.platform.GetAuthState
import com.daltanor.claire.core.platform.GetBTAdapterState
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.core.platform.GetGPSLocationState
import com.daltanor.claire.core.platform.GetNetworkState
import javax.inject.Inject

/**
 * The base class receives the use cases positionally, so their order here must match
 * BaseViewModel's parameters.
 */
class ChooserViewModel @Inject constructor(
    private val setConnectionTypeUsecase: SetConnectionTypeUsecase,
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getNetworkState: GetNetworkState,
    getAuthState: GetAuthState,
    getConnectionState: GetConnectionState,
    claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
) : BaseViewModel(getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase, getNetworkState,
    getAuthState, getConnectionState, claimDeviceUsbAccessUseCase) {

    // 1: Bluetooth, 2: USB
    fun setConnectionType(type: Int) {
        // No result handler is given, so neither success nor failure reaches the screen, and the
        // type is not checked to be 1 or 2.
        setConnectionTypeUsecase(SetConnectionTypeUsecase.Params(type))
    }
}
