/*
 * Builds the app's device-side object graph for tests. It holds an in-memory Room database, the
 * profile, controller, preference and cloud repositories, and the BLE and USB device and scanner
 * repositories behind DeviceFactory and ScannerFactory. Tests read these public members directly.
 * Suspend calls go through drive, which keeps Robolectric's main looper turning while the call
 * runs on another thread, so a controller found by a scan can be connected and read through the
 * same objects.
 */
package com.daltanor.claire.core.repository

import android.bluetooth.BluetoothManager
import android.content.Context
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import androidx.room.Room
import android.os.Looper
import com.daltanor.bluetooth.BleScanner
import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.claire.core.mapper.FirmwareDataMapper
import com.daltanor.claire.core.mapper.GameProfileInfoParser
import com.daltanor.claire.core.mapper.ble.BLEControllerMapper
import com.daltanor.claire.core.mapper.ble.ControllerBluetoothDeviceMapper
import com.daltanor.claire.core.mapper.ble.ProfileInfoParser
import com.daltanor.claire.core.mapper.ble.ProfileNameParser
import com.daltanor.claire.core.mapper.ble.ProfileParser
import com.daltanor.claire.core.mapper.cloud.CloudProfileDataMapper
import com.daltanor.claire.core.mapper.db.ControllerDataMapper
import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper
import com.daltanor.claire.core.mapper.db.ProfileDataMapper
import com.daltanor.claire.core.platform.NetworkHandler
import com.daltanor.database.AppDb
import com.daltanor.claire.core.mapper.usb.USBControllerMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The device side of the app joined as ApplicationModule joins it, for connection type [type] (1 BLE, 2 USB),
 *  over an in-memory AppDb and offline (the cloud repository then throws NetworkConnection). */
class ControllerLink(var type: Int) {
    val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Reads and writes the constructor's type, so a connection type set through setConnectionType
     * shows up in type.
     */
    val app = object : IApplication {
        override fun getConnectionType() = type
        override fun setConnectionType(connType: Int) { type = connType }
    }
    private val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    private val typeMapper = ControllerTypeDataMapper()
    private val typeHelper = ControllerTypeHelper(typeMapper)
    /**
     * allowMainThreadQueries lets repository calls made straight from the test thread reach the
     * database without Room rejecting them.
     */
    val db: AppDb = Room.inMemoryDatabaseBuilder(context, AppDb::class.java).allowMainThreadQueries().build()
    val profiles = ProfileRepository(db, ProfileOperations(), ProfileDataMapper(typeHelper, typeMapper))
    val controllers = ControllerRepository(db, ControllerDataMapper(typeHelper))
    val prefs = PrefRepository(context, "PAT_PREFS")
    /**
     * The Retrofit service is built, but init leaves no active network, so per the class doc cloud
     * calls end in NetworkConnection.
     */
    val cloud = CloudProfileRepository(NetworkHandler(context),
        ProfileService(Retrofit.Builder().baseUrl("http://127.0.0.1/").build()), CloudProfileDataMapper(typeHelper))
    private val bleScanner = BleScanner(bluetoothManager)
    /**
     * One ProfileParser serves both device repositories, and one BleScanner serves the scanner
     * repository and both BLE mappers.
     */
    private val profileParser = ProfileParser(ProfileInfoParser())
    val deviceFactory = DeviceFactory(
        BLEDeviceRepository(context, bluetoothManager, 1, ProfileNameParser(), profileParser, GameProfileInfoParser(),
            BTRepository(context, bluetoothManager), FirmwareDataMapper()),
        USBDeviceRepository(usbManager, 2, USBRepository(context, usbManager), profileParser, GameProfileInfoParser(),
            FirmwareDataMapper()),
        app)
    val scannerFactory = ScannerFactory(
        BLEScannerRepository(bluetoothManager, bleScanner, BLEControllerMapper(bleScanner, typeHelper),
            ControllerBluetoothDeviceMapper(bleScanner, typeHelper), deviceFactory),
        USBScannerRepository(usbManager, USBControllerMapper(typeHelper)),
        app)

    init {
        // Sets the shadowed ConnectivityManager to report no active network, which keeps the link
        // offline.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /** Runs [block] off the main thread, as the use cases do, while the main looper delivers broadcasts. */
    fun <T> drive(block: suspend () -> T): T {
        // The block runs on Dispatchers.Default. Run on the test thread, it would stall the loop
        // below, which must deliver the broadcasts the block waits for.
        val result = GlobalScope.async(Dispatchers.Default) { block() }
        while (!result.isCompleted) {
            // Robolectric runs main-looper tasks only when the looper is idled, so each pass
            // delivers pending broadcasts and callbacks. The 5 ms sleep keeps the poll from
            // spinning.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The block has already finished, so await returns its value at once or rethrows what it
        // threw.
        return runBlocking { result.await() }
    }
}
