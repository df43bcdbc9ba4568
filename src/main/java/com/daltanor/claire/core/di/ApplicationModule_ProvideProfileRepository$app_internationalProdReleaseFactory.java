/*
 * Supplies the profile repository, which the module builds from three inputs: the app database, a
 * ProfileOperations object and a ProfileDataMapper. Each get call pulls all three from their
 * providers and passes them in that order. The factory holds no state besides the module and the
 * providers.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.mapper.db.ProfileDataMapper;
import com.daltanor.claire.core.repository.IProfileRepository;
import com.daltanor.claire.core.repository.ProfileOperations;
import com.daltanor.database.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideProfileRepository$app_internationalProdReleaseFactory implements Factory<IProfileRepository> {
  private final ApplicationModule module;

  private final Provider<AppDb> appDatabaseProvider;

  /**
   * Unlike the other database-backed repository factories here, this one also takes a
   * ProfileOperations provider. In both the constructor and create it sits between the database
   * and the mapper.
   */
  private final Provider<ProfileOperations> profileOperationsProvider;

  private final Provider<ProfileDataMapper> mapperProvider;

  public ApplicationModule_ProvideProfileRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<AppDb> appDatabaseProvider,
      Provider<ProfileOperations> profileOperationsProvider,
      Provider<ProfileDataMapper> mapperProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.profileOperationsProvider = profileOperationsProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public IProfileRepository get() {
    // A null repository from the module triggers a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideProfileRepository$app_internationalProdRelease(appDatabaseProvider.get(), profileOperationsProvider.get(), mapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IProfileRepository> create(ApplicationModule module,
      Provider<AppDb> appDatabaseProvider, Provider<ProfileOperations> profileOperationsProvider,
      Provider<ProfileDataMapper> mapperProvider) {
    return new ApplicationModule_ProvideProfileRepository$app_internationalProdReleaseFactory(module, appDatabaseProvider, profileOperationsProvider, mapperProvider);
  }
}
