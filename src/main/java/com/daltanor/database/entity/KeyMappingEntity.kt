/*
 * Maps the key_mapping Room table as six integer columns, each defaulting to 0.
 */
package com.daltanor.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The explicit column names keep the table schema fixed if the properties are renamed.
 */
@Entity(tableName = "key_mapping")
data class KeyMappingEntity(
    @ColumnInfo(name = "m1")
    var m1: Int = 0,
    @ColumnInfo(name = "m2")
    var m2: Int = 0,
    @ColumnInfo(name = "m3")
    var m3: Int = 0,
    @ColumnInfo(name = "m4")
    var m4: Int = 0,
    @ColumnInfo(name = "m5")
    var m5: Int = 0,
    @ColumnInfo(name = "m6")
    var m6: Int = 0
)
