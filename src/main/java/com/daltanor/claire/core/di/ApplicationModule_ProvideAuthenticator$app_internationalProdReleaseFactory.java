/*
 * Dagger factory for IAuthentication. On each get it pulls a CertAuthenticationModel from its
 * provider and hands it to the module's provideAuthenticator$app_internationalProdRelease, failing
 * with NullPointerException if that returns null.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.repository.IAuthentication;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAuthenticator$app_internationalProdReleaseFactory
        implements Factory<IAuthentication> {
    private final ApplicationModule module;

    private final Provider<CertAuthenticationModel> modelCacheProvider;

    public ApplicationModule_ProvideAuthenticator$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<CertAuthenticationModel> modelCacheProvider) {
        this.module = module;
        this.modelCacheProvider = modelCacheProvider;
    }

    @Override
    public IAuthentication get() {
        // The model is fetched at get time rather than at construction, so building the factory
        // resolves nothing and each request sees what the provider returns then.
        return Preconditions.checkNotNull(
                module.provideAuthenticator$app_internationalProdRelease(modelCacheProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IAuthentication> create(ApplicationModule module, Provider<CertAuthenticationModel> modelCacheProvider) {
        return new ApplicationModule_ProvideAuthenticator$app_internationalProdReleaseFactory(module, modelCacheProvider);
    }
}
