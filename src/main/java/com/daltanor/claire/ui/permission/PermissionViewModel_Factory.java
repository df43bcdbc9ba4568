/*
 * Constructs PermissionViewModel instances for Dagger from seven platform use cases. The
 * constructor and create() only store a members injector and one provider per dependency. get()
 * asks each provider for a value and passes the results positionally to the view model's
 * constructor. The members injector then finishes the object before it is returned. Nothing is
 * cached here, so every get() yields a new view model.
 */
package com.daltanor.claire.ui.permission;

import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetNetworkState;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PermissionViewModel_Factory implements Factory<PermissionViewModel> {
  /**
   * Runs on the freshly built view model after its constructor, covering any field or method
   * injection the view model declares beyond its constructor parameters.
   */
  private final MembersInjector<PermissionViewModel> permissionViewModelMembersInjector;

  /**
   * Each of these seven providers maps to one constructor parameter. They are read only inside
   * get() and never at construction, so building the factory resolves no dependency.
   */
  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  public PermissionViewModel_Factory(
      MembersInjector<PermissionViewModel> permissionViewModelMembersInjector,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.permissionViewModelMembersInjector = permissionViewModelMembersInjector;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public PermissionViewModel get() {
    // Arguments are evaluated left to right, so providers are asked in this order: BT adapter, GPS
    // location, disconnect, network, auth, connection, USB claim. If one throws, the providers
    // before it have already been asked, and neither the view model nor the members injection
    // happens.
    return MembersInjectors.injectMembers(
        permissionViewModelMembersInjector,
        new PermissionViewModel(
            getBTAdapterStateProvider.get(),
            getGPSLocationStateProvider.get(),
            disconnectDeviceUsecaseProvider.get(),
            getNetworkStateProvider.get(),
            getAuthStateProvider.get(),
            getConnectionStateProvider.get(),
            claimDeviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Takes the same eight arguments in the same order as the constructor and returns the new
   * factory typed as Factory<PermissionViewModel>, so changing a dependency means editing both
   * signatures together.
   */
  public static Factory<PermissionViewModel> create(
      MembersInjector<PermissionViewModel> permissionViewModelMembersInjector,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new PermissionViewModel_Factory(
        permissionViewModelMembersInjector,
        getBTAdapterStateProvider,
        getGPSLocationStateProvider,
        disconnectDeviceUsecaseProvider,
        getNetworkStateProvider,
        getAuthStateProvider,
        getConnectionStateProvider,
        claimDeviceUsbAccessUseCaseProvider);
  }
}
