/*
 * Creates a named profile, first on the cloud when a controller record exists, then in the local
 * store. Without a controller, or when the cloud call fails for lack of network or login, only the
 * locally built profile is saved; other failures become Left(ServerError).
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.functional.Either.Left
import com.daltanor.claire.core.functional.Either.Right
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class CreateProfile @Inject constructor(private val profileRepository: IProfileRepository,
                                        private val controllerRepository: IControllerRepository,
                                        private val cloudProfileRepository: ICloudProfileRepository)
    : UseCase<Boolean, CreateProfile.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        try {
            val controllerModel = controllerRepository.get()
            // controllerType is null when no controller is stored.
            val newProfile = Profile.createNewProfile(params.name, controllerModel?.controllerType)
            return if (controllerModel == null) {
                saveProfileToDb(newProfile)
            } else {
                try {
                    val cloudProfileModel = cloudProfileRepository.createProfile(newProfile)
                    // Saves the profile the cloud returns, not newProfile; a throw from this local
                    // save is also caught by the catch below.
                    saveProfileToDb(cloudProfileModel)
                } catch (throwable: Throwable) {
                    // Offline or logged out: keep the profile locally only
                    when (throwable) {
                        is FailureException.NetworkConnection,
                        is FailureException.NotLoggedIn -> saveProfileToDb(newProfile)
                        else -> Left(Failure.ServerError())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Catches failures outside the cloud branch, such as the controller lookup or profile
            // building.
            return Left(Failure.ServerError())
        }
    }

    private suspend fun saveProfileToDb(newProfile: Profile): Either.Right<Boolean> {
        // The Boolean from create passes through as is, so false still comes back as Right(false).
        return Right(profileRepository.create(newProfile))
    }

    data class Params(val name: String)
}
