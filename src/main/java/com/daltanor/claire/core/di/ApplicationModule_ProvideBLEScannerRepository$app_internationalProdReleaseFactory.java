/*
 * Dagger factory for IScannerRepository, combining the BluetoothManager, a BleScanner, two mappers
 * and the DeviceFactory. Each get asks all five providers for values and passes them to
 * provideBLEScannerRepository$app_internationalProdRelease, rejecting a null result with
 * NullPointerException. The scanner and manager come through their own providers, so they are
 * shared with other bindings only if those providers return shared instances.
 */
package com.daltanor.claire.core.di;

import android.bluetooth.BluetoothManager;

import com.daltanor.bluetooth.BleScanner;
import com.daltanor.claire.core.mapper.ble.BLEControllerMapper;
import com.daltanor.claire.core.mapper.ble.ControllerBluetoothDeviceMapper;
import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IScannerRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBLEScannerRepository$app_internationalProdReleaseFactory
        implements Factory<IScannerRepository> {
    private final ApplicationModule module;

    private final Provider<BluetoothManager> bluetoothManagerProvider;

    private final Provider<BleScanner> bleScannerProvider;

    private final Provider<BLEControllerMapper> bleControllerMapperProvider;

    private final Provider<ControllerBluetoothDeviceMapper> controllerBluetoothDeviceMapperProvider;

    /**
     * The application's members injector also takes a DeviceFactory provider; each consumer gets
     * whatever its own provider yields.
     */
    private final Provider<DeviceFactory> deviceFactoryProvider;

    public ApplicationModule_ProvideBLEScannerRepository$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<BluetoothManager> bluetoothManagerProvider,
            Provider<BleScanner> bleScannerProvider,
            Provider<BLEControllerMapper> bleControllerMapperProvider,
            Provider<ControllerBluetoothDeviceMapper> controllerBluetoothDeviceMapperProvider,
            Provider<DeviceFactory> deviceFactoryProvider) {
        // Fields are assigned as given; nothing is resolved until get.
        this.module = module;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.bleScannerProvider = bleScannerProvider;
        this.bleControllerMapperProvider = bleControllerMapperProvider;
        this.controllerBluetoothDeviceMapperProvider = controllerBluetoothDeviceMapperProvider;
        this.deviceFactoryProvider = deviceFactoryProvider;
    }

    @Override
    public IScannerRepository get() {
        // Arguments are evaluated left to right, BluetoothManager first and DeviceFactory last; an
        // exception in one provider leaves the later ones unasked.
        return Preconditions.checkNotNull(
                module.provideBLEScannerRepository$app_internationalProdRelease(bluetoothManagerProvider.get(), bleScannerProvider.get(), bleControllerMapperProvider.get(), controllerBluetoothDeviceMapperProvider.get(), deviceFactoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as the constructor, typed as Factory<IScannerRepository>.
     */
    public static Factory<IScannerRepository> create(ApplicationModule module, Provider<BluetoothManager> bluetoothManagerProvider, Provider<BleScanner> bleScannerProvider, Provider<BLEControllerMapper> bleControllerMapperProvider, Provider<ControllerBluetoothDeviceMapper> controllerBluetoothDeviceMapperProvider, Provider<DeviceFactory> deviceFactoryProvider) {
        return new ApplicationModule_ProvideBLEScannerRepository$app_internationalProdReleaseFactory(module, bluetoothManagerProvider, bleScannerProvider, bleControllerMapperProvider, controllerBluetoothDeviceMapperProvider, deviceFactoryProvider);
    }
}
