/*
 * Dagger factory for ICloudProfileRepository. Each get asks the NetworkHandler, ProfileService and
 * CloudProfileDataMapper providers once each, in that order, and passes the values to
 * provideCloudProfileRepository$app_internationalProdRelease. A null repository becomes a
 * NullPointerException with the @Provides message, and nothing is cached between calls.
 */
package com.daltanor.claire.core.di;

import com.daltanor.claire.core.mapper.cloud.CloudProfileDataMapper;
import com.daltanor.claire.core.platform.NetworkHandler;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.ProfileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCloudProfileRepository$app_internationalProdReleaseFactory
        implements Factory<ICloudProfileRepository> {
    private final ApplicationModule module;

    private final Provider<NetworkHandler> networkHandlerProvider;

    private final Provider<ProfileService> serviceProvider;

    private final Provider<CloudProfileDataMapper> dataMapperProvider;

    /**
     * The three providers are stored unresolved, so building the factory resolves none of them;
     * that work happens on get.
     */
    public ApplicationModule_ProvideCloudProfileRepository$app_internationalProdReleaseFactory(
            ApplicationModule module,
            Provider<NetworkHandler> networkHandlerProvider,
            Provider<ProfileService> serviceProvider,
            Provider<CloudProfileDataMapper> dataMapperProvider) {
        this.module = module;
        this.networkHandlerProvider = networkHandlerProvider;
        this.serviceProvider = serviceProvider;
        this.dataMapperProvider = dataMapperProvider;
    }

    @Override
    public ICloudProfileRepository get() {
        // If a provider throws, get throws the same exception and the module method is never
        // called.
        return Preconditions.checkNotNull(
                module.provideCloudProfileRepository$app_internationalProdRelease(networkHandlerProvider.get(), serviceProvider.get(), dataMapperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor, returning the result as Factory<ICloudProfileRepository>.
     */
    public static Factory<ICloudProfileRepository> create(ApplicationModule module, Provider<NetworkHandler> networkHandlerProvider, Provider<ProfileService> serviceProvider, Provider<CloudProfileDataMapper> dataMapperProvider) {
        return new ApplicationModule_ProvideCloudProfileRepository$app_internationalProdReleaseFactory(module, networkHandlerProvider, serviceProvider, dataMapperProvider);
    }
}
