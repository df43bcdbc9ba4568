/*
 * Runs the controller pairing screen. scan publishes the found controllers to scanResult. connect
 * chains three use cases in order: connect to the controller, sync profiles, then merge profiles
 * for it, and posts the merge result to connectResult. Each step starts only after the one before
 * it succeeds, and any failure goes to handleFailure and ends the chain.
 */
package com.daltanor.claire.ui.pair

import androidx.lifecycle.MutableLiveData
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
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
import com.daltanor.claire.ui.home.SyncProfiles
import com.daltanor.claire.util.SingleLiveEvent
import javax.inject.Inject

class PairViewModel @Inject constructor(
        private val getScanResultsUsecase: GetScanResultsUsecase,
        private val connectDeviceUseCase: ConnectDeviceUsecase,
        private val mergeProfileUseCase: MergeProfileUseCase,
        private val syncProfiles: SyncProfiles,
        getBTAdapterState: GetBTAdapterState,
        getGPSLocationState: GetGPSLocationState,
        disconnectDeviceUsecase: DisconnectDeviceUsecase,
        getNetworkState: GetNetworkState,
        getAuthState: GetAuthState,
        getConnectionState: GetConnectionState,
        claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
) : BaseViewModel(getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase, getNetworkState, getAuthState, getConnectionState, claimDeviceUsbAccessUseCase) {

    var scanResult: MutableLiveData<List<Controller>> = MutableLiveData()
    var connectResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Typed as MutableLiveData but created as a SingleLiveEvent, so each value is meant as a
     * one-off event rather than lasting state.
     */
    var isDataProcessingLiveData: MutableLiveData<Boolean> = SingleLiveEvent()


    fun scan() {
        getScanResultsUsecase.invoke(UseCase.None()) { it.either(::handleFailure, ::handleControllerList) }
    }

    private fun handleControllerList(controllers: List<Controller>) {
        scanResult.value = controllers
    }

    fun connect(controller: Controller) {
        // Goes false when a connect attempt starts and true once the connection succeeds, before
        // the profile sync begins.
        isDataProcessingLiveData.value = false
        connectDeviceUseCase.invoke(ConnectDeviceUsecase.Params(controller)) {
            // This controller is the one the connect use case returns, and it shadows the
            // argument, so the merge gets the returned instance.
            it.either(::handleFailure, { controller ->
                isDataProcessingLiveData.value = true
                syncProfiles.invoke(UseCase.None()) {
                    it.either(::handleFailure, {
                        // Runs only after syncProfiles succeeds; its own result value is ignored.
                        mergeProfileUseCase.invoke(MergeProfileUseCase.Params(controller)) {
                            it.either(::handleFailure, ::handleProfiles)
                        }
                    })
                }
            })
        }
    }

    /**
     * Only a successful merge reaches here, so connectResult is never set on any failure in the
     * chain.
     */
    private fun handleProfiles(result: Boolean){
        connectResult.value = result
    }
}
