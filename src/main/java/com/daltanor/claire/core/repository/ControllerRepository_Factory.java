/*
 * Supplies ControllerRepository objects to Dagger by resolving an AppDb and a ControllerDataMapper
 * provider on each get() and passing them to a new repository.
 */
package com.daltanor.claire.core.repository;

import com.daltanor.claire.core.mapper.db.ControllerDataMapper;
import com.daltanor.database.AppDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ControllerRepository_Factory implements Factory<ControllerRepository> {
  private final Provider<AppDb> appDbProvider;

  private final Provider<ControllerDataMapper> mapperProvider;

  public ControllerRepository_Factory(Provider<AppDb> appDbProvider,
      Provider<ControllerDataMapper> mapperProvider) {
    this.appDbProvider = appDbProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ControllerRepository get() {
    // Database and mapper are fetched per call, so sharing of the AppDb instance depends entirely
    // on its binding.
    return new ControllerRepository(appDbProvider.get(), mapperProvider.get());
  }

  public static Factory<ControllerRepository> create(Provider<AppDb> appDbProvider,
      Provider<ControllerDataMapper> mapperProvider) {
    return new ControllerRepository_Factory(appDbProvider, mapperProvider);
  }
}
