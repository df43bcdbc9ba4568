/*
 * Lists the reads, writes and deletes on the profile table. Every lookup and per-profile delete
 * filters by controller model. A memory slot index above zero marks a profile as assigned, and
 * zero marks it unassigned. ProfileDao_Impl carries out each method with the same SQL text.
 */
package com.daltanor.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.daltanor.database.entity.ProfileEntity

// profile_type 2 marks a cloud profile (ProfileDataMapper writes it for every profile)
@Dao
interface ProfileDao {
    /**
     * Counts type 2 rows across all controller models, unlike the per-model lookups below.
     */
    @Query("SELECT count(*) FROM profile WHERE profile_type = 2")
    fun cloudProfileCount(): Int

    /**
     * REPLACE removes any row that clashes with the new one on a unique key, then inserts the new
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(profile: ProfileEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<ProfileEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(profile: ProfileEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(list: List<ProfileEntity>)

    @Query("SELECT * FROM profile WHERE controller_model = :controllerModel AND display_name = :displayName LIMIT 1")
    fun getProfileByDisplayName(controllerModel: String, displayName: String): ProfileEntity

    /**
     * Returns null when that slot holds no profile for the model.
     */
    @Query("SELECT * FROM profile WHERE controller_model = :controllerModel AND memory_slot_index = :memorySlotIndex LIMIT 1")
    fun getAssignedByIndex(controllerModel: String, memorySlotIndex: Int): ProfileEntity?

    @Query("DELETE FROM profile WHERE controller_model = :controllerModel AND display_name = :displayName")
    fun delete(controllerModel: String, displayName: String)

    /**
     * Removes type 2 rows for every controller model at once.
     */
    @Query("DELETE FROM profile WHERE profile_type = 2")
    fun deleteAllCloud()

    @Query("DELETE FROM profile")
    fun deleteAll()

    /**
     * Sorted by slot in ascending order. Slot 0 rows are left to getAllUnassigned, and negative
     * slots appear in neither list.
     */
    @Query("SELECT * FROM profile WHERE controller_model = :controllerModel AND memory_slot_index > 0 ORDER BY memory_slot_index")
    fun getAllAssigned(controllerModel: String): List<ProfileEntity>

    @Query("SELECT * FROM profile WHERE controller_model = :controllerModel AND memory_slot_index = 0")
    fun getAllUnassigned(controllerModel: String): List<ProfileEntity>

    @Query("SELECT * FROM profile WHERE controller_model = :controllerModel AND memory_slot_index > 0 AND profile_type = 2 ORDER BY memory_slot_index")
    fun getAllAssignedCloud(controllerModel: String): List<ProfileEntity>

    /**
     * is_sync_with_cloud is stored as 0 or 1, so this selects the profiles whose flag is false.
     */
    @Query("SELECT * FROM profile WHERE controller_model = :controllerModel AND is_sync_with_cloud = 0")
    fun getAllUnsynced(controllerModel: String): List<ProfileEntity>

    /**
     * If several rows are active, LIMIT 1 returns one of them, with no defined choice.
     */
    @Query("SELECT * FROM profile WHERE controller_model = :controllerModel AND active = 1 LIMIT 1")
    fun getActiveProfile(controllerModel: String): ProfileEntity?
}
