/*
 * Supplies the location repository by handing an Android Context from its provider to the module,
 * once per get call.
 */
package com.daltanor.claire.core.di;

import android.content.Context;

import com.daltanor.claire.core.repository.ILocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocationRepository$app_internationalProdReleaseFactory implements Factory<ILocationRepository> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideLocationRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ILocationRepository get() {
    // No result is stored, so each get yields whatever the module returns for that call. A null
    // return is turned into a NullPointerException with the message below, so a missing repository
    // is caught here instead of where it is used.
    return Preconditions.checkNotNull(module.provideLocationRepository$app_internationalProdRelease(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocationRepository> create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideLocationRepository$app_internationalProdReleaseFactory(module, contextProvider);
  }
}
