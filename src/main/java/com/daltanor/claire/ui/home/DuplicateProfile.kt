/*
 * Copies a stored profile under a new name: the source is looked up, cloned and cleared of its
 * identity, then saved through the cloud repository and locally, or only locally when the network
 * is down or the user is not logged in.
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
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class DuplicateProfile @Inject constructor(
    private val profileRepository: IProfileRepository,
    private val cloudProfileRepository: ICloudProfileRepository
): UseCase<Boolean, DuplicateProfile.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        return try {
            // The source is found by controller type name and display name; a null result makes
            // the !! below throw, and the outer catch turns that into ServerError.
            val device = profileRepository.getProfilesByName(
                params.profile.controllerType.name,
                params.profile.displayName
            )

            val profile: Profile = device!!.clone() as Profile
            // The clone still holds the source's identity, so profileId is emptied here and id
            // reset to 0 before creation.
            profile.profileId = ""
            profile.name = params.name
            profile.displayName = params.name

            try {
                profile.id = 0
                // The profile returned by the cloud call, not the local clone, is what gets stored
                // locally.
                Right(profileRepository.create(cloudProfileRepository.createProfile(profile)))
            } catch(ex: Throwable) {
                // Offline or not logged in: still keep the copy locally
                when(ex) {
                    is FailureException.NetworkConnection, is FailureException.NotLoggedIn -> Right(profileRepository.create(profile))
                    else -> Left(Failure.ServerError())
                }
            }
        } catch (e: Exception) {
            // Reached by a failed lookup or clone; any such exception becomes ServerError.
            e.printStackTrace()
            return Left(Failure.ServerError())
        }
    }

    /**
     * profile only identifies the source; name becomes both name and displayName of the copy.
     */
    data class Params(val profile: Profile, val name: String)
}
