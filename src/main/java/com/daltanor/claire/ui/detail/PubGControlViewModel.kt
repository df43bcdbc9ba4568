/*
 * Drives a game-controls screen by asking use cases to load, remap or reset the button-to-action
 * mapping of a named profile, and publishes the results through two LiveData fields. Each public
 * method builds a Params object and passes a callback that splits the use case's result. The
 * failure branch goes to handleFailure from BaseViewModel, and the success branch goes to a
 * private handler that sets the matching field. The other constructor dependencies are only passed
 * on to BaseViewModel.
 */
package com.daltanor.claire.ui.detail

import androidx.lifecycle.MutableLiveData
import com.daltanor.claire.core.model.game.GameAction
import com.daltanor.claire.core.platform.BaseViewModel
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase
import com.daltanor.claire.core.platform.GetAuthState
import com.daltanor.claire.core.platform.GetBTAdapterState
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.core.platform.GetGPSLocationState
import com.daltanor.claire.core.platform.GetNetworkState
import com.daltanor.claire.ui.detail.usecase.GetGameButtonActionUseCase
import com.daltanor.claire.ui.detail.usecase.RemapGameButtonAction
import com.daltanor.claire.util.SingleLiveEvent
import javax.inject.Inject

class PubGControlViewModel @Inject constructor(
    private val gameButtonActionUseCase: GetGameButtonActionUseCase,
    private val remapGameButtonAction: RemapGameButtonAction,
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getNetworkState: GetNetworkState,
    getAuthState: GetAuthState,
    getConnectionState: GetConnectionState,
    claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase
) : BaseViewModel(
    getBTAdapterState,
    getGPSLocationState,
    disconnectDeviceUsecase,
    getNetworkState,
    getAuthState,
    getConnectionState,
    claimDeviceUsbAccessUseCase
){
    /**
     * Set only by handleList with the list loaded by getGameButtonActions; declared as
     * MutableLiveData but created as a SingleLiveEvent.
     */
    var gameButtonActionsLiveData: MutableLiveData<List<GameAction>> = SingleLiveEvent()

    /**
     * Receives the Boolean success value of a reset request through handleReset.
     */
    var gameButtonActionsReset: MutableLiveData<Boolean> = SingleLiveEvent()

    fun getGameButtonActions(profileName: String, isPrimary: Boolean) =
        gameButtonActionUseCase(GetGameButtonActionUseCase.Params(profileName, isPrimary)) {
            it.either(::handleFailure, ::handleList)
        }

    /**
     * Only the failure side of the result is handled, so a successful remap updates neither
     * LiveData field.
     */
    fun remapGameButtonAction(profileName: String, actionId: Int, oldButtonId: Int, newButtonId: Int, newButtonPriorityId: Int) = remapGameButtonAction(
        RemapGameButtonAction.Params(profileName, actionId, oldButtonId, newButtonId, newButtonPriorityId)) {
        it.left(::handleFailure)
    }

    /**
     * Reuses the remap use case with isReset = true, leaving the action and button ids at their
     * Params defaults.
     */
    fun resetGameButtonAction(profileName: String) = remapGameButtonAction(
        RemapGameButtonAction.Params(profileName, isReset = true
    )) {
        it.either(::handleFailure, ::handleReset)
    }

    /**
     * LiveData value assignment must happen on the main thread, so this relies on the use case
     * delivering its callback there.
     */
    private fun handleList(gameButtonActions: List<GameAction>) {
        gameButtonActionsLiveData.value = gameButtonActions
    }

    private fun handleReset(isReset: Boolean) {
        gameButtonActionsReset.value = isReset
    }
}
