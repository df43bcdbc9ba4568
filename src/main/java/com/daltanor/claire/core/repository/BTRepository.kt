/*
 * Turns Android Bluetooth system broadcasts into app enum values and publishes them on three
 * conflated broadcast channels, which keep only the latest value for subscribers. onCreate
 * registers one receiver per channel with the context, and onDestroy unregisters all three, so the
 * two calls must be paired in that order. The class also offers direct adapter queries and bonding
 * helpers that act on a device found by its address string.
 */
package com.daltanor.claire.core.repository

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.daltanor.claire.core.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.claire.core.model.BOND_STATE
import com.daltanor.claire.core.model.CONNECTION_STATE

import javax.inject.Inject

import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class BTRepository @Inject constructor(private val context: Context, private val bluetoothManager : BluetoothManager)
    : IBTRepository {

    /**
     * These overrides are getters rather than initialized properties because the channels are
     * declared further down; an initializer here would run first and read a channel field that is
     * still null.
     */
    override val btAdapterStateLiveData: ConflatedBroadcastChannel<BLUETOOTH_ADAPTER_STATE>
        get() = adapterStateChannel

    override val bondStateLiveData: ConflatedBroadcastChannel<BOND_STATE>
        get() = bondStateChannel

    override val bluetoothConnectionStateLiveDate: ConflatedBroadcastChannel<CONNECTION_STATE>
        get() = connectionStateChannel

    val adapterStateChannel = ConflatedBroadcastChannel<BLUETOOTH_ADAPTER_STATE>()
    val bondStateChannel = ConflatedBroadcastChannel<BOND_STATE>()
    val connectionStateChannel = ConflatedBroadcastChannel<CONNECTION_STATE>()

    private val adapterStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing extra falls back to ERROR. Only TURNING_OFF, ON and OFF are mapped, so
                // TURNING_ON and ERROR publish nothing.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        // offer does not suspend; on a conflated channel it replaces any value not
                        // yet read, so a slow subscriber sees only the newest state.
                        adapterStateChannel.offer(BLUETOOTH_ADAPTER_STATE.STATE_TURNING_OFF)
                    }
                    BluetoothAdapter.STATE_ON -> {
                        adapterStateChannel.offer(BLUETOOTH_ADAPTER_STATE.ENABLED)
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        adapterStateChannel.offer(BLUETOOTH_ADAPTER_STATE.DISABLED)
                    }
                }
            }
        }
    }

    private val bondStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                val prevState =
                    intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR)

                // Only two transitions are published: BONDING to BONDED as BONDED, and BONDED to
                // NONE as NONE. Any other pair, such as BONDING to NONE, publishes nothing.
                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    bondStateChannel.offer(BOND_STATE.BONDED)
                } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED){
                    bondStateChannel.offer(BOND_STATE.NONE)
                }
            }
        }
    }

    private val connectionStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only these two actions publish a value; the disconnect-requested action the filter
            // also admits matches neither branch.
            when (intent.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    connectionStateChannel.offer(CONNECTION_STATE.CONNECTED)
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    connectionStateChannel.offer(CONNECTION_STATE.DISCONNECTED)
                }
            }
        }
    }

    override val bondedDevices: Set<BluetoothDevice>
        get() {
            // The set is read from the adapter on every access, never cached.
            return bluetoothManager.adapter.bondedDevices
        }


    override fun isBTAdapterEnabled() : Boolean {
        // The safe call plus the comparison with true make a null adapter report false.
        return bluetoothManager.adapter?.isEnabled == true
    }

    override fun isDeviceBonded(address: String): Boolean {
        return bondedDevices.any {
            // Plain string equality is case-sensitive, so an address written in different letter
            // case than the system's form does not match.
            it.address.equals(address)
        }
    }

    override fun bond(address: String): Boolean {
        try {
            // An invalid address makes getRemoteDevice throw; the exception is caught and false is
            // returned.
            val device = bluetoothManager.adapter.getRemoteDevice(address)
            // true only means bonding started; completion arrives later through bondStateChannel
            // as BONDED.
            return device.createBond()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun removeBond(address: String): Boolean {
        try {
            val device = bluetoothManager.adapter.getRemoteDevice(address)
            // removeBond is a hidden no-argument API, reached via reflection
            device.javaClass.getMethod("removeBond").invoke(device)
            // true means only that the reflective call did not throw, since its return value is
            // discarded; a finished removal appears on bondStateChannel as NONE.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onCreate() {
        // Each receiver gets its own filter, so every onReceive sees only the actions registered
        // for it.
        var intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(adapterStateBroadcastReceiver, intentFilter)

        intentFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        context.registerReceiver(bondStateBroadcastReceiver, intentFilter)

        val filter = IntentFilter()
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)

        context.registerReceiver(connectionStateBroadcastReceiver, filter)

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must follow a matching onCreate and run only once.
     */
    override fun onDestroy() {
        context.unregisterReceiver(adapterStateBroadcastReceiver)
        context.unregisterReceiver(bondStateBroadcastReceiver)
        context.unregisterReceiver(connectionStateBroadcastReceiver)
    }
}
