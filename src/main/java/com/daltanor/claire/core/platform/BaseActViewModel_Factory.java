/*
 * Builds BaseActViewModel objects for Dagger. Each get() pulls one value from each of seven
 * use-case providers and passes them to the constructor. It then runs field injection on the
 * finished object. The providers are stored at construction and read only inside get(), so no
 * dependency is resolved until an instance is requested.
 */
package com.daltanor.claire.core.platform;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BaseActViewModel_Factory implements Factory<BaseActViewModel> {
  /**
   * Applied only after construction, so any fields it sets are still unset while the
   * BaseActViewModel constructor runs.
   */
  private final MembersInjector<BaseActViewModel> baseActViewModelMembersInjector;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  public BaseActViewModel_Factory(
      MembersInjector<BaseActViewModel> baseActViewModelMembersInjector,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.baseActViewModelMembersInjector = baseActViewModelMembersInjector;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public BaseActViewModel get() {
    // Every call asks each provider again, so whether two view models share a use case depends on
    // how those providers are scoped, not on this class.
    BaseActViewModel instance = new BaseActViewModel(getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getNetworkStateProvider.get(), getAuthStateProvider.get(), getConnectionStateProvider.get(), claimDeviceUsbAccessUseCaseProvider.get());
    // Field injection must come after the constructor returns, because the fields belong to an
    // object that has to exist first.
    MembersInjectors.injectMembers(baseActViewModelMembersInjector, instance);
    return instance;
  }

  /**
   * Static entry point that wraps the eight collaborators in a factory without calling any of
   * them. The factory can therefore be created before its dependencies are able to produce values.
   */
  public static Factory<BaseActViewModel> create(
      MembersInjector<BaseActViewModel> baseActViewModelMembersInjector,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new BaseActViewModel_Factory(baseActViewModelMembersInjector, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
  }
}
