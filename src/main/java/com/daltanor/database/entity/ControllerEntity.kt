/*
 * Room row of the controller table, one per stored controller, holding its names, model,
 * addresses, serial number and firmware version as text columns.
 */
package com.daltanor.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field defaults to an empty string or 0; an id of 0 lets Room assign the next key on
 * insert.
 */
@Entity(tableName = "controller")
data class ControllerEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo(name = "bluetooth_name")
    var bluetoothName: String = "",
    @ColumnInfo(name = "display_name")
    var displayName: String = "",
    @ColumnInfo(name = "controller_model")
    var controllerModel: String = "",
    @ColumnInfo(name = "address")
    var address: String = "",
    @ColumnInfo(name = "address2")
    var address2: String = "",
    @ColumnInfo(name = "active_address")
    var active_address: String = "",
    @ColumnInfo(name = "serial_number")
    var serialNumber: String = "",
    @ColumnInfo(name = "firmware_version")
    var firmwareVersion: String = ""
)
