/*
 * Supplies CheckProfileName objects to Dagger, built from a concrete ProfileRepository and an
 * IControllerRepository that are taken from providers at request time. get() evaluates the two
 * providers left to right and constructs the object. It passes the object through the members
 * injector before returning it, so injection always follows construction.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.ProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CheckProfileName_Factory implements Factory<CheckProfileName> {
  private final MembersInjector<CheckProfileName> checkProfileNameMembersInjector;

  /**
   * Typed to the concrete ProfileRepository rather than IProfileRepository, so the graph must
   * offer a binding for that class itself.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  public CheckProfileName_Factory(
      MembersInjector<CheckProfileName> checkProfileNameMembersInjector,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    this.checkProfileNameMembersInjector = checkProfileNameMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
  }

  @Override
  public CheckProfileName get() {
    // Nothing is cached: each get() asks both providers anew and yields a separate CheckUUID-free
    // CheckProfileName built with new.
    return MembersInjectors.injectMembers(
        checkProfileNameMembersInjector,
        new CheckProfileName(
            profileRepositoryProvider.get(), controllerRepositoryProvider.get()));
  }

  public static Factory<CheckProfileName> create(
      MembersInjector<CheckProfileName> checkProfileNameMembersInjector,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    return new CheckProfileName_Factory(
        checkProfileNameMembersInjector, profileRepositoryProvider, controllerRepositoryProvider);
  }
}
