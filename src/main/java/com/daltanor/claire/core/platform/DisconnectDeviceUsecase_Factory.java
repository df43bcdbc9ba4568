/*
 * Builds DisconnectDeviceUsecase objects from two providers, a DeviceFactory and an IApplication,
 * then runs the use case's member injector on the result. Nothing is requested from the providers
 * until get() is called, and every call constructs a new use case.
 */
package com.daltanor.claire.core.platform;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IApplication;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DisconnectDeviceUsecase_Factory implements Factory<DisconnectDeviceUsecase> {
  private final MembersInjector<DisconnectDeviceUsecase> disconnectDeviceUsecaseMembersInjector;

  private final Provider<DeviceFactory> factoryProvider;

  private final Provider<IApplication> appProvider;

  public DisconnectDeviceUsecase_Factory(
      MembersInjector<DisconnectDeviceUsecase> disconnectDeviceUsecaseMembersInjector,
      Provider<DeviceFactory> factoryProvider, Provider<IApplication> appProvider) {
    this.disconnectDeviceUsecaseMembersInjector = disconnectDeviceUsecaseMembersInjector;
    this.factoryProvider = factoryProvider;
    this.appProvider = appProvider;
  }

  @Override
  public DisconnectDeviceUsecase get() {
    // The DeviceFactory is requested before the IApplication, matching the constructor's parameter
    // order; both are fetched again on each call.
    DisconnectDeviceUsecase instance = new DisconnectDeviceUsecase(factoryProvider.get(), appProvider.get());
    // Injection follows construction, so injected fields are unset inside the constructor.
    MembersInjectors.injectMembers(disconnectDeviceUsecaseMembersInjector, instance);
    return instance;
  }

  public static Factory<DisconnectDeviceUsecase> create(
      MembersInjector<DisconnectDeviceUsecase> disconnectDeviceUsecaseMembersInjector,
      Provider<DeviceFactory> factoryProvider, Provider<IApplication> appProvider) {
    return new DisconnectDeviceUsecase_Factory(disconnectDeviceUsecaseMembersInjector, factoryProvider, appProvider);
  }
}
