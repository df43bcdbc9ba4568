/*
 * Builds CloudProfileDataMapper objects for the Dagger graph. Each get call resolves the stored
 * ControllerTypeHelper provider and passes the helper into a new mapper. The provider decides
 * whether the helper is shared between mappers.
 */
package com.daltanor.claire.core.mapper.cloud;

import com.daltanor.claire.core.helper.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudProfileDataMapper_Factory implements Factory<CloudProfileDataMapper> {
  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  public CloudProfileDataMapper_Factory(Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
  }

  @Override
  public CloudProfileDataMapper get() {
    return new CloudProfileDataMapper(controllerTypeHelperProvider.get());
  }

  public static Factory<CloudProfileDataMapper> create(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
    return new CloudProfileDataMapper_Factory(controllerTypeHelperProvider);
  }
}
