/*
 * Reconciles the locally stored profiles for the paired controller's model with the cloud copy,
 * and reports the outcome as a Boolean. It fetches the remote profiles once and reuses that list
 * for every comparison, so later steps compare against the cloud as it was before this run deleted
 * or updated anything. The steps run in a fixed order: process deletion records, prune local
 * profiles, push changed profiles, then push unsynced profiles and store the cloud's reply. This
 * code only ever returns Right.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.DeletedProfileRepository
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository
import com.daltanor.claire.core.repository.ProfileOperations
import javax.inject.Inject
import timber.log.Timber

class SyncProfiles @Inject constructor(
    private val profileRepository: IProfileRepository,
    private val controllerRepository: IControllerRepository,
    private val cloudProfileRepository: ICloudProfileRepository,
    private val deletedProfileRepository: DeletedProfileRepository,
    private val profileOperations: ProfileOperations
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, Boolean> {
        Timber.i("Start syncing profiles with cloud...")
        // Check that a controller is paired before sync
        if (!controllerRepository.isControllerPaired()) {
            // An unpaired controller gives the same Right(false) as a failed sync, not a Failure.
            return Either.Right(false)
        }
        return try {
            //Get remote profiles
            val remoteProfileList = cloudProfileRepository.profiles()
            //Check remote data and update them if necessary
            val localDeleteProfiles = deletedProfileRepository.getAllProfiles()
            if(localDeleteProfiles.isNotEmpty()) {
                val remoteProfilesToDeleted = profileOperations.getDeletedProfiles(localDeleteProfiles, remoteProfileList)
                remoteProfilesToDeleted.forEach {
                    Timber.i("SyncProfile: Cloud profile to delete - ${it.profileId}")
                    // A deletion record is removed only when the cloud delete returns true, so on
                    // false it stays for the next sync.
                    val flag = cloudProfileRepository.deleteProfile(it)
                    if(flag) {
                        Timber.i("SyncProfile: Deleted profile to remove - ${it.profileId}")
                        deletedProfileRepository.deleteProfile(it)
                    }
                }
                // The entries returned here are dropped from the deletion records without any
                // cloud call.
                val localProfilesToDeleted = profileOperations.getDeletedUnusedProfiles(localDeleteProfiles, remoteProfileList)
                localProfilesToDeleted.forEach {
                    deletedProfileRepository.deleteProfile(it)
                }
            }

            // Both comparisons below work on this list of profiles for the current controller type
            // model.
            val localProfileList = profileRepository.getProfiles(controllerRepository.getControllerTypeModel())
            // Delete all unused profiles in the local database
            val removeUnusedProfiles = profileOperations.getUnusedLocalProfiles(localProfileList, remoteProfileList)
            removeUnusedProfiles.forEach { profileRepository.deleteProfile(it) }

            // Send new or updated profiles to the cloud
            val changedNewProfiles = profileOperations.getNewUpdatedProfiles(localProfileList, remoteProfileList)
            // The empty check avoids a cloud call, and the returned list is not used here, unlike
            // the later upload.
            if(changedNewProfiles.isNotEmpty()) {
                cloudProfileRepository.updateProfile(changedNewProfiles)
            }
            // Find a profile last updated locally and update it to the server
            val profilesToBeSynced = profileRepository.getAllUnSyncedProfiles(controllerRepository.getControllerTypeModel())
            if (profilesToBeSynced.isNotEmpty()) {
                val remoteProfiles = cloudProfileRepository.updateProfile(profilesToBeSynced)
                // The list the cloud returned is what gets marked as synced locally, not the list
                // that was sent.
                profileRepository.updateSync(remoteProfiles)
            }
            Timber.i("Done syncing profiles with cloud.")

            Either.Right(true)
        } catch(e: Exception) {
            // Any Exception stops the remaining steps and gives Right(false), while deletes or
            // uploads already done stay in place.
            e.printStackTrace()
            Either.Right(false)
        }
    }
}
