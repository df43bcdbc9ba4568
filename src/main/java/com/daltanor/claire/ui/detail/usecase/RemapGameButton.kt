/*
 * Remaps one button of a game profile, first on the device when the profile is assigned, then in
 * local storage, then in the cloud. The Boolean result comes from recording the cloud sync
 * locally.
 */
package com.daltanor.claire.ui.detail.usecase

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.GameProfileOperations
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class RemapGameButton @Inject constructor(
    private val deviceRepository: DeviceFactory,
    private val profileRepository: IProfileRepository,
    private val cloudProfileRepository: ICloudProfileRepository,
    private val gameProfileOperations: GameProfileOperations,
) : UseCase<Boolean, RemapGameButton.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        try {

            // Only assigned profiles have a memory slot on the device, so unassigned profiles
            // change only in storage.
            if (params.profile.isAssigned) {
                deviceRepository.repository.setGameButtonMapping(
                    params.profile.memorySlotIndex,
                    "0",
                    params.buttonFuncId,
                    params.buttonId
                )
            }

            // The query built here is applied locally by updateSetting below.
            val query = gameProfileOperations.updateGameButton(
                params.profile,
                params.buttonFuncId,
                params.buttonId
            )

            profileRepository.updateSetting(query)

            val list = arrayListOf<Profile>()


            // The profile is read back after the local update, so the cloud gets the stored
            // version. If the lookup returns null, an empty list is sent.
            profileRepository.getProfilesByName(
                params.profile.controllerType.name,
                params.profile.name
            )?.let { list.add(it) }

            val clist = cloudProfileRepository.updateProfile(list)
            return Either.Right(profileRepository.updateSync(clist))

        } catch (e: Exception) {
            // An exception at any step skips the steps after it, so a failed device write stops
            // the local update too.
            e.printStackTrace()
            // Offline or logged-out users still get a successful result; the local change is kept.
            return when (e) {
                is FailureException.NetworkConnection -> Either.Right(true)
                is FailureException.NotLoggedIn -> Either.Right(true)
                else -> Either.Left(Failure.ServerError())
            }
        }
    }


    /**
     * setGameButtonMapping takes buttonFuncId before buttonId, the reverse of the order here.
     */
    data class Params(val profile: Profile, val buttonId: Int, val buttonFuncId: Int)
}
