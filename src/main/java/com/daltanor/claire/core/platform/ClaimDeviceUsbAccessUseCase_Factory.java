/*
 * Creates ClaimDeviceUsbAccessUseCase objects by handing the constructor a DeviceFactory from its
 * provider and then applying the use case's member injector. Both collaborators are stored at
 * creation and used only when get() runs, so each call yields a separate use case.
 */
package com.daltanor.claire.core.platform;

import com.daltanor.claire.core.repository.DeviceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClaimDeviceUsbAccessUseCase_Factory implements Factory<ClaimDeviceUsbAccessUseCase> {
  private final MembersInjector<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseMembersInjector;

  private final Provider<DeviceFactory> factoryProvider;

  public ClaimDeviceUsbAccessUseCase_Factory(
      MembersInjector<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseMembersInjector,
      Provider<DeviceFactory> factoryProvider) {
    this.claimDeviceUsbAccessUseCaseMembersInjector = claimDeviceUsbAccessUseCaseMembersInjector;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ClaimDeviceUsbAccessUseCase get() {
    // The DeviceFactory is fetched on every call; whether successive use cases share one depends
    // on the provider's scope.
    ClaimDeviceUsbAccessUseCase instance = new ClaimDeviceUsbAccessUseCase(factoryProvider.get());
    MembersInjectors.injectMembers(claimDeviceUsbAccessUseCaseMembersInjector, instance);
    return instance;
  }

  public static Factory<ClaimDeviceUsbAccessUseCase> create(
      MembersInjector<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseMembersInjector,
      Provider<DeviceFactory> factoryProvider) {
    // Equivalent to the constructor, offered as a static entry point; it calls neither
    // collaborator.
    return new ClaimDeviceUsbAccessUseCase_Factory(claimDeviceUsbAccessUseCaseMembersInjector, factoryProvider);
  }
}
