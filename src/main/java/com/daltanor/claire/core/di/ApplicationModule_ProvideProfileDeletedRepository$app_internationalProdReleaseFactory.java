/*
 * Supplies the repository for deleted profiles by passing the app database and a
 * DeletedProfileDataMapper, both fetched from providers, to the module on every get call. It has
 * the same shape as the controller repository factory in this package and differs only in the
 * mapper type and the module method it calls.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.mapper.db.DeletedProfileDataMapper;
import com.daltanor.claire.core.repository.IDeletedProfileRepository;
import com.daltanor.database.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideProfileDeletedRepository$app_internationalProdReleaseFactory implements Factory<IDeletedProfileRepository> {
  private final ApplicationModule module;

  private final Provider<AppDb> appDatabaseProvider;

  private final Provider<DeletedProfileDataMapper> mapperProvider;

  public ApplicationModule_ProvideProfileDeletedRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<AppDb> appDatabaseProvider,
      Provider<DeletedProfileDataMapper> mapperProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public IDeletedProfileRepository get() {
    // The database is requested before the mapper, and neither is cached here. A null repository
    // from the module is turned into a NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.provideProfileDeletedRepository$app_internationalProdRelease(appDatabaseProvider.get(), mapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDeletedProfileRepository> create(ApplicationModule module,
      Provider<AppDb> appDatabaseProvider, Provider<DeletedProfileDataMapper> mapperProvider) {
    return new ApplicationModule_ProvideProfileDeletedRepository$app_internationalProdReleaseFactory(module, appDatabaseProvider, mapperProvider);
  }
}
