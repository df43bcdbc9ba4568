/*
 * Wraps UsbManager to find devices with one fixed product and vendor ID pair and to publish
 * attach, detach and permission results over two conflated broadcast channels. onCreate registers
 * the two receivers that feed those channels, and onDestroy unregisters them and closes the
 * channels, so the calls must come in that order; unregistering a receiver that was never
 * registered throws. requestPermission fires a broadcast carrying the private permission action,
 * which the permission receiver turns into GRANTED or DENIED.
 */
package com.daltanor.claire.core.repository

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.PERMISSION_STATE
import javax.inject.Inject
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class USBRepository @Inject constructor(
    private val context: Context,
    private val usbManager: UsbManager
) : IUSBRepository {

    /**
     * Conflated, so it holds only the latest permission result and a new subscriber gets that
     * value at once.
     */
    private val permissionStateChannel = ConflatedBroadcastChannel<PERMISSION_STATE>()
    /**
     * Same conflation for attach and detach: a burst of events leaves only the last state.
     */
    private val usbConnectionStateChannel = ConflatedBroadcastChannel<CONNECTION_STATE>()

    /**
     * Request permission to access the given usb device
     *
     * @param usbDevice UsbDevice
     */
    override fun requestPermission(usbDevice: UsbDevice?) {
        // The intent uses ACTION_USB_PERMISSION, the action usbPermissionStateBroadcastReceiver is
        // registered for in onCreate, so the reply reaches permissionStateChannel.
        val permissionIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(ACTION_USB_PERMISSION),
            0
        )
        usbManager.requestPermission(usbDevice, permissionIntent)
    }

    /**
     * Permission results of usb permission requests
     *
     * @return [ConflatedBroadcastChannel] of [PERMISSION_STATE]
     */
    override fun getPermissionStateStateLiveData(): ConflatedBroadcastChannel<PERMISSION_STATE> =
        permissionStateChannel

    /**
     * Usb attach and detach events
     *
     * @return [ConflatedBroadcastChannel] of [CONNECTION_STATE]
     */
    override fun getUsbConnectionStateLiveData(): ConflatedBroadcastChannel<CONNECTION_STATE> =
        usbConnectionStateChannel

    /**
     * Check whether if the usb device is attached to the app
     *
     * @return Boolean
     */
    override fun isUsbDeviceAttached(): Boolean {
        // Any device matching both IDs yields true; an empty device list yields false.
        return usbManager.deviceList.any {
            it.value.productId == 0x0001 && it.value.vendorId == 0x0002
        }
    }

    /**
     * Get all the attached USB that matches pid[1] and vid[2]
     *
     * @return MutableMap<String, UsbDevice>
     */
    override fun getUsbDevices(): MutableMap<String, UsbDevice> {
        // Builds a new map keyed by the device name keys of deviceList, holding only matching
        // devices; it is empty when none match.
        val map = mutableMapOf<String, UsbDevice>()
        usbManager.deviceList.forEach {
            val isDeviceMatch = it.value.productId == 0x0001 && it.value.vendorId == 0x0002
            if (isDeviceMatch) {
                map[it.key] = it.value
            }
        }
        return map
    }

    /**
     * Needs to run before requestPermission, or the permission reply broadcast has no receiver and
     * is lost.
     */
    override fun onCreate() {

        // USB connection event
        val usbFilter = IntentFilter()
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        context.registerReceiver(usbStateBroadcastReceiver, usbFilter)

        // USB permission event
        val intentFilter = IntentFilter(ACTION_USB_PERMISSION)
        context.registerReceiver(usbPermissionStateBroadcastReceiver, intentFilter)
    }

    override fun onDestroy() {

        // unregister usb connection
        context.unregisterReceiver(usbStateBroadcastReceiver)
        // Closed only after the receiver is unregistered, so no further offer reaches a closed
        // channel.
        usbConnectionStateChannel.close()

        // unregister usb permission broadcast
        context.unregisterReceiver(usbPermissionStateBroadcastReceiver)
        permissionStateChannel.close()
    }


    private var usbStateBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                // Other actions are ignored; offer never suspends, and the conflated channel
                // replaces any unread value.
                when (intent.action) {
                    UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                        usbConnectionStateChannel.offer(CONNECTION_STATE.CONNECTED)
                    }
                    UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                        usbConnectionStateChannel.offer(CONNECTION_STATE.DISCONNECTED)
                    }
                }
            }
        }

    private var usbPermissionStateBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                // GRANTED needs the grant flag, a device extra and a current hasPermission check;
                // a missing extra or any false part gives DENIED.
                val granted =
                    intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) &&
                        device != null && usbManager.hasPermission(device)

                if (granted) {
                    permissionStateChannel.offer(PERMISSION_STATE.GRANTED)
                } else {
                    permissionStateChannel.offer(PERMISSION_STATE.DENIED)
                }
            }
        }

    companion object {
        private const val ACTION_USB_PERMISSION = "com.daltanor.claire.USB_PERMISSION"
    }
}
