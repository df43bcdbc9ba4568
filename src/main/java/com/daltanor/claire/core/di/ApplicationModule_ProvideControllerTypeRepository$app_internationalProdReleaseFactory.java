/*
 * Supplies the controller type repository, which the module builds from the ControllerTypeHelper
 * that the helper provider yields. The helper is requested again on each get, so this factory uses
 * whatever provider is wired in for the helper.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.helper.ControllerTypeHelper;
import com.daltanor.claire.core.repository.IControllerTypeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideControllerTypeRepository$app_internationalProdReleaseFactory implements Factory<IControllerTypeRepository> {
  private final ApplicationModule module;

  private final Provider<ControllerTypeHelper> helperProvider;

  public ApplicationModule_ProvideControllerTypeRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<ControllerTypeHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public IControllerTypeRepository get() {
    // Fetches the helper first, then hands it to the module. A null repository is rejected with a
    // NullPointerException rather than returned.
    return Preconditions.checkNotNull(module.provideControllerTypeRepository$app_internationalProdRelease(helperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IControllerTypeRepository> create(ApplicationModule module,
      Provider<ControllerTypeHelper> helperProvider) {
    return new ApplicationModule_ProvideControllerTypeRepository$app_internationalProdReleaseFactory(module, helperProvider);
  }
}
