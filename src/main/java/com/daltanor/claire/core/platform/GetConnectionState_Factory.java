/*
 * Supplies GetConnectionState objects by giving the constructor a DeviceFactory from its provider
 * and then applying the member injector. The provider is consulted on every get(), so each
 * returned use case is a new object.
 */
package com.daltanor.claire.core.platform;

import com.daltanor.claire.core.repository.DeviceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetConnectionState_Factory implements Factory<GetConnectionState> {
  private final MembersInjector<GetConnectionState> getConnectionStateMembersInjector;

  private final Provider<DeviceFactory> factoryProvider;

  public GetConnectionState_Factory(
      MembersInjector<GetConnectionState> getConnectionStateMembersInjector,
      Provider<DeviceFactory> factoryProvider) {
    this.getConnectionStateMembersInjector = getConnectionStateMembersInjector;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public GetConnectionState get() {
    // The USB-access and disconnect use-case factories also request a DeviceFactory; whether they
    // share one with this use case depends on the provider supplied.
    GetConnectionState instance = new GetConnectionState(factoryProvider.get());
    MembersInjectors.injectMembers(getConnectionStateMembersInjector, instance);
    return instance;
  }

  public static Factory<GetConnectionState> create(
      MembersInjector<GetConnectionState> getConnectionStateMembersInjector,
      Provider<DeviceFactory> factoryProvider) {
    return new GetConnectionState_Factory(getConnectionStateMembersInjector, factoryProvider);
  }
}
