/*
 * Exposes the repository's conflated channel of Bluetooth connection states as a broadcast use
 * case. register and unregister call the same IBTRepository onCreate and onDestroy as
 * GetBTAdapterState, so both drive one repository lifecycle when given the same instance.
 */
package com.daltanor.claire.core.platform

import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.repository.IBTRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class GetBTConnectionState @Inject constructor(
    private val btRepository: IBTRepository
) : BroadcastUseCase<CONNECTION_STATE, BroadcastUseCase.None>() {

    override suspend fun run(params: None): ConflatedBroadcastChannel<CONNECTION_STATE> {
        return btRepository.bluetoothConnectionStateLiveDate
    }

    fun register() {
        btRepository.onCreate()
    }
    fun unregister() {
        btRepository.onDestroy()
    }
}
