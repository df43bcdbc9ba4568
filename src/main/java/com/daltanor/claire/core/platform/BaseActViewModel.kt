package com.daltanor.claire.core.platform

import javax.inject.Inject

// The view model every BaseActivity holds: the base state (Bluetooth, GPS, network, auth, link) only.
class BaseActViewModel @Inject constructor(
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getNetworkState: GetNetworkState,
    getAuthState: GetAuthState,
    getConnectionState: GetConnectionState,
    claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
) : BaseViewModel(getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase, getNetworkState,
    getAuthState, getConnectionState, claimDeviceUsbAccessUseCase)
