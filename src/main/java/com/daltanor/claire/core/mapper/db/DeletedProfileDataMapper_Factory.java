/*
 * Supplies DeletedProfileDataMapper, which takes no dependencies. create returns one shared
 * stateless factory, and each get call builds a new mapper.
 */
package com.daltanor.claire.core.mapper.db;

import dagger.internal.Factory;

public final class DeletedProfileDataMapper_Factory implements Factory<DeletedProfileDataMapper> {
  private static final DeletedProfileDataMapper_Factory INSTANCE = new DeletedProfileDataMapper_Factory();

  @Override
  public DeletedProfileDataMapper get() {
    return new DeletedProfileDataMapper();
  }

  public static Factory<DeletedProfileDataMapper> create() {
    return INSTANCE;
  }
}
