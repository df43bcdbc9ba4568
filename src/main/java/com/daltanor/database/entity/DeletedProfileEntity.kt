/*
 * Maps the deleted_profile Room table: a profile's string id, names, cloud-sync flag and update
 * time, under a separate generated integer key.
 */
package com.daltanor.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign a new key on insert.
 */
@Entity(tableName = "deleted_profile")
data class DeletedProfileEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo(name = "profile_id")
    var profileId: String = "",
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "display_name")
    var displayName: String = "",
    @ColumnInfo(name = "is_sync_with_cloud")
    var isSyncedWithCloud: Boolean = false,
    @ColumnInfo(name = "last_updated")
    var lastUpdated: Long = 0L
)
