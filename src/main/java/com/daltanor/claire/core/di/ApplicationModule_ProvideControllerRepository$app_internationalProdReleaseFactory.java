/*
 * Supplies the controller repository by taking a database handle and a controller data mapper from
 * their providers and passing both to the module's provide method on every get call. Nothing is
 * cached here, so each get asks the module again; create and the constructor only store
 * references.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.mapper.db.ControllerDataMapper;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.database.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideControllerRepository$app_internationalProdReleaseFactory implements Factory<IControllerRepository> {
  private final ApplicationModule module;

  private final Provider<AppDb> appDatabaseProvider;

  private final Provider<ControllerDataMapper> mapperProvider;

  public ApplicationModule_ProvideControllerRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<AppDb> appDatabaseProvider,
      Provider<ControllerDataMapper> mapperProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public IControllerRepository get() {
    // Both providers are asked in argument order, database first. If the module returns null,
    // checkNotNull throws a NullPointerException carrying the message below rather than handing
    // null to the caller.
    return Preconditions.checkNotNull(module.provideControllerRepository$app_internationalProdRelease(appDatabaseProvider.get(), mapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IControllerRepository> create(ApplicationModule module,
      Provider<AppDb> appDatabaseProvider, Provider<ControllerDataMapper> mapperProvider) {
    return new ApplicationModule_ProvideControllerRepository$app_internationalProdReleaseFactory(module, appDatabaseProvider, mapperProvider);
  }
}
