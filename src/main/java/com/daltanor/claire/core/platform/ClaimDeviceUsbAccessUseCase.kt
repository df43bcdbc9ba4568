/*
 * Passes a USB access claim flag to the repository that the device factory supplies, but only for
 * one connection type, and always reports success.
 */
package com.daltanor.claire.core.platform

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.DeviceFactory
import javax.inject.Inject

class ClaimDeviceUsbAccessUseCase @Inject constructor(
    private val factory: DeviceFactory
) : UseCase<Boolean, ClaimDeviceUsbAccessUseCase.Params>() {

    data class Params(val isClaim: Boolean)

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        val repository = factory.getRepository()
        // only claimed when the current connection type is 2
        if (repository.getConnectionType() == 2) {
            factory.getRepository().claimDeviceUsbAccess(params.isClaim)
        }
        /**
         * Right(true) is returned even when the connection type check skipped the claim, so
         * callers cannot tell whether anything was claimed.
         */
        return Either.Right(true)
    }
}
