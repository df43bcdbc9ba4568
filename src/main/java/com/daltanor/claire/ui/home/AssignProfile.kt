/*
 * Makes a new profile the active one in the memory slot of the current profile. It does this first
 * on the device and then in the profile repository, and returns the repository's result in Either.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class AssignProfile @Inject constructor(
    private val profileRepository: IProfileRepository,
    private val deviceFactory: DeviceFactory
) : UseCase<Boolean, AssignProfile.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        try {
            // The device goes first. If it throws, the repository is left unchanged and a failure
            // is returned.
            deviceFactory.repository.setAssignActiveProfile(
                params.newProfile,
                params.currentProfile.memorySlotIndex
            )
            val result = profileRepository.assignProfile(
                params.newProfile,
                params.currentProfile.memorySlotIndex
            )

            return Either.Right(result)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return Either.Left(Failure.ServerError())
        }
    }

    /**
     * currentProfile only supplies memorySlotIndex, the slot that both calls target.
     */
    data class Params(val newProfile: Profile, val currentProfile: Profile)
}
