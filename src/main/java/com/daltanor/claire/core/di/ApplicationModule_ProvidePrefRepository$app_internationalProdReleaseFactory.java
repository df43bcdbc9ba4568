/*
 * Supplies the preferences repository from an Android Context and a String, both taken from
 * providers on each get call.
 */
package com.daltanor.claire.core.di;

import android.content.Context;

import com.daltanor.claire.core.repository.IPrefRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePrefRepository$app_internationalProdReleaseFactory implements Factory<IPrefRepository> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * This provider has the plain String type, so the correct file name depends entirely on which
   * provider is passed to create or to the constructor.
   */
  private final Provider<String> filenameProvider;

  public ApplicationModule_ProvidePrefRepository$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<String> filenameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.filenameProvider = filenameProvider;
  }

  @Override
  public IPrefRepository get() {
    // The Context comes first and the filename second, matching the module's parameter order. A
    // null repository raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.providePrefRepository$app_internationalProdRelease(contextProvider.get(), filenameProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPrefRepository> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<String> filenameProvider) {
    return new ApplicationModule_ProvidePrefRepository$app_internationalProdReleaseFactory(module, contextProvider, filenameProvider);
  }
}
