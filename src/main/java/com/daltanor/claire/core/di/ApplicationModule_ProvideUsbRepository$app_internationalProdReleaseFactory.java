/*
 * Supplies an IUSBRepository to Dagger by fetching a Context and a UsbManager from their providers
 * and passing both to the ApplicationModule method that builds the repository. Each get() repeats
 * both provider calls and the module call. This factory keeps no state beyond the three references
 * it was given.
 */
package com.daltanor.claire.core.di;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.daltanor.claire.core.repository.IUSBRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUsbRepository$app_internationalProdReleaseFactory
        implements Factory<IUSBRepository> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    private final Provider<UsbManager> usbManagerProvider;

    public ApplicationModule_ProvideUsbRepository$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<Context> contextProvider,
            Provider<UsbManager> usbManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.usbManagerProvider = usbManagerProvider;
    }

    @Override
    public IUSBRepository get() {
        // Java evaluates the arguments left to right, so the context is fetched before the
        // UsbManager. A null result from the module becomes a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(
                module.provideUsbRepository$app_internationalProdRelease(contextProvider.get(),
                        usbManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut to the constructor for wiring the module and both providers.
     */
    public static Factory<IUSBRepository> create(ApplicationModule module,
            Provider<Context> contextProvider, Provider<UsbManager> usbManagerProvider) {
        return new ApplicationModule_ProvideUsbRepository$app_internationalProdReleaseFactory
                (module, contextProvider, usbManagerProvider);
    }
}
