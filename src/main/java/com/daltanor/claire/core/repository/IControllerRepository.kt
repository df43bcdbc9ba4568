/*
 * Declares suspend operations on the stored controller: add, read, delete, rename, update its
 * firmware version and query pairing, with most calls reporting their outcome as a Boolean.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.Controller

/**
 * Controller Repository interface
 *
 */
interface IControllerRepository {

  suspend fun addController(newController: Controller): Boolean

  suspend fun get(): Controller?

  suspend fun getControllerTypeModel(): String

  suspend fun isControllerPaired(): Boolean

  suspend fun controllerPaired(): Boolean

  suspend fun deleteController(): Boolean

  suspend fun updateFirmwareVersion(fwVersion: String): Boolean

  suspend fun renameController(newName: String): Boolean

}
