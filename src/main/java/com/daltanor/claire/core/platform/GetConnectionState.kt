package com.daltanor.claire.core.platform

import com.daltanor.claire.core.interactor.UseCase2
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.repository.DeviceFactory
import javax.inject.Inject
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/** The connection state of the controller over the current connection type. */
class GetConnectionState @Inject constructor(
    private val factory: DeviceFactory
) : UseCase2<CONNECTION_STATE, UseCase2.None>() {

    override suspend fun run(params: None): ConflatedBroadcastChannel<CONNECTION_STATE> =
        factory.getRepository().connectionState()

    fun isConnected(): Boolean = factory.getRepository().isConnected()
}
