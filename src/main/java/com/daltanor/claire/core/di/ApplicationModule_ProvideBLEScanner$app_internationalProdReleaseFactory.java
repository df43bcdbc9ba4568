/*
 * Dagger factory for the BleScanner. Each get takes a BluetoothManager from its provider and
 * passes it to the module's provideBLEScanner$app_internationalProdRelease, throwing
 * NullPointerException with the @Provides message if the module returns null.
 */
package com.daltanor.claire.core.di;

import android.bluetooth.BluetoothManager;

import com.daltanor.bluetooth.BleScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBLEScanner$app_internationalProdReleaseFactory
        implements Factory<BleScanner> {
    private final ApplicationModule module;

    private final Provider<BluetoothManager> bluetoothManagerProvider;

    public ApplicationModule_ProvideBLEScanner$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<BluetoothManager> bluetoothManagerProvider) {
        this.module = module;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
    }

    @Override
    public BleScanner get() {
        // Whether two get calls share a scanner depends on the module and any scoping around this
        // factory; nothing here caches.
        return Preconditions.checkNotNull(
                module.provideBLEScanner$app_internationalProdRelease(bluetoothManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BleScanner> create(ApplicationModule module, Provider<BluetoothManager> bluetoothManagerProvider) {
        return new ApplicationModule_ProvideBLEScanner$app_internationalProdReleaseFactory(module, bluetoothManagerProvider);
    }
}
