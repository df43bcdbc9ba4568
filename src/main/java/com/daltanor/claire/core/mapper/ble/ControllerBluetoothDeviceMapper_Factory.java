package com.daltanor.claire.core.mapper.ble;

import com.daltanor.bluetooth.BleScanner;
import com.daltanor.claire.core.helper.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that creates a new ControllerBluetoothDeviceMapper on each get(), pulling a
 * BleScanner and a ControllerTypeHelper from their providers. Each call to get() fetches both
 * dependencies again.
 */
public final class ControllerBluetoothDeviceMapper_Factory implements Factory<ControllerBluetoothDeviceMapper> {
    private final Provider<BleScanner> bleScannerProvider;

    private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

    public ControllerBluetoothDeviceMapper_Factory(Provider<BleScanner> bleScannerProvider,
            Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
        this.bleScannerProvider = bleScannerProvider;
        this.controllerTypeHelperProvider = controllerTypeHelperProvider;
    }

    @Override
    public ControllerBluetoothDeviceMapper get() {
        // A constructor call cannot return null, so there is no null check here.
        return new ControllerBluetoothDeviceMapper(bleScannerProvider.get(),
                controllerTypeHelperProvider.get());
    }

    /**
     * Static shortcut to the constructor for wiring the scanner and helper providers.
     */
    public static Factory<ControllerBluetoothDeviceMapper> create(
            Provider<BleScanner> bleScannerProvider,
            Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
        return new ControllerBluetoothDeviceMapper_Factory(bleScannerProvider,
                controllerTypeHelperProvider);
    }
}
