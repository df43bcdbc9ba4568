/*
 * Use case that builds a new profile from the requested name and the current controller's type,
 * then returns the duplicate profile name that the profile repository derives from it.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.functional.Either.Right
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.ProfileRepository
import javax.inject.Inject

class DuplicateProfileName @Inject constructor(
    private val profileRepository : ProfileRepository,
    private val controllerRepository: IControllerRepository
) : UseCase<String, DuplicateProfileName.Param>(){

    override suspend fun run(params: Param): Either<Failure, String> {
        // A missing controller, or one with a null controllerType, ends the run with
        // Left(ServerError) before any profile is built.
        val controllerType = controllerRepository.get()?.controllerType ?: return Either.Left(Failure.ServerError())
        val newProfile = Profile.createNewProfile(params.newName, controllerType)
        val duplictedName = profileRepository.getDuplicateProfileName(newProfile)

        // The repository's string is wrapped in Right unchanged; no failure arises past the
        // controller check.
        return Right(duplictedName)
    }

    data class Param(val newName: String)
}
