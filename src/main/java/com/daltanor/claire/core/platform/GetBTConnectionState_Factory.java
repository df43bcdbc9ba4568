/*
 * Builds GetBTConnectionState objects from an IBTRepository provider and a member injector, both
 * stored at creation and used only inside get(). Each call constructs a new use case, then injects
 * its fields.
 */
package com.daltanor.claire.core.platform;

import com.daltanor.claire.core.repository.IBTRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetBTConnectionState_Factory implements Factory<GetBTConnectionState> {
  private final MembersInjector<GetBTConnectionState> getBTConnectionStateMembersInjector;

  /**
   * The same repository type feeds GetBTAdapterState_Factory; whether both use cases see one
   * repository object depends on the providers wired in.
   */
  private final Provider<IBTRepository> btRepositoryProvider;

  public GetBTConnectionState_Factory(
      MembersInjector<GetBTConnectionState> getBTConnectionStateMembersInjector,
      Provider<IBTRepository> btRepositoryProvider) {
    this.getBTConnectionStateMembersInjector = getBTConnectionStateMembersInjector;
    this.btRepositoryProvider = btRepositoryProvider;
  }

  @Override
  public GetBTConnectionState get() {
    GetBTConnectionState instance = new GetBTConnectionState(btRepositoryProvider.get());
    MembersInjectors.injectMembers(getBTConnectionStateMembersInjector, instance);
    return instance;
  }

  public static Factory<GetBTConnectionState> create(
      MembersInjector<GetBTConnectionState> getBTConnectionStateMembersInjector,
      Provider<IBTRepository> btRepositoryProvider) {
    // Static entry point that mirrors the constructor; it calls neither collaborator.
    return new GetBTConnectionState_Factory(getBTConnectionStateMembersInjector, btRepositoryProvider);
  }
}
