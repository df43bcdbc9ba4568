/*
 * Both members ask DeviceFactory for its repository on every call rather than keeping one, so they
 * follow whichever repository the factory returns at that time.
 */
package com.daltanor.claire.core.platform

import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.repository.DeviceFactory
import javax.inject.Inject
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/** The connection state of the controller over the current connection type. */
class GetConnectionState @Inject constructor(
    private val factory: DeviceFactory
) : BroadcastUseCase<CONNECTION_STATE, BroadcastUseCase.None>() {

    /**
     * A conflated channel gives a new subscriber the latest state first.
     */
    override suspend fun run(params: None): ConflatedBroadcastChannel<CONNECTION_STATE> =
        factory.getRepository().connectionState()

    fun isConnected(): Boolean = factory.getRepository().isConnected()
}
