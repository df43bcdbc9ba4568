/*
 * Declares Bluetooth access: adapter, bond and connection states arrive through conflated
 * broadcast channels, so a subscriber sees only the latest value, bonded devices come as a set,
 * and bonding calls take an address string; onCreate and onDestroy bracket its lifetime.
 */
package com.daltanor.claire.core.repository

import android.bluetooth.BluetoothDevice
import com.daltanor.claire.core.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.claire.core.model.BOND_STATE
import com.daltanor.claire.core.model.CONNECTION_STATE
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface IBTRepository {

  val btAdapterStateLiveData: ConflatedBroadcastChannel<BLUETOOTH_ADAPTER_STATE>

  val bondStateLiveData: ConflatedBroadcastChannel<BOND_STATE>

  val bluetoothConnectionStateLiveDate: ConflatedBroadcastChannel<CONNECTION_STATE>

  val bondedDevices: Set<BluetoothDevice>

  fun isBTAdapterEnabled(): Boolean

  fun onCreate()

  fun onDestroy()

  fun isDeviceBonded(address: String): Boolean

  fun bond(address: String): Boolean

  fun removeBond(address: String): Boolean

}
