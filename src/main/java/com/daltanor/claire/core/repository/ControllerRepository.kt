/*
 * Persists the paired controller through the database's controller DAO, using the injected mapper
 * to convert between stored entities and the Controller model. Rename and firmware updates read
 * the stored entity, change one field and write it back. Every write method returns true once its
 * DAO call returns without throwing.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.mapper.db.ControllerDataMapper
import com.daltanor.claire.core.model.Controller
import com.daltanor.database.AppDb
import javax.inject.Inject

class ControllerRepository @Inject constructor(private val appDatabase: AppDb,
                                               private val mapper: ControllerDataMapper) : IControllerRepository {

    /**
     * Pairing is judged by whether get() maps to a non-null Controller, while controllerPaired
     * below counts the stored rows instead.
     */
    override suspend fun isControllerPaired(): Boolean {
        return get() != null
    }

    override suspend fun controllerPaired(): Boolean {
        val paired = appDatabase.controllerDao().count()
        return paired > 0
    }

    override suspend fun get(): Controller? {
        val controller = appDatabase.controllerDao().get()
        return mapper.transform(controller)
    }

    override suspend fun addController(controller: Controller): Boolean {
        appDatabase.controllerDao().insert(mapper.transform(controller))
        return true
    }

    override suspend fun renameController(newName: String): Boolean {
        val controllerEntity = appDatabase.controllerDao().get()
        // Changing the fetched entity in place and then updating it keeps every other stored
        // column at its current value.
        controllerEntity.displayName = newName
        appDatabase.controllerDao().update(controllerEntity)
        return true
    }

    override suspend fun updateFirmwareVersion(firmwareVersion: String): Boolean {
        val controllerEntity = appDatabase.controllerDao().get()
        controllerEntity.firmwareVersion = firmwareVersion
        appDatabase.controllerDao().update(controllerEntity)
        return true
    }

    override suspend fun deleteController(): Boolean {
        appDatabase.controllerDao().delete()
        return true
    }

    override suspend fun getControllerTypeModel(): String {
        get()?.let {
            it.controllerType?.let {
                it.name?.let {
                    return it
                }
            }
        }
        return ""
    }
}
