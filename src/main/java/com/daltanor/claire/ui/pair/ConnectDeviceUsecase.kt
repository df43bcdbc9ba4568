/*
 * Connects through whichever repository DeviceFactory supplies, then saves that repository's
 * connection type in preferences. The caller always gets an Either: the connected controller on
 * success, or ConnectionFailed when no controller exists or any step throws.
 */
package com.daltanor.claire.ui.pair

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IPrefRepository
import javax.inject.Inject
import timber.log.Timber

/**
 * Connects the chosen controller over the current connection type, or reconnects the registered one
 * (no controller given), and keeps the connection type that worked.
 */
class ConnectDeviceUsecase @Inject constructor(
    private val deviceFactory: DeviceFactory,
    private val controllerRepository: IControllerRepository,
    private val prefRepository: IPrefRepository
) : UseCase<Controller, ConnectDeviceUsecase.Params>() {

    data class Params(val controller: Controller?)

    override suspend fun run(params: Params): Either<Failure, Controller> {
        val repository = deviceFactory.getRepository()
        return try {
            // The given controller wins, then the repository's; if both are null it returns Left
            // at once, without logging.
            val controller = params.controller ?: controllerRepository.get() ?: return Either.Left(Failure.ConnectionFailed())
            // The flag is true only for a newly chosen controller and false when reconnecting the
            // one from the repository.
            repository.connect(controller, CONNECT_TIMEOUT, params.controller != null)
            // Reached only when connect did not throw, so a failed attempt never overwrites the
            // saved type.
            prefRepository.saveConnectionType(repository.getConnectionType())
            Either.Right(controller)
        } catch (e: Exception) {
            // Any exception, including one from saving the type, ends as the same
            // ConnectionFailed.
            Timber.e(e, "Connection failed")
            Either.Left(Failure.ConnectionFailed())
        }
    }

    companion object {
        /**
         * The same 10_000 value is passed to every connect call.
         */
        private const val CONNECT_TIMEOUT = 10_000L
    }
}
