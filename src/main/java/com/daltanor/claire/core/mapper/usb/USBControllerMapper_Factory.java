/*
 * Supplies USBControllerMapper for the Dagger graph. create stores a ControllerTypeHelper
 * provider, and each get call resolves it and passes the helper into a new mapper instance.
 */
package com.daltanor.claire.core.mapper.usb;

import com.daltanor.claire.core.helper.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class USBControllerMapper_Factory implements Factory<USBControllerMapper> {
  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  public USBControllerMapper_Factory(Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
  }

  @Override
  public USBControllerMapper get() {
    return new USBControllerMapper(controllerTypeHelperProvider.get());
  }

  public static Factory<USBControllerMapper> create(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider) {
    return new USBControllerMapper_Factory(controllerTypeHelperProvider);
  }
}
