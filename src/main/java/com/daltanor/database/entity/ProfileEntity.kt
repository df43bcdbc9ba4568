package com.daltanor.database.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because id defaults to 0 and autoGenerate is set, Room assigns a new key on insert, and the
 * embedded entity's columns must not share names with the columns here.
 */
@Entity(tableName = "profile")
data class ProfileEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo(name = "profile_id")
    var profileId: String = "",
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "display_name")
    var displayName: String = "",
    @ColumnInfo(name = "active")
    var isActive: Boolean = false,
    @ColumnInfo(name = "controller_model")
    var controllerModel: String = "",
    @ColumnInfo(name = "memory_slot_index")
    var memorySlotIndex: Int = 0,
    @Embedded
    var profileInfoEntity: ProfileInfoEntity = ProfileInfoEntity(),
    @ColumnInfo(name = "profile_type")
    var type: Int = 0,
    @ColumnInfo(name = "is_sync_with_cloud")
    var isSyncedWithCloud: Boolean = false,
    @ColumnInfo(name = "last_updated")
    var lastUpdated: Long = 0L
)
