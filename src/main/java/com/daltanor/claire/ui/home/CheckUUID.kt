package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.IAuthentication
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IPrefRepository
import com.daltanor.claire.core.repository.IProfileRepository
import com.daltanor.claire.core.repository.ProfileOperations
import javax.inject.Inject

/**
 * The profile list, after checking whose cloud profiles it holds: when another account has signed in
 * (its UUID differs from the one kept in the prefs), the previous account's cloud profiles leave the
 * local store and the new account's cloud profiles are merged in.
 */
class CheckUUID @Inject constructor(
    private val profileRepository: IProfileRepository,
    private val prefRepository: IPrefRepository,
    private val controllerRepository: IControllerRepository,
    private val authenticator: IAuthentication,
    private val cloudProfileRepository: ICloudProfileRepository,
    private val profileOperations: ProfileOperations
) : UseCase<List<Profile>, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, List<Profile>> {
        val model = controllerRepository.getControllerTypeModel()
        if (authenticator.isLoggedIn() && authenticator.getUUID() != prefRepository.getUUID()) {
            try {
                val cloudProfiles = cloudProfileRepository.profiles()
                // the controller's profiles and those never sent stay: every stored profile is of the cloud type
                val kept = profileRepository.getProfiles(model).filter { it.isAssigned || it.profileId.isNullOrEmpty() }
                profileRepository.deleteAllCloudProfiles()
                val profiles = profileOperations.mergeWithCloud(kept, cloudProfiles)
                profileRepository.deleteAllProfiles()
                profileRepository.createMultiple(profiles)
                prefRepository.saveUUID(authenticator.getUUID())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Either.Right(profileRepository.getProfiles(model))
    }
}
