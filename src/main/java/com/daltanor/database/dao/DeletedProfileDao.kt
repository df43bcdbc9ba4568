/*
 * Keeps deleted-profile records that are found and removed by display_name. Inserts with REPLACE
 * overwrite any row whose key already exists.
 */
package com.daltanor.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.daltanor.database.entity.DeletedProfileEntity

@Dao
interface DeletedProfileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(profiles: DeletedProfileEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(profiles: List<DeletedProfileEntity>)

    @Query("DELETE FROM deleted_profile where display_name=:keyName")
    fun delete(keyName: String)

    @Query("DELETE FROM deleted_profile")
    fun deleteAll()

    /**
     * Returns null when no row has this display name; with several, it returns the first row read.
     */
    @Query("SELECT * FROM deleted_profile where display_name = :keyName")
    fun getProfileByDisplayName(keyName: String): DeletedProfileEntity?

    @Query("SELECT * FROM deleted_profile")
    fun getAllProfiles(): List<DeletedProfileEntity>
}
