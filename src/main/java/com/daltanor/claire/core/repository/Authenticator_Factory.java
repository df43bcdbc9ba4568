/*
 * Builds Authenticator instances for Dagger: each get() call asks the stored provider for a
 * CertAuthenticationModel and hands it to a newly constructed Authenticator.
 */
package com.daltanor.claire.core.repository;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Authenticator_Factory implements Factory<Authenticator> {
  private final Provider<CertAuthenticationModel> modelCacheProvider;

  public Authenticator_Factory(Provider<CertAuthenticationModel> modelCacheProvider) {
    this.modelCacheProvider = modelCacheProvider;
  }

  @Override
  public Authenticator get() {
    // A new Authenticator is created on every call; whether the model is shared across calls
    // depends only on what the provider returns.
    return new Authenticator(modelCacheProvider.get());
  }

  public static Factory<Authenticator> create(
      Provider<CertAuthenticationModel> modelCacheProvider) {
    return new Authenticator_Factory(modelCacheProvider);
  }
}
