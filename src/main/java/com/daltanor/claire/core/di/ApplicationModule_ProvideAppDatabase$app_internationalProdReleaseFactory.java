/*
 * Dagger factory for AppDb. Each get asks the context provider for a Context and passes it to the
 * module's provideAppDatabase$app_internationalProdRelease; a null result throws
 * NullPointerException with the @Provides message. Nothing is cached here, so every get calls the
 * module again unless a scoping wrapper sits around the factory.
 */
package com.daltanor.claire.core.di;

import android.content.Context;

import com.daltanor.database.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppDatabase$app_internationalProdReleaseFactory
        implements Factory<AppDb> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideAppDatabase$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppDb get() {
        return Preconditions.checkNotNull(
                module.provideAppDatabase$app_internationalProdRelease(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppDb> create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideAppDatabase$app_internationalProdReleaseFactory(module, contextProvider);
    }
}
