/*
 * One BLE connect attempt, run as a suspend function of a CoroutineScope: it connects the
 * repository's stored GattConnection, and only on ConnectionClosedException does it build, store
 * and connect a new one for the controller's address.
 */
package com.daltanor.claire.core.repository

import com.daltanor.bluetooth.core.ConnectionClosedException
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.bluetooth.core.extensions.deviceFor
import com.daltanor.claire.core.model.Controller
import kotlinx.coroutines.CoroutineScope

internal class BLEDeviceRepositoryConnectAttempt(
    private val repository: BLEDeviceRepository,
    private val controller: Controller
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null deviceConnection throws NullPointerException, which is not caught here.
            return (repository.deviceConnection ?: throw NullPointerException()).connect()
        } catch (ex: ConnectionClosedException) {
            // The existing connection was closed; a new one is opened below
        }

        // Create a new device connection
        repository.deviceConnection = GattConnection
            .getInstance(
                repository.ctx,
                repository.bluetoothManager.deviceFor(controller.address),
                repository.connectionStateChannel
            )
        // The replacement reports to the same connectionStateChannel, so existing subscribers keep
        // receiving states.
        return (repository.deviceConnection ?: throw NullPointerException()).connect()
    }
}
