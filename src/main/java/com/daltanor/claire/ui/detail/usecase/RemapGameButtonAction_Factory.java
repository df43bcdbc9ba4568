/*
 * Supplies RemapGameButtonAction objects, the widest set of dependencies among these use cases.
 * get() asks five providers, in order, for a controller repository, a DeviceFactory, a profile
 * repository, a cloud profile repository and the game profile operations. It passes them to the
 * constructor, runs the members injector on the result, and returns it. All six references are set
 * once in the constructor, and each get() call creates a new use case.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.GameProfileOperations;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RemapGameButtonAction_Factory implements Factory<RemapGameButtonAction> {
  /**
   * Runs after the five-argument constructor, on the same object the constructor produced.
   */
  private final MembersInjector<RemapGameButtonAction> remapGameButtonActionMembersInjector;

  /**
   * First of the five providers. Its value fills the first constructor slot, and the rest follow
   * in field order.
   */
  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<DeviceFactory> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  private final Provider<GameProfileOperations> gameProfileOperationsProvider;

  public RemapGameButtonAction_Factory(
      MembersInjector<RemapGameButtonAction> remapGameButtonActionMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    this.remapGameButtonActionMembersInjector = remapGameButtonActionMembersInjector;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
    this.gameProfileOperationsProvider = gameProfileOperationsProvider;
  }

  @Override
  public RemapGameButtonAction get() {
    // Argument order must match the RemapGameButtonAction constructor exactly. Swapping two
    // providers of the same type would still compile but would hand the wrong object to a
    // parameter. If any provider throws, the later ones are not queried.
    return MembersInjectors.injectMembers(
        remapGameButtonActionMembersInjector,
        new RemapGameButtonAction(controllerRepositoryProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), cloudProfileRepositoryProvider.get(), gameProfileOperationsProvider.get()));
  }

  /**
   * Static builder taking the injector and five providers in the same order the constructor stores
   * them.
   */
  public static Factory<RemapGameButtonAction> create(
      MembersInjector<RemapGameButtonAction> remapGameButtonActionMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    return new RemapGameButtonAction_Factory(remapGameButtonActionMembersInjector, controllerRepositoryProvider, deviceRepositoryProvider, profileRepositoryProvider, cloudProfileRepositoryProvider, gameProfileOperationsProvider);
  }
}
