/*
 * Turns a BLE scan result into a Controller. The manufacturer data is pulled from the raw scan
 * record, and the controller type is resolved from the device name. Byte 4 of that data sets the
 * plugged flag. A null result, a null device, or data of four bytes or fewer all fall through to a
 * default Controller.
 */
package com.daltanor.claire.core.mapper.ble

import android.bluetooth.le.ScanResult
import androidx.arch.core.util.Function
import com.daltanor.bluetooth.BleScanner
import com.daltanor.bluetooth.HexUtils
import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.claire.core.model.Controller
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BLEControllerMapper @Inject constructor(internal var bleScanner: BleScanner,
                                              internal var controllerTypeHelper: ControllerTypeHelper) : Function<ScanResult?, Controller> {

    override fun apply(scanResult: ScanResult?): Controller {
        if(scanResult != null && scanResult.device != null) {
            // A result whose scanRecord is null throws here because of the non-null assertion,
            // rather than reaching the fallback.
            val data = bleScanner.getManufacturingData(scanResult.scanRecord!!.bytes)
            val bluetoothDevice = scanResult.device
            // More than four bytes are required, since index 4 is read below.
            if(data!=null && data.size > 4) {
                val controllerState = HexUtils.getString(data[0])
                val batteryLevel = HexUtils.getString(data[1])
                // Plugged is true only when the helper's text for byte 4 equals "01".
                val plugged = HexUtils.getString(data[4])
                val contollerType = controllerTypeHelper.getContollerTypeByDisplayName(bluetoothDevice.name)
                return Controller.createDevice(1,
                                               bluetoothDevice.name,
                                               bluetoothDevice.name,
                                               bluetoothDevice.address,
                                               contollerType,
                                               plugged == "01",
                                               "",
                                               ""
                )
            }
        }
        // The caller gets an empty Controller instead of null for every unusable result.
        return Controller()
    }
}
