/*
 * Builds the Dagger graph for the app, starting from the application object, which is exposed as
 * both Context and IApplication. Network access is wired in one chain: Gson feeds the converter
 * factory, IAuthentication feeds an OkHttpClient with one interceptor, and both join the endpoint
 * string in a single Retrofit. Storage comes from one Room AppDb with two migrations, which the
 * profile, deleted-profile and controller repositories share. Hardware access is bound twice under
 * the "BLE" and "USB" qualifiers, for scanners and for device repositories, and ScannerFactory and
 * DeviceFactory each hold one pair. Creating the BLE scanner repository therefore also builds the
 * DeviceFactory and both device repositories behind it.
 */
package com.daltanor.claire.core.di

import android.bluetooth.BluetoothManager
import android.content.Context
import android.hardware.usb.UsbManager

import androidx.room.Room

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.daltanor.AndroidApplication
import com.daltanor.bluetooth.BleScanner
import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.claire.core.mapper.FirmwareDataMapper
import com.daltanor.claire.core.mapper.GameProfileInfoParser
import com.daltanor.claire.core.mapper.ble.BLEControllerMapper
import com.daltanor.claire.core.mapper.ble.ControllerBluetoothDeviceMapper
import com.daltanor.claire.core.mapper.ble.ProfileNameParser
import com.daltanor.claire.core.mapper.ble.ProfileParser
import com.daltanor.claire.core.mapper.cloud.CloudProfileDataMapper
import com.daltanor.claire.core.mapper.db.ControllerDataMapper
import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper
import com.daltanor.claire.core.mapper.db.DeletedProfileDataMapper
import com.daltanor.claire.core.mapper.db.ProfileDataMapper
import com.daltanor.claire.core.mapper.usb.USBControllerMapper
import com.daltanor.claire.core.platform.NetworkHandler
import com.daltanor.claire.core.repository.Authenticator
import com.daltanor.claire.core.repository.BLEDeviceRepository
import com.daltanor.claire.core.repository.BLEScannerRepository
import com.daltanor.claire.core.repository.BTRepository
import com.daltanor.claire.core.repository.CloudProfileRepository
import com.daltanor.claire.core.repository.ControllerRepository
import com.daltanor.claire.core.repository.ControllerTypeRepository
import com.daltanor.claire.core.repository.DeletedProfileRepository
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.IApplication
import com.daltanor.claire.core.repository.IAuthentication
import com.daltanor.claire.core.repository.IBTRepository
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IControllerTypeRepository
import com.daltanor.claire.core.repository.IDeletedProfileRepository
import com.daltanor.claire.core.repository.IDeviceRepository
import com.daltanor.claire.core.repository.ILocationRepository
import com.daltanor.claire.core.repository.INetworkRepository
import com.daltanor.claire.core.repository.IPrefRepository
import com.daltanor.claire.core.repository.IProfileRepository
import com.daltanor.claire.core.repository.IScannerRepository
import com.daltanor.claire.core.repository.IUSBRepository
import com.daltanor.claire.core.repository.LocationRepository
import com.daltanor.claire.core.repository.NetworkRepository
import com.daltanor.claire.core.repository.PrefRepository
import com.daltanor.claire.core.repository.ProfileOperations
import com.daltanor.claire.core.repository.ProfileRepository
import com.daltanor.claire.core.repository.ProfileService
import com.daltanor.claire.core.repository.ScannerFactory
import com.daltanor.claire.core.repository.USBDeviceRepository
import com.daltanor.claire.core.repository.USBRepository
import com.daltanor.claire.core.repository.USBScannerRepository
import com.daltanor.database.AppDb
import com.tallavik.android.auth.certificate.CertAuthenticationModel

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the one AndroidApplication the component is created with, and every provider that needs a
 * Context or IApplication receives that same object. No binding here keeps a context that lives
 * shorter than the process.
 */
@Module
class ApplicationModule(private val application: AndroidApplication) {

    /**
     * Because this is the application object, it lives as long as the process, so singletons such
     * as AppDb and the system managers can keep it.
     */
    @Provides
    @Singleton
    fun provideApplicationContext(): Context {
        return application
    }

    /**
     * Returns the same object as provideApplicationContext, typed as IApplication, and both
     * ScannerFactory and DeviceFactory receive it.
     */
    @Provides
    @Singleton
    fun provideApplication() : IApplication {
        return application
    }

    /**
     * Retrofit.Builder.baseUrl throws if the string is not a valid HTTP URL, so a malformed
     * claire.profile.endpoint property fails when this singleton is first created.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@Named("PATRICIA_END_POINT") url: String,
                        okHttpClient: OkHttpClient,
                        converterFactory: Converter.Factory
    ) : Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(converterFactory)
            .build()
    }

    /**
     * Wraps the singleton Gson, so the Expose-only and pretty-printing settings from provideGson
     * apply to every Retrofit request and response body.
     */
    @Provides
    @Singleton
    internal fun provideFactory(gson: Gson): Converter.Factory {
        return GsonConverterFactory.create(gson)
    }

    /**
     * Every request sent through this client, and so every Retrofit call, passes through the
     * interceptor built around the singleton IAuthentication.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpClient(authenticator: IAuthentication): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(ApplicationModuleProvideOkHttpClientClosure(authenticator))
        return builder.build()
    }

    /**
     * This binding is unscoped, so each injection point gets a new BTRepository, and the singleton
     * BLE device repository keeps the one it received first.
     */
    @Provides
    internal fun provideIbtRepository(context: Context, bluetoothManager: BluetoothManager): IBTRepository {
        return BTRepository(context, bluetoothManager)
    }

    /**
     * Also unscoped, so each consumer gets its own LocationRepository.
     */
    @Provides
    internal fun provideLocationRepository(context: Context): ILocationRepository {
        return LocationRepository(context)
    }

    /**
     * Unscoped as well, so each consumer gets a separate NetworkRepository.
     */
    @Provides
    internal fun provideNetworkRepository(context: Context): INetworkRepository {
        return NetworkRepository(context)
    }

    /**
     * Room applies migrations in steps, so a version 1 database goes through 1 to 2 and then 2 to
     * 3. No destructive fallback is set, so a stored version with no path to the current one makes
     * Room throw when it opens the file.
     */
    @Provides
    @Singleton
    internal fun provideAppDatabase(context: Context): AppDb {
        return Room.databaseBuilder(context, AppDb::class.java, "claire.db")
            .addMigrations(
                AppDatabaseMigration1To2(1, 2),
                AppDatabaseMigration2To3(2, 3)
            )
            .build()
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        return GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .setPrettyPrinting()
            .create()
    }

    /**
     * As a singleton, one CloudProfileRepository, holding this NetworkHandler, ProfileService and
     * mapper, serves the whole app.
     */
    @Provides
    @Singleton
    internal fun provideCloudProfileRepository(
        networkHandler: NetworkHandler,
        service: ProfileService,
        dataMapper: CloudProfileDataMapper) : ICloudProfileRepository {
        return CloudProfileRepository(networkHandler, service, dataMapper)
    }

    /**
     * The profile, deleted-profile and controller repositories all receive the same AppDb
     * singleton, so they work on one Room database.
     */
    @Provides
    @Singleton
    internal fun provideProfileRepository(
        appDatabase: AppDb,
        profileOperations: ProfileOperations,
        mapper: ProfileDataMapper) : IProfileRepository {
        return ProfileRepository(appDatabase, profileOperations, mapper)
    }

    @Provides
    @Singleton
    internal fun provideProfileDeletedRepository(
        appDatabase: AppDb,
        mapper: DeletedProfileDataMapper) : IDeletedProfileRepository {
        return DeletedProfileRepository(appDatabase, mapper)
    }

    @Provides
    @Singleton
    internal fun provideControllerRepository(appDatabase: AppDb, mapper: ControllerDataMapper) : IControllerRepository {
        return ControllerRepository(appDatabase, mapper)
    }

    /**
     * ControllerDataMapper, USBControllerMapper and ControllerTypeRepository all consult this
     * single ControllerTypeHelper instance.
     */
    @Provides
    @Singleton
    internal fun provideControllerTypeHelper(controllerTypeDataMapper: ControllerTypeDataMapper): ControllerTypeHelper{
        return ControllerTypeHelper(controllerTypeDataMapper)
    }

    @Provides
    @Singleton
    internal fun provideControllerDataMapper(helper: ControllerTypeHelper): ControllerDataMapper {
        return ControllerDataMapper(helper)
    }

    @Provides
    @Singleton
    internal fun provideUsbControllerMapper(helper: ControllerTypeHelper): USBControllerMapper {
        return USBControllerMapper(helper)
    }

    @Provides
    @Singleton
    internal fun provideControllerTypeRepository(helper: ControllerTypeHelper) : IControllerTypeRepository {
        return ControllerTypeRepository(helper)
    }

    /**
     * Both scanner repositories share the type IScannerRepository, so only the qualifiers decide
     * which goes to which parameter. Swapping them would put the USB scanner in the BLE slot
     * without any error.
     */
    @Provides
    @Singleton
    internal fun provideScannerRepository(
        @Named("BLE")
        bleScannerRepository: IScannerRepository,
        @Named("USB")
        usbScannerRepository: IScannerRepository,

        app: IApplication): ScannerFactory {
        return ScannerFactory(bleScannerRepository, usbScannerRepository, app)
    }

    /**
     * Needs DeviceFactory, which in turn needs both device repositories, so the device side is
     * built before this scanner exists.
     */
    @Provides
    @Singleton
    @Named("BLE")
    internal fun provideBLEScannerRepository(
        bluetoothManager: BluetoothManager,
        bleScanner: BleScanner,
        bleControllerMapper: BLEControllerMapper,
        controllerBluetoothDeviceMapper: ControllerBluetoothDeviceMapper,
        deviceFactory: DeviceFactory): IScannerRepository {
        return BLEScannerRepository(bluetoothManager, bleScanner, bleControllerMapper, controllerBluetoothDeviceMapper, deviceFactory)
    }

    /**
     * Needs only the UsbManager and the USB mapper, and no DeviceFactory, unlike the BLE variant.
     */
    @Provides
    @Singleton
    @Named("USB")
    internal fun provideUSBScannerRepository(
        usbManager: UsbManager,
        usbControllerMapper: USBControllerMapper,
        ): IScannerRepository {
        return USBScannerRepository(usbManager, usbControllerMapper)
    }

    /**
     * Shares the BluetoothManager singleton with the BLE scanner and device repositories and with
     * BTRepository.
     */
    @Provides
    @Singleton
    internal fun provideBLEScanner(bluetoothManager: BluetoothManager): BleScanner{
        return BleScanner(bluetoothManager)
    }

    /**
     * Unscoped, so any consumer other than the singleton USB device repository gets a separate
     * USBRepository.
     */
    @Provides
    internal fun provideUsbRepository(context: Context, usbManager: UsbManager): IUSBRepository{
        return USBRepository(context, usbManager)
    }

    @Provides
    @Singleton
    internal fun provideDeviceRepository(
        @Named("BLE")
        bleDeviceRepository: IDeviceRepository,
        @Named("USB")
        usbDeviceRepository: IDeviceRepository,
        app: IApplication): DeviceFactory {
        return DeviceFactory(bleDeviceRepository, usbDeviceRepository, app)
    }

    /**
     * Takes ProfileParser, GameProfileInfoParser and FirmwareDataMapper, which the USB side also
     * uses, plus ProfileNameParser and an IBTRepository, which only BLE takes.
     */
    @Provides
    @Singleton
    @Named("BLE")
    internal fun provideBLEDeviceRepository(
        context: Context,
        bluetoothManager: BluetoothManager,
        profileNameParser: ProfileNameParser,
        profileParser: ProfileParser,
        gameProfileInfoParser: GameProfileInfoParser,
        btRepository: IBTRepository,
        firmwareDataMapper: FirmwareDataMapper
    ): IDeviceRepository {
        return BLEDeviceRepository(
            context, bluetoothManager,
            1, profileNameParser, profileParser, gameProfileInfoParser,
            btRepository, firmwareDataMapper)
    }

    /**
     * Receives the same parser and firmware mapper bindings as the BLE variant, with an
     * IUSBRepository in place of the Bluetooth pieces.
     */
    @Provides
    @Singleton
    @Named("USB")
    internal fun provideUSBDeviceRepository(
        usbManager: UsbManager,
        usbRepository: IUSBRepository,
        profileParser: ProfileParser,
        gameProfileInfoParser: GameProfileInfoParser,
        firmwareDataMapper: FirmwareDataMapper
    ): IDeviceRepository {
        return USBDeviceRepository(usbManager,
            2, usbRepository,
            profileParser,
            gameProfileInfoParser,
            firmwareDataMapper
        )
    }



    /**
     * Gets its file name from the FILE_NAME string binding further down.
     */
    @Provides
    @Singleton
    internal fun providePrefRepository(context: Context, @Named("FILE_NAME") filename: String) : IPrefRepository {
        return PrefRepository(context, filename)
    }

    /**
     * The `as` cast throws if getSystemService returns null, so a missing USB service fails when
     * this binding is first built rather than at a later use.
     */
    @Provides
    @Singleton
    internal fun provideUsbManager(context: Context) : UsbManager {
        return context.getSystemService(Context.USB_SERVICE) as UsbManager
    }

    /**
     * Follows the same cast rule as the USB manager, and every Bluetooth consumer in the graph
     * shares this one instance.
     */
    @Provides
    @Singleton
    internal fun provideBluetoothManager(context: Context) : BluetoothManager {
        return context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    /**
     * Delegates to CertAuthenticationModel.getInstance, so the graph hands out the library's own
     * shared instance.
     */
    @Provides
    @Singleton
    internal fun provideModelCache(context: Context) : CertAuthenticationModel {
        return CertAuthenticationModel.getInstance()
    }

    /**
     * This IAuthentication is the one the OkHttpClient interceptor holds, so the certificate model
     * reaches every network request through it.
     */
    @Provides
    @Singleton
    internal fun provideAuthenticator(modelCache: CertAuthenticationModel) : IAuthentication {
        return Authenticator(modelCache)
    }



    /**
     * A constant bound under DB_NAME for any class that injects that qualifier.
     */
    @Provides
    @Singleton
    @Named("DB_NAME")
    internal fun provideDbName(): String = "CLAIRE_DB"

    /**
     * The property is read once, when this singleton is first requested, so it must be set before
     * Retrofit is built, and later changes have no effect.
     */
    @Provides
    @Singleton
    @Named("PATRICIA_END_POINT")
    internal fun provideEmilyendPoint(): String {
        // Setting "claire.profile.endpoint" points the profile store elsewhere (tests: the local stand-in)
        return System.getProperty("claire.profile.endpoint", "https://api.vendor.example")
    }

    @Provides
    @Singleton
    @Named("FAQ")
    internal fun provideFAQUrl(): String = "https://support.vendor.example/console"

    /**
     * Supplies the file name that providePrefRepository passes to PrefRepository.
     */
    @Provides
    @Singleton
    @Named("FILE_NAME")
    internal fun provideFileName(): String = "PAT_PREFS"

    /**
     * Bound under PRIVACY_POLICY and returned unchanged to whoever injects that qualifier.
     */
    @Provides
    @Singleton
    @Named("PRIVACY_POLICY")
    internal fun providePrivacyPolicyUrl(): String = "https://www.vendor.example/legal/privacy-policy-mobile"

    /**
     * Bound under TERMS_OF_SERVICE and returned unchanged to whoever injects that qualifier.
     */
    @Provides
    @Singleton
    @Named("TERMS_OF_SERVICE")
    internal fun provideTermsOfServiceUrl(): String = "https://www.vendor.example/legal/terms-of-service-mobile"

    /**
     * Returned as is to any class that injects the TWITCH_ID qualifier.
     */
    @Provides
    @Singleton
    @Named("TWITCH_ID")
    internal fun provideTwitchID(): String = "YOUR_TWITCH_CLIENT_ID"
}
