/*
 * A Dagger factory that builds SplashViewModel on demand. It holds one Provider for each of the
 * ten constructor parameters, plus a MembersInjector. Each get() asks every provider for an
 * instance and calls the constructor with them. It then passes the new object to the injector and
 * returns it. create takes the same eleven arguments as the constructor and forwards them
 * unchanged.
 */
package com.daltanor.claire.ui.splash;

import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.core.repository.IApplication;
import com.daltanor.claire.core.repository.IPrefRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger's Factory extends javax.inject Provider, so this class can supply the view model wherever
 * a Provider<SplashViewModel> is expected.
 */
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * Fills any members of SplashViewModel and its supertypes that are marked for injection, after
   * the constructor has run.
   */
  private final MembersInjector<SplashViewModel> splashViewModelMembersInjector;

  /**
   * Providers are stored instead of instances, so each get() fetches its dependencies again.
   * Whether two calls receive the same object depends on how each binding is scoped.
   */
  private final Provider<GetControllerPairedUsecase> getControllerPairedUsecaseProvider;

  private final Provider<IApplication> applicationProvider;

  private final Provider<IPrefRepository> prefRepositoryProvider;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  /**
   * Only stores its arguments. No provider is called until get(), so building the factory builds
   * none of the dependencies.
   */
  public SplashViewModel_Factory(MembersInjector<SplashViewModel> splashViewModelMembersInjector,
      Provider<GetControllerPairedUsecase> getControllerPairedUsecaseProvider,
      Provider<IApplication> applicationProvider,
      Provider<IPrefRepository> prefRepositoryProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    this.splashViewModelMembersInjector = splashViewModelMembersInjector;
    this.getControllerPairedUsecaseProvider = getControllerPairedUsecaseProvider;
    this.applicationProvider = applicationProvider;
    this.prefRepositoryProvider = prefRepositoryProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.claimDeviceUsbAccessUseCaseProvider = claimDeviceUsbAccessUseCaseProvider;
  }

  @Override
  public SplashViewModel get() {
    // The arguments follow the order of SplashViewModel's constructor. The ten types are all
    // distinct, so reordering that constructor fails to compile here instead of passing a
    // dependency into the wrong slot. Java evaluates the provider calls left to right before the
    // constructor runs. A provider that throws therefore stops the build before construction and
    // before member injection.
    return MembersInjectors.injectMembers(splashViewModelMembersInjector, new SplashViewModel(
        getControllerPairedUsecaseProvider.get(), applicationProvider.get(),
        prefRepositoryProvider.get(), getBTAdapterStateProvider.get(),
        getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(),
        getNetworkStateProvider.get(), getAuthStateProvider.get(),
        getConnectionStateProvider.get(), claimDeviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Takes the same eleven arguments as the constructor and returns the instance typed as Factory
   * rather than as the concrete class.
   */
  public static Factory<SplashViewModel> create(
      MembersInjector<SplashViewModel> splashViewModelMembersInjector,
      Provider<GetControllerPairedUsecase> getControllerPairedUsecaseProvider,
      Provider<IApplication> applicationProvider,
      Provider<IPrefRepository> prefRepositoryProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider) {
    return new SplashViewModel_Factory(splashViewModelMembersInjector,
        getControllerPairedUsecaseProvider, applicationProvider, prefRepositoryProvider,
        getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider,
        getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider,
        claimDeviceUsbAccessUseCaseProvider);
  }
}
