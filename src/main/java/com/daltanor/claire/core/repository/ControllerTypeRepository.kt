/*
 * Passes each request straight to the helper, with no caching or filtering here.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.claire.core.model.ControllerType

class ControllerTypeRepository(val helper: ControllerTypeHelper) : IControllerTypeRepository {
    override suspend fun controllerTypes(): List<ControllerType> {
        return helper.get()
    }
}
