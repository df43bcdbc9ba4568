/*
 * Dagger factory for the BluetoothManager. Each get takes a Context from its provider and passes
 * it to the module's provideBluetoothManager$app_internationalProdRelease. A null result throws
 * NullPointerException with the @Provides message instead of reaching the scanner and repository
 * factories that take a BluetoothManager provider.
 */
package com.daltanor.claire.core.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBluetoothManager$app_internationalProdReleaseFactory
        implements Factory<BluetoothManager> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideBluetoothManager$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public BluetoothManager get() {
        return Preconditions.checkNotNull(
                module.provideBluetoothManager$app_internationalProdRelease(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BluetoothManager> create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideBluetoothManager$app_internationalProdReleaseFactory(module, contextProvider);
    }
}
