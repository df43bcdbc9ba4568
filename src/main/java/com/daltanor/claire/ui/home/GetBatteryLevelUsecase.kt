/*
 * Hands callers the repository's batteryLevel broadcast channel, after starting
 * listenToBatteryLevel in the background without waiting for it to finish.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.repository.DeviceFactory
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch

class GetBatteryLevelUsecase @Inject constructor(private val factory: DeviceFactory) :
    BroadcastUseCase<Int, BroadcastUseCase.None>() {

    override suspend fun run(params: None): BroadcastChannel<Int> {
        // GlobalScope ties this job to no caller's scope, so cancelling the caller does not stop
        // it and it keeps running after run returns.
        GlobalScope.launch { factory.getRepository().listenToBatteryLevel() }
        return factory.getRepository().batteryLevel()
    }
}
