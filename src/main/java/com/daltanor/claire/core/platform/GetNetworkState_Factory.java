/*
 * Produces GetNetworkState objects. Each get() requests an INetworkRepository, constructs the use
 * case with it, and then applies the member injector. Neither collaborator is used before get(),
 * so creating the factory resolves no dependencies.
 */
package com.daltanor.claire.core.platform;

import com.daltanor.claire.core.repository.INetworkRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetNetworkState_Factory implements Factory<GetNetworkState> {
  private final MembersInjector<GetNetworkState> getNetworkStateMembersInjector;

  private final Provider<INetworkRepository> networkRepositoryProvider;

  public GetNetworkState_Factory(
      MembersInjector<GetNetworkState> getNetworkStateMembersInjector,
      Provider<INetworkRepository> networkRepositoryProvider) {
    this.getNetworkStateMembersInjector = getNetworkStateMembersInjector;
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public GetNetworkState get() {
    // A repository is requested on every call; whether all GetNetworkState objects share one
    // follows from the provider's scope, not from this class.
    GetNetworkState instance = new GetNetworkState(networkRepositoryProvider.get());
    MembersInjectors.injectMembers(getNetworkStateMembersInjector, instance);
    return instance;
  }

  public static Factory<GetNetworkState> create(
      MembersInjector<GetNetworkState> getNetworkStateMembersInjector,
      Provider<INetworkRepository> networkRepositoryProvider) {
    return new GetNetworkState_Factory(getNetworkStateMembersInjector, networkRepositoryProvider);
  }
}
