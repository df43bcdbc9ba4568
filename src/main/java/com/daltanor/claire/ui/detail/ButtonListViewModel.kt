/*
 * Loads the game button key maps for one profile through GetGameButtonListUseCase and publishes
 * the resulting list on gameButtonListLiveData. A failure goes to the inherited handleFailure
 * instead. The other constructor arguments are only forwarded to BaseViewModel.
 */
package com.daltanor.claire.ui.detail

import androidx.lifecycle.MutableLiveData
import com.daltanor.claire.core.platform.BaseViewModel
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase
import com.daltanor.claire.core.platform.GetAuthState
import com.daltanor.claire.core.platform.GetBTAdapterState
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.core.platform.GetGPSLocationState
import com.daltanor.claire.core.platform.GetNetworkState
import com.daltanor.claire.model.KeyMapModel
import com.daltanor.claire.ui.detail.usecase.GetGameButtonListUseCase
import com.daltanor.claire.util.SingleLiveEvent
import javax.inject.Inject

/**
 * Only gameButtonListUseCase is kept as a property here; every other dependency goes straight to
 * the base class.
 */
class ButtonListViewModel  @Inject constructor(private val gameButtonListUseCase: GetGameButtonListUseCase,
                                               getBTAdapterState: GetBTAdapterState,
                                               getGPSLocationState: GetGPSLocationState,
                                               disconnectDeviceUsecase: DisconnectDeviceUsecase,
                                               getNetworkState: GetNetworkState,
                                               getAuthState: GetAuthState,
                                               getConnectionState: GetConnectionState,
                                               claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
): BaseViewModel(getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase, getNetworkState, getAuthState, getConnectionState, claimDeviceUsbAccessUseCase) {

    /**
     * Typed as MutableLiveData but holding a SingleLiveEvent; since it is a var, reassigning it
     * would leave existing observers on the old instance.
     */
    var gameButtonListLiveData: MutableLiveData<List<KeyMapModel>> = SingleLiveEvent()

    fun getGameButtonList(profileName: String, isPrimary: Boolean, actionIndexId: Int){
        // Returns nothing; the three arguments go unchanged into Params, and the outcome arrives
        // later through this callback.
        gameButtonListUseCase.invoke(GetGameButtonListUseCase.Params(profileName, isPrimary, actionIndexId)){
            it.either(::handleFailure,  ::handleList)
        }
    }

    fun handleList(buttons: List<KeyMapModel>){
        // Uses setValue rather than postValue, so this must run on the main thread.
        gameButtonListLiveData.value = buttons
    }

}
