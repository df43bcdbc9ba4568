/*
 * Supplies a UsbManager to Dagger by fetching a Context and passing it to the ApplicationModule
 * method that obtains the manager. Each get() asks for the context again and calls the module
 * again.
 */
package com.daltanor.claire.core.di;

import android.content.Context;
import android.hardware.usb.UsbManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUsbManager$app_internationalProdReleaseFactory
        implements Factory<UsbManager> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideUsbManager$app_internationalProdReleaseFactory(
            ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public UsbManager get() {
        // If the module method yields null, this throws a NullPointerException with the message
        // instead of returning it.
        return Preconditions.checkNotNull(
                module.provideUsbManager$app_internationalProdRelease(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut to the constructor.
     */
    public static Factory<UsbManager> create(ApplicationModule module,
            Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideUsbManager$app_internationalProdReleaseFactory
                (module, contextProvider);
    }
}
