/*
 * Reads and writes the controller table through Room, treating it as holding one row. delete has
 * no WHERE and clears every row, and get reads the first row.
 */
package com.daltanor.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.daltanor.database.entity.ControllerEntity

@Dao
interface ControllerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: ControllerEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(entity: ControllerEntity)

    @Query("DELETE FROM controller")
    fun delete()

    @Query("SELECT count(*) FROM controller")
    fun count(): Int

    @Query("SELECT * FROM controller LIMIT 1")
    fun get(): ControllerEntity
}
