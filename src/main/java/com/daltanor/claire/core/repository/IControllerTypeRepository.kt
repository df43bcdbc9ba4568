/*
 * Supplies controller types from a suspend call whose list result may be null.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.ControllerType

interface IControllerTypeRepository {

  suspend fun controllerTypes(): List<ControllerType>?

}
