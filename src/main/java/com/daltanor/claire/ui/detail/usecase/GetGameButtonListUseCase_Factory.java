/*
 * Supplies GetGameButtonListUseCase objects. A get() call fetches a controller repository, a
 * profile repository and the game profile operations from the three stored providers. It
 * constructs the use case with them in that order, then passes it through the members injector and
 * returns it. The stored references never change after construction, and each call produces a
 * separate use case instance.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.GameProfileOperations;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetGameButtonListUseCase_Factory implements Factory<GetGameButtonListUseCase> {
  /**
   * Runs on the already-built object, so anything it injects is available only after the
   * constructor has finished.
   */
  private final MembersInjector<GetGameButtonListUseCase> getGameButtonListUseCaseMembersInjector;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<GameProfileOperations> gameProfileOperationsProvider;

  public GetGameButtonListUseCase_Factory(
      MembersInjector<GetGameButtonListUseCase> getGameButtonListUseCaseMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    this.getGameButtonListUseCaseMembersInjector = getGameButtonListUseCaseMembersInjector;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.gameProfileOperationsProvider = gameProfileOperationsProvider;
  }

  @Override
  public GetGameButtonListUseCase get() {
    // The three provider lookups happen left to right before the constructor is entered. If any
    // provider throws, no use case is created and the injector is never run.
    return MembersInjectors.injectMembers(
        getGameButtonListUseCaseMembersInjector,
        new GetGameButtonListUseCase(controllerRepositoryProvider.get(), profileRepositoryProvider.get(), gameProfileOperationsProvider.get()));
  }

  /**
   * Returns a new factory wrapping the arguments, without touching the providers.
   */
  public static Factory<GetGameButtonListUseCase> create(
      MembersInjector<GetGameButtonListUseCase> getGameButtonListUseCaseMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    return new GetGameButtonListUseCase_Factory(getGameButtonListUseCaseMembersInjector, controllerRepositoryProvider, profileRepositoryProvider, gameProfileOperationsProvider);
  }
}
