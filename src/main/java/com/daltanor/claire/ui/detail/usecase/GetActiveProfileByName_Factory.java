/*
 * Supplies GetActiveProfileByName objects on request. Each get() call reads a controller
 * repository and a profile repository from the two stored providers and passes them to the
 * constructor. It then runs the stored members injector on the new object and returns that same
 * object. Nothing is cached, so every call yields a new instance.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetActiveProfileByName_Factory implements Factory<GetActiveProfileByName> {
  private final MembersInjector<GetActiveProfileByName> getActiveProfileByNameMembersInjector;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  public GetActiveProfileByName_Factory(
      MembersInjector<GetActiveProfileByName> getActiveProfileByNameMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    this.getActiveProfileByNameMembersInjector = getActiveProfileByNameMembersInjector;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public GetActiveProfileByName get() {
    // Java evaluates arguments left to right, so the controller provider is asked before the
    // profile provider. Member injection runs only after the constructor returns, so injected
    // fields are still unset while the constructor body runs.
    return MembersInjectors.injectMembers(
        getActiveProfileByNameMembersInjector,
        new GetActiveProfileByName(controllerRepositoryProvider.get(), profileRepositoryProvider.get()));
  }

  /**
   * Only wraps the injector and providers. None of them is called until get() runs.
   */
  public static Factory<GetActiveProfileByName> create(
      MembersInjector<GetActiveProfileByName> getActiveProfileByNameMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    return new GetActiveProfileByName_Factory(
        getActiveProfileByNameMembersInjector, controllerRepositoryProvider, profileRepositoryProvider);
  }
}
