/*
 * Supplies the Retrofit instance by giving the module a base URL string, an OkHttpClient and a
 * converter factory, each fetched from its provider when get runs. Unlike the other factories in
 * this package, its class name and module method carry no suffix.
 */
package com.daltanor.claire.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ApplicationModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApplicationModule module;

  /**
   * This plain String provider's value is passed as the first argument to provideRetrofit.
   */
  private final Provider<String> urlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  public ApplicationModule_ProvideRetrofitFactory(ApplicationModule module,
      Provider<String> urlProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The three providers are called in the order url, client, converter factory. A null Retrofit
    // triggers a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideRetrofit(urlProvider.get(), okHttpClientProvider.get(), converterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(ApplicationModule module, Provider<String> urlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    return new ApplicationModule_ProvideRetrofitFactory(module, urlProvider, okHttpClientProvider, converterFactoryProvider);
  }
}
