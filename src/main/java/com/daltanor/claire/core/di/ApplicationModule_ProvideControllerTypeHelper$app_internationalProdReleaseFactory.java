/*
 * Supplies a ControllerTypeHelper that the module builds from a controller type data mapper, which
 * is fetched anew from its provider on every get call.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.helper.ControllerTypeHelper;
import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideControllerTypeHelper$app_internationalProdReleaseFactory implements Factory<ControllerTypeHelper> {
  private final ApplicationModule module;

  private final Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

  public ApplicationModule_ProvideControllerTypeHelper$app_internationalProdReleaseFactory(
      ApplicationModule module,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    this.module = module;
    this.controllerTypeDataMapperProvider = controllerTypeDataMapperProvider;
  }

  @Override
  public ControllerTypeHelper get() {
    // The mapper provider and the module are both called on every get, so nothing here makes the
    // helper a single shared instance. If the module returns null, checkNotNull throws a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideControllerTypeHelper$app_internationalProdRelease(controllerTypeDataMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ControllerTypeHelper> create(ApplicationModule module,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    return new ApplicationModule_ProvideControllerTypeHelper$app_internationalProdReleaseFactory(module, controllerTypeDataMapperProvider);
  }
}
