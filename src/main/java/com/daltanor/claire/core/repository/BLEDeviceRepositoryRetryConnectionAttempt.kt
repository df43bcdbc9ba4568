/*
 * Retries a controller's BLE connection as a suspend function of a coroutine scope: it reconnects
 * the repository's existing GATT connection and, only when that throws ConnectionClosedException,
 * replaces the shared deviceConnection with a new one for the controller's address and connects
 * it.
 */
package com.daltanor.claire.core.repository

import com.daltanor.bluetooth.core.ConnectionClosedException
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.bluetooth.core.extensions.deviceFor
import com.daltanor.claire.core.model.Controller
import kotlinx.coroutines.CoroutineScope

internal class BLEDeviceRepositoryRetryConnectionAttempt(
    private val repository: BLEDeviceRepository,
    private val device: Controller
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        try {
            // When the repository holds no connection this returns null, and no new connection is
            // created.
            return repository.deviceConnection?.connect()
        } catch (ex: ConnectionClosedException) {
            // The existing connection was closed; a new one is opened below
        }

        // Create a new device connection
        repository.deviceConnection = null
        repository.deviceConnection = GattConnection
            .getInstance(
                repository.ctx,
                repository.bluetoothManager.deviceFor(device.address),
                repository.connectionStateChannel
            )
        return repository.deviceConnection?.connect()
    }
}
