package com.daltanor.claire.core.model.game

/**
 * Priority of an action on a button: the digit stored at the action's place in the priority string.
 */
enum class GameEnumButtonPriority(val pid: Int) {
    UNASSIGNED(0),
    DEFAULT(1),
    SECONDARY(2)
}
