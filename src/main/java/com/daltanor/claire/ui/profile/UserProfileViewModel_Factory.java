/*
 * Builds UserProfileViewModel instances for Dagger from a GetController plus the same seven
 * platform use cases, taken in a different order. The constructor and create() only store a
 * members injector and eight providers. get() draws one value from every provider and hands them
 * to the view model constructor in positional order. It then runs the members injector on the new
 * object and returns it. Each get() call constructs a separate view model.
 */
package com.daltanor.claire.ui.profile;

import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.ui.home.GetController;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserProfileViewModel_Factory implements Factory<UserProfileViewModel> {
  /**
   * Applied after construction to complete any injection UserProfileViewModel declares outside its
   * constructor. MembersInjectors.injectMembers returns the same instance it was given.
   */
  private final MembersInjector<UserProfileViewModel> userProfileViewModelMembersInjector;

  /**
   * Comes from the home package rather than the platform package, and is the first constructor
   * argument.
   */
  private final Provider<GetController> getControllerProvider;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  /**
   * Connection state sits ahead of network and auth state here, unlike in the permission view
   * model factory, so the parameter order cannot be copied between the two.
   */
  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  public UserProfileViewModel_Factory(
      MembersInjector<UserProfileViewModel> userProfileViewModelMembersInjector,
      Provider<GetController> getControllerProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.userProfileViewModelMembersInjector = userProfileViewModelMembersInjector;
    this.getControllerProvider = getControllerProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public UserProfileViewModel get() {
    // Providers are called left to right as the arguments are evaluated. If any throws, no view
    // model is created and the members injector never runs.
    return MembersInjectors.injectMembers(
        userProfileViewModelMembersInjector,
        new UserProfileViewModel(
            getControllerProvider.get(),
            getBTAdapterStateProvider.get(),
            getGPSLocationStateProvider.get(),
            disconnectDeviceUsecaseProvider.get(),
            getConnectionStateProvider.get(),
            getNetworkStateProvider.get(),
            getAuthStateProvider.get(),
            claimDeviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Takes the same eight arguments in the same order as the constructor and returns the new
   * factory typed as Factory<UserProfileViewModel>.
   */
  public static Factory<UserProfileViewModel> create(
      MembersInjector<UserProfileViewModel> userProfileViewModelMembersInjector,
      Provider<GetController> getControllerProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new UserProfileViewModel_Factory(
        userProfileViewModelMembersInjector,
        getControllerProvider,
        getBTAdapterStateProvider,
        getGPSLocationStateProvider,
        disconnectDeviceUsecaseProvider,
        getConnectionStateProvider,
        getNetworkStateProvider,
        getAuthStateProvider,
        claimDeviceUsbAccessUseCaseProvider);
  }
}
