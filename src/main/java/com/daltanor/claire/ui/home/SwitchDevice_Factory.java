/*
 * Builds SwitchDevice use cases for Dagger. get() resolves a profile repository, a controller
 * repository and a DeviceFactory, constructs SwitchDevice with them in that order, and then
 * applies member injection before returning the instance.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SwitchDevice_Factory implements Factory<SwitchDevice> {
  private final MembersInjector<SwitchDevice> switchDeviceMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  /**
   * Named factoryProvider but holds the DeviceFactory provider, passed as the third SwitchDevice
   * argument.
   */
  private final Provider<DeviceFactory> factoryProvider;

  public SwitchDevice_Factory(MembersInjector<SwitchDevice> switchDeviceMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<DeviceFactory> factoryProvider) {
    this.switchDeviceMembersInjector = switchDeviceMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public SwitchDevice get() {
    // A new SwitchDevice is built per call. Providers are queried left to right, and a provider
    // that throws stops the call before SwitchDevice is constructed.
    return MembersInjectors.injectMembers(switchDeviceMembersInjector, new SwitchDevice(profileRepositoryProvider.get(), controllerRepositoryProvider.get(), factoryProvider.get()));
  }

  /**
   * Static equivalent of the constructor, exposing only the Factory interface.
   */
  public static Factory<SwitchDevice> create(
      MembersInjector<SwitchDevice> switchDeviceMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<DeviceFactory> factoryProvider) {
    return new SwitchDevice_Factory(switchDeviceMembersInjector, profileRepositoryProvider, controllerRepositoryProvider, factoryProvider);
  }
}
