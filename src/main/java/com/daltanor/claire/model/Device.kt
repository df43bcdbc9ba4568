/*
 * Abstract base for named devices, each with a controller type that may be null.
 */
package com.daltanor.claire.model

import com.daltanor.claire.core.model.ControllerType

abstract class Device(
    val name: String,
    val controllerType: ControllerType?) {
}
