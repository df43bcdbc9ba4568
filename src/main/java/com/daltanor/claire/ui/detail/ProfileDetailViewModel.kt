/*
 * Backs a profile detail screen by passing user actions and lookups to injected use cases and
 * publishing lookup results as LiveData. Each public method wraps its arguments in the use case's
 * Params and gets the outcome through a callback. Lookups send success to a handle method, which
 * stores the value in one of three LiveData fields for observers. Write actions only route
 * failures to handleFailure, which is inherited from BaseViewModel. No call order is required,
 * since each method stands alone.
 */
package com.daltanor.claire.ui.detail

import androidx.lifecycle.MutableLiveData
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.BUTTON_TYPE
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.PLACEMENT
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.game.GameButton
import com.daltanor.claire.core.platform.BaseViewModel
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase
import com.daltanor.claire.core.platform.GetAuthState
import com.daltanor.claire.core.platform.GetBTAdapterState
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.core.platform.GetGPSLocationState
import com.daltanor.claire.core.platform.GetNetworkState
import com.daltanor.claire.ui.detail.usecase.GetActiveProfileByName
import com.daltanor.claire.ui.detail.usecase.GetGameButtonUseCase
import com.daltanor.claire.ui.detail.usecase.RemapButton
import com.daltanor.claire.ui.detail.usecase.RemapGameButton
import com.daltanor.claire.ui.detail.usecase.SetClutchSensitivity
import com.daltanor.claire.ui.detail.usecase.SetGameClutchSensitivity
import com.daltanor.claire.ui.detail.usecase.SetGameStickSensitivity
import com.daltanor.claire.ui.detail.usecase.SetStickSensitivity
import com.daltanor.claire.ui.home.GetController
import javax.inject.Inject

/**
 * The first nine dependencies are kept as private properties. The last seven are only forwarded to
 * the BaseViewModel constructor.
 */
class ProfileDetailViewModel @Inject constructor(private val getController: GetController,
                                                 private val getActiveProfileByName: GetActiveProfileByName,
                                                 private val setClutchSensitivity: SetClutchSensitivity,
                                                 private val setStickSensitivity : SetStickSensitivity,
                                                 private val setGameClutchSensitivity: SetGameClutchSensitivity,
                                                 private val setGameStickSensitivity : SetGameStickSensitivity,
                                                 private val remapButton: RemapButton,
                                                 private val getGameButtonUseCase : GetGameButtonUseCase,
                                                 private val remapGameButton: RemapGameButton,
                                                 getBTAdapterState: GetBTAdapterState,
                                                 getGPSLocationState: GetGPSLocationState,
                                                 disconnectDeviceUsecase: DisconnectDeviceUsecase,
                                                 getNetworkState: GetNetworkState,
                                                 getAuthState: GetAuthState,
                                                 getConnectionState: GetConnectionState,
                                                 claimDeviceUsbAccessUseCase: ClaimDeviceUsbAccessUseCase)
    : BaseViewModel(getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase,
            getNetworkState, getAuthState, getConnectionState, claimDeviceUsbAccessUseCase) {

    // Holds no value until getController succeeds; each later success replaces it.
    var controller: MutableLiveData<Controller> = MutableLiveData()
    // Each successful getActiveProfileByName call replaces the whole list rather than appending to
    // it.
    var profiles : MutableLiveData<List<Profile>> = MutableLiveData()
    // Filled by getGameButton and overwritten on every successful lookup.
    var gameButton : MutableLiveData<GameButton> = MutableLiveData()

    // The inner call takes arguments and this method takes none, so it resolves to the injected
    // use case's invoke rather than recursing. The other methods here rely on the same signature
    // difference.
    fun getController() {
        getController(UseCase.None()) { it.either(::handleFailure, ::handleGetController) }
    }

    // Only the failure branch is handled. A successful change publishes nothing, so observers see
    // no update from this call.
    fun setClutchSensitivity(profile: Profile, placement: PLACEMENT) {
        setClutchSensitivity(SetClutchSensitivity.Params(profile, placement)) { it.left(::handleFailure) }
    }

    fun setStickSensitivity(profile: Profile, placement: PLACEMENT) {
        setStickSensitivity(SetStickSensitivity.Params(profile, placement)) { it.left(::handleFailure) }
    }

    // This is the game-specific variant of setClutchSensitivity. It takes the same profile and
    // placement and also reports only failures.
    fun setGameClutchSensitivity(profile: Profile, placement: PLACEMENT) {
        setGameClutchSensitivity(SetGameClutchSensitivity.Params(profile, placement)) { it.left(::handleFailure) }
    }

    fun setGameStickSensitivity(profile: Profile, placement: PLACEMENT) {
        setGameStickSensitivity(SetGameStickSensitivity.Params(profile, placement)) { it.left(::handleFailure) }
    }

    // Changes which BUTTON_TYPE is mapped for the profile. As with the other write actions, only
    // failures are reported.
    fun remapButton(profile: Profile, buttonType: BUTTON_TYPE) {
        remapButton(RemapButton.Params(profile, buttonType)) { it.left(::handleFailure) }
    }

    // The lookup is keyed by profile name alone. A success lands in gameButton through
    // handleGetGameButton.
    fun getGameButton(profileName : String) {
        getGameButtonUseCase(GetGameButtonUseCase.Params(profileName)) { it.either(::handleFailure, ::handleGetGameButton) }
    }

    // Both ids are passed through unchecked. Any validation is left to the RemapGameButton use
    // case.
    fun remapGameButton(profile: Profile, buttonId : Int, buttonFuncId : Int) {
        remapGameButton(RemapGameButton.Params(profile, buttonId, buttonFuncId)) { it.left(::handleFailure) }
    }

    // A success delivers a list rather than a single profile, and that list is stored in profiles.
    fun getActiveProfileByName(profileName : String) {
        getActiveProfileByName(GetActiveProfileByName.Params(profileName)) { it.either(::handleFailure, ::handleActiveProfileByName) }
    }

    // This is the success path for getController. It writes through the value setter instead of
    // posting the result.
    internal fun handleGetController(controller: Controller) {
        this.controller.value = controller
    }

    internal fun handleActiveProfileByName(profiles: List<Profile>) {
        this.profiles.value = profiles
    }

    internal fun handleGetGameButton(gameButton: GameButton) {
        this.gameButton.value = gameButton
    }
}
