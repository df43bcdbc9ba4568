/*
 * Saves a profile's stick sensitivity. It writes the setting to the connected device when the
 * profile is assigned, then stores the profile through the profile repository and wraps the
 * outcome in Either.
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

class SetStickSensitivity @Inject constructor(
    private val deviceRepository: DeviceFactory,
    private val profileRepository: IProfileRepository,
) : UseCase<Boolean, SetStickSensitivity.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        try {
            // Only an assigned profile is pushed to the device; the stored setting is always updated
            if(params.profile.isAssigned) deviceRepository.repository.setAxisSensitivity(params.profile, params.placement)
            // This line is reached only if the device write did not throw, so a device error also
            // skips the stored update.
            val result = profileRepository.updateSetting(params.profile)
            return Either.Right(result)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any exception, whether from the device or from storage, becomes the same ServerError
            // failure.
            return Either.Left(Failure.ServerError())
        }
    }

    data class Params(val profile: Profile, val placement: PLACEMENT)

}
