/*
 * Hands the string from the module's provideFAQUrl$app_internationalProdRelease to the graph on
 * each get; create just wraps the module.
 */
package com.daltanor.claire.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFAQUrl$app_internationalProdReleaseFactory
        implements Factory<String> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideFAQUrl$app_internationalProdReleaseFactory(
            ApplicationModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        // A null string throws NullPointerException with this message instead of reaching an
        // injection site.
        return Preconditions.checkNotNull(
                module.provideFAQUrl$app_internationalProdRelease(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(ApplicationModule module) {
        return new ApplicationModule_ProvideFAQUrl$app_internationalProdReleaseFactory(module);
    }
}
