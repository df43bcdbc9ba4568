/*
 * Removes the current controller setup: reads the controller type, deletes that type's assigned
 * profiles, deletes the controller, then clears and disconnects the repository the factory
 * returns. Any exception becomes a SwitchControllerFailed failure; otherwise the result is
 * Right(true).
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class SwitchDevice @Inject constructor(private val profileRepository: IProfileRepository, private val controllerRepository: IControllerRepository, private val factory: DeviceFactory) : UseCase<Boolean, UseCase.None>() {
    override suspend fun run(params: None): Either<Failure, Boolean> {
        try {
            //get the current controller type
            val type = controllerRepository.getControllerTypeModel()
            //request all profiles
            val profiles = profileRepository.getProfiles(type)

            //delete assigned profile
            for (profile in profiles) {
                // Only assigned profiles are deleted; unassigned profiles of this type are kept.
                if (profile.isAssigned) {
                    profileRepository.deleteProfile(profile)
                }
            }

            //delete controller
            controllerRepository.deleteController()

            //clear and disconnect the device repository
            val repository = factory.getRepository()
            // If clear throws, disconnect is skipped and the profile and controller deletions
            // already made stay in place.
            repository.clear()
            repository.disconnect()

        } catch (e: Exception) {
            return Either.Left(Failure.SwitchControllerFailed())
        }
        // The value here is always true, so callers learn of success from the Right side alone.
        return Either.Right(true)

    }
}
