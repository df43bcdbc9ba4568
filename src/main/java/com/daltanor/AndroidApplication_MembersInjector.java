/*
 * Fills the two injected fields of an AndroidApplication from providers: injectMembers asks each
 * Provider for a value at call time and assigns factory, then networkState. The same injector can
 * be reused for several targets.
 */
package com.daltanor;

import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.core.repository.DeviceFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AndroidApplication_MembersInjector implements MembersInjector<AndroidApplication> {
  private final Provider<DeviceFactory> factoryProvider;

  private final Provider<GetNetworkState> networkStateProvider;

  public AndroidApplication_MembersInjector(Provider<DeviceFactory> factoryProvider,
      Provider<GetNetworkState> networkStateProvider) {
    this.factoryProvider = factoryProvider;
    this.networkStateProvider = networkStateProvider;
  }

  public static MembersInjector<AndroidApplication> create(Provider<DeviceFactory> factoryProvider,
      Provider<GetNetworkState> networkStateProvider) {
    return new AndroidApplication_MembersInjector(factoryProvider, networkStateProvider);
  }

  @Override
  public void injectMembers(AndroidApplication instance) {
    // A null target fails with NullPointerException before any provider is asked, so no provider
    // runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.factory = factoryProvider.get();
    instance.networkState = networkStateProvider.get();
  }
}
