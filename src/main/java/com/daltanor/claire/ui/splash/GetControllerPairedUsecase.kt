/*
 * Reports whether the controller repository says a controller is paired, always wrapped as Right,
 * so this use case never returns a Left itself.
 */
package com.daltanor.claire.ui.splash

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.IControllerRepository
import javax.inject.Inject

class GetControllerPairedUsecase @Inject constructor(
    private val controllerRepository: IControllerRepository
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, Boolean> {
        return Either.Right(controllerRepository.isControllerPaired())
    }
}
