/*
 * Supplies DeviceFactory objects to Dagger from two providers: one for IDeviceRepository and one
 * for IApplication. Each get() builds a new DeviceFactory, filling its two repository parameters
 * from the same IDeviceRepository provider.
 */
package com.daltanor.claire.core.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceFactory_Factory implements Factory<DeviceFactory> {
  /**
   * One provider feeds two constructor arguments.
   */
  private final Provider<IDeviceRepository> bleDeviceRepositoryAndUsbDeviceRepositoryProvider;

  private final Provider<IApplication> appProvider;

  public DeviceFactory_Factory(Provider<IDeviceRepository> bleDeviceRepositoryAndUsbDeviceRepositoryProvider,
      Provider<IApplication> appProvider) {
    this.bleDeviceRepositoryAndUsbDeviceRepositoryProvider = bleDeviceRepositoryAndUsbDeviceRepositoryProvider;
    this.appProvider = appProvider;
  }

  @Override
  public DeviceFactory get() {
    // get() is called twice on this provider, once per argument; the two values are the same
    // object only if the binding returns the same instance on repeated calls.
    return new DeviceFactory(bleDeviceRepositoryAndUsbDeviceRepositoryProvider.get(),
        bleDeviceRepositoryAndUsbDeviceRepositoryProvider.get(), appProvider.get());
  }

  public static Factory<DeviceFactory> create(
      Provider<IDeviceRepository> bleDeviceRepositoryAndUsbDeviceRepositoryProvider,
      Provider<IApplication> appProvider) {
    return new DeviceFactory_Factory(bleDeviceRepositoryAndUsbDeviceRepositoryProvider, appProvider);
  }
}
