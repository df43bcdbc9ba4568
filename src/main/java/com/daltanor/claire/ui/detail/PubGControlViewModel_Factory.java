/*
 * Creates PubGControlViewModel instances for Dagger through the Factory contract. Nine providers
 * and a members injector are stored once by the constructor or by create. On each get the factory
 * draws one value from every provider, builds the view model with them and applies the members
 * injector before returning it. The first two providers serve game button actions; the rest supply
 * device and platform state use cases shared with the other view model factories here.
 */
package com.daltanor.claire.ui.detail;

import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonActionUseCase;
import com.daltanor.claire.ui.detail.usecase.RemapGameButtonAction;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PubGControlViewModel_Factory implements Factory<PubGControlViewModel> {
  /**
   * Invoked after construction, this fills any field or method injection points
   * PubGControlViewModel declares beyond its constructor parameters.
   */
  private final MembersInjector<PubGControlViewModel> pubGControlViewModelMembersInjector;

  /**
   * Only this provider and the next are specific to this view model. The seven after them match,
   * in type and order, the trailing providers of the ButtonListViewModel and
   * ProfileDetailViewModel factories.
   */
  private final Provider<GetGameButtonActionUseCase> gameButtonActionUseCaseProvider;

  private final Provider<RemapGameButtonAction> remapGameButtonActionProvider;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  /**
   * Keeps the providers without calling them, so creating the factory obtains no dependency. The
   * parameter order mirrors create and the constructor arguments built in get.
   */
  public PubGControlViewModel_Factory(
      MembersInjector<PubGControlViewModel> pubGControlViewModelMembersInjector,
      Provider<GetGameButtonActionUseCase> gameButtonActionUseCaseProvider,
      Provider<RemapGameButtonAction> remapGameButtonActionProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.pubGControlViewModelMembersInjector = pubGControlViewModelMembersInjector;
    this.gameButtonActionUseCaseProvider = gameButtonActionUseCaseProvider;
    this.remapGameButtonActionProvider = remapGameButtonActionProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public PubGControlViewModel get() {
    // Arguments are evaluated left to right, so providers are queried in field order, from the
    // game button action lookup to the USB access claim. If any provider throws, no view model is
    // returned and the members injector is never run. Every get call repeats all nine lookups;
    // sharing of instances between calls depends on the providers themselves.
    return MembersInjectors.injectMembers(pubGControlViewModelMembersInjector, new PubGControlViewModel(gameButtonActionUseCaseProvider.get(), remapGameButtonActionProvider.get(), getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getNetworkStateProvider.get(), getAuthStateProvider.get(), getConnectionStateProvider.get(), claimDeviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Static factory method that only forwards its ten arguments, unchanged and in order, to the
   * constructor.
   */
  public static Factory<PubGControlViewModel> create(
      MembersInjector<PubGControlViewModel> pubGControlViewModelMembersInjector,
      Provider<GetGameButtonActionUseCase> gameButtonActionUseCaseProvider,
      Provider<RemapGameButtonAction> remapGameButtonActionProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new PubGControlViewModel_Factory(pubGControlViewModelMembersInjector, gameButtonActionUseCaseProvider, remapGameButtonActionProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
  }
}
