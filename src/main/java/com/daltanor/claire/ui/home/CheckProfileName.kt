/*
 * Checks whether a profile name is valid for the current controller's type, as judged by the
 * profile repository.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.ProfileRepository
import javax.inject.Inject

class CheckProfileName @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val controllerRepository: IControllerRepository
) : UseCase<Boolean, CheckProfileName.Param>() {

    override suspend fun run(params: Param): Either<Failure, Boolean> {
        // A missing controller or controller type gives ServerError, since there is then no type
        // name to check the name against.
        return when (val controllerType = controllerRepository.get()?.controllerType){
            null -> Either.Left(Failure.ServerError())
            else -> Either.Right(profileRepository.isValidName(controllerType.name, name = params.name))
        }
    }

    data class Param(val name: String)
}
