/*
 * Supplies the network repository. Each get takes a Context from its provider and asks the module
 * to build or return the repository from it.
 */
package com.daltanor.claire.core.di;

import android.content.Context;

import com.daltanor.claire.core.repository.INetworkRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNetworkRepository$app_internationalProdReleaseFactory implements Factory<INetworkRepository> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideNetworkRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public INetworkRepository get() {
    // The module's result is returned unchanged unless it is null. In that case checkNotNull
    // throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideNetworkRepository$app_internationalProdRelease(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<INetworkRepository> create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideNetworkRepository$app_internationalProdReleaseFactory(module, contextProvider);
  }
}
