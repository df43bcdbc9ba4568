/*
 * Produces ProfileDetailViewModel instances for Dagger's Factory contract. Sixteen providers are
 * kept in final fields together with a members injector: profile, sensitivity and button-remapping
 * use cases, plus device and platform state use cases. get draws one value from each provider and
 * constructs the view model with them in a fixed order. It then hands the new instance to the
 * members injector and returns it, so constructor dependencies are always set before field
 * injection happens.
 */
package com.daltanor.claire.ui.detail;

import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.ui.detail.usecase.GetActiveProfileByName;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonUseCase;
import com.daltanor.claire.ui.detail.usecase.RemapButton;
import com.daltanor.claire.ui.detail.usecase.RemapGameButton;
import com.daltanor.claire.ui.detail.usecase.SetClutchSensitivity;
import com.daltanor.claire.ui.detail.usecase.SetGameClutchSensitivity;
import com.daltanor.claire.ui.detail.usecase.SetGameStickSensitivity;
import com.daltanor.claire.ui.detail.usecase.SetStickSensitivity;
import com.daltanor.claire.ui.home.GetController;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProfileDetailViewModel_Factory implements Factory<ProfileDetailViewModel> {
  /**
   * Run on each new view model only after its constructor returns, so anything it injects comes
   * after the sixteen constructor dependencies are set.
   */
  private final MembersInjector<ProfileDetailViewModel> profileDetailViewModelMembersInjector;

  private final Provider<GetController> getControllerProvider;

  private final Provider<GetActiveProfileByName> getActiveProfileByNameProvider;

  /**
   * The plain and game variants of clutch and stick sensitivity are four separate providers. Each
   * feeds its own constructor parameter, in the order declared here.
   */
  private final Provider<SetClutchSensitivity> setClutchSensitivityProvider;

  private final Provider<SetStickSensitivity> setStickSensitivityProvider;

  private final Provider<SetGameClutchSensitivity> setGameClutchSensitivityProvider;

  private final Provider<SetGameStickSensitivity> setGameStickSensitivityProvider;

  /**
   * Plain button remapping, game button lookup and game button remapping likewise stay three
   * independent providers, passed in this order.
   */
  private final Provider<RemapButton> remapButtonProvider;

  private final Provider<GetGameButtonUseCase> getGameButtonUseCaseProvider;

  private final Provider<RemapGameButton> remapGameButtonProvider;

  /**
   * The seven providers from here on have the same types and order as the trailing providers of
   * the ButtonListViewModel and PubGControlViewModel factories in this package.
   */
  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  /**
   * Only stores the providers; nothing is resolved here. Every dependency is looked up afresh on
   * each get call.
   */
  public ProfileDetailViewModel_Factory(
      MembersInjector<ProfileDetailViewModel> profileDetailViewModelMembersInjector,
      Provider<GetController> getControllerProvider,
      Provider<GetActiveProfileByName> getActiveProfileByNameProvider,
      Provider<SetClutchSensitivity> setClutchSensitivityProvider,
      Provider<SetStickSensitivity> setStickSensitivityProvider,
      Provider<SetGameClutchSensitivity> setGameClutchSensitivityProvider,
      Provider<SetGameStickSensitivity> setGameStickSensitivityProvider,
      Provider<RemapButton> remapButtonProvider,
      Provider<GetGameButtonUseCase> getGameButtonUseCaseProvider,
      Provider<RemapGameButton> remapGameButtonProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.profileDetailViewModelMembersInjector = profileDetailViewModelMembersInjector;
    this.getControllerProvider = getControllerProvider;
    this.getActiveProfileByNameProvider = getActiveProfileByNameProvider;
    this.setClutchSensitivityProvider = setClutchSensitivityProvider;
    this.setStickSensitivityProvider = setStickSensitivityProvider;
    this.setGameClutchSensitivityProvider = setGameClutchSensitivityProvider;
    this.setGameStickSensitivityProvider = setGameStickSensitivityProvider;
    this.remapButtonProvider = remapButtonProvider;
    this.getGameButtonUseCaseProvider = getGameButtonUseCaseProvider;
    this.remapGameButtonProvider = remapGameButtonProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public ProfileDetailViewModel get() {
    // Arguments are evaluated left to right, so the sixteen providers are called in field order
    // before the constructor runs. An exception from any of them aborts the build and skips member
    // injection. Each get repeats all sixteen lookups, so whether two view models share a
    // dependency depends on that provider, not on this factory.
    return MembersInjectors.injectMembers(profileDetailViewModelMembersInjector, new ProfileDetailViewModel(getControllerProvider.get(), getActiveProfileByNameProvider.get(), setClutchSensitivityProvider.get(), setStickSensitivityProvider.get(), setGameClutchSensitivityProvider.get(), setGameStickSensitivityProvider.get(), remapButtonProvider.get(), getGameButtonUseCaseProvider.get(), remapGameButtonProvider.get(), getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getNetworkStateProvider.get(), getAuthStateProvider.get(), getConnectionStateProvider.get(), claimDeviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Static wrapper around the constructor with the same seventeen parameters in the same order.
   * Adding a dependency means keeping this list, the constructor and the argument order in get
   * aligned.
   */
  public static Factory<ProfileDetailViewModel> create(
      MembersInjector<ProfileDetailViewModel> profileDetailViewModelMembersInjector,
      Provider<GetController> getControllerProvider,
      Provider<GetActiveProfileByName> getActiveProfileByNameProvider,
      Provider<SetClutchSensitivity> setClutchSensitivityProvider,
      Provider<SetStickSensitivity> setStickSensitivityProvider,
      Provider<SetGameClutchSensitivity> setGameClutchSensitivityProvider,
      Provider<SetGameStickSensitivity> setGameStickSensitivityProvider,
      Provider<RemapButton> remapButtonProvider,
      Provider<GetGameButtonUseCase> getGameButtonUseCaseProvider,
      Provider<RemapGameButton> remapGameButtonProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new ProfileDetailViewModel_Factory(profileDetailViewModelMembersInjector, getControllerProvider, getActiveProfileByNameProvider, setClutchSensitivityProvider, setStickSensitivityProvider, setGameClutchSensitivityProvider, setGameStickSensitivityProvider, remapButtonProvider, getGameButtonUseCaseProvider, remapGameButtonProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
  }
}
