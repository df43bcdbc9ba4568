/*
 * Builds ButtonListViewModel instances for Dagger through the Factory contract. Eight use-case and
 * platform-state providers and a members injector are held in final fields, set once by the
 * constructor or by the static create method. Each get call draws one value from every provider
 * and passes them to the view model's constructor. It then runs the members injector on the result
 * before returning it, so the constructor dependencies are in place before any field-injected
 * ones.
 */
package com.daltanor.claire.ui.detail;

import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonListUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ButtonListViewModel_Factory implements Factory<ButtonListViewModel> {
  /**
   * Applied after construction, this fills whatever ButtonListViewModel declares for field or
   * method injection beyond its constructor arguments.
   */
  private final MembersInjector<ButtonListViewModel> buttonListViewModelMembersInjector;

  private final Provider<GetGameButtonListUseCase> gameButtonListUseCaseProvider;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  /**
   * Stores the providers without calling them, so no dependency is obtained until get runs. The
   * argument order matches the create method and the order in which get feeds the view model
   * constructor.
   */
  public ButtonListViewModel_Factory(
      MembersInjector<ButtonListViewModel> buttonListViewModelMembersInjector,
      Provider<GetGameButtonListUseCase> gameButtonListUseCaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.buttonListViewModelMembersInjector = buttonListViewModelMembersInjector;
    this.gameButtonListUseCaseProvider = gameButtonListUseCaseProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public ButtonListViewModel get() {
    // Java evaluates arguments left to right, so the providers are called in field order, from the
    // game button list use case to the USB access claim, before the constructor runs. If any of
    // them throws, no view model is built and the members injector is not run.
    // MembersInjectors.injectMembers hands back the same instance it injected, which is the value
    // returned here.
    return MembersInjectors.injectMembers(buttonListViewModelMembersInjector, new ButtonListViewModel(gameButtonListUseCaseProvider.get(), getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getNetworkStateProvider.get(), getAuthStateProvider.get(), getConnectionStateProvider.get(), claimDeviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Static entry point that only wraps the constructor, passing all nine arguments through in the
   * same order.
   */
  public static Factory<ButtonListViewModel> create(
      MembersInjector<ButtonListViewModel> buttonListViewModelMembersInjector,
      Provider<GetGameButtonListUseCase> gameButtonListUseCaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new ButtonListViewModel_Factory(buttonListViewModelMembersInjector, gameButtonListUseCaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
  }
}
