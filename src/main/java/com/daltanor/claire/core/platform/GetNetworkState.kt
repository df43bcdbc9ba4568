/*
 * Network use case: run returns the repository's broadcast channel of internet states, and
 * isNetworkConnected is a one-off check passed straight to INetworkRepository.
 */
package com.daltanor.claire.core.platform

import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.model.INTERNET_STATE
import com.daltanor.claire.core.repository.INetworkRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel

class GetNetworkState @Inject constructor(
    private val networkRepository: INetworkRepository
) : BroadcastUseCase<INTERNET_STATE, BroadcastUseCase.None>() {

    override suspend fun run(params: None): BroadcastChannel<INTERNET_STATE> {
        return networkRepository.networkStateStateLiveData
    }

    fun isNetworkConnected(): Boolean {
        return networkRepository.isNetworkConnected()
    }

    /**
     * register and unregister run the repository's onCreate and onDestroy, so the caller pairs
     * them.
     */
    fun register() {
        networkRepository.onCreate()
    }

    fun unregister() {
        networkRepository.onDestroy()
    }
}
