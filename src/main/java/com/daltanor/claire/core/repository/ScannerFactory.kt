/*
 * Chooses which injected scanner repository callers get, BLE or USB, from the application's
 * connection type.
 */
package com.daltanor.claire.core.repository

import javax.inject.Inject
import javax.inject.Named

class ScannerFactory @Inject constructor(
    @Named("BLE") private val bleScannerRepository: IScannerRepository,
    @Named("USB") private val usbScannerRepository: IScannerRepository,
    private val app: IApplication
) {

    fun getRepository(): IScannerRepository {
        // The type is read on every call, so the result tracks its current value; any value other
        // than 1 or 2 gets BLE.
        return when (app.getConnectionType()) {
            1 -> bleScannerRepository
            2 -> usbScannerRepository
            else -> bleScannerRepository // set BLE as default connection type
        }
    }
}
