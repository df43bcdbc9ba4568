/*
 * Supplies an OkHttpClient by giving the module an IAuthentication object from its provider. The
 * Retrofit factory in this package takes a provider of this same OkHttpClient type.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.repository.IAuthentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClient$app_internationalProdReleaseFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  private final Provider<IAuthentication> authenticatorProvider;

  public ApplicationModule_ProvideOkHttpClient$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<IAuthentication> authenticatorProvider) {
    this.module = module;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The authenticator is fetched on every get, so each call gives the module the current value
    // from that provider. A null client fails with a NullPointerException.
    return Preconditions.checkNotNull(module.provideOkHttpClient$app_internationalProdRelease(authenticatorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ApplicationModule module,
      Provider<IAuthentication> authenticatorProvider) {
    return new ApplicationModule_ProvideOkHttpClient$app_internationalProdReleaseFactory(module, authenticatorProvider);
  }
}
