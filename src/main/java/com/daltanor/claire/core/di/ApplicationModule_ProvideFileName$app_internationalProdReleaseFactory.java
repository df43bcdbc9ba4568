/*
 * Returns the module's provideFileName$app_internationalProdRelease string to the graph on each
 * get, with create wrapping the module.
 */
package com.daltanor.claire.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFileName$app_internationalProdReleaseFactory
        implements Factory<String> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideFileName$app_internationalProdReleaseFactory(
            ApplicationModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        // Null is refused with a NullPointerException, so the graph only ever injects a non-null
        // string here.
        return Preconditions.checkNotNull(
                module.provideFileName$app_internationalProdRelease(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(ApplicationModule module) {
        return new ApplicationModule_ProvideFileName$app_internationalProdReleaseFactory(module);
    }
}
