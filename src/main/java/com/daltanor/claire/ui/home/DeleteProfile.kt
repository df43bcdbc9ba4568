/*
 * Deletes a profile from the cloud first and then locally, returning an Either. A false cloud
 * result gives Left(ServerError) and leaves the local copy untouched; a network or login failure
 * instead deletes locally and records the profile in the deleted-profile repository.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.functional.Either.Left
import com.daltanor.claire.core.functional.Either.Right
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.DeletedProfileRepository
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class DeleteProfile @Inject constructor(private val profileRepository: IProfileRepository,
                                        private val cloudProfileRepository: ICloudProfileRepository,
                                        private val deletedProfileRepository: DeletedProfileRepository)
    : UseCase<Boolean, DeleteProfile.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        try {
            val success = cloudProfileRepository.deleteProfile(params.profile)
            when (success) {
                false -> return Left(Failure.ServerError())
                // Right carries the local delete's own Boolean, which may be false.
                true -> return Right(profileRepository.deleteProfile(params.profile))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // This also sees exceptions thrown by the local delete above, not only those from the
            // cloud call.
            when (e) {
                is FailureException.NetworkConnection,
                is FailureException.NotLoggedIn -> {
                    // Delete locally and record the deleted profile
                    val profileDeleted = profileRepository.deleteProfile(params.profile)
                    // Only a profile the local store actually removed is recorded as deleted.
                    if (profileDeleted) {
                        deletedProfileRepository.create(params.profile)
                    }
                    // Reports success even when the local delete returned false.
                    return Right(true)
                }
                else -> return Left(Failure.ServerError())
            }
        }
    }

    data class Params(val profile: Profile)
}
