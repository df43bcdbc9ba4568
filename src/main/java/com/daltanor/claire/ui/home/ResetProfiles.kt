/*
 * Resets the profiles held by the factory's repository, then rebuilds the local profile store from
 * that repository's defaults merged with local and cloud profiles, and uploads the assigned ones.
 * The order matters: reset and clear come before the defaults are read, and the local delete comes
 * only after every merge has produced the new list. Each cloud call has its own catch, so a cloud
 * failure does not fail the reset.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.GameProfileOperations
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository
import com.daltanor.claire.core.repository.ProfileOperations
import javax.inject.Inject

class ResetProfiles @Inject constructor(
    private val profileRepository: IProfileRepository,
    private var cloudProfileRepository: ICloudProfileRepository,
    private val controllerRepository: IControllerRepository,
    private val profileOperations: ProfileOperations,
    private val gameProfileOperations: GameProfileOperations,
    private val factory: DeviceFactory
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: UseCase.None): Either<Failure, Boolean> {
        return try {
            val repository = factory.getRepository()

            repository.resetProfiles()

            // Delete cache
            repository.clear()

            // Get default profiles
            val defaultProfiles = repository.getProfiles()

            // Get profiles from cloud
            val cloudProfiles = try {
                cloudProfileRepository.profiles()
            } catch (ex: Exception) {
                ex.printStackTrace()
                // A failed cloud fetch is logged and treated as no cloud profiles, so the merges
                // go ahead with the default and local profiles only.
                emptyList()
            }

            // Get local profiles
            val localProfiles = profileRepository.getProfiles(controllerRepository.getControllerTypeModel())

            // Sync local profile will cloud cache
            val mergeWithCloudCache = profileOperations.mergeWithCloudCache(defaultProfiles, localProfiles)

            // Sync cloud profiles to local profiles
            val mergeWithCloudProfile = profileOperations.mergeWithCloud(mergeWithCloudCache, cloudProfiles)

            // Reset game button default profile
            val finalToMergeProfiles = gameProfileOperations.resetGameButtonDefaultProfile(
                defaultProfiles,
                mergeWithCloudProfile
            )

            // Delete current profiles
            profileRepository.deleteAllProfiles()

            // Put new profiles
            profileRepository.createMultiple(finalToMergeProfiles)

            // Update to cloud
            try {
                // Only profiles with isAssigned set are uploaded, and updateSync records the list
                // the cloud returns rather than the local list.
                val syncedCloudProfiles = cloudProfileRepository.updateProfile(finalToMergeProfiles.filter { profile -> profile.isAssigned })
                profileRepository.updateSync(syncedCloudProfiles)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Right(true) is returned once the local profiles are rewritten, even if the cloud
            // upload failed.
            Either.Right(true)
        } catch (exception: Exception) {
            exception.printStackTrace()
            // Any exception outside the two cloud catches ends here as ResetProfilesFailed instead
            // of propagating.
            Either.Left(Failure.ResetProfilesFailed())
        }
    }
}
