/*
 * Wraps IBTRepository for the Bluetooth adapter. run hands back the repository's conflated channel
 * of adapter states, isBTEnabled reads the current enabled flag directly, and register and
 * unregister forward to the repository's onCreate and onDestroy.
 */
package com.daltanor.claire.core.platform

import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.claire.core.repository.IBTRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class GetBTAdapterState @Inject constructor(
    private val btRepository: IBTRepository
) : BroadcastUseCase<BLUETOOTH_ADAPTER_STATE, BroadcastUseCase.None>() {

    override suspend fun run(params: None): ConflatedBroadcastChannel<BLUETOOTH_ADAPTER_STATE> {
        return btRepository.btAdapterStateLiveData
    }

    fun isBTEnabled() : Boolean {
        return btRepository.isBTAdapterEnabled()
    }

    fun register() {
        btRepository.onCreate()
    }
    fun unregister() {
        btRepository.onDestroy()
    }
}
