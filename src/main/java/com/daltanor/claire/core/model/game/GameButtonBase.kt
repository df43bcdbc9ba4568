/*
 * Holds one mutable String per controller input (face buttons, their long presses and hyper-shift
 * combinations, d-pad, shoulder buttons, stick clicks, left-stick directions, m1 to m4, start and
 * select), and each defaults to "0".
 */
package com.daltanor.claire.core.model.game

/**
 * Every parameter has a default, so the class can be built with no arguments or with named
 * arguments for only some inputs; being open, subclasses inherit the whole set.
 */
open class GameButtonBase(
    var buttonA: String = "0",
    var buttonB: String = "0",
    var buttonX: String = "0",
    var buttonY: String = "0",

    var longPressA: String = "0",
    var longPressB: String = "0",
    var longPressX: String = "0",
    var longPressY: String = "0",

    var dpadUp: String = "0",
    var dpadDown: String = "0",
    var dpadLeft: String = "0",
    var dpadRight: String = "0",

    var hyperShiftPlusA: String = "0",
    var hyperShiftPlusB: String = "0",
    var hyperShiftPlusX: String = "0",
    var hyperShiftPlusY: String = "0",

    var l1: String = "0",
    var r1: String = "0",

    var l2: String = "0",
    var r2: String = "0",

    var l3: String = "0",
    var r3: String = "0",

    var leftAnalogStickMoveLeft: String = "0",
    var leftAnalogStickMoveRight: String = "0",
    var leftAnalogStickMoveUp: String = "0",
    var leftAnalogStickMoveDown: String = "0",

    var m1: String = "0",
    var m2: String = "0",
    var m3: String = "0",
    var m4: String = "0",

    var start: String = "0",
    var select: String = "0"
)
