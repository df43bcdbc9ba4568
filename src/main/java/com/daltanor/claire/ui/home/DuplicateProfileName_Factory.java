/*
 * Makes DuplicateProfileName instances for Dagger from a concrete ProfileRepository and an
 * IControllerRepository. On each get() it reads both providers and constructs the object with
 * those values. It then runs the members injector and returns the instance it injected.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.ProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DuplicateProfileName_Factory implements Factory<DuplicateProfileName> {
  private final MembersInjector<DuplicateProfileName> duplicateProfileNameMembersInjector;

  /**
   * Needs a binding for the concrete ProfileRepository class, not the interface.
   */
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  public DuplicateProfileName_Factory(
      MembersInjector<DuplicateProfileName> duplicateProfileNameMembersInjector,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    // The constructor only stores references; no provider is called until get(), so building the
    // factory resolves no dependency.
    this.duplicateProfileNameMembersInjector = duplicateProfileNameMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
  }

  @Override
  public DuplicateProfileName get() {
    // The profile repository is requested before the controller repository, matching the
    // DuplicateProfileName constructor's parameter order.
    return MembersInjectors.injectMembers(
        duplicateProfileNameMembersInjector,
        new DuplicateProfileName(
            profileRepositoryProvider.get(), controllerRepositoryProvider.get()));
  }

  public static Factory<DuplicateProfileName> create(
      MembersInjector<DuplicateProfileName> duplicateProfileNameMembersInjector,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    return new DuplicateProfileName_Factory(
        duplicateProfileNameMembersInjector,
        profileRepositoryProvider,
        controllerRepositoryProvider);
  }
}
