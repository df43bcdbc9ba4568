/*
 * Supplies a USBControllerMapper to Dagger by fetching a ControllerTypeHelper from its provider
 * and handing it to the ApplicationModule method that builds the mapper. Each get() repeats both
 * steps, with no caching in this class.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.helper.ControllerTypeHelper;
import com.daltanor.claire.core.mapper.usb.USBControllerMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUsbControllerMapper$app_internationalProdReleaseFactory
        implements Factory<USBControllerMapper> {
    private final ApplicationModule module;

    private final Provider<ControllerTypeHelper> helperProvider;

    public ApplicationModule_ProvideUsbControllerMapper$app_internationalProdReleaseFactory(
            ApplicationModule module, Provider<ControllerTypeHelper> helperProvider) {
        this.module = module;
        this.helperProvider = helperProvider;
    }

    @Override
    public USBControllerMapper get() {
        // A null result from the module method becomes a NullPointerException carrying this
        // message rather than being returned.
        return Preconditions.checkNotNull(
                module.provideUsbControllerMapper$app_internationalProdRelease(helperProvider.get
                        ()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut to the constructor for wiring the module and helper provider.
     */
    public static Factory<USBControllerMapper> create(ApplicationModule module, Provider<ControllerTypeHelper>
            helperProvider) {
        return new ApplicationModule_ProvideUsbControllerMapper$app_internationalProdReleaseFactory(
                module, helperProvider);
    }
}
