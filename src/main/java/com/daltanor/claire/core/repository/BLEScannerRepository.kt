/*
 * Builds the list of controllers the app can offer by combining two sources: bonded devices that
 * pass a name and service filter and also accept a trial connection, and controllers returned by a
 * fresh BLE scan. Bonded devices are probed one at a time through the shared repository in
 * deviceFactory, each probe closed with a disconnect. Scanned controllers come first in the
 * result, and bonded ones are appended only if absent.
 */
package com.daltanor.claire.core.repository

import android.bluetooth.BluetoothManager
import android.os.ParcelUuid

import com.daltanor.bluetooth.BleScanner
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.mapper.ble.BLEControllerMapper
import com.daltanor.claire.core.mapper.ble.ControllerBluetoothDeviceMapper
import com.daltanor.claire.core.model.Controller

import javax.inject.Inject

import timber.log.Timber

class BLEScannerRepository @Inject constructor(
    private val bluetoothManager : BluetoothManager,
    bleScanner: BleScanner,
    bLeControllerMapper: BLEControllerMapper,
    controllerBluetoothDeviceMapper: ControllerBluetoothDeviceMapper,
    private val deviceFactory: DeviceFactory
) : IScannerRepository {

    private val scanner = bleScanner
    private val controllerMapper = bLeControllerMapper
    private val deviceMapper = controllerBluetoothDeviceMapper

    private val SERVICE_UUID =
        ParcelUuid
            .fromString("00001000-e619-419b-bc43-821e71a409b7")

    private val SERVICE_HID =
        ParcelUuid
            .fromString("00001812-0000-1000-8000-00805f9b34fb")

    override suspend fun scanResults(pairingModeOnly: Boolean): Either<Failure, List<Controller>> {
        // A disabled adapter returns a Left before any bonded lookup, probe or scan is done.
        if (!bluetoothManager.adapter.isEnabled) {
            return Either.Left(Failure.BluetoothAdapterIsNotAvailable())
        }

        // A bonded device is kept only if its name is exactly one of the two listed names and its
        // reported UUIDs include SERVICE_HID; devices whose UUIDs are null are dropped.
        val bondedControllers = bluetoothManager.adapter.bondedDevices
            .filter { it.name.isNullOrEmpty() != true && (it.name == "Raiju Mobile" || it.name == "Claire T2") && it.uuids != null && it.uuids!!.contains(SERVICE_HID) }
            .map { deviceMapper.apply(it) }

        val connectableDevices = mutableListOf<Controller>()

        // A probe counts as successful only if connect does not throw; disconnect runs after every
        // attempt, successful or not, so no link stays open before the next device is probed.
        bondedControllers.forEach {
            try {
                deviceFactory.repository.connect(it, 2000, true)
                connectableDevices.add(it)
            } catch (e: Throwable) {
                // connect failed
                Timber.i("Can't connect to bonded device ${it.address}")
            }
            deviceFactory.repository.disconnect()
        }

        val scannedControllers = scanner.scanResults().map { controllerMapper.apply(it) }

        /**
         * Add scannedControllers
         */
        val resultControllers = mutableListOf<Controller>()
        // Example: scan yields A and B, connectable bonded devices are B and C, so the result is
        // A, B, C. Membership uses Controller equality. If both sources are empty, the result is
        // still a Right holding an empty list.
        if (scannedControllers.isNotEmpty()) {
            resultControllers.addAll(scannedControllers)
            /**
             * Check and add bonded controllers that's not in scanned controllers
             */
            connectableDevices.forEach {
                if (!scannedControllers.contains(it)) {
                    resultControllers.add(it)
                }
            }
        } else if (connectableDevices.isNotEmpty()){
            resultControllers.addAll(connectableDevices)
        }

        return Either.Right(resultControllers)
    }
}
