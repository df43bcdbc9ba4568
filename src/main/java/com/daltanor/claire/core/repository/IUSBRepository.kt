package com.daltanor.claire.core.repository

import android.hardware.usb.UsbDevice
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.PERMISSION_STATE
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface IUSBRepository {

  val usbConnectionStateLiveData: ConflatedBroadcastChannel<CONNECTION_STATE>

  val permissionStateStateLiveData: ConflatedBroadcastChannel<PERMISSION_STATE>

  val usbDevices: Map<String, UsbDevice>

  val isUsbDeviceAttached: Boolean

  fun requestPermission(usbDevice: UsbDevice?)

  fun onCreate()

  fun onDestroy()

}
