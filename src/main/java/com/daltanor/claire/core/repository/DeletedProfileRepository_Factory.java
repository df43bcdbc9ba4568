/*
 * Supplies DeletedProfileRepository objects to Dagger: each get() resolves an AppDb and a
 * DeletedProfileDataMapper from the stored providers and hands both to a new repository.
 */
package com.daltanor.claire.core.repository;

import com.daltanor.claire.core.mapper.db.DeletedProfileDataMapper;
import com.daltanor.database.AppDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeletedProfileRepository_Factory implements Factory<DeletedProfileRepository> {
  private final Provider<AppDb> appDbProvider;

  private final Provider<DeletedProfileDataMapper> dataMapperProvider;

  public DeletedProfileRepository_Factory(Provider<AppDb> appDbProvider,
      Provider<DeletedProfileDataMapper> dataMapperProvider) {
    this.appDbProvider = appDbProvider;
    this.dataMapperProvider = dataMapperProvider;
  }

  @Override
  public DeletedProfileRepository get() {
    // Both providers are called on every invocation; nothing is cached in this factory.
    return new DeletedProfileRepository(appDbProvider.get(), dataMapperProvider.get());
  }

  public static Factory<DeletedProfileRepository> create(Provider<AppDb> appDbProvider,
      Provider<DeletedProfileDataMapper> dataMapperProvider) {
    return new DeletedProfileRepository_Factory(appDbProvider, dataMapperProvider);
  }
}
