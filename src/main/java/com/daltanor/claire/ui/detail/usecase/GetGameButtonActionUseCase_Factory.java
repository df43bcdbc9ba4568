/*
 * Supplies GetGameButtonActionUseCase objects. get() asks three providers for a controller
 * repository, a profile repository and the game profile operations, in that order, and passes them
 * to the constructor. It then applies the members injector to the result and returns it. The
 * injector and the providers are set once in the constructor and shared by every later get() call.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.GameProfileOperations;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetGameButtonActionUseCase_Factory implements Factory<GetGameButtonActionUseCase> {
  /**
   * Applied after construction to fill any injectable fields or methods of the use case. The three
   * constructor dependencies come from the providers below, not from this injector.
   */
  private final MembersInjector<GetGameButtonActionUseCase> getGameButtonActionUseCaseMembersInjector;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<GameProfileOperations> gameProfileOperationsProvider;

  public GetGameButtonActionUseCase_Factory(
      MembersInjector<GetGameButtonActionUseCase> getGameButtonActionUseCaseMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    this.getGameButtonActionUseCaseMembersInjector = getGameButtonActionUseCaseMembersInjector;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.gameProfileOperationsProvider = gameProfileOperationsProvider;
  }

  @Override
  public GetGameButtonActionUseCase get() {
    // Every call queries each provider again. Whether repeated calls share repository objects
    // depends on how those providers are bound, not on this class.
    return MembersInjectors.injectMembers(
        getGameButtonActionUseCaseMembersInjector,
        new GetGameButtonActionUseCase(controllerRepositoryProvider.get(), profileRepositoryProvider.get(), gameProfileOperationsProvider.get()));
  }

  /**
   * Static entry point that builds the factory from the same four arguments. Building the factory
   * creates no use case.
   */
  public static Factory<GetGameButtonActionUseCase> create(
      MembersInjector<GetGameButtonActionUseCase> getGameButtonActionUseCaseMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    return new GetGameButtonActionUseCase_Factory(getGameButtonActionUseCaseMembersInjector, controllerRepositoryProvider, profileRepositoryProvider, gameProfileOperationsProvider);
  }
}
