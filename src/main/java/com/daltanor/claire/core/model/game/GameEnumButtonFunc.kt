package com.daltanor.claire.core.model.game

/**
 * What a game button does on the controller (the func byte of its game block).
 * The clutch ids are the classic key codes of the focus buttons (KeyMapping 0x36..0x38).
 */
enum class GameEnumButtonFunc(val funcId: Int) {
    GAME_ACTION(0),
    CLUTCH_DUAL(54),
    CLUTCH_LEFT_ANALOG_STICK(55),
    CLUTCH_RIGHT_ANALOG_STICK(56),
    HYPER_SHIFT(57)
}
