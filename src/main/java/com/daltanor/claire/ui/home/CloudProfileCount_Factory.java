/*
 * Creates CloudProfileCount instances for Dagger from a concrete ProfileRepository and an
 * IControllerRepository. Its get() resolves both providers and calls the constructor with them in
 * that order. The members injector then finishes the object before it is returned.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.ProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CloudProfileCount_Factory implements Factory<CloudProfileCount> {
  private final MembersInjector<CloudProfileCount> cloudProfileCountMembersInjector;

  /**
   * Bound by the concrete ProfileRepository class, not the interface, so only a binding for that
   * class satisfies it.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  public CloudProfileCount_Factory(
      MembersInjector<CloudProfileCount> cloudProfileCountMembersInjector,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    this.cloudProfileCountMembersInjector = cloudProfileCountMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
  }

  @Override
  public CloudProfileCount get() {
    // injectMembers returns the very instance it was given, so the caller receives the object just
    // built, now with any injected members set.
    return MembersInjectors.injectMembers(
        cloudProfileCountMembersInjector,
        new CloudProfileCount(
            profileRepositoryProvider.get(), controllerRepositoryProvider.get()));
  }

  public static Factory<CloudProfileCount> create(
      MembersInjector<CloudProfileCount> cloudProfileCountMembersInjector,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    return new CloudProfileCount_Factory(
        cloudProfileCountMembersInjector, profileRepositoryProvider, controllerRepositoryProvider);
  }
}
