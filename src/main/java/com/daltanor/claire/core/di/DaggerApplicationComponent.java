/*
 * Builds the app's object graph from one ApplicationModule supplied through the Builder. The
 * constructor wires every provider and members injector in a fixed order, and each one is built
 * only from providers assigned before it. Providers wrapped in DoubleCheck hand out one cached
 * instance for the life of this component; the unwrapped ones build a new object on every get().
 * Device, scanner, database, preference, auth and cloud bindings feed the use cases, the use cases
 * feed the view models, and the view models sit in a class-keyed map behind one ViewModelFactory.
 * The inject methods then fill fields on the application, activities, fragments and sync service,
 * which is only valid once both initialization passes have run.
 */
package com.daltanor.claire.core.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.usb.UsbManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.daltanor.AndroidApplication;
import com.daltanor.AndroidApplication_MembersInjector;
import com.daltanor.bluetooth.BleScanner;
import com.daltanor.claire.core.di.viewmodel.ViewModelFactory;
import com.daltanor.claire.core.di.viewmodel.ViewModelFactory_Factory;
import com.daltanor.claire.core.helper.ControllerTypeHelper;
import com.daltanor.claire.core.mapper.FirmwareDataMapper;
import com.daltanor.claire.core.mapper.FirmwareDataMapper_Factory;
import com.daltanor.claire.core.mapper.GameProfileInfoParser;
import com.daltanor.claire.core.mapper.GameProfileInfoParser_Factory;
import com.daltanor.claire.core.mapper.ProductNameDataMapper;
import com.daltanor.claire.core.mapper.ProductNameDataMapper_Factory;
import com.daltanor.claire.core.mapper.ble.BLEControllerMapper;
import com.daltanor.claire.core.mapper.ble.BLEControllerMapper_Factory;
import com.daltanor.claire.core.mapper.ble.ControllerBluetoothDeviceMapper;
import com.daltanor.claire.core.mapper.ble.ControllerBluetoothDeviceMapper_Factory;
import com.daltanor.claire.core.mapper.ble.ProfileInfoParser;
import com.daltanor.claire.core.mapper.ble.ProfileInfoParser_Factory;
import com.daltanor.claire.core.mapper.ble.ProfileNameParser;
import com.daltanor.claire.core.mapper.ble.ProfileNameParser_Factory;
import com.daltanor.claire.core.mapper.ble.ProfileParser;
import com.daltanor.claire.core.mapper.ble.ProfileParser_Factory;
import com.daltanor.claire.core.mapper.cloud.CloudProfileDataMapper;
import com.daltanor.claire.core.mapper.cloud.CloudProfileDataMapper_Factory;
import com.daltanor.claire.core.mapper.db.ControllerDataMapper;
import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper;
import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper_Factory;
import com.daltanor.claire.core.mapper.db.DeletedProfileDataMapper;
import com.daltanor.claire.core.mapper.db.DeletedProfileDataMapper_Factory;
import com.daltanor.claire.core.mapper.db.ProfileDataMapper;
import com.daltanor.claire.core.mapper.db.ProfileDataMapper_Factory;
import com.daltanor.claire.core.mapper.usb.USBControllerMapper;
import com.daltanor.claire.core.navigation.Navigator;
import com.daltanor.claire.core.navigation.Navigator_Factory;
import com.daltanor.claire.core.navigation.RouteActivity;
import com.daltanor.claire.core.navigation.RouteActivity_MembersInjector;
import com.daltanor.claire.core.platform.BaseActViewModel;
import com.daltanor.claire.core.platform.BaseActViewModel_Factory;
import com.daltanor.claire.core.platform.BaseActivity;
import com.daltanor.claire.core.platform.BaseActivity_MembersInjector;
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase;
import com.daltanor.claire.core.platform.ClaimDeviceUsbAccessUseCase_Factory;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase;
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase_Factory;
import com.daltanor.claire.core.platform.GetAuthState;
import com.daltanor.claire.core.platform.GetAuthState_Factory;
import com.daltanor.claire.core.platform.GetBTAdapterState;
import com.daltanor.claire.core.platform.GetBTAdapterState_Factory;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.core.platform.GetConnectionState_Factory;
import com.daltanor.claire.core.platform.GetGPSLocationState;
import com.daltanor.claire.core.platform.GetGPSLocationState_Factory;
import com.daltanor.claire.core.platform.GetNetworkState;
import com.daltanor.claire.core.platform.GetNetworkState_Factory;
import com.daltanor.claire.core.platform.NetworkHandler;
import com.daltanor.claire.core.platform.NetworkHandler_Factory;
import com.daltanor.claire.core.repository.ControllerRepository;
import com.daltanor.claire.core.repository.ControllerRepository_Factory;
import com.daltanor.claire.core.repository.DeletedProfileRepository;
import com.daltanor.claire.core.repository.DeletedProfileRepository_Factory;
import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.GameProfileOperations;
import com.daltanor.claire.core.repository.GameProfileOperations_Factory;
import com.daltanor.claire.core.repository.IApplication;
import com.daltanor.claire.core.repository.IAuthentication;
import com.daltanor.claire.core.repository.IBTRepository;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IDeviceRepository;
import com.daltanor.claire.core.repository.ILocationRepository;
import com.daltanor.claire.core.repository.INetworkRepository;
import com.daltanor.claire.core.repository.IPrefRepository;
import com.daltanor.claire.core.repository.IProfileRepository;
import com.daltanor.claire.core.repository.IScannerRepository;
import com.daltanor.claire.core.repository.IUSBRepository;
import com.daltanor.claire.core.repository.ProfileOperations;
import com.daltanor.claire.core.repository.ProfileOperations_Factory;
import com.daltanor.claire.core.repository.ProfileOperations_MembersInjector;
import com.daltanor.claire.core.repository.ProfileRepository;
import com.daltanor.claire.core.repository.ProfileRepository_Factory;
import com.daltanor.claire.core.repository.ProfileService;
import com.daltanor.claire.core.repository.ProfileService_Factory;
import com.daltanor.claire.core.repository.ScannerFactory;
import com.daltanor.claire.service.SyncService;
import com.daltanor.claire.service.SyncService_MembersInjector;
import com.daltanor.claire.ui.detail.ButtonListViewModel;
import com.daltanor.claire.ui.detail.ButtonListViewModel_Factory;
import com.daltanor.claire.ui.detail.ClassicFragment;
import com.daltanor.claire.ui.detail.ClassicFragment_MembersInjector;
import com.daltanor.claire.ui.detail.ProfileDetailActivity;
import com.daltanor.claire.ui.detail.ProfileDetailActivity_MembersInjector;
import com.daltanor.claire.ui.detail.ProfileDetailViewModel;
import com.daltanor.claire.ui.detail.ProfileDetailViewModel_Factory;
import com.daltanor.claire.ui.detail.PubGControlViewModel;
import com.daltanor.claire.ui.detail.PubGControlViewModel_Factory;
import com.daltanor.claire.ui.detail.PubGFragment;
import com.daltanor.claire.ui.detail.PubGFragment_MembersInjector;
import com.daltanor.claire.ui.detail.PubGPrimaryFragment;
import com.daltanor.claire.ui.detail.PubGPrimaryFragment_MembersInjector;
import com.daltanor.claire.ui.detail.PubGSecondaryFragment;
import com.daltanor.claire.ui.detail.PubGSecondaryFragment_MembersInjector;
import com.daltanor.claire.ui.detail.RemapFragment;
import com.daltanor.claire.ui.detail.RemapFragment_MembersInjector;
import com.daltanor.claire.ui.detail.usecase.GetActiveProfileByName;
import com.daltanor.claire.ui.detail.usecase.GetActiveProfileByName_Factory;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonActionUseCase;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonActionUseCase_Factory;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonListUseCase;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonListUseCase_Factory;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonUseCase;
import com.daltanor.claire.ui.detail.usecase.GetGameButtonUseCase_Factory;
import com.daltanor.claire.ui.detail.usecase.RemapButton;
import com.daltanor.claire.ui.detail.usecase.RemapButton_Factory;
import com.daltanor.claire.ui.detail.usecase.RemapGameButton;
import com.daltanor.claire.ui.detail.usecase.RemapGameButtonAction;
import com.daltanor.claire.ui.detail.usecase.RemapGameButtonAction_Factory;
import com.daltanor.claire.ui.detail.usecase.RemapGameButton_Factory;
import com.daltanor.claire.ui.detail.usecase.SetClutchSensitivity;
import com.daltanor.claire.ui.detail.usecase.SetClutchSensitivity_Factory;
import com.daltanor.claire.ui.detail.usecase.SetGameClutchSensitivity;
import com.daltanor.claire.ui.detail.usecase.SetGameClutchSensitivity_Factory;
import com.daltanor.claire.ui.detail.usecase.SetGameStickSensitivity;
import com.daltanor.claire.ui.detail.usecase.SetGameStickSensitivity_Factory;
import com.daltanor.claire.ui.detail.usecase.SetStickSensitivity;
import com.daltanor.claire.ui.detail.usecase.SetStickSensitivity_Factory;
import com.daltanor.claire.ui.home.AssignProfile;
import com.daltanor.claire.ui.home.AssignProfile_Factory;
import com.daltanor.claire.ui.home.CheckProfileName;
import com.daltanor.claire.ui.home.CheckProfileName_Factory;
import com.daltanor.claire.ui.home.CheckUUID;
import com.daltanor.claire.ui.home.CheckUUID_Factory;
import com.daltanor.claire.ui.home.CloudProfileCount;
import com.daltanor.claire.ui.home.CloudProfileCount_Factory;
import com.daltanor.claire.ui.home.CreateProfile;
import com.daltanor.claire.ui.home.CreateProfile_Factory;
import com.daltanor.claire.ui.home.DeleteProfile;
import com.daltanor.claire.ui.home.DeleteProfile_Factory;
import com.daltanor.claire.ui.home.DuplicateProfile;
import com.daltanor.claire.ui.home.DuplicateProfileName;
import com.daltanor.claire.ui.home.DuplicateProfileName_Factory;
import com.daltanor.claire.ui.home.DuplicateProfile_Factory;
import com.daltanor.claire.ui.home.GetBatteryLevelUsecase;
import com.daltanor.claire.ui.home.GetBatteryLevelUsecase_Factory;
import com.daltanor.claire.ui.home.GetController;
import com.daltanor.claire.ui.home.GetController_Factory;
import com.daltanor.claire.ui.home.GetCurrentBatteryLevelUsecase;
import com.daltanor.claire.ui.home.GetCurrentBatteryLevelUsecase_Factory;
import com.daltanor.claire.ui.home.GetProfiles;
import com.daltanor.claire.ui.home.GetProfiles_Factory;
import com.daltanor.claire.ui.home.HomeActivity;
import com.daltanor.claire.ui.home.HomeActivity_MembersInjector;
import com.daltanor.claire.ui.home.HomeViewModel;
import com.daltanor.claire.ui.home.HomeViewModel_Factory;
import com.daltanor.claire.ui.home.RenameProfile;
import com.daltanor.claire.ui.home.RenameProfile_Factory;
import com.daltanor.claire.ui.home.ResetProfiles;
import com.daltanor.claire.ui.home.ResetProfiles_Factory;
import com.daltanor.claire.ui.home.SwitchDevice;
import com.daltanor.claire.ui.home.SwitchDevice_Factory;
import com.daltanor.claire.ui.home.SyncProfiles;
import com.daltanor.claire.ui.home.SyncProfiles_Factory;
import com.daltanor.claire.ui.info.InfoActivity;
import com.daltanor.claire.ui.info.InfoActivity_ProductFragment_MembersInjector;
import com.daltanor.claire.ui.pair.ChooserFragment;
import com.daltanor.claire.ui.pair.ChooserFragment_MembersInjector;
import com.daltanor.claire.ui.pair.ChooserViewModel;
import com.daltanor.claire.ui.pair.ChooserViewModel_Factory;
import com.daltanor.claire.ui.pair.ConnectDeviceUsecase;
import com.daltanor.claire.ui.pair.ConnectDeviceUsecase_Factory;
import com.daltanor.claire.ui.pair.GetScanResultsUsecase;
import com.daltanor.claire.ui.pair.GetScanResultsUsecase_Factory;
import com.daltanor.claire.ui.pair.MergeProfileUseCase;
import com.daltanor.claire.ui.pair.MergeProfileUseCase_Factory;
import com.daltanor.claire.ui.pair.PairViewModel;
import com.daltanor.claire.ui.pair.PairViewModel_Factory;
import com.daltanor.claire.ui.pair.PairingFragment;
import com.daltanor.claire.ui.pair.PairingFragment_MembersInjector;
import com.daltanor.claire.ui.pair.PairingTipFragment;
import com.daltanor.claire.ui.pair.PairingTipFragment_MembersInjector;
import com.daltanor.claire.ui.pair.SetConnectionTypeUsecase;
import com.daltanor.claire.ui.pair.SetConnectionTypeUsecase_Factory;
import com.daltanor.claire.ui.permission.PermissionFragment;
import com.daltanor.claire.ui.permission.PermissionFragment_MembersInjector;
import com.daltanor.claire.ui.permission.PermissionViewModel;
import com.daltanor.claire.ui.permission.PermissionViewModel_Factory;
import com.daltanor.claire.ui.permission.ReconnectionFragment;
import com.daltanor.claire.ui.permission.ReconnectionFragment_MembersInjector;
import com.daltanor.claire.ui.profile.UserProfileActivity;
import com.daltanor.claire.ui.profile.UserProfileActivity_MembersInjector;
import com.daltanor.claire.ui.profile.UserProfileViewModel;
import com.daltanor.claire.ui.profile.UserProfileViewModel_Factory;
import com.daltanor.claire.ui.splash.GetControllerPairedUsecase;
import com.daltanor.claire.ui.splash.GetControllerPairedUsecase_Factory;
import com.daltanor.claire.ui.splash.SplashActivity;
import com.daltanor.claire.ui.splash.SplashActivity_MembersInjector;
import com.daltanor.claire.ui.splash.SplashViewModel;
import com.daltanor.claire.ui.splash.SplashViewModel_Factory;
import com.daltanor.database.AppDb;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Holds one field per binding, and every field is assigned exactly once during construction. Most
 * fields are Providers rather than instances, so nothing expensive such as the database, Retrofit
 * or the Bluetooth manager is created until some consumer first calls get() on it.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached application Context from the module. The Bluetooth manager, USB manager, BT, USB,
   * network and location repositories, database, preference repository, auth model cache, game
   * profile operations and network handler are all built from this one provider.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Cached BluetoothManager. The BT repository, the BLE device repository, the BLE scanner and the
   * BLE scanner repository each take this provider, so every get() through it returns the same
   * manager object.
   */
  private Provider<BluetoothManager> provideBluetoothManager$app_internationalProdReleaseProvider;

  private Provider<ProfileNameParser> profileNameParserProvider;

  private Provider<ProfileInfoParser> profileInfoParserProvider;

  /**
   * Cached profile parser built on profileInfoParserProvider, so the info parser field must
   * already be set when this one is created. The BLE and USB device repositories both take this
   * parser.
   */
  private Provider<ProfileParser> profileParserProvider;

  private Provider<GameProfileInfoParser> gameProfileInfoParserProvider;

  /**
   * Not wrapped in DoubleCheck, so every get() calls the module method again and nothing in this
   * component caches the resulting IBTRepository. It feeds both the BLE device repository and the
   * adapter-state use case.
   */
  private Provider<IBTRepository> provideIbtRepository$app_internationalProdReleaseProvider;

  private Provider<FirmwareDataMapper> firmwareDataMapperProvider;

  /**
   * Bluetooth LE implementation of IDeviceRepository, cached. It is never injected into a consumer
   * directly; it only reaches callers through the DeviceFactory built from it.
   */
  private Provider<IDeviceRepository> provideBLEDeviceRepository$app_internationalProdReleaseProvider;

  private Provider<UsbManager> provideUsbManager$app_internationalProdReleaseProvider;

  /**
   * Unscoped USB repository built from the context and UsbManager, consumed only by the USB device
   * repository below.
   */
  private Provider<IUSBRepository> provideUsbRepository$app_internationalProdReleaseProvider;

  /**
   * USB implementation of IDeviceRepository, cached. Like the BLE one, it is used only as an input
   * to the DeviceFactory.
   */
  private Provider<IDeviceRepository> provideUSBDeviceRepository$app_internationalProdReleaseProvider;

  /**
   * Cached IApplication binding from the module. The device factory, scanner factory, disconnect
   * and connection-type use cases and the splash view model all read it.
   */
  private Provider<IApplication> provideApplicationProvider;

  /**
   * Cached DeviceFactory built from both transport-specific device repositories plus IApplication.
   * Connection, battery, sensitivity, remap, profile and disconnect use cases all take this
   * provider, so they share one factory.
   */
  private Provider<DeviceFactory> provideDeviceRepository$app_internationalProdReleaseProvider;

  /**
   * Unscoped network repository built from the context. It is read by GetNetworkState and by the
   * SyncService injector, and each of those get() calls builds a new instance.
   */
  private Provider<INetworkRepository> provideNetworkRepository$app_internationalProdReleaseProvider;

  private Provider<GetNetworkState> getNetworkStateProvider;

  /**
   * Sets the DeviceFactory and a GetNetworkState on AndroidApplication when
   * inject(AndroidApplication) is called.
   */
  private MembersInjector<AndroidApplication> androidApplicationMembersInjector;

  private Provider<Navigator> navigatorProvider;

  private MembersInjector<RouteActivity> routeActivityMembersInjector;

  private Provider<GetBTAdapterState> getBTAdapterStateProvider;

  private Provider<ILocationRepository> provideLocationRepository$app_internationalProdReleaseProvider;

  private Provider<GetGPSLocationState> getGPSLocationStateProvider;

  private Provider<DisconnectDeviceUsecase> disconnectDeviceUsecaseProvider;

  /**
   * Cached CertAuthenticationModel. The authenticator is built on it, and the OkHttp client is
   * built on the authenticator, so all three share this one model.
   */
  private Provider<CertAuthenticationModel> provideModelCache$app_internationalProdReleaseProvider;

  /**
   * Cached IAuthentication. It is shared by the auth-state use case, CheckUUID, the OkHttp client
   * and the SyncService injector.
   */
  private Provider<IAuthentication> provideAuthenticator$app_internationalProdReleaseProvider;

  private Provider<GetAuthState> getAuthStateProvider;

  private Provider<GetConnectionState> getConnectionStateProvider;

  private Provider<ClaimDeviceUsbAccessUseCase> claimDeviceUsbAccessUseCaseProvider;

  private Provider<BaseActViewModel> baseActViewModelProvider;

  /**
   * Same provider object as baseActViewModelProvider, cast to Provider<ViewModel> so it can be a
   * value in the view-model map. Every bindsXxx field below follows this pattern and adds no
   * caching.
   */
  private Provider<ViewModel> bindsBaseViewModelProvider;

  private Provider<BleScanner> provideBLEScanner$app_internationalProdReleaseProvider;

  private Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

  private Provider<ControllerTypeHelper> provideControllerTypeHelper$app_internationalProdReleaseProvider;

  private Provider<BLEControllerMapper> bLEControllerMapperProvider;

  private Provider<ControllerBluetoothDeviceMapper> controllerBluetoothDeviceMapperProvider;

  /**
   * Cached BLE scanner repository. It is built from the BluetoothManager, BleScanner, two
   * controller mappers and the DeviceFactory, so it can reach the same devices that the connection
   * use cases do.
   */
  private Provider<IScannerRepository> provideBLEScannerRepository$app_internationalProdReleaseProvider;

  private Provider<USBControllerMapper> provideUsbControllerMapper$app_internationalProdReleaseProvider;

  /**
   * Cached USB scanner repository built from the UsbManager and the USB controller mapper only.
   */
  private Provider<IScannerRepository> provideUSBScannerRepository$app_internationalProdReleaseProvider;

  /**
   * Cached ScannerFactory that combines both scanner repositories with IApplication. It is the
   * scan source that GetScanResultsUsecase receives.
   */
  private Provider<ScannerFactory> provideScannerRepository$app_internationalProdReleaseProvider;

  private Provider<GetScanResultsUsecase> getScanResultsUsecaseProvider;

  /**
   * Cached Room-style AppDb from the module. The controller, profile and deleted-profile
   * repositories all read this one database object.
   */
  private Provider<AppDb> provideAppDatabase$app_internationalProdReleaseProvider;

  private Provider<ControllerDataMapper> provideControllerDataMapper$app_internationalProdReleaseProvider;

  private Provider<IControllerRepository> provideControllerRepository$app_internationalProdReleaseProvider;

  /**
   * Cached String holding the preference file name; its only consumer is the preference
   * repository.
   */
  private Provider<String> provideFileName$app_internationalProdReleaseProvider;

  private Provider<IPrefRepository> providePrefRepository$app_internationalProdReleaseProvider;

  private Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider;

  private Provider<GameProfileOperations> gameProfileOperationsProvider;

  /**
   * Hands GameProfileOperations to a ProfileOperations after construction, so that dependency
   * arrives through the injector rather than the constructor.
   */
  private MembersInjector<ProfileOperations> profileOperationsMembersInjector;

  /**
   * Cached ProfileOperations. It is created by its factory and then run through
   * profileOperationsMembersInjector, so the game-operations provider must already be assigned
   * when this one is built.
   */
  private Provider<ProfileOperations> profileOperationsProvider;

  private Provider<ProfileDataMapper> profileDataMapperProvider;

  /**
   * Cached IProfileRepository built by the module from the database, ProfileOperations and
   * ProfileDataMapper. Most profile use cases take this one.
   */
  private Provider<IProfileRepository> provideProfileRepository$app_internationalProdReleaseProvider;

  private Provider<NetworkHandler> networkHandlerProvider;

  /**
   * Cached endpoint String passed, together with the OkHttp client and converter factory, to the
   * module method that builds Retrofit.
   */
  private Provider<String> provideEmilyendPoint$app_internationalProdReleaseProvider;

  private Provider<OkHttpClient> provideOkHttpClient$app_internationalProdReleaseProvider;

  private Provider<Gson> provideGson$app_internationalProdReleaseProvider;

  private Provider<Converter.Factory> provideFactory$app_internationalProdReleaseProvider;

  /**
   * Cached Retrofit. Because of that caching, ProfileService and every cloud call share one
   * client, converter and endpoint.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ProfileService> profileServiceProvider;

  private Provider<CloudProfileDataMapper> cloudProfileDataMapperProvider;

  /**
   * Cached cloud profile repository built from the network handler, ProfileService and
   * CloudProfileDataMapper. It is shared by merge, sync, create, reset, rename, duplicate, delete
   * and remap use cases.
   */
  private Provider<ICloudProfileRepository> provideCloudProfileRepository$app_internationalProdReleaseProvider;

  private Provider<MergeProfileUseCase> mergeProfileUseCaseProvider;

  private Provider<DeletedProfileDataMapper> deletedProfileDataMapperProvider;

  /**
   * Unscoped DeletedProfileRepository built straight from its factory. SyncProfiles and
   * DeleteProfile each receive their own instance, but the instances share the cached database and
   * mapper.
   */
  private Provider<DeletedProfileRepository> deletedProfileRepositoryProvider;

  private Provider<SyncProfiles> syncProfilesProvider;

  private Provider<PairViewModel> pairViewModelProvider;

  private Provider<ViewModel> bindsPairViewModelProvider;

  private Provider<GetProfiles> getProfilesProvider;

  private Provider<CheckUUID> checkUUIDProvider;

  private Provider<CreateProfile> createProfileProvider;

  private Provider<ResetProfiles> resetProfilesProvider;

  private Provider<SwitchDevice> switchDeviceProvider;

  /**
   * A second, unscoped profile repository: the concrete ProfileRepository built from the same
   * database, ProfileOperations and mapper as the cached IProfileRepository. It is a separate
   * binding, so each get() returns a new object. CheckProfileName, DuplicateProfileName,
   * CloudProfileCount and GetGameButtonUseCase use this one.
   */
  private Provider<ProfileRepository> profileRepositoryProvider;

  private Provider<CheckProfileName> checkProfileNameProvider;

  private Provider<DuplicateProfileName> duplicateProfileNameProvider;

  private Provider<RenameProfile> renameProfileProvider;

  private Provider<DuplicateProfile> duplicateProfileProvider;

  private Provider<DeleteProfile> deleteProfileProvider;

  private Provider<AssignProfile> assignProfileProvider;

  private Provider<CloudProfileCount> cloudProfileCountProvider;

  private Provider<GetBatteryLevelUsecase> getBatteryLevelUsecaseProvider;

  private Provider<GetCurrentBatteryLevelUsecase> getCurrentBatteryLevelUsecaseProvider;

  private Provider<HomeViewModel> homeViewModelProvider;

  private Provider<ViewModel> bindsHomeViewModelProvider;

  private Provider<SetConnectionTypeUsecase> setConnectionTypeUsecaseProvider;

  private Provider<ChooserViewModel> chooserViewModelProvider;

  private Provider<ViewModel> bindsChooserViewModelProvider;

  private Provider<GetControllerPairedUsecase> getControllerPairedUsecaseProvider;

  private Provider<SplashViewModel> splashViewModelProvider;

  private Provider<ViewModel> bindsSplashViewModelProvider;

  private Provider<GetController> getControllerProvider;

  private Provider<UserProfileViewModel> userProfileViewModelProvider;

  private Provider<ViewModel> bindsUserProfileViewModelProvider;

  private Provider<GetActiveProfileByName> getActiveProfileByNameProvider;

  private Provider<SetClutchSensitivity> setClutchSensitivityProvider;

  private Provider<SetStickSensitivity> setStickSensitivityProvider;

  private Provider<SetGameClutchSensitivity> setGameClutchSensitivityProvider;

  private Provider<SetGameStickSensitivity> setGameStickSensitivityProvider;

  private Provider<RemapButton> remapButtonProvider;

  /**
   * Unscoped concrete ControllerRepository built from the database and controller data mapper. It
   * is separate from the cached IControllerRepository, and its only consumer is
   * GetGameButtonUseCase.
   */
  private Provider<ControllerRepository> controllerRepositoryProvider;

  private Provider<GetGameButtonUseCase> getGameButtonUseCaseProvider;

  private Provider<RemapGameButton> remapGameButtonProvider;

  private Provider<ProfileDetailViewModel> profileDetailViewModelProvider;

  private Provider<ViewModel> bindsProfileDetailViewModelProvider;

  private Provider<PermissionViewModel> permissionViewModelProvider;

  private Provider<ViewModel> bindsPermissionViewModelProvider;

  private Provider<GetGameButtonActionUseCase> getGameButtonActionUseCaseProvider;

  private Provider<RemapGameButtonAction> remapGameButtonActionProvider;

  private Provider<PubGControlViewModel> pubGControlViewModelProvider;

  private Provider<ViewModel> bindsPubGControlViewModelProvider;

  private Provider<GetGameButtonListUseCase> getGameButtonListUseCaseProvider;

  private Provider<ButtonListViewModel> buttonListViewModelProvider;

  private Provider<ViewModel> bindsPubGButtonListViewModelProvider;

  /**
   * Provider of a map from ViewModel class to that class's provider. The map stores providers
   * rather than instances, so caching the map does not cache any view model.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Cached ViewModelFactory built over the map provider, so one factory instance serves every
   * activity and fragment injector.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Same object as viewModelFactoryProvider, cast to ViewModelProvider.Factory. Activity and
   * fragment injectors receive this cast field.
   */
  private Provider<ViewModelProvider.Factory> bindViewModelFactory$app_internationalProdReleaseProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * Cached FAQ URL String from the module. It is read by the UserProfileActivity and
   * ProductFragment injectors.
   */
  private Provider<String> provideFAQUrl$app_internationalProdReleaseProvider;

  private Provider<ProductNameDataMapper> productNameDataMapperProvider;

  private MembersInjector<UserProfileActivity> userProfileActivityMembersInjector;

  /**
   * Injector for the nested InfoActivity.ProductFragment. Its dependencies are set here, while
   * InfoActivity itself gets nothing.
   */
  private MembersInjector<InfoActivity.ProductFragment> productFragmentMembersInjector;

  private MembersInjector<ProfileDetailActivity> profileDetailActivityMembersInjector;

  private MembersInjector<PairingFragment> pairingFragmentMembersInjector;

  private MembersInjector<ChooserFragment> chooserFragmentMembersInjector;

  /**
   * Sets the network repository, authenticator and SyncProfiles use case on SyncService.
   */
  private MembersInjector<SyncService> syncServiceMembersInjector;

  private MembersInjector<PermissionFragment> permissionFragmentMembersInjector;

  private MembersInjector<ClassicFragment> classicFragmentMembersInjector;

  private MembersInjector<PubGFragment> pubGFragmentMembersInjector;

  private MembersInjector<ReconnectionFragment> reconnectionFragmentMembersInjector;

  private MembersInjector<PubGPrimaryFragment> pubGPrimaryFragmentMembersInjector;

  private MembersInjector<PubGSecondaryFragment> pubGSecondaryFragmentMembersInjector;

  private MembersInjector<PairingTipFragment> pairingTipFragmentMembersInjector;

  private MembersInjector<RemapFragment> remapFragmentMembersInjector;

  /**
   * Private, so the only way to build the component is Builder.build(), which has already checked
   * that the module is set.
   */
  private DaggerApplicationComponent(Builder builder) {
    // Assigns the first group of fields. Everything in initialize2 reads fields set here, so this
    // call must come first.
    initialize(builder);
    // Builds the second group, including the view-model map, the factory and every injector that
    // reads them. Swapping the order with the line above would leave those fields null when they
    // are read.
    initialize2(builder);
  }

  /**
   * Returns a fresh Builder. Its module field starts null, and build() rejects it until
   * applicationModule(...) is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked suppression covers the raw (Provider) casts that re-type view-model providers as
   * Provider<ViewModel>.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Wrapped in DoubleCheck, so the module's context method runs at most once, on the first
    // get(). Later gets return that cached Context.
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    // The Bluetooth manager depends on the context provider assigned just above; the factory
    // stores the provider and only calls get() when a manager is first needed.
    this.provideBluetoothManager$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideBluetoothManager$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.profileNameParserProvider = DoubleCheck.provider(ProfileNameParser_Factory.create());
    this.profileInfoParserProvider = DoubleCheck.provider(ProfileInfoParser_Factory.create());
    // Built after profileInfoParserProvider because the factory captures that field's current
    // value; if the order were swapped, it would capture null.
    this.profileParserProvider = DoubleCheck.provider(ProfileParser_Factory.create(profileInfoParserProvider));
    this.gameProfileInfoParserProvider = DoubleCheck.provider(GameProfileInfoParser_Factory.create());
    // Left unscoped, so the module's IBTRepository method runs again for each consumer's get().
    this.provideIbtRepository$app_internationalProdReleaseProvider = ApplicationModule_ProvideIbtRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider, provideBluetoothManager$app_internationalProdReleaseProvider);
    this.firmwareDataMapperProvider = DoubleCheck.provider(FirmwareDataMapper_Factory.create());
    // The BLE device repository gathers the context, Bluetooth manager, three parsers, the
    // unscoped BT repository and the firmware mapper. Every one of those fields is assigned above
    // this line.
    this.provideBLEDeviceRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideBLEDeviceRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider, provideBluetoothManager$app_internationalProdReleaseProvider, profileNameParserProvider, profileParserProvider, gameProfileInfoParserProvider, provideIbtRepository$app_internationalProdReleaseProvider, firmwareDataMapperProvider));
    this.provideUsbManager$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideUsbManager$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.provideUsbRepository$app_internationalProdReleaseProvider = ApplicationModule_ProvideUsbRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider, provideUsbManager$app_internationalProdReleaseProvider);
    // The USB device repository takes the UsbManager and USB repository plus the same cached
    // profile parser, game info parser and firmware mapper that the BLE repository got, so both
    // transports share those parser instances.
    this.provideUSBDeviceRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideUSBDeviceRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideUsbManager$app_internationalProdReleaseProvider, provideUsbRepository$app_internationalProdReleaseProvider, profileParserProvider, gameProfileInfoParserProvider, firmwareDataMapperProvider));
    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
    // Combines the two cached transport repositories and IApplication into one cached
    // DeviceFactory. Any use case below that takes this provider sees the same factory.
    this.provideDeviceRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideBLEDeviceRepository$app_internationalProdReleaseProvider, provideUSBDeviceRepository$app_internationalProdReleaseProvider, provideApplicationProvider));
    this.provideNetworkRepository$app_internationalProdReleaseProvider = ApplicationModule_ProvideNetworkRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider);
    // MembersInjectors.noOp() means the use case receives nothing after construction; all its
    // inputs come through the constructor arguments, here the unscoped network repository.
    this.getNetworkStateProvider = GetNetworkState_Factory.create(MembersInjectors.<GetNetworkState>noOp(), provideNetworkRepository$app_internationalProdReleaseProvider);
    // The application injector is created before any activity injector, but it only stores
    // providers. The device factory and network-state use case are built when
    // inject(AndroidApplication) calls get().
    this.androidApplicationMembersInjector = AndroidApplication_MembersInjector.create(provideDeviceRepository$app_internationalProdReleaseProvider, getNetworkStateProvider);
    this.navigatorProvider = DoubleCheck.provider(Navigator_Factory.create());
    this.routeActivityMembersInjector = RouteActivity_MembersInjector.create(navigatorProvider);
    // GetBTAdapterState is unscoped. It reads the unscoped BT repository, so each new use case
    // gets whatever the module returns at that moment.
    this.getBTAdapterStateProvider = GetBTAdapterState_Factory.create(MembersInjectors.<GetBTAdapterState>noOp(), provideIbtRepository$app_internationalProdReleaseProvider);
    this.provideLocationRepository$app_internationalProdReleaseProvider = ApplicationModule_ProvideLocationRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider);
    this.getGPSLocationStateProvider = GetGPSLocationState_Factory.create(MembersInjectors.<GetGPSLocationState>noOp(), provideLocationRepository$app_internationalProdReleaseProvider);
    this.disconnectDeviceUsecaseProvider = DisconnectDeviceUsecase_Factory.create(MembersInjectors.<DisconnectDeviceUsecase>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideApplicationProvider);
    this.provideModelCache$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideModelCache$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.provideAuthenticator$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideAuthenticator$app_internationalProdReleaseFactory.create(builder.applicationModule, provideModelCache$app_internationalProdReleaseProvider));
    this.getAuthStateProvider = GetAuthState_Factory.create(MembersInjectors.<GetAuthState>noOp(), provideAuthenticator$app_internationalProdReleaseProvider);
    this.getConnectionStateProvider = GetConnectionState_Factory.create(MembersInjectors.<GetConnectionState>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider);
    this.claimDeviceUsbAccessUseCaseProvider = ClaimDeviceUsbAccessUseCase_Factory.create(MembersInjectors.<ClaimDeviceUsbAccessUseCase>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider);
    // BaseActViewModel takes the seven shared state and connection use cases. Most view models
    // below receive these same seven providers after their own specific ones.
    this.baseActViewModelProvider = BaseActViewModel_Factory.create(MembersInjectors.<BaseActViewModel>noOp(), getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsBaseViewModelProvider = (Provider) baseActViewModelProvider;
    this.provideBLEScanner$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideBLEScanner$app_internationalProdReleaseFactory.create(builder.applicationModule, provideBluetoothManager$app_internationalProdReleaseProvider));
    this.controllerTypeDataMapperProvider = DoubleCheck.provider(ControllerTypeDataMapper_Factory.create());
    // Cached ControllerTypeHelper built over the cached ControllerTypeDataMapper. The BLE and USB
    // controller mappers, the controller and profile data mappers and the cloud mapper all take
    // this one helper.
    this.provideControllerTypeHelper$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideControllerTypeHelper$app_internationalProdReleaseFactory.create(builder.applicationModule, controllerTypeDataMapperProvider));
    this.bLEControllerMapperProvider = DoubleCheck.provider(BLEControllerMapper_Factory.create(provideBLEScanner$app_internationalProdReleaseProvider, provideControllerTypeHelper$app_internationalProdReleaseProvider));
    this.controllerBluetoothDeviceMapperProvider = DoubleCheck.provider(ControllerBluetoothDeviceMapper_Factory.create(provideBLEScanner$app_internationalProdReleaseProvider, provideControllerTypeHelper$app_internationalProdReleaseProvider));
    this.provideBLEScannerRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideBLEScannerRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideBluetoothManager$app_internationalProdReleaseProvider, provideBLEScanner$app_internationalProdReleaseProvider, bLEControllerMapperProvider, controllerBluetoothDeviceMapperProvider, provideDeviceRepository$app_internationalProdReleaseProvider));
    this.provideUsbControllerMapper$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideUsbControllerMapper$app_internationalProdReleaseFactory.create(builder.applicationModule, provideControllerTypeHelper$app_internationalProdReleaseProvider));
    this.provideUSBScannerRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideUSBScannerRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideUsbManager$app_internationalProdReleaseProvider, provideUsbControllerMapper$app_internationalProdReleaseProvider));
    this.provideScannerRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideScannerRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideBLEScannerRepository$app_internationalProdReleaseProvider, provideUSBScannerRepository$app_internationalProdReleaseProvider, provideApplicationProvider));
    this.getScanResultsUsecaseProvider = GetScanResultsUsecase_Factory.create(MembersInjectors.<GetScanResultsUsecase>noOp(), provideScannerRepository$app_internationalProdReleaseProvider);
    // Cached database. Because of DoubleCheck, the module method that opens it runs only on the
    // first get() from any repository.
    this.provideAppDatabase$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideAppDatabase$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.provideControllerDataMapper$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideControllerDataMapper$app_internationalProdReleaseFactory.create(builder.applicationModule, provideControllerTypeHelper$app_internationalProdReleaseProvider));
    this.provideControllerRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideControllerRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideAppDatabase$app_internationalProdReleaseProvider, provideControllerDataMapper$app_internationalProdReleaseProvider));
    this.provideFileName$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideFileName$app_internationalProdReleaseFactory.create(builder.applicationModule));
    // The preference repository is built from the context and the cached file-name String. Splash,
    // Home, CheckUUID and ConnectDeviceUsecase read this cached instance.
    this.providePrefRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvidePrefRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideApplicationContextProvider, provideFileName$app_internationalProdReleaseProvider));
    // ConnectDeviceUsecase is unscoped and takes the device factory, controller repository and
    // preference repository. Pair and Home view models each get their own use case but share those
    // three cached dependencies.
    this.connectDeviceUsecaseProvider = ConnectDeviceUsecase_Factory.create(MembersInjectors.<ConnectDeviceUsecase>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideControllerRepository$app_internationalProdReleaseProvider, providePrefRepository$app_internationalProdReleaseProvider);
    this.gameProfileOperationsProvider = DoubleCheck.provider(GameProfileOperations_Factory.create(provideApplicationContextProvider));
    this.profileOperationsMembersInjector = ProfileOperations_MembersInjector.create(gameProfileOperationsProvider);
    // ProfileOperations_Factory receives the members injector rather than the game-operations
    // provider. It builds the object and then injects it, and the result is cached.
    this.profileOperationsProvider = DoubleCheck.provider(ProfileOperations_Factory.create(profileOperationsMembersInjector));
    this.profileDataMapperProvider = DoubleCheck.provider(ProfileDataMapper_Factory.create(provideControllerTypeHelper$app_internationalProdReleaseProvider, controllerTypeDataMapperProvider));
    // The cached IProfileRepository. Its inputs are the database, the cached ProfileOperations and
    // the cached ProfileDataMapper.
    this.provideProfileRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideProfileRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, provideAppDatabase$app_internationalProdReleaseProvider, profileOperationsProvider, profileDataMapperProvider));
    this.networkHandlerProvider = DoubleCheck.provider(NetworkHandler_Factory.create(provideApplicationContextProvider));
    this.provideEmilyendPoint$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideEmilyendPoint$app_internationalProdReleaseFactory.create(builder.applicationModule));
    // The OkHttp client is built from the authenticator, so requests made through Retrofit use the
    // same cached IAuthentication that GetAuthState reads.
    this.provideOkHttpClient$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideOkHttpClient$app_internationalProdReleaseFactory.create(builder.applicationModule, provideAuthenticator$app_internationalProdReleaseProvider));
    this.provideGson$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideGson$app_internationalProdReleaseFactory.create(builder.applicationModule));
    // The Converter.Factory is built from the cached Gson, and Retrofit receives it on the next
    // line.
    this.provideFactory$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideFactory$app_internationalProdReleaseFactory.create(builder.applicationModule, provideGson$app_internationalProdReleaseProvider));
    // Retrofit needs the endpoint, the client and the converter, so all three are assigned above
    // it. It is cached, so ProfileService is created once over one Retrofit.
    this.provideRetrofitProvider = DoubleCheck.provider(ApplicationModule_ProvideRetrofitFactory.create(builder.applicationModule, provideEmilyendPoint$app_internationalProdReleaseProvider, provideOkHttpClient$app_internationalProdReleaseProvider, provideFactory$app_internationalProdReleaseProvider));
    this.profileServiceProvider = DoubleCheck.provider(ProfileService_Factory.create(provideRetrofitProvider));
    this.cloudProfileDataMapperProvider = DoubleCheck.provider(CloudProfileDataMapper_Factory.create(provideControllerTypeHelper$app_internationalProdReleaseProvider));
    // The cloud repository is built from the network handler, the service and the cloud mapper;
    // all three are cached, and so is the repository.
    this.provideCloudProfileRepository$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideCloudProfileRepository$app_internationalProdReleaseFactory.create(builder.applicationModule, networkHandlerProvider, profileServiceProvider, cloudProfileDataMapperProvider));
    // MergeProfileUseCase is unscoped and reads the device factory, local controller and profile
    // repositories, the cloud repository and ProfileOperations. Pair and Home view models each
    // build their own.
    this.mergeProfileUseCaseProvider = MergeProfileUseCase_Factory.create(MembersInjectors.<MergeProfileUseCase>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideControllerRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider, profileOperationsProvider);
    this.deletedProfileDataMapperProvider = DoubleCheck.provider(DeletedProfileDataMapper_Factory.create());
    // Created with a plain factory, not DoubleCheck, so each get() makes a new
    // DeletedProfileRepository over the cached database and mapper.
    this.deletedProfileRepositoryProvider = DeletedProfileRepository_Factory.create(provideAppDatabase$app_internationalProdReleaseProvider, deletedProfileDataMapperProvider);
    // SyncProfiles combines the local profile and controller repositories, the cloud repository,
    // deleted-profile tracking and ProfileOperations. It is used by the Pair and Home view models
    // and by SyncService.
    this.syncProfilesProvider = SyncProfiles_Factory.create(MembersInjectors.<SyncProfiles>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideControllerRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider, deletedProfileRepositoryProvider, profileOperationsProvider);
    // PairViewModel takes scan, connect, merge and sync use cases ahead of the seven shared state
    // use cases. Like every view model here it is unscoped, so the provider builds a new one each
    // time.
    this.pairViewModelProvider = PairViewModel_Factory.create(MembersInjectors.<PairViewModel>noOp(), getScanResultsUsecaseProvider, connectDeviceUsecaseProvider, mergeProfileUseCaseProvider, syncProfilesProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsPairViewModelProvider = (Provider) pairViewModelProvider;
    this.getProfilesProvider = GetProfiles_Factory.create(MembersInjectors.<GetProfiles>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideControllerRepository$app_internationalProdReleaseProvider);
    this.checkUUIDProvider = CheckUUID_Factory.create(MembersInjectors.<CheckUUID>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, providePrefRepository$app_internationalProdReleaseProvider, provideControllerRepository$app_internationalProdReleaseProvider, provideAuthenticator$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider, profileOperationsProvider);
    this.createProfileProvider = CreateProfile_Factory.create(MembersInjectors.<CreateProfile>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideControllerRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider);
    this.resetProfilesProvider = ResetProfiles_Factory.create(MembersInjectors.<ResetProfiles>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider, provideControllerRepository$app_internationalProdReleaseProvider, profileOperationsProvider, gameProfileOperationsProvider, provideDeviceRepository$app_internationalProdReleaseProvider);
    this.switchDeviceProvider = SwitchDevice_Factory.create(MembersInjectors.<SwitchDevice>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideControllerRepository$app_internationalProdReleaseProvider, provideDeviceRepository$app_internationalProdReleaseProvider);
    this.profileRepositoryProvider = ProfileRepository_Factory.create(provideAppDatabase$app_internationalProdReleaseProvider, profileOperationsProvider, profileDataMapperProvider);
    this.checkProfileNameProvider = CheckProfileName_Factory.create(MembersInjectors.<CheckProfileName>noOp(), profileRepositoryProvider, provideControllerRepository$app_internationalProdReleaseProvider);
    this.duplicateProfileNameProvider = DuplicateProfileName_Factory.create(MembersInjectors.<DuplicateProfileName>noOp(), profileRepositoryProvider, provideControllerRepository$app_internationalProdReleaseProvider);
    this.renameProfileProvider = RenameProfile_Factory.create(MembersInjectors.<RenameProfile>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider, provideDeviceRepository$app_internationalProdReleaseProvider);
    this.duplicateProfileProvider = DuplicateProfile_Factory.create(MembersInjectors.<DuplicateProfile>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider);
    this.deleteProfileProvider = DeleteProfile_Factory.create(MembersInjectors.<DeleteProfile>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider, deletedProfileRepositoryProvider);
    this.assignProfileProvider = AssignProfile_Factory.create(MembersInjectors.<AssignProfile>noOp(), provideProfileRepository$app_internationalProdReleaseProvider, provideDeviceRepository$app_internationalProdReleaseProvider);
    this.cloudProfileCountProvider = CloudProfileCount_Factory.create(MembersInjectors.<CloudProfileCount>noOp(), profileRepositoryProvider, provideControllerRepository$app_internationalProdReleaseProvider);
    this.getBatteryLevelUsecaseProvider = GetBatteryLevelUsecase_Factory.create(MembersInjectors.<GetBatteryLevelUsecase>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider);
    this.getCurrentBatteryLevelUsecaseProvider = GetCurrentBatteryLevelUsecase_Factory.create(MembersInjectors.<GetCurrentBatteryLevelUsecase>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider);
    // HomeViewModel takes twenty-five providers: profile use cases, connection and battery use
    // cases, merge and sync, the preference repository and the shared state use cases. Argument
    // order must match the factory's signature, and a mismatch of two providers of the same type
    // would not be caught by type checking.
    this.homeViewModelProvider = HomeViewModel_Factory.create(MembersInjectors.<HomeViewModel>noOp(), getProfilesProvider, checkUUIDProvider, createProfileProvider, resetProfilesProvider, switchDeviceProvider, connectDeviceUsecaseProvider, checkProfileNameProvider, duplicateProfileNameProvider, renameProfileProvider, duplicateProfileProvider, deleteProfileProvider, assignProfileProvider, cloudProfileCountProvider, getBatteryLevelUsecaseProvider, getCurrentBatteryLevelUsecaseProvider, mergeProfileUseCaseProvider, syncProfilesProvider, providePrefRepository$app_internationalProdReleaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider, getNetworkStateProvider, getAuthStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsHomeViewModelProvider = (Provider) homeViewModelProvider;
    // SetConnectionTypeUsecase reads only IApplication. It is the one extra use case
    // ChooserViewModel gets beyond the shared state providers.
    this.setConnectionTypeUsecaseProvider = SetConnectionTypeUsecase_Factory.create(MembersInjectors.<SetConnectionTypeUsecase>noOp(), provideApplicationProvider);
    this.chooserViewModelProvider = ChooserViewModel_Factory.create(MembersInjectors.<ChooserViewModel>noOp(), setConnectionTypeUsecaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsChooserViewModelProvider = (Provider) chooserViewModelProvider;
    this.getControllerPairedUsecaseProvider = GetControllerPairedUsecase_Factory.create(MembersInjectors.<GetControllerPairedUsecase>noOp(), provideControllerRepository$app_internationalProdReleaseProvider);
    // SplashViewModel reads the paired-controller use case, IApplication and the preference
    // repository directly, then the shared state providers.
    this.splashViewModelProvider = SplashViewModel_Factory.create(MembersInjectors.<SplashViewModel>noOp(), getControllerPairedUsecaseProvider, provideApplicationProvider, providePrefRepository$app_internationalProdReleaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsSplashViewModelProvider = (Provider) splashViewModelProvider;
    // GetController is unscoped over the cached controller repository. It serves
    // UserProfileViewModel, ProfileDetailViewModel and the ProductFragment injector.
    this.getControllerProvider = GetController_Factory.create(MembersInjectors.<GetController>noOp(), provideControllerRepository$app_internationalProdReleaseProvider);
    this.userProfileViewModelProvider = UserProfileViewModel_Factory.create(MembersInjectors.<UserProfileViewModel>noOp(), getControllerProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getConnectionStateProvider, getNetworkStateProvider, getAuthStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsUserProfileViewModelProvider = (Provider) userProfileViewModelProvider;
    this.getActiveProfileByNameProvider = GetActiveProfileByName_Factory.create(MembersInjectors.<GetActiveProfileByName>noOp(), provideControllerRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider);
    // The four sensitivity use cases on this and the next three lines share one shape: the device
    // factory plus the cached IProfileRepository.
    this.setClutchSensitivityProvider = SetClutchSensitivity_Factory.create(MembersInjectors.<SetClutchSensitivity>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider);
    this.setStickSensitivityProvider = SetStickSensitivity_Factory.create(MembersInjectors.<SetStickSensitivity>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider);
    this.setGameClutchSensitivityProvider = SetGameClutchSensitivity_Factory.create(MembersInjectors.<SetGameClutchSensitivity>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider);
    this.setGameStickSensitivityProvider = SetGameStickSensitivity_Factory.create(MembersInjectors.<SetGameStickSensitivity>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider);
    // RemapButton adds the cloud repository to the device and profile providers, so a remap can
    // reach local storage, the device and the cloud repository through these bindings.
    this.remapButtonProvider = RemapButton_Factory.create(MembersInjectors.<RemapButton>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider);
    // The concrete ControllerRepository, unscoped, is built from the cached database and
    // controller mapper. It is assigned here because the next line is its only consumer.
    this.controllerRepositoryProvider = ControllerRepository_Factory.create(provideAppDatabase$app_internationalProdReleaseProvider, provideControllerDataMapper$app_internationalProdReleaseProvider);
    // GetGameButtonUseCase reads the unscoped concrete controller and profile repositories plus
    // the cached GameProfileOperations. In contrast, GetGameButtonActionUseCase and
    // GetGameButtonListUseCase use the cached interface repositories.
    this.getGameButtonUseCaseProvider = GetGameButtonUseCase_Factory.create(MembersInjectors.<GetGameButtonUseCase>noOp(), controllerRepositoryProvider, profileRepositoryProvider, gameProfileOperationsProvider);
  }

  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {
    // Runs after initialize, so every provider read here, such as the device factory, profile and
    // cloud repositories and game operations, is already assigned.
    this.remapGameButtonProvider = RemapGameButton_Factory.create(MembersInjectors.<RemapGameButton>noOp(), provideDeviceRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider, gameProfileOperationsProvider);
    // ProfileDetailViewModel takes nine screen-specific use cases before the seven shared state
    // providers. getGameButtonUseCaseProvider was assigned on the last line of initialize, which
    // is why this pass must run second.
    this.profileDetailViewModelProvider = ProfileDetailViewModel_Factory.create(MembersInjectors.<ProfileDetailViewModel>noOp(), getControllerProvider, getActiveProfileByNameProvider, setClutchSensitivityProvider, setStickSensitivityProvider, setGameClutchSensitivityProvider, setGameStickSensitivityProvider, remapButtonProvider, getGameButtonUseCaseProvider, remapGameButtonProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsProfileDetailViewModelProvider = (Provider) profileDetailViewModelProvider;
    // PermissionViewModel takes only the seven shared state and connection use cases, the same set
    // BaseActViewModel takes.
    this.permissionViewModelProvider = PermissionViewModel_Factory.create(MembersInjectors.<PermissionViewModel>noOp(), getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsPermissionViewModelProvider = (Provider) permissionViewModelProvider;
    this.getGameButtonActionUseCaseProvider = GetGameButtonActionUseCase_Factory.create(MembersInjectors.<GetGameButtonActionUseCase>noOp(), provideControllerRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider, gameProfileOperationsProvider);
    // RemapGameButtonAction reads the controller repository, device factory, profile and cloud
    // repositories and GameProfileOperations, which matches the sources RemapGameButton reads plus
    // the controller repository.
    this.remapGameButtonActionProvider = RemapGameButtonAction_Factory.create(MembersInjectors.<RemapGameButtonAction>noOp(), provideControllerRepository$app_internationalProdReleaseProvider, provideDeviceRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider, provideCloudProfileRepository$app_internationalProdReleaseProvider, gameProfileOperationsProvider);
    this.pubGControlViewModelProvider = PubGControlViewModel_Factory.create(MembersInjectors.<PubGControlViewModel>noOp(), getGameButtonActionUseCaseProvider, remapGameButtonActionProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsPubGControlViewModelProvider = (Provider) pubGControlViewModelProvider;
    this.getGameButtonListUseCaseProvider = GetGameButtonListUseCase_Factory.create(MembersInjectors.<GetGameButtonListUseCase>noOp(), provideControllerRepository$app_internationalProdReleaseProvider, provideProfileRepository$app_internationalProdReleaseProvider, gameProfileOperationsProvider);
    // ButtonListViewModel adds only the button-list use case to the shared state providers; it is
    // exposed through bindsPubGButtonListViewModelProvider.
    this.buttonListViewModelProvider = ButtonListViewModel_Factory.create(MembersInjectors.<ButtonListViewModel>noOp(), getGameButtonListUseCaseProvider, getBTAdapterStateProvider, getGPSLocationStateProvider, disconnectDeviceUsecaseProvider, getNetworkStateProvider, getAuthStateProvider, getConnectionStateProvider, claimDeviceUsbAccessUseCaseProvider);
    this.bindsPubGButtonListViewModelProvider = (Provider) buttonListViewModelProvider;
    // Builds a map with room for ten entries and puts exactly ten: each key is a ViewModel class
    // and each value is that class's unscoped provider. A class not put here has no entry in the
    // map ViewModelFactory receives.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(10)
        .put(BaseActViewModel.class, bindsBaseViewModelProvider)
        .put(PairViewModel.class, bindsPairViewModelProvider)
        .put(HomeViewModel.class, bindsHomeViewModelProvider)
        .put(ChooserViewModel.class, bindsChooserViewModelProvider)
        .put(SplashViewModel.class, bindsSplashViewModelProvider)
        .put(UserProfileViewModel.class, bindsUserProfileViewModelProvider)
        .put(ProfileDetailViewModel.class, bindsProfileDetailViewModelProvider)
        .put(PermissionViewModel.class, bindsPermissionViewModelProvider)
        .put(PubGControlViewModel.class, bindsPubGControlViewModelProvider)
        .put(ButtonListViewModel.class, bindsPubGButtonListViewModelProvider)
        .build();
    // The factory is cached, but because the map holds providers, each view-model request that
    // reaches a provider through it still builds a new view model with new unscoped use cases.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Raw cast re-typing the cached ViewModelFactory provider as Provider<ViewModel
    // Provider.Factory>. It is valid because ViewModelFactory implements that interface, and every
    // activity and fragment injector below takes this field.
    this.bindViewModelFactory$app_internationalProdReleaseProvider = (Provider) viewModelFactoryProvider;
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.provideFAQUrl$app_internationalProdReleaseProvider = DoubleCheck.provider(ApplicationModule_ProvideFAQUrl$app_internationalProdReleaseFactory.create(builder.applicationModule));
    this.productNameDataMapperProvider = DoubleCheck.provider(ProductNameDataMapper_Factory.create());
    // UserProfileActivity receives the FAQ URL, the view-model factory and the product-name
    // mapper. Apart from ProductFragment, this is the only injector that gets the cached FAQ URL.
    this.userProfileActivityMembersInjector = UserProfileActivity_MembersInjector.create(provideFAQUrl$app_internationalProdReleaseProvider, bindViewModelFactory$app_internationalProdReleaseProvider, productNameDataMapperProvider);
    // ProductFragment gets the FAQ URL, connection-state and controller use cases and the
    // product-name mapper, but no view-model factory, unlike the other fragments here.
    this.productFragmentMembersInjector = InfoActivity_ProductFragment_MembersInjector.create(provideFAQUrl$app_internationalProdReleaseProvider, getConnectionStateProvider, getControllerProvider, productNameDataMapperProvider);
    this.profileDetailActivityMembersInjector = ProfileDetailActivity_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.pairingFragmentMembersInjector = PairingFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.chooserFragmentMembersInjector = ChooserFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    // SyncService gets the unscoped network repository, the cached authenticator and an unscoped
    // SyncProfiles, so it does not share use-case instances with the view models.
    this.syncServiceMembersInjector = SyncService_MembersInjector.create(provideNetworkRepository$app_internationalProdReleaseProvider, provideAuthenticator$app_internationalProdReleaseProvider, syncProfilesProvider);
    this.permissionFragmentMembersInjector = PermissionFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.classicFragmentMembersInjector = ClassicFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.pubGFragmentMembersInjector = PubGFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.reconnectionFragmentMembersInjector = ReconnectionFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.pubGPrimaryFragmentMembersInjector = PubGPrimaryFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.pubGSecondaryFragmentMembersInjector = PubGSecondaryFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    this.pairingTipFragmentMembersInjector = PairingTipFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
    // The last injector assigned. After this line every field declared above is non-null, and the
    // inject methods can be called.
    this.remapFragmentMembersInjector = RemapFragment_MembersInjector.create(bindViewModelFactory$app_internationalProdReleaseProvider);
  }

  @Override
  public void inject(AndroidApplication application) {
    // Delegates to the stored injector, which calls get() on the device factory and network-state
    // providers at this point. The first call may therefore create the database-independent device
    // graph, including the Bluetooth and USB managers.
    androidApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public void inject(RouteActivity activity) {
    // Sets only the cached Navigator on the activity.
    routeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseActivity activity) {
    // Sets the cached view-model factory. Subclasses that have their own inject overloads, such as
    // HomeActivity, are handled by those methods rather than this one.
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HomeActivity activity) {
    homeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(InfoActivity activity) {
    // No members injector is stored for InfoActivity; noOp() leaves the activity's fields
    // untouched. Its ProductFragment is injected separately through
    // inject(InfoActivity.ProductFragment).
    MembersInjectors.<InfoActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UserProfileActivity activity) {
    userProfileActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(InfoActivity.ProductFragment fragment) {
    // Fills the fragment's FAQ URL, connection-state and controller use cases and product-name
    // mapper. The use cases are new objects on each call because their providers are unscoped.
    productFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfileDetailActivity activity) {
    profileDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PairingFragment fragment) {
    pairingFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChooserFragment fragment) {
    chooserFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SyncService service) {
    // Each call gives the service a new SyncProfiles and network repository but the same cached
    // authenticator.
    syncServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(PermissionFragment fragment) {
    permissionFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ClassicFragment fragment) {
    classicFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PubGFragment fragment) {
    pubGFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ReconnectionFragment fragment) {
    reconnectionFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PubGPrimaryFragment fragment) {
    pubGPrimaryFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PubGSecondaryFragment fragment) {
    pubGSecondaryFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PairingTipFragment fragment) {
    pairingTipFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RemapFragment fragment) {
    // Like the other fragment overloads, sets only the shared view-model factory; which view model
    // the fragment then asks for decides which map entry is used.
    remapFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the one module this component needs; no other dependency is set through the builder.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Checks that a module has been supplied, then runs the constructor and both initialization
     * passes, which build the whole provider graph before the component is returned.
     */
    public ApplicationComponent build() {
      // Fails fast with an IllegalStateException naming ApplicationModule when the setter was
      // never called, rather than letting every module-backed factory receive a null module.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Can be called more than once; the last non-null module given is the one build() uses.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      // Preconditions.checkNotNull throws a NullPointerException on a null argument, so the field
      // never holds null once this setter has been called.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
