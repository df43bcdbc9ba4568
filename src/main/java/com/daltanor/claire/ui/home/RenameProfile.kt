/*
 * Renames a profile on the device (only if it is assigned), then in the local database, then
 * pushes the renamed profile to the cloud and records the sync result locally. A network or
 * not-logged-in error from the cloud push still counts as success. Any other cloud error, or an
 * exception from an earlier step, returns a server failure.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IProfileRepository

import javax.inject.Inject

class RenameProfile @Inject constructor(
    private val profileRepository: IProfileRepository,
    private val cloudProfileRepository: ICloudProfileRepository,
    private val deviceFactory: DeviceFactory
) : UseCase<Boolean, RenameProfile.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> =
        try {
            // The device write uses a clone that carries the new name, while the local rename
            // still receives params.profile as passed in.
            val currentProfile = params.profile.clone() as Profile
            currentProfile.displayName = params.name
            if (currentProfile.isAssigned)
                deviceFactory.getRepository().setProfileName(currentProfile)

            // rename profile name in local db
            profileRepository.rename(params.profile, params.name)

            // rename profile in cloud db
            val profilesList = arrayListOf<Profile>()
            // The lookup uses the controller type name and the new name; if nothing is found, an
            // empty list goes to the cloud.
            val profile = profileRepository.getProfilesByName(
                params.profile.controllerType.name,
                params.name
            )
            if (profile != null)
                profilesList.add(profile)

            val syncProfiles = try {
                val data = cloudProfileRepository.updateProfile(profilesList)
                // The success value is whatever updateSync returns for the cloud's reply.
                Either.Right(profileRepository.updateSync(data))
            } catch (ex: Throwable) {
                when (ex) {
                    is FailureException.NetworkConnection,
                    is FailureException.NotLoggedIn -> {
                        // When offline or logged out, the local rename stands and success is
                        // returned.
                        Either.Right(true)
                    }
                    else -> {
                        Either.Left(Failure.ServerError())
                    }
                }
            }

            syncProfiles
        } catch (ex: Exception) {
            ex.printStackTrace()
            Either.Left(Failure.ServerError())
        }

    data class Params(val profile: Profile, val name: String)

}
