// Stand-in for the game controller as a device (it is not rebuilt): a BLE peripheral and a USB HID device that
// answer from the memory of ControllerFirmware. It sits on Robolectric's Bluetooth and USB shadows, below the
// app's own code: attach(context) (or attachBluetooth / plugUsb) makes it known to the system the way a real
// controller would be: bonded, advertising (LE scan result), with its GATT services, and plugged in over USB.
// It rides on the three shadows at the end of this file, named in src/test/resources/robolectric.properties.
package standin.controller

import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.ParcelUuid
import android.os.SystemClock
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothLeScanner
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.shadows.ShadowUsbManager
import org.robolectric.util.ReflectionHelpers

class StandInController(
    val name: String = "Raiju Mobile",
    val address: String = "F0:99:B6:12:34:56",
    val firmware: ControllerFirmware = ControllerFirmware()
) {
    /** False: the controller is out of reach, GATT connection attempts get no answer. */
    var reachable = true
    lateinit var bluetoothDevice: BluetoothDevice
    lateinit var usbDevice: UsbDevice
    private var peripheral: Peripheral? = null
    /** True while the app holds a GATT link to the controller. */
    val linked: Boolean get() = peripheral?.connected == true

    private val battery = BluetoothGattCharacteristic(BATTERY_LEVEL,
        BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        value = ByteArray(1)
    }
    private val commands = BluetoothGattCharacteristic(COMMANDS,
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
    private val answers = BluetoothGattCharacteristic(ANSWERS,
        BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ).apply { value = ByteArray(0) }
    private val services = listOf(
        BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(battery) },
        BluetoothGattService(VENDOR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(commands)
            addCharacteristic(answers)
        })

    fun attach(context: Context): StandInController = apply {
        attachBluetooth(context)
        plugUsb(context)
    }

    /** Paired with the phone, advertising in pairing mode, and answering GATT connections. */
    fun attachBluetooth(context: Context): StandInController = apply {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        bluetoothDevice = adapter.getRemoteDevice(address)
        shadowOf(bluetoothDevice).apply {
            setName(name)
            setUuids(arrayOf(HID_SERVICE))
            setBondState(BluetoothDevice.BOND_BONDED)
            setCreatedBond(true)
            setGattConnectionInterceptor { gatt -> if (reachable) peripheral = Peripheral(gatt) }
        }
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + bluetoothDevice)
        // flags, complete local name, manufacturer data: company 0x068E, scan version 4, frame type 4, pairing
        val advertisement = byteArrayOf(2, 0x01, 0x06, (name.length + 1).toByte(), 0x09) + name.toByteArray() +
            byteArrayOf(6, 0xFF.toByte(), 0x8E.toByte(), 0x06, 0x04, 0x04, 0x01)
        shadowOf(adapter.bluetoothLeScanner).addScanResult(
            ScanResult(bluetoothDevice, ScanRecord.parseFromBytes(advertisement), -50, SystemClock.elapsedRealtimeNanos()))
    }

    /** Plugged in over USB; the system's permission dialog is answered "allow" (see ShadowStandInUsbManager). */
    fun plugUsb(context: Context): StandInController = apply {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val hid = UsbInterface(0, 0, "HID", UsbConstants.USB_CLASS_HID, 0, 0)
        val configuration = UsbConfiguration(1, "HID", 0x80, 50).apply { setInterfaces(arrayOf(hid)) }
        usbDevice = UsbDevice.Builder("/dev/bus/usb/001/002", 0x1532, if (name == "Claire T2") 0x0706 else 0x0705,
            0, 0, 0, "Daltanor", name, "1.00", arrayOf(configuration), firmware.serial,
            false, false, false, false, false).build(IUsbSerialReader.Default())
        shadowOf(usbManager).addOrUpdateUsbDevice(usbDevice, false)
        usbControllers[usbDevice.deviceName] = this
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice))
    }

    /** The link drops (the controller goes out of reach or off): the app's GATT callback hears the disconnection. */
    fun dropLink() {
        peripheral?.let { it.onConnectionStateChange(it.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED) }
    }

    /** The battery level changes: read from then on, and notified if the app asked for it. */
    fun setBatteryLevel(level: Int) {
        firmware.battery = level
        peripheral?.notifyBattery()
    }

    /** One HID report over the control endpoint: SET_REPORT hands a command in, GET_REPORT reads the answer. */
    internal fun controlTransfer(requestType: Int, buffer: ByteArray?, length: Int): Int {
        if (buffer == null) return -1
        // Only the direction bit of requestType chooses between SET_REPORT and GET_REPORT here. A
        // real HID device acts on the request, value and index, which this ignores.
        if (requestType and UsbConstants.USB_DIR_IN == 0) firmware.usbSetReport(buffer.copyOf(length))
        else firmware.usbGetReport().let { it.copyInto(buffer, 0, 0, minOf(length, it.size)) }
        // This always reports the full requested length, even when the answer filled less of the
        // buffer; Android returns the number of bytes actually transferred.
        return length
    }

    /** The controller's side of one GATT connection: sees the app's operations before the app's callback does. */
    private inner class Peripheral(val gatt: BluetoothGatt) : BluetoothGattCallback() {
        private val app = shadowOf(gatt).gattCallback
        private var notifying = false

        init {
            shadowOf(gatt).apply {
                setGattCallback(this@Peripheral)
                services.forEach { addDiscoverableService(it) }
                allowCharacteristicNotification(battery)
                notifyConnection(address)
            }
        }

        fun notifyBattery() {
            if (notifying && shadowOf(gatt).isConnected) {
                app.onCharacteristicChanged(gatt, battery, byteArrayOf(firmware.battery.toByte()))
            }
        }

        var connected = false

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothGatt.STATE_CONNECTED && !reachable) return
            connected = newState == BluetoothGatt.STATE_CONNECTED
            app.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (characteristic.uuid == COMMANDS) firmware.bleWrite(characteristic.value)
            app.onCharacteristicWrite(gatt, characteristic, status)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            val answer = if (characteristic.uuid == BATTERY_LEVEL) byteArrayOf(firmware.battery.toByte()) else firmware.bleRead()
            app.onCharacteristicRead(gatt, characteristic, answer, status)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.uuid == CCCD) notifying = descriptor.value?.get(0)?.toInt() == 1
            app.onDescriptorWrite(gatt, descriptor, status)
        }
    }

    companion object {
        val HID_SERVICE: ParcelUuid = ParcelUuid.fromString("00001812-0000-1000-8000-00805f9b34fb")
        val BATTERY_SERVICE: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
        val BATTERY_LEVEL: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val VENDOR_SERVICE: UUID = UUID.fromString("52401523-f97c-7f90-0e7f-6c6f4e36db1c")
        val COMMANDS: UUID = UUID.fromString("52401524-f97c-7f90-0e7f-6c6f4e36db1c")
        val ANSWERS: UUID = UUID.fromString("52401525-f97c-7f90-0e7f-6c6f4e36db1c")

        private val usbControllers = ConcurrentHashMap<String, StandInController>()

        internal fun usbController(device: UsbDevice?): StandInController? = device?.let { usbControllers[it.deviceName] }
    }
}

/** UsbManager with the system's permission dialog answered "allow" for a stand-in controller. */
@Implements(UsbManager::class)
class ShadowStandInUsbManager : ShadowUsbManager() {

    @Implementation
    protected fun requestPermission(device: UsbDevice, pi: PendingIntent) {
        // Android would still ask the user about any other device, but here no intent is ever sent
        // for it, so a waiting caller never hears back.
        if (StandInController.usbController(device) == null) return
        addOrUpdateUsbDevice(device, true)
        pi.send(RuntimeEnvironment.getApplication(), 0, Intent()
            .putExtra(UsbManager.EXTRA_DEVICE, device)
            .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
    }
}

/** UsbDeviceConnection whose control transfers to a stand-in controller reach its firmware. */
@Implements(UsbDeviceConnection::class)
class ShadowStandInUsbConnection : ShadowUsbDeviceConnection() {

    @field:RealObject
    private lateinit var connection: UsbDeviceConnection

    @Implementation
    override fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int): Int =
        StandInController.usbController(ReflectionHelpers.getField<UsbDevice>(connection, "mDevice"))
            ?.controlTransfer(requestType, buffer, length)
            ?: super.controlTransfer(requestType, request, value, index, buffer, length, timeout)
}

/** BluetoothLeScanner that, as Android does, reads an empty filter list as "no filter" (the shadow reads it as "none match"). */
@Implements(BluetoothLeScanner::class)
class ShadowStandInLeScanner : ShadowBluetoothLeScanner() {

    @Implementation
    override fun startScan(filters: List<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback) =
        super.startScan(filters?.takeIf { it.isNotEmpty() }, settings, callback)
}
