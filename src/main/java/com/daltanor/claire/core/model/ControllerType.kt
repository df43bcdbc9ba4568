/*
 * Serializable, mutable description of one kind of controller, holding its identifiers, display
 * name and number of memory slots, with a text form for logging.
 */
package com.daltanor.claire.core.model

import java.io.Serializable

class ControllerType(
    @JvmField var id: Int,
    @JvmField var type: String,
    @JvmField var model: String,
    @JvmField var name: String,
    @JvmField var displayName: String,
    @JvmField var numOfMemorySlots: Int
) : Serializable {
    /**
     * The text form includes only id, type, model and displayName; name and numOfMemorySlots are
     * left out.
     */
    override fun toString(): String {
        return "ControllerType{" +
                "id=" + id +
                ", type='" + type + '\''.toString() +
                ", model='" + model + '\''.toString() +
                ", displayName='" + displayName + '\''.toString()
    }
}
