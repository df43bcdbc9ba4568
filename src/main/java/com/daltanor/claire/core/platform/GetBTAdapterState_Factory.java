/*
 * Produces GetBTAdapterState objects. get() takes an IBTRepository from its provider, constructs
 * the use case with it, and then runs the member injector on the new object. Each call yields a
 * distinct instance.
 */
package com.daltanor.claire.core.platform;

import com.daltanor.claire.core.repository.IBTRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetBTAdapterState_Factory implements Factory<GetBTAdapterState> {
  private final MembersInjector<GetBTAdapterState> getBTAdapterStateMembersInjector;

  private final Provider<IBTRepository> btRepositoryProvider;

  public GetBTAdapterState_Factory(
      MembersInjector<GetBTAdapterState> getBTAdapterStateMembersInjector,
      Provider<IBTRepository> btRepositoryProvider) {
    this.getBTAdapterStateMembersInjector = getBTAdapterStateMembersInjector;
    this.btRepositoryProvider = btRepositoryProvider;
  }

  @Override
  public GetBTAdapterState get() {
    GetBTAdapterState instance = new GetBTAdapterState(btRepositoryProvider.get());
    // Runs after the constructor returns, because the member injector needs an existing object;
    // any fields it fills are absent during construction.
    MembersInjectors.injectMembers(getBTAdapterStateMembersInjector, instance);
    return instance;
  }

  public static Factory<GetBTAdapterState> create(
      MembersInjector<GetBTAdapterState> getBTAdapterStateMembersInjector,
      Provider<IBTRepository> btRepositoryProvider) {
    return new GetBTAdapterState_Factory(getBTAdapterStateMembersInjector, btRepositoryProvider);
  }
}
