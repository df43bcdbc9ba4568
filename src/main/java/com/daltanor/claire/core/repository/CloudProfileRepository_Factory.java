/*
 * Supplies CloudProfileRepository objects to Dagger: the network handler, profile service and
 * cloud data mapper providers are kept unresolved until get(), which builds a new repository from
 * them. The create method only wraps the same three providers.
 */
package com.daltanor.claire.core.repository;

import com.daltanor.claire.core.mapper.cloud.CloudProfileDataMapper;
import com.daltanor.claire.core.platform.NetworkHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudProfileRepository_Factory implements Factory<CloudProfileRepository> {
  private final Provider<NetworkHandler> networkHandlerProvider;

  /**
   * ProfileService comes from the same package and is resolved lazily like the other two inputs.
   */
  private final Provider<ProfileService> serviceProvider;

  private final Provider<CloudProfileDataMapper> mapperProvider;

  public CloudProfileRepository_Factory(Provider<NetworkHandler> networkHandlerProvider,
      Provider<ProfileService> serviceProvider,
      Provider<CloudProfileDataMapper> mapperProvider) {
    this.networkHandlerProvider = networkHandlerProvider;
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public CloudProfileRepository get() {
    // Resolution order is handler, service, then mapper, matching the constructor's parameters; a
    // new repository is produced per call.
    return new CloudProfileRepository(networkHandlerProvider.get(), serviceProvider.get(),
        mapperProvider.get());
  }

  public static Factory<CloudProfileRepository> create(
      Provider<NetworkHandler> networkHandlerProvider, Provider<ProfileService> serviceProvider,
      Provider<CloudProfileDataMapper> mapperProvider) {
    return new CloudProfileRepository_Factory(networkHandlerProvider, serviceProvider, mapperProvider);
  }
}
