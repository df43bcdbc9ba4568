/*
 * Plain mutable holder of four integer fields, all defaulting to zero.
 */
package com.daltanor.claire.core.model.game

data class GameButton(
    var m1: Int = 0,
    var m2: Int = 0,
    var m3: Int = 0,
    var m4: Int = 0,
)
