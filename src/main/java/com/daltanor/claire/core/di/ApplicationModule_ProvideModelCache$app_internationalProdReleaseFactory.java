/*
 * Supplies a CertAuthenticationModel by passing a Context to the module's model cache method on
 * every get call.
 */
package com.daltanor.claire.core.di;

import android.content.Context;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideModelCache$app_internationalProdReleaseFactory implements Factory<CertAuthenticationModel> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideModelCache$app_internationalProdReleaseFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CertAuthenticationModel get() {
    // The module decides whether the returned model is new or shared. This line only forwards the
    // Context and rejects a null model with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideModelCache$app_internationalProdRelease(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CertAuthenticationModel> create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideModelCache$app_internationalProdReleaseFactory(module, contextProvider);
  }
}
