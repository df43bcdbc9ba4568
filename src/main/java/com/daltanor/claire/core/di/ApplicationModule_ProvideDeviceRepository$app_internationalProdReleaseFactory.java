/*
 * Supplies a DeviceFactory that the module assembles from two device repositories, passed as the
 * ble and usb arguments, plus the application object. All three are drawn from their providers on
 * every get call and passed straight through.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IApplication;
import com.daltanor.claire.core.repository.IDeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceRepository$app_internationalProdReleaseFactory implements Factory<DeviceFactory> {
  private final ApplicationModule module;

  /**
   * Both repository providers have the type IDeviceRepository, so only their position in the
   * constructor and in create tells them apart. Swapping the arguments would wire the wrong
   * repository without any compile error.
   */
  private final Provider<IDeviceRepository> bleDeviceRepositoryProvider;

  private final Provider<IDeviceRepository> usbDeviceRepositoryProvider;

  private final Provider<IApplication> appProvider;

  public ApplicationModule_ProvideDeviceRepository$app_internationalProdReleaseFactory(
      ApplicationModule module,
      Provider<IDeviceRepository> bleDeviceRepositoryProvider,
      Provider<IDeviceRepository> usbDeviceRepositoryProvider, Provider<IApplication> appProvider) {
    this.module = module;
    this.bleDeviceRepositoryProvider = bleDeviceRepositoryProvider;
    this.usbDeviceRepositoryProvider = usbDeviceRepositoryProvider;
    this.appProvider = appProvider;
  }

  @Override
  public DeviceFactory get() {
    // Arguments are fetched in the order ble, usb, app. A null DeviceFactory from the module
    // raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideDeviceRepository$app_internationalProdRelease(bleDeviceRepositoryProvider.get(), usbDeviceRepositoryProvider.get(), appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceFactory> create(ApplicationModule module,
      Provider<IDeviceRepository> bleDeviceRepositoryProvider,
      Provider<IDeviceRepository> usbDeviceRepositoryProvider, Provider<IApplication> appProvider) {
    return new ApplicationModule_ProvideDeviceRepository$app_internationalProdReleaseFactory(module, bleDeviceRepositoryProvider, usbDeviceRepositoryProvider, appProvider);
  }
}
