/*
 * Mutable, Serializable game action; every field has a default, buttonId being -1.
 */
package com.daltanor.claire.core.model.game

import java.io.Serializable

data class GameAction(
    var actionId: Int = 0,
    var title: String = "",
    var buttonId: Int = -1,
    var iconImageId: Int = 0,
    var isCategory: Boolean = false,
) : Serializable
