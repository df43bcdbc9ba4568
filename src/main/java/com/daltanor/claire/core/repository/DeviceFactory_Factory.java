/*
 * Builds a DeviceFactory on each get() call by taking one value from each of three providers, two
 * device repositories and an application, and passing them to its constructor.
 */
package com.daltanor.claire.core.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceFactory_Factory implements Factory<DeviceFactory> {
  private final Provider<IDeviceRepository> bleDeviceRepositoryProvider;

  /**
   * Has the same type as the provider above, so only argument position tells the two repositories
   * apart.
   */
  private final Provider<IDeviceRepository> usbDeviceRepositoryProvider;

  private final Provider<IApplication> appProvider;

  public DeviceFactory_Factory(Provider<IDeviceRepository> bleDeviceRepositoryProvider,
      Provider<IDeviceRepository> usbDeviceRepositoryProvider, Provider<IApplication> appProvider) {
    this.bleDeviceRepositoryProvider = bleDeviceRepositoryProvider;
    this.usbDeviceRepositoryProvider = usbDeviceRepositoryProvider;
    this.appProvider = appProvider;
  }

  @Override
  public DeviceFactory get() {
    // Swapping the two repository providers here would still compile, so this order must match
    // DeviceFactory's constructor.
    return new DeviceFactory(bleDeviceRepositoryProvider.get(),
        usbDeviceRepositoryProvider.get(), appProvider.get());
  }

  /**
   * Returns a new wrapper around the given providers, with nothing resolved yet.
   */
  public static Factory<DeviceFactory> create(
      Provider<IDeviceRepository> bleDeviceRepositoryProvider,
      Provider<IDeviceRepository> usbDeviceRepositoryProvider, Provider<IApplication> appProvider) {
    return new DeviceFactory_Factory(bleDeviceRepositoryProvider, usbDeviceRepositoryProvider, appProvider);
  }
}
