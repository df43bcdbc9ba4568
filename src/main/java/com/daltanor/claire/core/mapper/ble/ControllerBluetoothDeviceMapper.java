/*
 * Converts a scanned BluetoothDevice into a Controller model when the device's name exactly equals
 * one of two display names. The matching controller type is looked up by its internal name through
 * ControllerTypeHelper. Any other name yields null, so callers must handle a null result for
 * unrecognised devices.
 */
package com.daltanor.claire.core.mapper.ble;

import android.bluetooth.BluetoothDevice;

import androidx.arch.core.util.Function;

import com.daltanor.bluetooth.BleScanner;
import com.daltanor.claire.core.helper.ControllerTypeHelper;
import com.daltanor.claire.core.model.Controller;
import com.daltanor.claire.core.model.ControllerType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ControllerBluetoothDeviceMapper implements Function<BluetoothDevice, Controller> {
    BleScanner bleScanner;

    ControllerTypeHelper controllerTypeHelper;

    @Inject
    public ControllerBluetoothDeviceMapper(BleScanner bleScanner,
                                           ControllerTypeHelper controllerTypeHelper) {
        this.bleScanner = bleScanner;
        this.controllerTypeHelper = controllerTypeHelper;
    }

    @Override
    public Controller apply(BluetoothDevice device) {
        Controller controller = null;
        // The comparison is exact and case-sensitive, unlike the helper's case-insensitive
        // lookups, so a device named "raiju mobile" produces no controller.
        if (device.getName().equals("Raiju Mobile")) {
            ControllerType controllerType = this.controllerTypeHelper.getContollerTypeByName
                    ("CONTROLLER_T1");
            // The device name fills both name arguments and its address is passed through. The
            // remaining arguments are fixed literals.
            controller = Controller.createDevice(1, device.getName(),
                    device.getName(),
                    device.getAddress(), controllerType, false, "", "");
        } else if (device.getName().equals("Claire T2")) {
            // The internal name "CONTROLLER_T2" matches the second catalogue entry in
            // ControllerTypeHelper, whose display name equals the device name checked above.
            ControllerType controllerType = this.controllerTypeHelper.getContollerTypeByName
                    ("CONTROLLER_T2");
            controller = Controller.createDevice(1, device.getName(),
                    device.getName(),
                    device.getAddress(), controllerType, false, "", "");
        }
        return controller;
    }
}
