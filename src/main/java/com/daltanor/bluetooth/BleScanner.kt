/*
 * Runs a timed Bluetooth LE scan and returns only the devices whose advertisement carries a
 * specific manufacturer-data header. scanResults stops any running scan and starts a new one with
 * register, which clears the shared results map. It then suspends for scanTimeout, stops the scan
 * and filters what the callback collected. The callback keeps one result per device address. Each
 * result's raw scan record is parsed by getManufacturingData, and its leading bytes are checked
 * against fixed values and, in pairing mode, a pairing flag.
 */
package com.daltanor.bluetooth

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.annotation.RequiresApi

import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject

import kotlinx.coroutines.delay

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class BleScanner @Inject constructor(private val bluetoothManager: BluetoothManager) : Registrable {

    /**
     * When true, only devices whose pairing-flag byte equals 01 are returned; when false, any
     * device with a matching header is returned.
     */
    internal var isPairingMode = false
    /**
     * Scan duration in milliseconds, used as the delay in scanResults.
     */
    var scanTimeout = 1000L
    val SERVICE_UUID = "00001000-e619-419b-bc43-821e71a409b7"
    /**
     * Concurrent map because the scan callback adds entries while the suspending scanResults reads
     * them.
     */
    internal var results: MutableMap<String, ScanResult> = ConcurrentHashMap()

    private val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            Log.e("BLE", "Scan failed. ErrorCode: $errorCode")
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Devices with no name or no address are dropped.
            if (result.device != null
                    && !TextUtils.isEmpty(result.device.name)
                    && !TextUtils.isEmpty(result.device.address)) {
                // The first advertisement from each address is kept, and later ones from the same
                // address are ignored until the next register clears the map.
                if (!results.containsKey(result.device.address)) {
                    results[result.device.address] = result
                }
            }
        }
    }

    suspend fun scanResults(): ArrayList<ScanResult> {
        unregister()
        register()
        delay(scanTimeout)
        unregister()
        val lists = ArrayList<ScanResult>()
        for (result in results.values) {
            // scanRecord!! throws NullPointerException if a result has no scan record.
            Log.i("ScanRecord: ", HexUtils.getString(result.scanRecord!!.bytes))
            val manufacturingData = getManufacturingData(result.scanRecord!!.bytes)
            // The size must be more than 4 so that index 4, the pairing flag, exists: bytes 0–1
            // are compared as the company id, byte 2 as the scan version, byte 3 as the frame type
            // and byte 4 as the flag.
            if (manufacturingData != null && manufacturingData.size > 4) {
                // company id, scan version, frame type and pairing flag
                val companyId = manufacturingData.copyOfRange(0, 2)
                val scanVersion = manufacturingData[2]
                val frameType = manufacturingData[3]
                val pairingFlag = HexUtils.getString(manufacturingData[4])
                if (companyId[0] == 0x8E.toByte() && companyId[1] == 0x06.toByte() && scanVersion == 0x04.toByte() && frameType == 0x04.toByte()) {
                    if (isPairingMode && pairingFlag == "01") {
                        lists.add(result)
                    } else if (!isPairingMode) {
                        lists.add(result)
                    }
                }
            }
        }
        return lists
    }

    override fun register() {
        results.clear()
        val settings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build()
        val list = ArrayList<ScanFilter>()
        // An empty filter list lets every advertisement reach scanCallback. If bluetoothLeScanner
        // is null, no scan starts and results stays empty.
        bluetoothManager.adapter.bluetoothLeScanner?.startScan(list, settings, scanCallback)
    }

    override fun unregister() {
        bluetoothManager.adapter.bluetoothLeScanner?.stopScan(scanCallback)
    }

    /**
     * Extract manufacturer specific data from the raw bytes of advertisement data.
     */
    fun getManufacturingData(scanRecord: ByteArray): ByteArray? {
        // Walks the advertisement as a chain of segments. Each segment is a length byte, then a
        // type byte, then length-1 data bytes. A length of 0 ends the walk. Type 0xFF segments are
        // copied out, and any other type is skipped. Example: for bytes 02 01 06 05 FF AA BB CC
        // DD, the first segment skips one byte, and the second copies AA BB CC DD. If there are
        // several 0xFF segments, the last one wins. A 0xFF length outside 2..12, or an index
        // overrun (caught below), returns whatever was saved so far, possibly null.
        var recodeCopy: ByteArray
        var tmpData: ByteArray? = null
        try {
            // make a local copy
            recodeCopy = Arrays.copyOf(scanRecord, scanRecord.size)
            try {
                Log.i("BLE", HexUtils.getString(recodeCopy))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i("BLE", "getManufacturingData error: ignore it")
            return tmpData
        }
        try {
            var currentSegmentLength = 0
            var currentPos = 0
            // The loop stops once fewer than three bytes remain after currentPos.
            while (currentPos < recodeCopy.size - 2) {
                currentSegmentLength = recodeCopy[currentPos++].toInt() and 0xFF
                if (currentSegmentLength == 0) {
                    break
                }
                when (recodeCopy[currentPos++]) {
                    // manufacturer specific data
                    0xFF.toByte() -> {
                        Log.i("BLE",
                                ("Manufacturer Specific Data size:"
                                        + currentSegmentLength + " bytes"))
                        if (currentSegmentLength < 2 || currentSegmentLength > 12) {
                            return tmpData
                        }
                        val manufactureData = ByteArray(currentSegmentLength - 1)
                        for (i in 0 until currentSegmentLength - 1) {
                            manufactureData[i] = recodeCopy[currentPos++]
                        }
                        tmpData = manufactureData
                        Log.i("BLE", "Manufacturer Specific Data saved."
                                + HexUtils.getString(manufactureData))
                    }
                    else -> {
                        currentPos += currentSegmentLength - 1
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i("BLE", "getManufacturingData error: ignore it")
            return tmpData
        }
        return tmpData
    }
}
