/*
 * Maps a connected UsbDevice to a Controller: the vendor and product ids are logged, the two known
 * id pairs choose a display name, the helper turns that name into a controller type, and
 * Controller.createDevice builds the result.
 */
package com.daltanor.claire.core.mapper.usb

import android.hardware.usb.UsbDevice

import androidx.arch.core.util.Function

import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.claire.core.model.Controller

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class USBControllerMapper @Inject constructor(private val controllerTypeHelper: ControllerTypeHelper) :
    Function<UsbDevice, Controller> {

    override fun apply(usbDevice: UsbDevice): Controller {
        Timber.i(usbDevice.vendorId.toString())
        Timber.i(usbDevice.productId.toString())
        // Known vendor/product id pairs map to controller display names
        val controllerName = when {
            usbDevice.vendorId == 5426 && usbDevice.productId == 1797 -> "Raiju Mobile"
            usbDevice.vendorId == 5426 && usbDevice.productId == 1798 -> "Claire T2"
            else -> ""
        }
        // Any other id pair reaches the helper with an empty display name.
        val controllerType = controllerTypeHelper.getContollerTypeByDisplayName(controllerName)
        // All other arguments are fixed for every device.
        return Controller.createDevice(
            1,
            usbDevice.deviceName,
            usbDevice.productName,
            "",
            controllerType,
            true,
            "",
            "")
    }
}
