/*
 * Returns the profile with the given name and the active profile for the current controller type,
 * together in one list. The controller type is read first because both profile queries are keyed
 * by it. Any exception is printed and returned as a ServerError failure.
 */
package com.daltanor.claire.ui.detail.usecase

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository

import javax.inject.Inject

class GetActiveProfileByName @Inject constructor(
    private val controllerRepository: IControllerRepository,
    private val profileRepository: IProfileRepository
) : UseCase<List<Profile>, GetActiveProfileByName.Params>() {

    data class Params(
        val name: String
    )

    override suspend fun run(params: Params): Either<Failure, List<Profile>> {
        return try {
            val controllerType = controllerRepository.getControllerTypeModel()
            val profile = profileRepository.getProfilesByName(controllerType, params.name)
            val profileActive = profileRepository.getActiveProfile(controllerType)
            // The list holds zero to two entries, the named profile first and then the active one,
            // and a null lookup is just skipped; a profile that is both named and active is added
            // twice.
            val list = arrayListOf<Profile>()
            profile?.let {
                list.add(it)
            }
            profileActive?.let {
                list.add(it)
            }
            Either.Right(list)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ServerError())
        }
    }
}
