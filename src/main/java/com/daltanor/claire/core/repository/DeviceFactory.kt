/*
 * Chooses the device repository to use between the injected BLE and USB implementations, reading
 * the application's connection type again on every access so the choice follows it.
 */
package com.daltanor.claire.core.repository

import javax.inject.Inject
import javax.inject.Named

class DeviceFactory @Inject constructor(@Named("BLE") private val bleDeviceRepository: IDeviceRepository,
                                        @Named("USB") private val usbDeviceRepository: IDeviceRepository,
                                        private val app: IApplication) {
    /**
     * Renaming the getter avoids a JVM signature clash with getRepository(), which this property
     * delegates to.
     */
    @get:JvmName("repository")
    val repository: IDeviceRepository
        get() = getRepository()

    fun getRepository(): IDeviceRepository {
        // 1 selects BLE, 2 selects USB; anything else falls back to BLE
        return when (app.getConnectionType()) {
            1 -> bleDeviceRepository
            2 -> usbDeviceRepository
            else -> bleDeviceRepository
        }
    }
}
