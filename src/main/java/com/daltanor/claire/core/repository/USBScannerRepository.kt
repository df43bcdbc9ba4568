/*
 * Turns every device UsbManager currently lists into a Controller through USBControllerMapper and
 * returns the list wrapped in Either.Right.
 */
package com.daltanor.claire.core.repository

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.mapper.usb.USBControllerMapper
import com.daltanor.claire.core.model.Controller
import javax.inject.Inject

class USBScannerRepository @Inject constructor(
    private val usbManager: UsbManager,
    private val usbControllerMapper: USBControllerMapper
) : IScannerRepository {

    override suspend fun scanResults(pairingModeOnly: Boolean): Either<Failure, MutableList<Controller>> {
        return Either.Right(map {
            usbControllerMapper.apply(it.value)
        })
    }

    /**
     * Applies mapFunction to each deviceList entry in the map's iteration order; no devices gives
     * an empty mutable list.
     */
    private fun map(mapFunction: (entry: Map.Entry<String, UsbDevice>) -> Controller) =
        usbManager.deviceList.map {
            mapFunction.invoke(it)
        }.toMutableList()
}
