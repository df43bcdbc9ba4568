/*
 * Builds HomeViewModel instances for Dagger. The factory keeps one Provider per constructor
 * dependency plus a MembersInjector, and nothing is resolved until get() runs. Each get() pulls a
 * value from all 25 providers, passes them to the HomeViewModel constructor, then runs member
 * injection on the new object before returning it. The static create method and the public
 * constructor only capture these references. The dependencies are profile use cases from this
 * package, connection and merge use cases from ui.pair, platform state readers from core.platform,
 * and a preference repository.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.core.repository.IPrefRepository;
import com.daltanor.claire.ui.pair.ConnectDeviceUsecase;
import com.daltanor.claire.ui.pair.MergeProfileUseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Applies field or method injection to a HomeViewModel after it is built. get() hands it the
   * freshly constructed object, so injected members are still unset while the HomeViewModel
   * constructor body runs and must not be relied on there.
   */
  private final MembersInjector<HomeViewModel> homeViewModelMembersInjector;

  /**
   * Each Provider below is read only inside get(), once per call. Whether two view models share
   * one instance of a dependency therefore depends on how that provider is bound elsewhere, not on
   * this factory.
   */
  private final Provider<GetProfiles> getProfilesProvider;

  private final Provider<CheckUUID> checkUUIDProvider;

  private final Provider<CreateProfile> createProfileProvider;

  private final Provider<ResetProfiles> resetProfilesProvider;

  private final Provider<SwitchDevice> switchDeviceProvider;

  private final Provider<ConnectDeviceUsecase> connectDeviceUseCaseProvider;

  private final Provider<CheckProfileName> checkProfileNameProvider;

  private final Provider<DuplicateProfileName> duplicateProfileNameProvider;

  private final Provider<RenameProfile> renameProfileProvider;

  private final Provider<DuplicateProfile> duplicateProfileProvider;

  private final Provider<DeleteProfile> deleteProfileProvider;

  private final Provider<AssignProfile> assignProfileProvider;

  private final Provider<CloudProfileCount> cloudProfileCountProvider;

  private final Provider<GetBatteryLevelUsecase> getBatteryLevelUsecaseProvider;

  private final Provider<GetCurrentBatteryLevelUsecase> getCurrentBatteryLevelUsecaseProvider;

  private final Provider<MergeProfileUseCase> mergeProfileUseCaseProvider;

  private final Provider<SyncProfiles> syncProfilesProvider;

  /**
   * The preference repository is requested by its interface type, so whichever IPrefRepository
   * implementation is bound to this provider is what HomeViewModel receives.
   */
  private final Provider<IPrefRepository> prefRepositoryProvider;

  private final Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private final Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private final Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  private final Provider<GetConnectionState> getConnectionStateProvider;

  private final Provider<GetNetworkState> getNetworkStateProvider;

  private final Provider<GetAuthState> getAuthStateProvider;

  /**
   * The field name differs from its type, ClaimDeviceUsbAccessUseCase. Its value reaches
   * HomeViewModel as the last constructor argument in get().
   */
  private final Provider<ClaimDeviceUsbAccessUseCase> deviceUsbAccessUseCaseProvider;

  /**
   * Only stores the 26 references as given, without wrapping or copying them. No provider is
   * invoked here, so building the factory does not construct any use case, repository or state
   * reader.
   */
  public HomeViewModel_Factory(MembersInjector<HomeViewModel> homeViewModelMembersInjector,
      Provider<GetProfiles> getProfilesProvider,
      Provider<CheckUUID> checkUUIDProvider,
      Provider<CreateProfile> createProfileProvider,
      Provider<ResetProfiles> resetProfilesProvider,
      Provider<SwitchDevice> switchDeviceProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUseCaseProvider,
      Provider<CheckProfileName> checkProfileNameProvider,
      Provider<DuplicateProfileName> duplicateProfileNameProvider,
      Provider<RenameProfile> renameProfileProvider,
      Provider<DuplicateProfile> duplicateProfileProvider,
      Provider<DeleteProfile> deleteProfileProvider,
      Provider<AssignProfile> assignProfileProvider,
      Provider<CloudProfileCount> cloudProfileCountProvider,
      Provider<GetBatteryLevelUsecase> getBatteryLevelUsecaseProvider,
      Provider<GetCurrentBatteryLevelUsecase> getCurrentBatteryLevelUsecaseProvider,
      Provider<MergeProfileUseCase> mergeProfileUseCaseProvider,
      Provider<SyncProfiles> syncProfilesProvider,
      Provider<IPrefRepository> prefRepositoryProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> deviceUsbAccessUseCaseProvider) {
    this.homeViewModelMembersInjector = homeViewModelMembersInjector;
    this.getProfilesProvider = getProfilesProvider;
    this.checkUUIDProvider = checkUUIDProvider;
    this.createProfileProvider = createProfileProvider;
    this.resetProfilesProvider = resetProfilesProvider;
    this.switchDeviceProvider = switchDeviceProvider;
    this.connectDeviceUseCaseProvider = connectDeviceUseCaseProvider;
    this.checkProfileNameProvider = checkProfileNameProvider;
    this.duplicateProfileNameProvider = duplicateProfileNameProvider;
    this.renameProfileProvider = renameProfileProvider;
    this.duplicateProfileProvider = duplicateProfileProvider;
    this.deleteProfileProvider = deleteProfileProvider;
    this.assignProfileProvider = assignProfileProvider;
    this.cloudProfileCountProvider = cloudProfileCountProvider;
    this.getBatteryLevelUsecaseProvider = getBatteryLevelUsecaseProvider;
    this.getCurrentBatteryLevelUsecaseProvider = getCurrentBatteryLevelUsecaseProvider;
    this.mergeProfileUseCaseProvider = mergeProfileUseCaseProvider;
    this.syncProfilesProvider = syncProfilesProvider;
    this.prefRepositoryProvider = prefRepositoryProvider;
    this.getBTAdapterStateProvider = getBTAdapterStateProvider;
    this.getGPSLocationStateProvider = getGPSLocationStateProvider;
    this.disconnectDeviceUsecaseProvider = disconnectDeviceUsecaseProvider;
    this.getConnectionStateProvider = getConnectionStateProvider;
    this.getNetworkStateProvider = getNetworkStateProvider;
    this.getAuthStateProvider = getAuthStateProvider;
    this.deviceUsbAccessUseCaseProvider = deviceUsbAccessUseCaseProvider;
  }

  /**
   * Called each time a HomeViewModel is requested. The factory keeps no cached instance between
   * calls.
   */
  @Override
  public HomeViewModel get() {
    // Java evaluates the provider calls left to right, so getProfilesProvider is asked first and
    // deviceUsbAccessUseCaseProvider last, all before the constructor runs. The argument order
    // must match the HomeViewModel constructor's parameter order; because all 25 types differ, a
    // swapped pair fails to compile. MembersInjectors.injectMembers fills the injected members and
    // returns that same object, so each call yields a new view model. If any provider throws, the
    // constructor is never reached and no partly built view model is returned.
    return MembersInjectors.injectMembers(homeViewModelMembersInjector, new HomeViewModel(getProfilesProvider.get(), checkUUIDProvider.get(), createProfileProvider.get(), resetProfilesProvider.get(), switchDeviceProvider.get(), connectDeviceUseCaseProvider.get(), checkProfileNameProvider.get(), duplicateProfileNameProvider.get(), renameProfileProvider.get(), duplicateProfileProvider.get(), deleteProfileProvider.get(), assignProfileProvider.get(), cloudProfileCountProvider.get(), getBatteryLevelUsecaseProvider.get(), getCurrentBatteryLevelUsecaseProvider.get(), mergeProfileUseCaseProvider.get(), syncProfilesProvider.get(), prefRepositoryProvider.get(), getBTAdapterStateProvider.get(), getGPSLocationStateProvider.get(), disconnectDeviceUsecaseProvider.get(), getConnectionStateProvider.get(), getNetworkStateProvider.get(), getAuthStateProvider.get(), deviceUsbAccessUseCaseProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor, typed as Factory so callers depend only on
   * get() and not on the concrete class.
   */
  public static Factory<HomeViewModel> create(
      MembersInjector<HomeViewModel> homeViewModelMembersInjector,
      Provider<GetProfiles> getProfilesProvider,
      Provider<CheckUUID> checkUUIDProvider,
      Provider<CreateProfile> createProfileProvider,
      Provider<ResetProfiles> resetProfilesProvider,
      Provider<SwitchDevice> switchDeviceProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUseCaseProvider,
      Provider<CheckProfileName> checkProfileNameProvider,
      Provider<DuplicateProfileName> duplicateProfileNameProvider,
      Provider<RenameProfile> renameProfileProvider,
      Provider<DuplicateProfile> duplicateProfileProvider,
      Provider<DeleteProfile> deleteProfileProvider,
      Provider<AssignProfile> assignProfileProvider,
      Provider<CloudProfileCount> cloudProfileCountProvider,
      Provider<GetBatteryLevelUsecase> getBatteryLevelUsecaseProvider,
      Provider<GetCurrentBatteryLevelUsecase> getCurrentBatteryLevelUsecaseProvider,
      Provider<MergeProfileUseCase> mergeProfileUseCaseProvider,
      Provider<SyncProfiles> syncProfilesProvider,
      Provider<IPrefRepository> prefRepositoryProvider,
      Provider<GetBTAdapterState> getBTAdapterStateProvider,
      Provider<GetGPSLocationState> getGPSLocationStateProvider,
      Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider,
      Provider<GetConnectionState> getConnectionStateProvider,
      Provider<GetNetworkState> getNetworkStateProvider,
      Provider<GetAuthState> getAuthStateProvider,
      Provider<ClaimDeviceUsbAccessUseCase> deviceUsbAccessUseCaseProvider) {
    return new HomeViewModel_Factory(homeViewModelMembersInjector, getProfilesProvider, checkUUIDProvider, createProfileProvider, resetProfilesProvider, switchDeviceProvider, connectDeviceUseCaseProvider, checkProfileNameProvider, duplicateProfileNameProvider, renameProfileProvider, duplicateProfileProvider, deleteProfileProvider, assignProfileProvider, cloudProfileCountProvider, getBatteryLevelUsecaseProvider, getCurrentBatteryLevelUsecaseProvider, mergeProfileUseCaseProvider, syncProfilesProvider, prefRepositoryProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider, getNetworkStateProvider, getAuthStateProvider, deviceUsbAccessUseCaseProvider);
  }
}
