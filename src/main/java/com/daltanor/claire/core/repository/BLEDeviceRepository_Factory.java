/*
 * Supplies BLEDeviceRepository objects to Dagger by holding eight Providers, one per constructor
 * argument, and resolving all of them each time get() runs. The constructor only stores the
 * providers, so no dependency is resolved until get() is called. The static create method does the
 * same wiring and returns the result typed as the Factory interface. No state is kept besides the
 * providers, so each get() returns a new repository built from whatever the providers yield at
 * that moment.
 */
package com.daltanor.claire.core.repository;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.daltanor.claire.core.mapper.FirmwareDataMapper;
import com.daltanor.claire.core.mapper.GameProfileInfoParser;
import com.daltanor.claire.core.mapper.ble.ProfileNameParser;
import com.daltanor.claire.core.mapper.ble.ProfileParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEDeviceRepository_Factory implements Factory<BLEDeviceRepository> {
  private final Provider<Context> ctxProvider;
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  /**
   * A plain Integer binding, resolved on each get() call rather than fixed when the factory is
   * built.
   */
  private final Provider<Integer> connectionTypeProvider;

  private final Provider<ProfileNameParser> profileNameParserProvider;

  private final Provider<ProfileParser> profileParserProvider;

  private final Provider<GameProfileInfoParser> gameProfileInfoParserProvider;

  private final Provider<IBTRepository> btRepositoryProvider;

  private final Provider<FirmwareDataMapper> firmwareDataMapperProvider;

  /**
   * Providers are stored, not invoked, so the object graph can be wired before any Bluetooth,
   * context or parser object exists.
   */
  public BLEDeviceRepository_Factory(Provider<Context> ctxProvider,
                                     Provider<BluetoothManager> bluetoothManagerProvider,
                                     Provider<Integer> connectionTypeProvider,
      Provider<ProfileNameParser> profileNameParserProvider,
      Provider<ProfileParser> profileParserProvider,
      Provider<GameProfileInfoParser> gameProfileInfoParserProvider,
      Provider<IBTRepository> btRepositoryProvider,
      Provider<FirmwareDataMapper> firmwareDataMapperProvider) {
    this.ctxProvider = ctxProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.connectionTypeProvider = connectionTypeProvider;
    this.profileNameParserProvider = profileNameParserProvider;
    this.profileParserProvider = profileParserProvider;
    this.gameProfileInfoParserProvider = gameProfileInfoParserProvider;
    this.btRepositoryProvider = btRepositoryProvider;
    this.firmwareDataMapperProvider = firmwareDataMapperProvider;
  }

  @Override
  public BLEDeviceRepository get() {
    // Arguments must follow the BLEDeviceRepository constructor's order. The providers are called
    // left to right, so if one throws, the later ones are never resolved and no repository is
    // returned.
    return new BLEDeviceRepository(ctxProvider.get(), bluetoothManagerProvider.get(),
        connectionTypeProvider.get(), profileNameParserProvider.get(),
        profileParserProvider.get(), gameProfileInfoParserProvider.get(),
        btRepositoryProvider.get(), firmwareDataMapperProvider.get());
  }

  /**
   * Equivalent to the constructor; it exists so generated component code can obtain the factory
   * through the Factory type.
   */
  public static Factory<BLEDeviceRepository> create(Provider<Context> ctxProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<Integer> connectionTypeProvider,
      Provider<ProfileNameParser> profileNameParserProvider,
      Provider<ProfileParser> profileParserProvider,
      Provider<GameProfileInfoParser> gameProfileInfoParserProvider,
      Provider<IBTRepository> btRepositoryProvider,
      Provider<FirmwareDataMapper> firmwareDataMapperProvider) {
    return new BLEDeviceRepository_Factory(ctxProvider, bluetoothManagerProvider,
        connectionTypeProvider, profileNameParserProvider, profileParserProvider,
        gameProfileInfoParserProvider, btRepositoryProvider, firmwareDataMapperProvider);
  }
}
