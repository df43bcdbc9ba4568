/*
 * Lookup shorthands: deviceFor gets a remote device by MAC address from the manager's adapter, and
 * service[uuid] returns that characteristic, or null when it is absent.
 */
package com.daltanor.bluetooth.core.extensions

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import java.util.UUID

fun BluetoothManager.deviceFor(macAddress: String): BluetoothDevice = adapter.getRemoteDevice(macAddress)

operator fun BluetoothGattService.get(characteristicUUID: UUID): BluetoothGattCharacteristic? =
    getCharacteristic(characteristicUUID)
