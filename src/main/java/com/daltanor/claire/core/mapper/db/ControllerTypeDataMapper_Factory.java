/*
 * Supplies ControllerTypeDataMapper, which takes no dependencies. create returns one shared
 * stateless factory, and each get call builds a new mapper.
 */
package com.daltanor.claire.core.mapper.db;

import dagger.internal.Factory;

public final class ControllerTypeDataMapper_Factory implements Factory<ControllerTypeDataMapper> {
  private static final ControllerTypeDataMapper_Factory INSTANCE = new ControllerTypeDataMapper_Factory();

  @Override
  public ControllerTypeDataMapper get() {
    return new ControllerTypeDataMapper();
  }

  public static Factory<ControllerTypeDataMapper> create() {
    return INSTANCE;
  }
}
