/*
 * Supplies PrefRepository objects to Dagger by resolving a Context and a file-name String from
 * their providers on each get() and passing both to a new repository.
 */
package com.daltanor.claire.core.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefRepository_Factory implements Factory<PrefRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Plain String binding for the file name, resolved per get() rather than fixed when the factory
   * is built.
   */
  private final Provider<String> fileNameProvider;

  public PrefRepository_Factory(Provider<Context> contextProvider,
      Provider<String> fileNameProvider) {
    this.contextProvider = contextProvider;
    this.fileNameProvider = fileNameProvider;
  }

  @Override
  public PrefRepository get() {
    // Context is resolved first, then the file name, matching the PrefRepository constructor
    // order.
    return new PrefRepository(contextProvider.get(), fileNameProvider.get());
  }

  public static Factory<PrefRepository> create(Provider<Context> contextProvider,
      Provider<String> fileNameProvider) {
    return new PrefRepository_Factory(contextProvider, fileNameProvider);
  }
}
