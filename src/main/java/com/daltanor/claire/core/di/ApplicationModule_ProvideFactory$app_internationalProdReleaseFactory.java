/*
 * Supplies a Retrofit Converter.Factory that the module builds from the graph's Gson. Each get
 * takes a Gson from gsonProvider and passes it to provideFactory$app_internationalProdRelease;
 * create pairs the module with that provider.
 */
package com.daltanor.claire.core.di;

import com.google.gson.Gson;
import retrofit2.Converter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFactory$app_internationalProdReleaseFactory
        implements Factory<Converter.Factory> {
    private final ApplicationModule module;

    private final Provider<Gson> gsonProvider;

    public ApplicationModule_ProvideFactory$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Converter.Factory get() {
        // Gson is fetched before the module call, and a null factory from the module throws
        // NullPointerException here.
        return Preconditions.checkNotNull(
                module.provideFactory$app_internationalProdRelease(gsonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Converter.Factory> create(ApplicationModule module, Provider<Gson> gsonProvider) {
        return new ApplicationModule_ProvideFactory$app_internationalProdReleaseFactory(module, gsonProvider);
    }
}
