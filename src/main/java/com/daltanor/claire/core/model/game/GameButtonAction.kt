/*
 * Builds the default controller mapping, where each input holds a string of "0"/"1" flags with one
 * flag per GameEnumAction constant. The defaultActions getter creates a GameButtonAction and gives
 * each input field inherited from GameButtonBase the string that toActionString builds from the
 * matching DEFAULT_VALUE_ list. toActionString sorts every enum constant by byteId, then by bitId
 * from high to low, and writes "1" where the given list holds a constant with the same indexId.
 * The lists are read-only companion values shared by all callers, and no call order is needed.
 */
package com.daltanor.claire.core.model.game

/**
 * Declares no members of its own; its per-input fields come from GameButtonBase, and its companion
 * supplies the defaults.
 */
class GameButtonAction : GameButtonBase() {

    companion object {
        @JvmField
        val DEFAULT_VALUE_BUTTON_A =
            listOf(GameEnumAction.JUMP, GameEnumAction.CHANGE_SEAT)

        @JvmField
        val DEFAULT_VALUE_BUTTON_B =
            listOf(GameEnumAction.CROUCH, GameEnumAction.LEAN_OUT_IN_OF_CAR)

        /**
         * All seven of these actions get a "1" in the X string, and every other action gets a "0".
         */
        @JvmField
        val DEFAULT_VALUE_BUTTON_X = listOf(
            GameEnumAction.OPEN_CLOSE_DOOR,
            GameEnumAction.EXIT_CAR,
            GameEnumAction.JUMP_OFF_PLANE,
            GameEnumAction.OPEN_PARACHUTE,
            GameEnumAction.ENTER_EXIT_CAR,
            GameEnumAction.PICK_FIRST_ITEM,
            GameEnumAction.DRIVE
        )

        @JvmField
        val DEFAULT_VALUE_BUTTON_Y =
            listOf(GameEnumAction.ENTER_EXIT_CAR)

        /**
         * An empty list sets no flag, so this input's string has only "0" characters but keeps the
         * same length as the others.
         */
        @JvmField
        val DEFAULT_VALUE_LONG_PRESS_A =
            listOf<GameEnumAction>()

        @JvmField
        val DEFAULT_VALUE_LONG_PRESS_B =
            listOf(GameEnumAction.PRONE)

        /**
         * RELOAD also appears in DEFAULT_VALUE_M2, and JUMP and ENTER_EXIT_CAR also appear twice;
         * repeats across inputs are allowed because each input's string is built on its own.
         */
        @JvmField
        val DEFAULT_VALUE_LONG_PRESS_X =
            listOf(GameEnumAction.RELOAD)

        @JvmField
        val DEFAULT_VALUE_LONG_PRESS_Y =
            listOf<GameEnumAction>()

        @JvmField
        val DEFAULT_VALUE_DPAD_UP =
            listOf(GameEnumAction.OPEN_CRATE)

        @JvmField
        val DEFAULT_VALUE_DPAD_DOWN =
            listOf(GameEnumAction.USE_MED_KIT)

        @JvmField
        val DEFAULT_VALUE_DPAD_LEFT =
            listOf(GameEnumAction.TOGGLE_FIRING_MODE)

        @JvmField
        val DEFAULT_VALUE_DPAD_RIGHT =
            listOf(GameEnumAction.OPEN_CLOSE_LOOT_LIST)

        @JvmField
        val DEFAULT_VALUE_HYPER_SHIFT_PLUS_A =
            listOf(GameEnumAction.TOGGLE_THROWABLE)

        @JvmField
        val DEFAULT_VALUE_HYPER_SHIFT_PLUS_B =
            listOf(GameEnumAction.EQUIP_HAND_GUN)

        @JvmField
        val DEFAULT_VALUE_HYPER_SHIFT_PLUS_X =
            listOf(GameEnumAction.KEEP_EQUIP_WEAPON_1)

        @JvmField
        val DEFAULT_VALUE_HYPER_SHIFT_PLUS_Y =
            listOf(GameEnumAction.KEEP_EQUIP_WEAPON_2)

        @JvmField
        val DEFAULT_VALUE_L1 =
            listOf(
                GameEnumAction.SWIM_DOWN,
                GameEnumAction.SPEED_BURST_DRIVING,
                GameEnumAction.LEAN_LEFT_SHOOTING
            )

        @JvmField
        val DEFAULT_VALUE_R1 =
            listOf(GameEnumAction.SWIM_UP, GameEnumAction.LEAN_RIGHT_SHOOTING)

        @JvmField
        val DEFAULT_VALUE_L2 =
            listOf(
                GameEnumAction.SCOPE,
                GameEnumAction.TOGGLE_GRENADE_TOSS,
                GameEnumAction.BREAK_DRIVE_BACKWARDS
            )

        @JvmField
        val DEFAULT_VALUE_R2 =
            listOf(GameEnumAction.FIRE, GameEnumAction.DRIVE_FORWARD)

        @JvmField
        val DEFAULT_VALUE_L3 =
            listOf(GameEnumAction.SPRINT, GameEnumAction.VEHICLE_HORN)

        @JvmField
        val DEFAULT_VALUE_R3 =
            listOf(GameEnumAction.LOOK)

        @JvmField
        val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_LEFT =
            listOf(GameEnumAction.DRIVE_LEFT)

        @JvmField
        val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_RIGHT =
            listOf(GameEnumAction.DRIVE_RIGHT)

        @JvmField
        val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_UP =
            listOf(GameEnumAction.TILT_BIKE_DOWN)

        @JvmField
        val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_DOWN =
            listOf(GameEnumAction.TILT_BIKE_UP)

        @JvmField
        val DEFAULT_VALUE_M1 =
            listOf(GameEnumAction.TOGGLE_SPRINT)

        @JvmField
        val DEFAULT_VALUE_M2 =
            listOf(GameEnumAction.RELOAD)

        @JvmField
        val DEFAULT_VALUE_M3 =
            listOf<GameEnumAction>()

        @JvmField
        val DEFAULT_VALUE_M4 =
            listOf(GameEnumAction.JUMP)

        @JvmField
        val DEFAULT_VALUE_START =
            listOf(GameEnumAction.OPEN_CLOSE_MAP)

        @JvmField
        val DEFAULT_VALUE_SELECT =
            listOf(GameEnumAction.OPEN_BACK_PACK)

        /**
         * As a get() with no backing field, every read builds and returns a new GameButtonAction,
         * so changes to one result never show up in the next.
         */
        val defaultActions: GameButtonAction
            get() {
                // Any GameButtonBase field not assigned below keeps the value set by the
                // constructor.
                val defaultButtonAction = GameButtonAction()
                // Each field is paired by hand with the list of the same name, so pairing a field
                // with the wrong list would quietly give that input another input's defaults.
                defaultButtonAction.buttonA =
                    toActionString(DEFAULT_VALUE_BUTTON_A)
                defaultButtonAction.buttonB =
                    toActionString(DEFAULT_VALUE_BUTTON_B)
                defaultButtonAction.buttonX =
                    toActionString(DEFAULT_VALUE_BUTTON_X)
                defaultButtonAction.buttonY =
                    toActionString(DEFAULT_VALUE_BUTTON_Y)
                defaultButtonAction.longPressA =
                    toActionString(DEFAULT_VALUE_LONG_PRESS_A)
                defaultButtonAction.longPressB =
                    toActionString(DEFAULT_VALUE_LONG_PRESS_B)
                defaultButtonAction.longPressX =
                    toActionString(DEFAULT_VALUE_LONG_PRESS_X)
                defaultButtonAction.longPressY =
                    toActionString(DEFAULT_VALUE_LONG_PRESS_Y)
                defaultButtonAction.dpadUp =
                    toActionString(DEFAULT_VALUE_DPAD_UP)
                defaultButtonAction.dpadDown =
                    toActionString(DEFAULT_VALUE_DPAD_DOWN)
                defaultButtonAction.dpadLeft =
                    toActionString(DEFAULT_VALUE_DPAD_LEFT)
                defaultButtonAction.dpadRight =
                    toActionString(DEFAULT_VALUE_DPAD_RIGHT)
                defaultButtonAction.hyperShiftPlusA =
                    toActionString(DEFAULT_VALUE_HYPER_SHIFT_PLUS_A)
                defaultButtonAction.hyperShiftPlusB =
                    toActionString(DEFAULT_VALUE_HYPER_SHIFT_PLUS_B)
                defaultButtonAction.hyperShiftPlusX =
                    toActionString(DEFAULT_VALUE_HYPER_SHIFT_PLUS_X)
                defaultButtonAction.hyperShiftPlusY =
                    toActionString(DEFAULT_VALUE_HYPER_SHIFT_PLUS_Y)
                defaultButtonAction.l1 =
                    toActionString(DEFAULT_VALUE_L1)
                defaultButtonAction.r1 =
                    toActionString(DEFAULT_VALUE_R1)
                defaultButtonAction.l2 =
                    toActionString(DEFAULT_VALUE_L2)
                defaultButtonAction.r2 =
                    toActionString(DEFAULT_VALUE_R2)
                defaultButtonAction.l3 =
                    toActionString(DEFAULT_VALUE_L3)
                defaultButtonAction.r3 =
                    toActionString(DEFAULT_VALUE_R3)
                defaultButtonAction.leftAnalogStickMoveLeft =
                    toActionString(DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_LEFT)
                defaultButtonAction.leftAnalogStickMoveRight =
                    toActionString(DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_RIGHT)
                defaultButtonAction.leftAnalogStickMoveUp =
                    toActionString(DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_UP)
                defaultButtonAction.leftAnalogStickMoveDown =
                    toActionString(DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_DOWN)
                defaultButtonAction.m1 =
                    toActionString(DEFAULT_VALUE_M1)
                defaultButtonAction.m2 =
                    toActionString(DEFAULT_VALUE_M2)
                defaultButtonAction.m3 =
                    toActionString(DEFAULT_VALUE_M3)
                defaultButtonAction.m4 =
                    toActionString(DEFAULT_VALUE_M4)
                defaultButtonAction.start =
                    toActionString(DEFAULT_VALUE_START)
                defaultButtonAction.select =
                    toActionString(DEFAULT_VALUE_SELECT)
                return defaultButtonAction
            }

        // Builds a bit string with one flag per known action, ordered by byteId and then bitId descending.
        private fun toActionString(actions: List<GameEnumAction>): String {
            // The output has one character per enum constant, in sorted order, and an action
            // counts as present when its indexId matches, not its identity. For example, constants
            // P(byteId 0, bitId 1), Q(0, 0) and R(1, 0) sort as P, Q, R, so the list [Q] gives
            // "010". The indexId list of actions is rebuilt for each constant.
            val r = GameEnumAction.values().sortedWith(
                compareBy<GameEnumAction> { it.byteId }.thenByDescending { it.bitId }
            ).map { keyAction ->
                if (actions.map { it.indexId }.contains(keyAction.indexId)) "1" else "0"
            }.joinToString("")

            // r holds only "0" and "1", so it is blank only when the enum has no constants, and
            // then the result is "0". Otherwise four "0" characters are added, so "010" becomes
            // "0100000".
            return if (r.isNotBlank()) "${r}0000" else "0"
        }
    }

}
