/*
 * Supplies an IScannerRepository to Dagger by fetching a UsbManager and a USBControllerMapper from
 * their providers and passing both to the ApplicationModule method that builds the repository.
 * Nothing is cached here. Each get() asks both providers again and calls the module again, so any
 * reuse of instances depends on how those providers are scoped.
 */
package com.daltanor.claire.core.di;

import android.hardware.usb.UsbManager;

import com.daltanor.claire.core.mapper.usb.USBControllerMapper;
import com.daltanor.claire.core.repository.IScannerRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUSBScannerRepository$app_internationalProdReleaseFactory
        implements Factory<IScannerRepository> {
    private final ApplicationModule module;

    private final Provider<UsbManager> usbManagerProvider;

    private final Provider<USBControllerMapper> usbControllerMapperProvider;

    public ApplicationModule_ProvideUSBScannerRepository$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<UsbManager> usbManagerProvider,
            Provider<USBControllerMapper> usbControllerMapperProvider) {
        this.module = module;
        this.usbManagerProvider = usbManagerProvider;
        this.usbControllerMapperProvider = usbControllerMapperProvider;
    }

    @Override
    public IScannerRepository get() {
        // Preconditions.checkNotNull throws a NullPointerException carrying this message if the
        // module method returns null, so callers never receive a null repository.
        return Preconditions.checkNotNull(
                module.provideUSBScannerRepository$app_internationalProdRelease(usbManagerProvider
                        .get(), usbControllerMapperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point equivalent to the constructor, used to wire the three dependencies.
     */
    public static Factory<IScannerRepository> create(ApplicationModule module, Provider<UsbManager>
            usbManagerProvider, Provider<USBControllerMapper> usbControllerMapperProvider) {
        return new ApplicationModule_ProvideUSBScannerRepository$app_internationalProdReleaseFactory
                (module, usbManagerProvider, usbControllerMapperProvider);
    }
}
