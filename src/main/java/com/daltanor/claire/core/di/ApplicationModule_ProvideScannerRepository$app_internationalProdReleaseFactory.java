/*
 * Supplies a ScannerFactory that the module assembles from a ble scanner repository, a usb scanner
 * repository and the application object. It has the same shape as the DeviceFactory factory in
 * this package, with scanner repositories in place of device repositories. All inputs are fetched
 * again on each get.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.repository.IApplication;
import com.daltanor.claire.core.repository.IScannerRepository;
import com.daltanor.claire.core.repository.ScannerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideScannerRepository$app_internationalProdReleaseFactory implements Factory<ScannerFactory> {
  private final ApplicationModule module;

  /**
   * The two scanner providers share the IScannerRepository type, so only their position tells them
   * apart. Swapping them in create would still compile but would wire them the other way round.
   */
  private final Provider<IScannerRepository> bleScannerRepositoryProvider;

  private final Provider<IScannerRepository> usbScannerRepositoryProvider;

  private final Provider<IApplication> appProvider;

  public ApplicationModule_ProvideScannerRepository$app_internationalProdReleaseFactory(
      ApplicationModule module,
      Provider<IScannerRepository> bleScannerRepositoryProvider,
      Provider<IScannerRepository> usbScannerRepositoryProvider, Provider<IApplication> appProvider) {
    this.module = module;
    this.bleScannerRepositoryProvider = bleScannerRepositoryProvider;
    this.usbScannerRepositoryProvider = usbScannerRepositoryProvider;
    this.appProvider = appProvider;
  }

  @Override
  public ScannerFactory get() {
    // A null ScannerFactory from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideScannerRepository$app_internationalProdRelease(bleScannerRepositoryProvider.get(), usbScannerRepositoryProvider.get(), appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ScannerFactory> create(ApplicationModule module,
      Provider<IScannerRepository> bleScannerRepositoryProvider,
      Provider<IScannerRepository> usbScannerRepositoryProvider, Provider<IApplication> appProvider) {
    return new ApplicationModule_ProvideScannerRepository$app_internationalProdReleaseFactory(module, bleScannerRepositoryProvider, usbScannerRepositoryProvider, appProvider);
  }
}
