/*
 * Enumerates the controller's game buttons, each pairing a buttonId with a display position.
 */
package com.daltanor.claire.core.model.game

/**
 * The controller's game buttons in the order of the device's game block; [ordinal] indexes
 * R.array.gameButtonIconImageIds. NONE (no button) stays last.
 */
enum class GameEnumButton(val buttonId: Int, val indexInDisplay: Int) {
    /**
     * indexInDisplay equals ordinal + 1 on every entry, from BUTTON_A at 1 through NONE at 33, so
     * moving an entry means renumbering the rest; the buttonIds are all distinct, with NONE
     * holding 0.
     */
    BUTTON_A(0x20, 1),
    BUTTON_B(0x21, 2),
    BUTTON_X(0x22, 3),
    BUTTON_Y(0x23, 4),
    LONG_PRESS_A(0x60, 5),
    LONG_PRESS_B(0x61, 6),
    LONG_PRESS_X(0x62, 7),
    LONG_PRESS_Y(0x63, 8),
    DPAD_UP(0x2C, 9),
    DPAD_DOWN(0x2D, 10),
    DPAD_LEFT(0x2E, 11),
    DPAD_RIGHT(0x2F, 12),
    HYPER_SHIFT_PLUS_A(0x70, 13),
    HYPER_SHIFT_PLUS_B(0x71, 14),
    HYPER_SHIFT_PLUS_X(0x72, 15),
    HYPER_SHIFT_PLUS_Y(0x73, 16),
    L1(0x24, 17),
    R1(0x25, 18),
    L2(0x26, 19),
    R2(0x27, 20),
    L3(0x28, 21),
    R3(0x29, 22),
    LEFT_ANALOG_STICK_MOVE_LEFT(0x80, 23),
    LEFT_ANALOG_STICK_MOVE_RIGHT(0x81, 24),
    LEFT_ANALOG_STICK_MOVE_UP(0x82, 25),
    LEFT_ANALOG_STICK_MOVE_DOWN(0x83, 26),
    M1(0x10, 27),
    M2(0x11, 28),
    M3(0x12, 29),
    M4(0x13, 30),
    START(0x2A, 31),
    SELECT(0x34, 32),
    NONE(0, 33)
}
