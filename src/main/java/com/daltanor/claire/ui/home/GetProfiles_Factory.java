/*
 * Builds GetProfiles objects for Dagger from an IProfileRepository and an IControllerRepository.
 * get() reads the two providers left to right and constructs the object with them. It then runs
 * the members injector on the object and returns it; create only forwards its arguments to the
 * constructor.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetProfiles_Factory implements Factory<GetProfiles> {
  private final MembersInjector<GetProfiles> getProfilesMembersInjector;

  /**
   * Interface-typed, so any IProfileRepository binding in the graph can satisfy it.
   */
  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  public GetProfiles_Factory(
      MembersInjector<GetProfiles> getProfilesMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    this.getProfilesMembersInjector = getProfilesMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
  }

  @Override
  public GetProfiles get() {
    // A new GetProfiles is built on every call. The providers, not this factory, decide whether
    // the repositories are shared between instances.
    return MembersInjectors.injectMembers(
        getProfilesMembersInjector,
        new GetProfiles(profileRepositoryProvider.get(), controllerRepositoryProvider.get()));
  }

  public static Factory<GetProfiles> create(
      MembersInjector<GetProfiles> getProfilesMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    return new GetProfiles_Factory(
        getProfilesMembersInjector, profileRepositoryProvider, controllerRepositoryProvider);
  }
}
