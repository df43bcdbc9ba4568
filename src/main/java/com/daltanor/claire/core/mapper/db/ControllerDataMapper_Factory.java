/*
 * Supplies ControllerDataMapper for the Dagger graph. create stores a ControllerTypeHelper
 * provider, and each get call resolves it and builds a new mapper. Any single-instance caching is
 * left to whatever holds this factory.
 */
package com.daltanor.claire.core.mapper.db;

import com.daltanor.claire.core.helper.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ControllerDataMapper_Factory implements Factory<ControllerDataMapper> {
  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  public ControllerDataMapper_Factory(Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
  }

  @Override
  public ControllerDataMapper get() {
    return new ControllerDataMapper(controllerTypeHelperProvider.get());
  }

  public static Factory<ControllerDataMapper> create(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
    return new ControllerDataMapper_Factory(controllerTypeHelperProvider);
  }
}
