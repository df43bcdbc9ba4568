/*
 * Supplies the IBTRepository by passing an Android Context and a BluetoothManager to the module's
 * provide method, each taken fresh from its provider. The factory holds only the module and the
 * two providers and builds nothing itself.
 */
package com.daltanor.claire.core.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.daltanor.claire.core.repository.IBTRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideIbtRepository$app_internationalProdReleaseFactory implements Factory<IBTRepository> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public ApplicationModule_ProvideIbtRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public IBTRepository get() {
    // The Context is fetched before the BluetoothManager, and both are fetched before the module
    // runs. If the module returns null, checkNotNull throws a NullPointerException instead of
    // handing null to the injection site.
    return Preconditions.checkNotNull(module.provideIbtRepository$app_internationalProdRelease(contextProvider.get(), bluetoothManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBTRepository> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<BluetoothManager> bluetoothManagerProvider) {
    return new ApplicationModule_ProvideIbtRepository$app_internationalProdReleaseFactory(module, contextProvider, bluetoothManagerProvider);
  }
}
