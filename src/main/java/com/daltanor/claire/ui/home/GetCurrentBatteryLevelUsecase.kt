/*
 * Use case with no parameters that reads the current battery level from whatever repository the
 * DeviceFactory supplies.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.DeviceFactory
import javax.inject.Inject

class GetCurrentBatteryLevelUsecase @Inject constructor(private val factory: DeviceFactory) :
    UseCase<Int, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, Int> {
        // Fetches the repository on each run and always returns Right; there is no Failure path
        // here.
        return Either.Right(factory.getRepository().currentBatteryLevel())
    }
}
