/*
 * Produces GetAuthState objects by passing an IAuthentication from its provider to the constructor
 * and then applying member injection. The provider is held unused until get(), and each get() call
 * builds a fresh GetAuthState.
 */
package com.daltanor.claire.core.platform;

import com.daltanor.claire.core.repository.IAuthentication;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetAuthState_Factory implements Factory<GetAuthState> {
  private final MembersInjector<GetAuthState> getAuthStateMembersInjector;

  private final Provider<IAuthentication> authenticatorProvider;

  public GetAuthState_Factory(MembersInjector<GetAuthState> getAuthStateMembersInjector,
      Provider<IAuthentication> authenticatorProvider) {
    this.getAuthStateMembersInjector = getAuthStateMembersInjector;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public GetAuthState get() {
    // Whether successive GetAuthState objects share one IAuthentication depends on how the
    // supplied provider is scoped.
    GetAuthState instance = new GetAuthState(authenticatorProvider.get());
    MembersInjectors.injectMembers(getAuthStateMembersInjector, instance);
    return instance;
  }

  public static Factory<GetAuthState> create(MembersInjector<GetAuthState> getAuthStateMembersInjector,
      Provider<IAuthentication> authenticatorProvider) {
    return new GetAuthState_Factory(getAuthStateMembersInjector, authenticatorProvider);
  }
}
