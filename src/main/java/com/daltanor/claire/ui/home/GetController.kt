/*
 * Returns the stored controller as a Right, or a ConnectionFailed failure when the repository has
 * none.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.functional.Either.Left
import com.daltanor.claire.core.functional.Either.Right
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.repository.IControllerRepository
import javax.inject.Inject

class GetController @Inject constructor(private val controllerRepository: IControllerRepository): UseCase<Controller, UseCase.None>() {
    override suspend fun run(params: None): Either<Failure, Controller> {
        val controller = controllerRepository.get()
        // Exceptions from the repository are not caught here.
        return if (controller != null) Right(controller) else Left(Failure.ConnectionFailed())
    }
}
