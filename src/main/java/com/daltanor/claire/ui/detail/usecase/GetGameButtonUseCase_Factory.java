/*
 * Supplies GetGameButtonUseCase objects. get() pulls a ControllerRepository, a ProfileRepository
 * and the game profile operations from its providers, constructs the use case with them, and hands
 * the result to the members injector before returning it. The repository providers here are typed
 * with the concrete ControllerRepository and ProfileRepository classes rather than the interfaces
 * the sibling use cases take.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.ControllerRepository;
import com.daltanor.claire.core.repository.GameProfileOperations;
import com.daltanor.claire.core.repository.ProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetGameButtonUseCase_Factory implements Factory<GetGameButtonUseCase> {
  private final MembersInjector<GetGameButtonUseCase> getGameButtonUseCaseMembersInjector;

  /**
   * Concrete ControllerRepository type, so a binding for that class itself must exist for this
   * provider to be satisfied.
   */
  private final Provider<ControllerRepository> controllerRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<GameProfileOperations> gameProfileOperationsProvider;

  public GetGameButtonUseCase_Factory(
      MembersInjector<GetGameButtonUseCase> getGameButtonUseCaseMembersInjector,
      Provider<ControllerRepository> controllerRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    this.getGameButtonUseCaseMembersInjector = getGameButtonUseCaseMembersInjector;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.gameProfileOperationsProvider = gameProfileOperationsProvider;
  }

  @Override
  public GetGameButtonUseCase get() {
    // Providers are queried in argument order on every call. Member injection follows construction
    // and returns the same object it was given.
    return MembersInjectors.injectMembers(
        getGameButtonUseCaseMembersInjector,
        new GetGameButtonUseCase(controllerRepositoryProvider.get(), profileRepositoryProvider.get(), gameProfileOperationsProvider.get()));
  }

  /**
   * Static builder that stores the injector and providers. Nothing is fetched until get().
   */
  public static Factory<GetGameButtonUseCase> create(
      MembersInjector<GetGameButtonUseCase> getGameButtonUseCaseMembersInjector,
      Provider<ControllerRepository> controllerRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    return new GetGameButtonUseCase_Factory(getGameButtonUseCaseMembersInjector, controllerRepositoryProvider, profileRepositoryProvider, gameProfileOperationsProvider);
  }
}
