/*
 * Builds PairViewModel instances from eleven dependencies. Three are pairing use cases from this
 * package (scan results, device connection, profile merge), one is a profile sync from the home
 * package, and seven are the same platform state and device use cases that
 * ChooserViewModel_Factory takes. Construction only stores the providers and the MembersInjector.
 * Each get call fetches one value from every provider, constructs a new PairViewModel, and then
 * runs member injection on it. If a use-case provider is itself one of this package's factories, a
 * single get also builds a new use case each time.
 */
package com.daltanor.claire.ui.pair;

import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.ui.home.SyncProfiles;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PairViewModel_Factory implements Factory<PairViewModel> {
  private final MembersInjector<PairViewModel> pairViewModelMembersInjector;

  /**
   * Its type matches what GetScanResultsUsecase_Factory produces, so that factory can be passed
   * here as a provider.
   */
  private final Provider<GetScanResultsUsecase> getScanResultsUsecaseProvider;

  private final Provider<ConnectDeviceUsecase> connectDeviceUseCaseProvider;

  private final Provider<MergeProfileUseCase> mergeProfileUseCaseProvider;

  /**
   * The only dependency that comes from neither this package nor the platform package.
   */
  private final Provider<SyncProfiles> syncProfilesProvider;

  /**
   * This provider and the six after it match ChooserViewModel_Factory's last seven in both type
   * and order.
   */
  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  public PairViewModel_Factory(MembersInjector<PairViewModel> pairViewModelMembersInjector,
      Provider<GetScanResultsUsecase> getScanResultsUsecaseProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUseCaseProvider,
      Provider<MergeProfileUseCase> mergeProfileUseCaseProvider,
      Provider<SyncProfiles> syncProfilesProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.pairViewModelMembersInjector = pairViewModelMembersInjector;
    this.getScanResultsUsecaseProvider = getScanResultsUsecaseProvider;
    this.connectDeviceUseCaseProvider = connectDeviceUseCaseProvider;
    this.mergeProfileUseCaseProvider = mergeProfileUseCaseProvider;
    this.syncProfilesProvider = syncProfilesProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public PairViewModel get() {
    // Arguments follow the PairViewModel constructor order: the four use cases first, then the
    // seven platform dependencies. All eleven types differ, so a swapped pair fails to compile.
    // Member injection runs last, after the constructor has finished.
    return MembersInjectors.injectMembers(pairViewModelMembersInjector, new PairViewModel(getScanResultsUsecaseProvider.get(), connectDeviceUseCaseProvider.get(), mergeProfileUseCaseProvider.get(), syncProfilesProvider.get(), getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getNetworkStateProvider.get(), getAuthStateProvider.get(), getConnectionStateProvider.get(), claimDeviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Static shortcut for the constructor with the same twelve arguments in the same order.
   */
  public static Factory<PairViewModel> create(
      MembersInjector<PairViewModel> pairViewModelMembersInjector,
      Provider<GetScanResultsUsecase> getScanResultsUsecaseProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUseCaseProvider,
      Provider<MergeProfileUseCase> mergeProfileUseCaseProvider,
      Provider<SyncProfiles> syncProfilesProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new PairViewModel_Factory(pairViewModelMembersInjector, getScanResultsUsecaseProvider, connectDeviceUseCaseProvider, mergeProfileUseCaseProvider, syncProfilesProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
  }
}
