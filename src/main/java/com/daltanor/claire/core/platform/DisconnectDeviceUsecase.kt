/*
 * Disconnects the factory's repository only when the caller's connection type matches the
 * repository's current one, and reports success either way.
 */
package com.daltanor.claire.core.platform

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.IApplication
import javax.inject.Inject

class DisconnectDeviceUsecase @Inject constructor(
    private val factory: DeviceFactory,
    private val app : IApplication
) : UseCase<Boolean, DisconnectDeviceUsecase.Params>() {

    data class Params(var type : Int)

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        val repository = factory.getRepository()
        /**
         * For example, type 2 with a repository reporting 2 disconnects, while type 1 leaves it
         * connected, yet both calls return Right(true).
         */
        if(params.type == repository.getConnectionType()) {
            factory.getRepository().disconnect(true)
        }
        return Either.Right(true)
    }
}
