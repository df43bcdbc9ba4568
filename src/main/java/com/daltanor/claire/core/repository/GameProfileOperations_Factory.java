/*
 * Supplies GameProfileOperations objects to Dagger by resolving a Context provider on each get()
 * and passing it to a new instance.
 */
package com.daltanor.claire.core.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameProfileOperations_Factory implements Factory<GameProfileOperations> {
  private final Provider<Context> ctxProvider;

  public GameProfileOperations_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public GameProfileOperations get() {
    // The context is resolved anew on each call rather than held by the factory.
    return new GameProfileOperations(ctxProvider.get());
  }

  public static Factory<GameProfileOperations> create(Provider<Context> ctxProvider) {
    return new GameProfileOperations_Factory(ctxProvider);
  }
}
