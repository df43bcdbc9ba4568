/*
 * Dagger factory for IApplication with no dependencies of its own. Every get delegates to the
 * module's provideApplication and turns a null result into a NullPointerException with the
 * @Provides message.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.repository.IApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory
        implements Factory<IApplication> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationFactory(
            ApplicationModule module) {
        this.module = module;
    }

    @Override
    public IApplication get() {
        return Preconditions.checkNotNull(
                module.provideApplication(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IApplication> create(ApplicationModule module) {
        return new ApplicationModule_ProvideApplicationFactory(module);
    }
}
