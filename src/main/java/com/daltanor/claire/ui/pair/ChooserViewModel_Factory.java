/*
 * Builds ChooserViewModel instances in two steps: constructor injection with eight dependencies,
 * then member injection through a MembersInjector. Creating this factory only stores the injector
 * and the providers. The work happens in get, which pulls one value from each provider in
 * constructor order and creates the view model. It then hands the view model to
 * MembersInjectors.injectMembers, which applies the injector and returns the same instance. Each
 * get call yields a new view model and calls every provider again.
 */
package com.daltanor.claire.ui.pair;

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

public final class ChooserViewModel_Factory implements Factory<ChooserViewModel> {
  /**
   * Runs after the constructor returns to fill any injectable fields or methods of the new view
   * model. It is kept apart from the providers because it acts on an already built object.
   */
  private final MembersInjector<ChooserViewModel> chooserViewModelMembersInjector;

  /**
   * SetConnectionTypeUsecase lives in this same package, which is why it needs no import.
   */
  private final Provider<SetConnectionTypeUsecase> setConnectionTypeUsecaseProvider;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  public ChooserViewModel_Factory(MembersInjector<ChooserViewModel> chooserViewModelMembersInjector,
      Provider<SetConnectionTypeUsecase> setConnectionTypeUsecaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.chooserViewModelMembersInjector = chooserViewModelMembersInjector;
    this.setConnectionTypeUsecaseProvider = setConnectionTypeUsecaseProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public ChooserViewModel get() {
    // Providers are called left to right in the ChooserViewModel constructor's parameter order.
    // All eight types differ, so the compiler rejects a swapped argument. Member injection happens
    // only after the constructor finishes, so the constructor cannot rely on member-injected
    // values.
    return MembersInjectors.injectMembers(chooserViewModelMembersInjector, new ChooserViewModel(setConnectionTypeUsecaseProvider.get(), getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getNetworkStateProvider.get(), getAuthStateProvider.get(), getConnectionStateProvider.get(), claimDeviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Static shortcut for the constructor, taking the same nine arguments in the same order and only
   * wrapping them.
   */
  public static Factory<ChooserViewModel> create(
      MembersInjector<ChooserViewModel> chooserViewModelMembersInjector,
      Provider<SetConnectionTypeUsecase> setConnectionTypeUsecaseProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new ChooserViewModel_Factory(chooserViewModelMembersInjector, setConnectionTypeUsecaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
  }
}
