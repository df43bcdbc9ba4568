/*
 * Creates ConnectDeviceUsecase objects by fetching a DeviceFactory, an IControllerRepository and
 * an IPrefRepository from their providers and passing them to the use case's constructor. It then
 * runs member injection on the result. The providers are stored unchanged and called again on
 * every get, so each get returns a new use case.
 */
package com.daltanor.claire.ui.pair;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IPrefRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ConnectDeviceUsecase_Factory implements Factory<ConnectDeviceUsecase> {
  private final MembersInjector<ConnectDeviceUsecase> connectDeviceUsecaseMembersInjector;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<IPrefRepository> prefRepositoryProvider;

  public ConnectDeviceUsecase_Factory(
      MembersInjector<ConnectDeviceUsecase> connectDeviceUsecaseMembersInjector,
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IPrefRepository> prefRepositoryProvider) {
    this.connectDeviceUsecaseMembersInjector = connectDeviceUsecaseMembersInjector;
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.prefRepositoryProvider = prefRepositoryProvider;
  }

  @Override
  public ConnectDeviceUsecase get() {
    // Providers are read in constructor parameter order. injectMembers applies the injector to the
    // new object and returns that same object, so the constructor cannot see member-injected
    // values. If a provider throws, nothing is built and the exception leaves get.
    return MembersInjectors.injectMembers(connectDeviceUsecaseMembersInjector, new ConnectDeviceUsecase(deviceFactoryProvider.get(), controllerRepositoryProvider.get(), prefRepositoryProvider.get()));
  }

  /**
   * Static entry point with the constructor's arguments in the same order; it only wraps them.
   */
  public static Factory<ConnectDeviceUsecase> create(
      MembersInjector<ConnectDeviceUsecase> connectDeviceUsecaseMembersInjector,
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IPrefRepository> prefRepositoryProvider) {
    return new ConnectDeviceUsecase_Factory(connectDeviceUsecaseMembersInjector, deviceFactoryProvider, controllerRepositoryProvider, prefRepositoryProvider);
  }
}
