/*
 * Remaps or resets the game-action button of a named controller profile, then saves the result
 * locally and to the cloud. The profile is found by the controller's model name and the given
 * profile name. If the profile is assigned, the change is first written to the device. A reset
 * writes the whole default mapping; a remap makes two per-button writes, old button then new. In
 * both cases the stored profile is then rebuilt, saved with updateSetting and sent to the cloud,
 * and the sync result becomes the returned value.
 */
package com.daltanor.claire.ui.detail.usecase

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.game.GameEnumButtonFunc
import com.daltanor.claire.core.model.game.GameEnumButtonPriority
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.GameProfileOperations
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class RemapGameButtonAction @Inject constructor(private val controllerRepository: IControllerRepository,
                                                private val deviceRepository: DeviceFactory,
                                                private val profileRepository: IProfileRepository,
                                                private val cloudProfileRepository: ICloudProfileRepository,
                                                private val gameProfileOperations: GameProfileOperations
) : UseCase<Boolean, RemapGameButtonAction.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> = try {
        val funcId = GameEnumButtonFunc.GAME_ACTION.funcId
        val modelName = controllerRepository.getControllerTypeModel()
        // If no profile is found, ServerError is returned before anything reaches the device or
        // storage.
        val profile =
            profileRepository.getProfilesByName(modelName, params.profileName) ?: return Either.Left(
                Failure.ServerError()
            )
        // Only an assigned profile is written to the device; an unassigned one still has its
        // stored setting and cloud copy updated below.
        if (profile.isAssigned) {
            if (params.isReset) {
                val resetProfile = gameProfileOperations.updateGameButtonDefault(profile)
                deviceRepository.getRepository().setGameButtonMapping(resetProfile)
            } else {
                // The old button is written first with the flag false, then the new button with
                // true, both to the profile's memory slot.
                val buttonOp = gameProfileOperations.updateGameButton(
                    profile,
                    params.actionId,
                    funcId,
                    params.oldButtonId,
                    false
                )
                deviceRepository.getRepository().setGameButtonMapping(
                    profile.memorySlotIndex,
                    buttonOp,
                    funcId,
                    params.oldButtonId
                )

                val newButtonOp = gameProfileOperations.updateGameButton(
                    profile,
                    params.actionId,
                    funcId,
                    params.newButtonId,
                    true
                )
                deviceRepository.getRepository().setGameButtonMapping(
                    profile.memorySlotIndex,
                    newButtonOp,
                    funcId,
                    params.newButtonId
                )
            }
        }
        // This runs whether or not the profile is assigned; a reset calls updateGameButtonDefault
        // again on the original profile instead of reusing resetProfile.
        val remappedProfile = if (!params.isReset) { // remap button
            gameProfileOperations.updateGameButtonAction(
                profile,
                params.actionId,
                params.oldButtonId,
                params.newButtonId,
                params.newButtonPriorityId
            )
        } else { // reset button
            gameProfileOperations.updateGameButtonDefault(profile)
        }
        profileRepository.updateSetting(remappedProfile)

        val response = cloudProfileRepository.updateProfile(listOf(remappedProfile))
        Either.Right(profileRepository.updateSync(response))

    } catch (e: Exception) {
        e.printStackTrace()
        // A network or not-logged-in failure still yields Right(true), even when an earlier step
        // threw it; any other exception becomes ServerError.
        when (e) {
            is FailureException.NetworkConnection,
            is FailureException.NotLoggedIn -> Either.Right(true)
            else -> Either.Left(Failure.ServerError())
        }
    }

    /**
     * With only profileName given, every id is 0, priority is the DEFAULT pid and isReset is
     * false, so a remap to button 0 is requested.
     */
    data class Params(val profileName: String,
                      val actionId: Int = 0,
                      val oldButtonId: Int = 0,
                      val newButtonId: Int = 0,
                      val newButtonPriorityId: Int = GameEnumButtonPriority.DEFAULT.pid,
                      val isReset: Boolean = false)
}
