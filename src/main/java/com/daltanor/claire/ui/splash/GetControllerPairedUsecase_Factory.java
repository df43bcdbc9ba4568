/*
 * Builds GetControllerPairedUsecase for Dagger. Each get() asks the provider for an
 * IControllerRepository, passes it to the constructor, and then runs the members injector on the
 * new object before returning it. The static create() only wraps the constructor.
 */
package com.daltanor.claire.ui.splash;

import com.daltanor.claire.core.repository.IControllerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetControllerPairedUsecase_Factory implements Factory<GetControllerPairedUsecase> {
  /**
   * Runs after construction, so any injected members are set on a fully constructed object.
   */
  private final MembersInjector<GetControllerPairedUsecase> getControllerPairedUsecaseMembersInjector;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  public GetControllerPairedUsecase_Factory(
      MembersInjector<GetControllerPairedUsecase> getControllerPairedUsecaseMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    this.getControllerPairedUsecaseMembersInjector = getControllerPairedUsecaseMembersInjector;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
  }

  @Override
  public GetControllerPairedUsecase get() {
    // Each call builds a new use case and queries the provider again, so this factory keeps no
    // instance.
    return MembersInjectors.injectMembers(getControllerPairedUsecaseMembersInjector,
        new GetControllerPairedUsecase(controllerRepositoryProvider.get()));
  }

  public static Factory<GetControllerPairedUsecase> create(
      MembersInjector<GetControllerPairedUsecase> getControllerPairedUsecaseMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    return new GetControllerPairedUsecase_Factory(getControllerPairedUsecaseMembersInjector,
        controllerRepositoryProvider);
  }
}
