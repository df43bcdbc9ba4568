package com.daltanor.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "key_mapping")
data class KeyMappingEntity(
    @ColumnInfo(name = "m1")
    var M1: Int = 0,
    @ColumnInfo(name = "m2")
    var M2: Int = 0,
    @ColumnInfo(name = "m3")
    var M3: Int = 0,
    @ColumnInfo(name = "m4")
    var M4: Int = 0,
    @ColumnInfo(name = "m5")
    var M5: Int = 0,
    @ColumnInfo(name = "m6")
    var M6: Int = 0
)
