/*
 * Supplies BLEScannerRepository objects to Dagger: five providers are stored at construction and
 * each get() resolves them in order to build a new repository. Nothing is resolved or cached
 * inside this factory, so the lifetime of the Bluetooth manager, scanner, mappers and device
 * factory is decided by the providers passed in.
 */
package com.daltanor.claire.core.repository;

import android.bluetooth.BluetoothManager;

import com.daltanor.bluetooth.BleScanner;
import com.daltanor.claire.core.mapper.ble.BLEControllerMapper;
import com.daltanor.claire.core.mapper.ble.ControllerBluetoothDeviceMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEScannerRepository_Factory implements Factory<BLEScannerRepository> {
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<BleScanner> bleScannerProvider;

  private final Provider<BLEControllerMapper> bLeControllerMapperProvider;

  private final Provider<ControllerBluetoothDeviceMapper> controllerBluetoothDeviceMapperProvider;

  /**
   * Same type that DeviceFactory_Factory in this package produces.
   */
  private final Provider<DeviceFactory> deviceFactoryProvider;

  public BLEScannerRepository_Factory(Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<BLEControllerMapper> bLeControllerMapperProvider,
      Provider<ControllerBluetoothDeviceMapper> controllerBluetoothDeviceMapperProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.bleScannerProvider = bleScannerProvider;
    this.bLeControllerMapperProvider = bLeControllerMapperProvider;
    this.controllerBluetoothDeviceMapperProvider = controllerBluetoothDeviceMapperProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
  }

  @Override
  public BLEScannerRepository get() {
    // Provider order here must match the BLEScannerRepository constructor's parameter order; a new
    // repository is built on every call.
    return new BLEScannerRepository(bluetoothManagerProvider.get(), bleScannerProvider.get(),
        bLeControllerMapperProvider.get(), controllerBluetoothDeviceMapperProvider.get(),
        deviceFactoryProvider.get());
  }

  /**
   * Static shortcut that wraps the five providers in a new factory without resolving any of them.
   */
  public static Factory<BLEScannerRepository> create(
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<BleScanner> bleScannerProvider,
      Provider<BLEControllerMapper> bLeControllerMapperProvider,
      Provider<ControllerBluetoothDeviceMapper> controllerBluetoothDeviceMapperProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    return new BLEScannerRepository_Factory(bluetoothManagerProvider, bleScannerProvider,
        bLeControllerMapperProvider, controllerBluetoothDeviceMapperProvider,
        deviceFactoryProvider);
  }
}
