package com.daltanor.database.entity

/**
 * A controller model as ControllerTypeHelper lists it (not a Room table).
 */
data class ControllerTypeEntity(
    var id: Int = 0,
    var type: String = "",
    var model: String = "",
    var name: String = "",
    var displayName: String = "",
    var numOfMemorySlots: Int = 0,
    var isChromaSupported: Boolean = false
)
