/*
 * Dagger factory that builds the IDeviceRepository from seven providers, covering the Context and
 * BluetoothManager, the profile and firmware parsers and mappers, and the IBTRepository. Each get
 * resolves every provider and hands the values to
 * provideBLEDeviceRepository$app_internationalProdRelease, so the repository is built from
 * whatever the providers return at that moment. A null repository throws NullPointerException with
 * the @Provides message, and nothing is cached between calls.
 */
package com.daltanor.claire.core.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.daltanor.claire.core.mapper.FirmwareDataMapper;
import com.daltanor.claire.core.mapper.GameProfileInfoParser;
import com.daltanor.claire.core.mapper.ble.ProfileNameParser;
import com.daltanor.claire.core.mapper.ble.ProfileParser;
import com.daltanor.claire.core.repository.IBTRepository;
import com.daltanor.claire.core.repository.IDeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBLEDeviceRepository$app_internationalProdReleaseFactory
        implements Factory<IDeviceRepository> {
    private final ApplicationModule module;

    /**
     * Providers stay unresolved until get, so a provider that throws fails only when the
     * repository is requested, not when the factory is built.
     */
    private final Provider<Context> contextProvider;

    private final Provider<BluetoothManager> bluetoothManagerProvider;

    private final Provider<ProfileNameParser> profileNameParserProvider;

    private final Provider<ProfileParser> profileParserProvider;

    private final Provider<GameProfileInfoParser> gameProfileInfoParserProvider;

    private final Provider<IBTRepository> btRepositoryProvider;

    private final Provider<FirmwareDataMapper> firmwareDataMapperProvider;

    /**
     * Each provider is stored as given; a null provider shows up as NullPointerException only when
     * get runs.
     */
    public ApplicationModule_ProvideBLEDeviceRepository$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<Context> contextProvider,
            Provider<BluetoothManager> bluetoothManagerProvider,
            Provider<ProfileNameParser> profileNameParserProvider,
            Provider<ProfileParser> profileParserProvider,
            Provider<GameProfileInfoParser> gameProfileInfoParserProvider,
            Provider<IBTRepository> btRepositoryProvider,
            Provider<FirmwareDataMapper> firmwareDataMapperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.profileNameParserProvider = profileNameParserProvider;
        this.profileParserProvider = profileParserProvider;
        this.gameProfileInfoParserProvider = gameProfileInfoParserProvider;
        this.btRepositoryProvider = btRepositoryProvider;
        this.firmwareDataMapperProvider = firmwareDataMapperProvider;
    }

    @Override
    public IDeviceRepository get() {
        // Java evaluates the arguments left to right, so the context provider is asked first and
        // the firmware mapper provider last; if one throws, those after it are never asked and the
        // module method is not called.
        return Preconditions.checkNotNull(
                module.provideBLEDeviceRepository$app_internationalProdRelease(contextProvider.get(), bluetoothManagerProvider.get(), profileNameParserProvider.get(), profileParserProvider.get(), gameProfileInfoParserProvider.get(), btRepositoryProvider.get(), firmwareDataMapperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor, but returns the result typed as Factory<IDeviceRepository>.
     */
    public static Factory<IDeviceRepository> create(ApplicationModule module, Provider<Context> contextProvider, Provider<BluetoothManager> bluetoothManagerProvider, Provider<ProfileNameParser> profileNameParserProvider, Provider<ProfileParser> profileParserProvider, Provider<GameProfileInfoParser> gameProfileInfoParserProvider, Provider<IBTRepository> btRepositoryProvider, Provider<FirmwareDataMapper> firmwareDataMapperProvider) {
        return new ApplicationModule_ProvideBLEDeviceRepository$app_internationalProdReleaseFactory(module, contextProvider, bluetoothManagerProvider, profileNameParserProvider, profileParserProvider, gameProfileInfoParserProvider, btRepositoryProvider, firmwareDataMapperProvider);
    }
}
