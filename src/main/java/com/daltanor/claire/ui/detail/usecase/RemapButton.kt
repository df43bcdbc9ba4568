/*
 * Applies a button remap to a profile in a fixed order: the device (only for an assigned profile),
 * the local store, then the cloud, and finally the local sync status. The profile is read back
 * from the local store after saving, so the cloud receives the stored copy rather than the
 * caller's object. Network and not-logged-in errors still report success, and all other errors
 * become ServerError.
 */
package com.daltanor.claire.ui.detail.usecase

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.BUTTON_TYPE
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IProfileRepository

import javax.inject.Inject

import timber.log.Timber

class RemapButton @Inject constructor(
    private val deviceRepository: DeviceFactory,
    private val profileRepository: IProfileRepository,
    private val cloudProfileRepository: ICloudProfileRepository
) : UseCase<Boolean, RemapButton.Params>() {

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        return try {

            // The use case returns whatever updateSync reports, not a fixed true.
            val synced = params.profile.let { profile ->

                if (profile.isAssigned) {
                    // An unassigned profile skips only this step and is still saved and synced.
                    deviceRepository.getRepository().setKeyMapping(profile, params.buttonType)
                }
                //do remap when controller is assigned/active only

                profileRepository.updateSetting(profile)

                // Prepare the profile for cloud update
                val profileToUpdate = mutableListOf<Profile>()
                // If the read-back finds nothing, the list stays empty and updateProfile is still
                // called with an empty list.
                profileRepository.getProfilesByName(profile.controllerType.name, profile.name)
                    ?.let { profileToUpdate.add(it) }

                // Update cloud profiles
                val cloudProfile = cloudProfileRepository.updateProfile(profileToUpdate)

                // Log the changes
                if (profileToUpdate.isNotEmpty() && cloudProfile.isNotEmpty()) {
                    // Both lists are checked first, so indexing the first entry cannot fail when
                    // either one is empty.
                    Timber.i("Re-mapped time last updated: DB = ${profileToUpdate[0].lastUpdated} | CLOUD = ${cloudProfile[0].lastUpdated}")
                }

                // Update sync status in repository
                profileRepository.updateSync(cloudProfile)
            }

            Either.Right(synced)


        } catch (e: Exception) {
            e.printStackTrace()
            // Offline or logged out: the local remap still counts as done
            if (e is FailureException.NetworkConnection || e is FailureException.NotLoggedIn) {
                // The catch does not check which step threw, so a network or login error from any
                // step returns true.
                Either.Right(true)
            } else {
                // Any other exception, including one from the device or local store, is reported
                // as ServerError.
                Either.Left(Failure.ServerError())
            }
        }
    }

    /**
     * Carries the profile to save and the button type to pass to the device mapping.
     */
    data class Params(
        val profile: Profile,
        val buttonType: BUTTON_TYPE
    )
}
