/*
 * Gives the graph the Gson object returned by the module's
 * provideGson$app_internationalProdRelease, asked for afresh on each get; create wraps the module.
 */
package com.daltanor.claire.core.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGson$app_internationalProdReleaseFactory
        implements Factory<Gson> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideGson$app_internationalProdReleaseFactory(
            ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        // The module must not return null: doing so throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideGson$app_internationalProdRelease(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gson> create(ApplicationModule module) {
        return new ApplicationModule_ProvideGson$app_internationalProdReleaseFactory(module);
    }
}
