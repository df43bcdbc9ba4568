/*
 * Supplies ProfileDataMapper for the Dagger graph, which needs both a ControllerTypeHelper and a
 * ControllerTypeDataMapper. create only stores the two providers. Each get call resolves both
 * providers and builds a new mapper, so whether those dependencies are shared depends on the
 * providers passed in.
 */
package com.daltanor.claire.core.mapper.db;

import com.daltanor.claire.core.helper.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileDataMapper_Factory implements Factory<ProfileDataMapper> {
  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  private final Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

  public ProfileDataMapper_Factory(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
    this.controllerTypeDataMapperProvider = controllerTypeDataMapperProvider;
  }

  @Override
  public ProfileDataMapper get() {
    // The providers are resolved in constructor argument order on every call: the helper first,
    // then the type mapper.
    return new ProfileDataMapper(controllerTypeHelperProvider.get(), controllerTypeDataMapperProvider.get());
  }

  public static Factory<ProfileDataMapper> create(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    return new ProfileDataMapper_Factory(controllerTypeHelperProvider, controllerTypeDataMapperProvider);
  }
}
