/*
 * Builds ResetProfiles use cases for Dagger. The factory stores six dependency providers plus a
 * MembersInjector. get() reads the providers in a fixed order: local profile repository, cloud
 * profile repository, controller repository, ProfileOperations, GameProfileOperations and
 * DeviceFactory. It passes them to the ResetProfiles constructor in that order and then completes
 * member injection on the result. No provider is touched until get() is called.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.GameProfileOperations;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;
import com.daltanor.claire.core.repository.ProfileOperations;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ResetProfiles_Factory implements Factory<ResetProfiles> {
  /**
   * Applied to each new ResetProfiles only after its constructor has returned.
   */
  private final MembersInjector<ResetProfiles> resetProfilesMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  /**
   * ProfileOperations and GameProfileOperations are separate types, each bound and supplied on its
   * own.
   */
  private final Provider<ProfileOperations> profileOperationsProvider;

  private final Provider<GameProfileOperations> gameProfileOperationsProvider;

  /**
   * Named factoryProvider but supplies the DeviceFactory repository type, which ends up as the
   * sixth and last ResetProfiles constructor argument.
   */
  private final Provider<DeviceFactory> factoryProvider;

  public ResetProfiles_Factory(MembersInjector<ResetProfiles> resetProfilesMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ProfileOperations> profileOperationsProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider,
      Provider<DeviceFactory> factoryProvider) {
    this.resetProfilesMembersInjector = resetProfilesMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.profileOperationsProvider = profileOperationsProvider;
    this.gameProfileOperationsProvider = gameProfileOperationsProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ResetProfiles get() {
    // Each call queries all six providers once and returns a new ResetProfiles. Argument order
    // must track the ResetProfiles constructor; every type here is distinct, so a misordered pair
    // is rejected by the compiler rather than silently swapped.
    return MembersInjectors.injectMembers(resetProfilesMembersInjector, new ResetProfiles(profileRepositoryProvider.get(), cloudProfileRepositoryProvider.get(), controllerRepositoryProvider.get(), profileOperationsProvider.get(), gameProfileOperationsProvider.get(), factoryProvider.get()));
  }

  /**
   * Static form of the constructor, returned as Factory so callers only see get().
   */
  public static Factory<ResetProfiles> create(
      MembersInjector<ResetProfiles> resetProfilesMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ProfileOperations> profileOperationsProvider,
      Provider<GameProfileOperations> gameProfileOperationsProvider,
      Provider<DeviceFactory> factoryProvider) {
    return new ResetProfiles_Factory(resetProfilesMembersInjector, profileRepositoryProvider, cloudProfileRepositoryProvider, controllerRepositoryProvider, profileOperationsProvider, gameProfileOperationsProvider, factoryProvider);
  }
}
