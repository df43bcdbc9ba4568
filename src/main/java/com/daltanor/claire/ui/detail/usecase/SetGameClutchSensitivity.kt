/*
 * Applies a game clutch sensitivity change: for an assigned profile it first sends the profile and
 * placement to the device repository, then saves the profile and wraps the save result in Right.
 */
package com.daltanor.claire.ui.detail.usecase

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.PLACEMENT
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class SetGameClutchSensitivity @Inject constructor(private val deviceRepository: DeviceFactory,
                                                   private val profileRepository: IProfileRepository
) : UseCase<Boolean, SetGameClutchSensitivity.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        return try {

            // Unassigned profiles skip the device write but are still saved below.
            if (params.profile.isAssigned) {
                deviceRepository.repository.setGameClutchSensitivity(
                    params.profile,
                    params.placement
                )
            }

            Either.Right(profileRepository.updateSetting(params.profile))
        } catch (exception: Exception) {
            // Every exception, from the device write or the save, is printed and reported as the
            // same ServerError.
            exception.printStackTrace()
            Either.Left(Failure.ServerError())
        }
    }

    data class Params(val profile: Profile, val placement: PLACEMENT)

}
