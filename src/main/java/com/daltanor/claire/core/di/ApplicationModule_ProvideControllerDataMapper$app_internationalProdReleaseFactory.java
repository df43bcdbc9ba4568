/*
 * Supplies ControllerDataMapper instances to the dependency graph. get pulls a
 * ControllerTypeHelper from helperProvider, hands it to the module's
 * provideControllerDataMapper$app_internationalProdRelease and returns that mapper; create pairs
 * the module with the helper's provider.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.helper.ControllerTypeHelper;
import com.daltanor.claire.core.mapper.db.ControllerDataMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideControllerDataMapper$app_internationalProdReleaseFactory
        implements Factory<ControllerDataMapper> {
    private final ApplicationModule module;

    private final Provider<ControllerTypeHelper> helperProvider;

    public ApplicationModule_ProvideControllerDataMapper$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<ControllerTypeHelper> helperProvider) {
        this.module = module;
        this.helperProvider = helperProvider;
    }

    @Override
    public ControllerDataMapper get() {
        // A null from the module fails here with a NullPointerException carrying this message, so
        // consumers never receive a null mapper; the helper is requested anew on each get.
        return Preconditions.checkNotNull(
                module.provideControllerDataMapper$app_internationalProdRelease(helperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ControllerDataMapper> create(ApplicationModule module, Provider<ControllerTypeHelper> helperProvider) {
        return new ApplicationModule_ProvideControllerDataMapper$app_internationalProdReleaseFactory(module, helperProvider);
    }
}
