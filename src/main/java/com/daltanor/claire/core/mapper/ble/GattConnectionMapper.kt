/*
 * Maps an Android BluetoothProfile state code to CONNECTION_STATE. Only STATE_CONNECTED gives
 * CONNECTED, and every other code, including connecting and disconnecting, gives DISCONNECTED.
 */
package com.daltanor.claire.core.mapper.ble

import android.bluetooth.BluetoothProfile
import com.daltanor.claire.core.model.CONNECTION_STATE

private fun getConnectionState(state: Int): CONNECTION_STATE {
    return when(state) {
        BluetoothProfile.STATE_CONNECTED -> CONNECTION_STATE.CONNECTED
        BluetoothProfile.STATE_DISCONNECTED -> CONNECTION_STATE.DISCONNECTED
        else -> CONNECTION_STATE.DISCONNECTED
    }
}
