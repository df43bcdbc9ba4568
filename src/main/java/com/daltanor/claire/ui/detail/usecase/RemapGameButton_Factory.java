/*
 * Supplies RemapGameButton objects. Each get() call reads a DeviceFactory, a profile repository, a
 * cloud profile repository and the game profile operations from four providers, in that order. It
 * constructs the use case with them, then runs the members injector on the new object before
 * returning it. The factory holds only these references, set once, and makes a new instance on
 * every call.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.GameProfileOperations;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RemapGameButton_Factory implements Factory<RemapGameButton> {
  /**
   * Fills injectable members of the constructed object. It is never given the provider values
   * directly.
   */
  private final MembersInjector<RemapGameButton> remapGameButtonMembersInjector;

  /**
   * Holds a DeviceFactory provider that feeds the first constructor argument.
   */
  private final Provider<DeviceFactory> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  private final Provider<GameProfileOperations> gameProfileOperationsProvider;

  public RemapGameButton_Factory(
      MembersInjector<RemapGameButton> remapGameButtonMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    this.remapGameButtonMembersInjector = remapGameButtonMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
    this.gameProfileOperationsProvider = gameProfileOperationsProvider;
  }

  @Override
  public RemapGameButton get() {
    // Four provider lookups are evaluated left to right before construction. Member injection
    // always follows construction, so the returned object is the one the constructor built.
    return MembersInjectors.injectMembers(
        remapGameButtonMembersInjector,
        new RemapGameButton(deviceRepositoryProvider.get(), profileRepositoryProvider.get(), cloudProfileRepositoryProvider.get(), gameProfileOperationsProvider.get()));
  }

  /**
   * Creates the factory only. No provider is called here.
   */
  public static Factory<RemapGameButton> create(
      MembersInjector<RemapGameButton> remapGameButtonMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    return new RemapGameButton_Factory(remapGameButtonMembersInjector, deviceRepositoryProvider, profileRepositoryProvider, cloudProfileRepositoryProvider, gameProfileOperationsProvider);
  }
}
