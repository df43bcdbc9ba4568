/*
 * Declares USB access: connection and permission states go out through conflated channels,
 * attached devices come as a mutable map keyed by string, and onCreate and onDestroy bound its
 * lifetime.
 */
package com.daltanor.claire.core.repository

import android.hardware.usb.UsbDevice
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.PERMISSION_STATE
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface IUSBRepository {

  fun getUsbConnectionStateLiveData(): ConflatedBroadcastChannel<CONNECTION_STATE>

  fun getPermissionStateStateLiveData(): ConflatedBroadcastChannel<PERMISSION_STATE>

  fun getUsbDevices(): MutableMap<String, UsbDevice>

  fun isUsbDeviceAttached(): Boolean

  fun requestPermission(usbDevice: UsbDevice?)

  fun onCreate()

  fun onDestroy()

}
