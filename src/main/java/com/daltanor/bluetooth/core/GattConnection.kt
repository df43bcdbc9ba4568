/*
 * Turns the callback-driven Android GATT client into suspend calls for one device. Reads, writes
 * and discovery go through operation, which puts a CompletableDeferred in pendingOperation, starts
 * the platform call and waits for the callback's finish to complete it with a status. Connect and
 * disconnect go through awaitState, which waits on pendingState for a profile state. The callback
 * also posts state changes to connectionStateChannel and broadcasts changed characteristics. The
 * companion caches one instance per device address.
 */
package com.daltanor.bluetooth.core

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.daltanor.claire.core.model.CONNECTION_STATE
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A GATT client connection to one device, with suspending operations over [BluetoothGatt] and its
 * [BluetoothGattCallback]: one operation at a time, each resumed by the callback that ends it.
 * The connection state is posted into the channel given to [getInstance]; characteristic notifications
 * come out of [getNotifyChannel]. Once [close]d it throws [ConnectionClosedException]: get a new one.
 */
class GattConnection private constructor(
    private val context: Context,
    private val device: BluetoothDevice,
    private val connectionStateChannel: ConflatedBroadcastChannel<CONNECTION_STATE>
) {

    private var gatt: BluetoothGatt? = null
    /**
     * Volatile because the callback thread writes it and callers read it.
     */
    @Volatile private var connected = false
    @Volatile private var closed = false
    /**
     * Held by operation from start until the status arrives; awaitState does not take it.
     */
    private val operationLock = Mutex()
    /**
     * Completed by finish with the callback status, or with GATT_FAILURE on a drop; it is never
     * cleared afterwards.
     */
    @Volatile private var pendingOperation: CompletableDeferred<Int>? = null
    @Volatile private var pendingState: Pair<Int, CompletableDeferred<Unit>>? = null
    private val notifications = BroadcastChannel<BluetoothGattCharacteristic>(Channel.BUFFERED)

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            connected = newState == BluetoothProfile.STATE_CONNECTED
            connectionStateChannel.offer(if (connected) CONNECTION_STATE.CONNECTED else CONNECTION_STATE.DISCONNECTED)
            // A drop fails the in-flight operation with GATT_FAILURE, so its caller throws rather
            // than staying suspended.
            if (!connected) pendingOperation?.complete(BluetoothGatt.GATT_FAILURE)
            // The waiter ends only on the awaited state. Another state with a non-success status s
            // fails it with OperationFailedException(s); another state with GATT_SUCCESS leaves it
            // waiting.
            pendingState?.let { (state, waiter) ->
                if (newState == state) waiter.complete(Unit)
                else if (status != BluetoothGatt.GATT_SUCCESS) waiter.completeExceptionally(OperationFailedException(status))
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = finish(status)

        // API 33 passes the value separately; storing it in characteristic.value lets
        // readCharacteristic return the bytes the same way as on older levels.
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            characteristic.value = value
            finish(status)
        }

        @Deprecated("Before API 33")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) = finish(status)

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) = finish(status)

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = finish(status)

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            characteristic.value = value
            // offer never suspends the callback thread; when a subscriber's buffer is full, the
            // notification is dropped.
            notifications.offer(characteristic)
        }

        @Deprecated("Before API 33")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            notifications.offer(characteristic)
        }

        private fun finish(status: Int) {
            pendingOperation?.complete(status)
        }
    }

    fun isConnected(): Boolean = connected && !closed

    /**
     * The first call creates the BluetoothGatt with connectGatt (autoConnect false) and keeps it;
     * later calls use gatt.connect. A false or null start throws
     * OperationFailedException(GATT_FAILURE); otherwise the call suspends until STATE_CONNECTED.
     */
    suspend fun connect() {
        checkNotClosed()
        if (connected) return
        awaitState(BluetoothProfile.STATE_CONNECTED) {
            gatt?.connect() ?: device.connectGatt(context, false, callback).let { gatt = it; it != null }
        }
    }

    /**
     * Without a BluetoothGatt this does nothing. When not connected it only calls disconnect and
     * returns; otherwise it suspends until STATE_DISCONNECTED.
     */
    suspend fun disconnect() {
        checkNotClosed()
        val gatt = gatt ?: return
        if (!connected) {
            gatt.disconnect()
            return
        }
        awaitState(BluetoothProfile.STATE_DISCONNECTED) { gatt.disconnect(); true }
    }

    /**
     * Sets closed first so connect, disconnect and GATT operations then throw. It then fails any
     * pending operation or state wait with ConnectionClosedException and ends all notification
     * subscriptions.
     */
    fun close(notifyStateChangeChannel: Boolean = false) {
        closed = true
        connected = false
        gatt?.close()
        pendingOperation?.completeExceptionally(ConnectionClosedException())
        pendingState?.second?.completeExceptionally(ConnectionClosedException())
        notifications.close()
        if (notifyStateChangeChannel) connectionStateChannel.offer(CONNECTION_STATE.DISCONNECTED)
    }

    suspend fun discoverServices(): List<BluetoothGattService> =
        operation({ it.discoverServices() }) { it.services }

    fun getService(uuid: UUID): BluetoothGattService? = gatt?.getService(uuid)

    suspend fun readCharacteristic(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic =
        operation({ it.readCharacteristic(characteristic) }) { characteristic }

    /**
     * The bytes to send must already be in characteristic.value; the same object is returned once
     * onCharacteristicWrite reports success.
     */
    suspend fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): BluetoothGattCharacteristic =
        operation({ it.writeCharacteristic(characteristic) }) { characteristic }

    suspend fun writeDescriptor(descriptor: BluetoothGattDescriptor): BluetoothGattDescriptor =
        operation({ it.writeDescriptor(descriptor) }) { descriptor }

    /**
     * Only switches local notification delivery in the Android stack and writes nothing to the
     * device; a false result throws OperationFailedException(GATT_FAILURE).
     */
    fun setCharacteristicNotificationsEnabled(characteristic: BluetoothGattCharacteristic, enable: Boolean) {
        if (!requireGatt().setCharacteristicNotification(characteristic, enable)) {
            throw OperationFailedException(BluetoothGatt.GATT_FAILURE)
        }
    }

    /** A new subscription to the characteristic notifications, or null once closed. */
    fun getNotifyChannel(): ReceiveChannel<BluetoothGattCharacteristic>? =
        if (closed) null else notifications.openSubscription()

    private fun checkNotClosed() {
        if (closed) throw ConnectionClosedException()
    }

    private fun requireGatt(): BluetoothGatt {
        checkNotClosed()
        return gatt ?: throw OperationFailedException(BluetoothGatt.GATT_FAILURE)
    }

    /**
     * The waiter is published before start, so a state callback that fires at once still finds it.
     * The finally clears it on success, failure or cancellation.
     */
    private suspend fun awaitState(state: Int, start: () -> Boolean) {
        val waiter = CompletableDeferred<Unit>()
        pendingState = state to waiter
        try {
            if (!start()) throw OperationFailedException(BluetoothGatt.GATT_FAILURE)
            waiter.await()
        } finally {
            pendingState = null
        }
    }

    /**
     * Example: two concurrent reads run one after the other. Each returns on status 0
     * (GATT_SUCCESS) and throws OperationFailedException carrying any other status.
     */
    private suspend fun <T> operation(start: (BluetoothGatt) -> Boolean, result: (BluetoothGatt) -> T): T =
        operationLock.withLock {
            val gatt = requireGatt()
            val done = CompletableDeferred<Int>()
            pendingOperation = done
            if (!start(gatt)) throw OperationFailedException(BluetoothGatt.GATT_FAILURE)
            val status = done.await()
            if (status != BluetoothGatt.GATT_SUCCESS) throw OperationFailedException(status)
            result(gatt)
        }

    companion object {
        /**
         * Guarded by the Synchronized methods. A closed instance, or one for another address, is
         * replaced without being closed.
         */
        private var instance: GattConnection? = null

        /** The connection to [device]; a new one if there is none yet, or the last one was closed. */
        @Synchronized
        fun getInstance(
            ctx: Context,
            device: BluetoothDevice,
            connectionStateChannel: ConflatedBroadcastChannel<CONNECTION_STATE>
        ): GattConnection =
            instance?.takeIf { !it.closed && it.device.address == device.address }
                ?: GattConnection(ctx.applicationContext ?: ctx, device, connectionStateChannel).also { instance = it }

        /**
         * Forgets the cached connection without closing it.
         */
        @Synchronized
        fun clear() {
            instance = null
        }
    }
}
