/*
 * Dagger factory that builds a new BLEControllerMapper on every get(), passing a BleScanner and a
 * ControllerTypeHelper freshly taken from their providers. The class keeps only the two provider
 * references, and does no caching or null checking of its own.
 */
package com.daltanor.claire.core.mapper.ble;

import com.daltanor.bluetooth.BleScanner;
import com.daltanor.claire.core.helper.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEControllerMapper_Factory implements Factory<BLEControllerMapper> {
    private final Provider<BleScanner> bleScannerProvider;

    private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

    public BLEControllerMapper_Factory(Provider<BleScanner> bleScannerProvider,
            Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
        this.bleScannerProvider = bleScannerProvider;
        this.controllerTypeHelperProvider = controllerTypeHelperProvider;
    }

    @Override
    public BLEControllerMapper get() {
        // The scanner is fetched before the helper because Java evaluates constructor arguments
        // left to right.
        return new BLEControllerMapper(bleScannerProvider.get(), controllerTypeHelperProvider
                .get());
    }

    /**
     * Static shortcut to the constructor for wiring both providers.
     */
    public static Factory<BLEControllerMapper> create(Provider<BleScanner> bleScannerProvider,
            Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
        return new BLEControllerMapper_Factory(bleScannerProvider, controllerTypeHelperProvider);
    }
}
