/*
 * Supplies the USB device repository by passing five inputs to the module: a UsbManager, an
 * IUSBRepository, a ProfileParser, a GameProfileInfoParser and a FirmwareDataMapper. Each get call
 * fetches all five from their providers in that order and forwards them unchanged. Its result
 * type, IDeviceRepository, matches the usb device repository provider that the DeviceFactory
 * factory in this package takes.
 */
package com.daltanor.claire.core.di;

import android.hardware.usb.UsbManager;

import com.daltanor.claire.core.mapper.FirmwareDataMapper;
import com.daltanor.claire.core.mapper.GameProfileInfoParser;
import com.daltanor.claire.core.mapper.ble.ProfileParser;
import com.daltanor.claire.core.repository.IDeviceRepository;
import com.daltanor.claire.core.repository.IUSBRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUSBDeviceRepository$app_internationalProdReleaseFactory implements Factory<IDeviceRepository> {
  private final ApplicationModule module;

  /**
   * UsbManager and IUSBRepository are separate inputs. The first is the Android USB system service
   * type, and the second is a repository interface of this app.
   */
  private final Provider<UsbManager> usbManagerProvider;

  private final Provider<IUSBRepository> usbRepositoryProvider;

  private final Provider<ProfileParser> profileParserProvider;

  private final Provider<GameProfileInfoParser> gameProfileInfoParserProvider;

  private final Provider<FirmwareDataMapper> firmwareDataMapperProvider;

  public ApplicationModule_ProvideUSBDeviceRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<UsbManager> usbManagerProvider,
      Provider<IUSBRepository> usbRepositoryProvider,
      Provider<ProfileParser> profileParserProvider,
      Provider<GameProfileInfoParser> gameProfileInfoParserProvider,
      Provider<FirmwareDataMapper> firmwareDataMapperProvider) {
    this.module = module;
    this.usbManagerProvider = usbManagerProvider;
    this.usbRepositoryProvider = usbRepositoryProvider;
    this.profileParserProvider = profileParserProvider;
    this.gameProfileInfoParserProvider = gameProfileInfoParserProvider;
    this.firmwareDataMapperProvider = firmwareDataMapperProvider;
  }

  @Override
  public IDeviceRepository get() {
    // The providers are called left to right in the order listed above, so any side effects of
    // creating a dependency happen in that order. A null repository makes checkNotNull throw a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideUSBDeviceRepository$app_internationalProdRelease(usbManagerProvider.get(), usbRepositoryProvider.get(), profileParserProvider.get(), gameProfileInfoParserProvider.get(), firmwareDataMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The parameter order must match the constructor exactly. All five providers have different
   * types, so a mix-up here fails to compile.
   */
  public static Factory<IDeviceRepository> create(ApplicationModule module,
      Provider<UsbManager> usbManagerProvider, Provider<IUSBRepository> usbRepositoryProvider,
      Provider<ProfileParser> profileParserProvider,
      Provider<GameProfileInfoParser> gameProfileInfoParserProvider,
      Provider<FirmwareDataMapper> firmwareDataMapperProvider) {
    return new ApplicationModule_ProvideUSBDeviceRepository$app_internationalProdReleaseFactory(module, usbManagerProvider, usbRepositoryProvider, profileParserProvider, gameProfileInfoParserProvider, firmwareDataMapperProvider);
  }
}
