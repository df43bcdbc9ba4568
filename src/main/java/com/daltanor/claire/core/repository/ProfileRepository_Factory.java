/*
 * Creates ProfileRepository objects for the graph, fetching its three dependencies from their
 * providers on each get.
 */
package com.daltanor.claire.core.repository;

import com.daltanor.claire.core.mapper.db.ProfileDataMapper;
import com.daltanor.database.AppDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<AppDb> appDbProvider;

  /**
   * profileHelperProvider yields ProfileOperations, passed as the repository's second constructor
   * argument.
   */
  private final Provider<ProfileOperations> profileHelperProvider;

  private final Provider<ProfileDataMapper> mapperProvider;

  public ProfileRepository_Factory(Provider<AppDb> appDbProvider,
      Provider<ProfileOperations> profileHelperProvider, Provider<ProfileDataMapper> mapperProvider) {
    this.appDbProvider = appDbProvider;
    this.profileHelperProvider = profileHelperProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ProfileRepository get() {
    // The argument order must match ProfileRepository's constructor: database, ProfileOperations,
    // then ProfileDataMapper. Each get returns a new repository.
    return new ProfileRepository(appDbProvider.get(), profileHelperProvider.get(), mapperProvider.get());
  }

  public static Factory<ProfileRepository> create(Provider<AppDb> appDbProvider,
      Provider<ProfileOperations> profileHelperProvider, Provider<ProfileDataMapper> mapperProvider) {
    return new ProfileRepository_Factory(appDbProvider, profileHelperProvider, mapperProvider);
  }
}
