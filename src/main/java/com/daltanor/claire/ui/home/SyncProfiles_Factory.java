/*
 * Builds SyncProfiles use cases for Dagger. get() reads five providers in a fixed order: local
 * profile repository, controller repository, cloud profile repository, deleted-profile repository
 * and ProfileOperations. It hands them to the SyncProfiles constructor in that order and then runs
 * member injection on the new object. This factory and SaveDeletedProfileUseCase_Factory both take
 * a DeletedProfileRepository provider; whether they receive the same instance is decided by how
 * that type is bound.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeletedProfileRepository;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;
import com.daltanor.claire.core.repository.ProfileOperations;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SyncProfiles_Factory implements Factory<SyncProfiles> {
  private final MembersInjector<SyncProfiles> syncProfilesMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  /**
   * Supplies the DeletedProfileRepository that SaveDeletedProfileUseCase is also built with, so
   * SyncProfiles can reach the same kind of deleted-profile data.
   */
  private final Provider<DeletedProfileRepository> deletedProfileRepositoryProvider;

  private final Provider<ProfileOperations> profileOperationsProvider;

  public SyncProfiles_Factory(MembersInjector<SyncProfiles> syncProfilesMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<DeletedProfileRepository> deletedProfileRepositoryProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    this.syncProfilesMembersInjector = syncProfilesMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
    this.deletedProfileRepositoryProvider = deletedProfileRepositoryProvider;
    this.profileOperationsProvider = profileOperationsProvider;
  }

  @Override
  public SyncProfiles get() {
    // All five providers are queried once per call, left to right, and a new SyncProfiles is
    // returned each time. Note that the controller repository comes before the cloud repository
    // here, unlike in ResetProfiles_Factory, matching this constructor's own parameter order.
    return MembersInjectors.injectMembers(syncProfilesMembersInjector, new SyncProfiles(profileRepositoryProvider.get(), controllerRepositoryProvider.get(), cloudProfileRepositoryProvider.get(), deletedProfileRepositoryProvider.get(), profileOperationsProvider.get()));
  }

  /**
   * Static entry point that only forwards its arguments to the constructor.
   */
  public static Factory<SyncProfiles> create(
      MembersInjector<SyncProfiles> syncProfilesMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<DeletedProfileRepository> deletedProfileRepositoryProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    return new SyncProfiles_Factory(syncProfilesMembersInjector, profileRepositoryProvider, controllerRepositoryProvider, cloudProfileRepositoryProvider, deletedProfileRepositoryProvider, profileOperationsProvider);
  }
}
