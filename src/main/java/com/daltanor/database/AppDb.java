/*
 * Room database over the controller, profile and deleted_profile tables, with one DAO getter each
 * that Room implements.
 */
package com.daltanor.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.daltanor.database.dao.ControllerDao;
import com.daltanor.database.dao.DeletedProfileDao;
import com.daltanor.database.dao.ProfileDao;
import com.daltanor.database.entity.ControllerEntity;
import com.daltanor.database.entity.DeletedProfileEntity;
import com.daltanor.database.entity.ProfileEntity;

/**
 * Changing these entities' columns means raising version and supplying a migration or a
 * destructive fallback. Otherwise Room fails when opening an existing database.
 */
@Database(entities = {ControllerEntity.class, ProfileEntity.class, DeletedProfileEntity.class}, version = 3)
public abstract class AppDb extends RoomDatabase {
    public abstract ControllerDao controllerDao();

    public abstract ProfileDao profileDao();

    public abstract DeletedProfileDao deletedProfileDao();
}
