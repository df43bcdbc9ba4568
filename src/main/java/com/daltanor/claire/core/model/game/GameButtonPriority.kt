/*
 * Holds the built-in action table for each button and turns each table into the digit string
 * stored on a GameButtonPriority. Each DEFAULT_VALUE_ map pairs GameEnumAction keys with a small
 * integer. defaultPriority runs each map through toPriorityString and assigns the result to the
 * button property of the same name. toPriorityString walks every GameEnumAction in byteId order,
 * highest bitId first, so each action owns one fixed character position. The same action may
 * appear under several buttons with different digits, as JUMP does with 1 on A and 2 on M4.
 */
package com.daltanor.claire.core.model.game

class GameButtonPriority : GameButtonBase() {

    companion object {

        @JvmField
        val DEFAULT_VALUE_BUTTON_A: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.JUMP to 1,
            GameEnumAction.CHANGE_SEAT to 1
        )

        @JvmField
        val DEFAULT_VALUE_BUTTON_B: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.CROUCH to 1,
            GameEnumAction.LEAN_OUT_IN_OF_CAR to 1
        )

        @JvmField
        val DEFAULT_VALUE_BUTTON_X: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.OPEN_CLOSE_DOOR to 1,
            GameEnumAction.EXIT_CAR to 1,
            GameEnumAction.JUMP_OFF_PLANE to 1,
            GameEnumAction.OPEN_PARACHUTE to 1,
            GameEnumAction.ENTER_EXIT_CAR to 1,
            GameEnumAction.PICK_FIRST_ITEM to 1,
            GameEnumAction.DRIVE to 1
        )

        /**
         * ENTER_EXIT_CAR is listed here with 2 and under button X with 1. It sits at byteId 5,
         * bitId 2. Bytes 1 to 4 take 32 digits and bits 7 to 3 of byte 5 take 5 more, which puts
         * its digit at zero-based index 37. This map therefore yields 37 zeros, a 2, and then ten
         * more zeros.
         */
        @JvmField
        val DEFAULT_VALUE_BUTTON_Y: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.ENTER_EXIT_CAR to 2
        )

        /**
         * An empty map still produces a full-length string of 48 zeros, not a shorter value.
         */
        @JvmField
        val DEFAULT_VALUE_LONG_PRESS_A: HashMap<GameEnumAction, Int> = hashMapOf()

        @JvmField
        val DEFAULT_VALUE_LONG_PRESS_B: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.PRONE to 1
        )

        @JvmField
        val DEFAULT_VALUE_LONG_PRESS_X: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.RELOAD to 1
        )

        @JvmField
        val DEFAULT_VALUE_LONG_PRESS_Y: HashMap<GameEnumAction, Int> = hashMapOf()

        @JvmField
        val DEFAULT_VALUE_DPAD_UP: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.OPEN_CRATE to 1
        )

        @JvmField
        val DEFAULT_VALUE_DPAD_DOWN: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.USE_MED_KIT to 1
        )

        @JvmField
        val DEFAULT_VALUE_DPAD_LEFT: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.TOGGLE_FIRING_MODE to 1
        )

        @JvmField
        val DEFAULT_VALUE_DPAD_RIGHT: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.OPEN_CLOSE_LOOT_LIST to 1
        )

        @JvmField
        val DEFAULT_VALUE_HYPER_SHIFT_PLUS_A: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.TOGGLE_THROWABLE to 1
        )

        @JvmField
        val DEFAULT_VALUE_HYPER_SHIFT_PLUS_B: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.EQUIP_HAND_GUN to 1
        )

        @JvmField
        val DEFAULT_VALUE_HYPER_SHIFT_PLUS_X: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.KEEP_EQUIP_WEAPON_1 to 1
        )

        @JvmField
        val DEFAULT_VALUE_HYPER_SHIFT_PLUS_Y: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.KEEP_EQUIP_WEAPON_2 to 1
        )

        @JvmField
        val DEFAULT_VALUE_L1: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.SWIM_DOWN to 1,
            GameEnumAction.SPEED_BURST_DRIVING to 1,
            GameEnumAction.LEAN_LEFT_SHOOTING to 1
        )

        @JvmField
        val DEFAULT_VALUE_R1: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.SWIM_UP to 1,
            GameEnumAction.LEAN_RIGHT_SHOOTING to 1
        )

        @JvmField
        val DEFAULT_VALUE_L2: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.SCOPE to 1,
            GameEnumAction.TOGGLE_GRENADE_TOSS to 1,
            GameEnumAction.BREAK_DRIVE_BACKWARDS to 1
        )

        @JvmField
        val DEFAULT_VALUE_R2: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.FIRE to 1,
            GameEnumAction.DRIVE_FORWARD to 1
        )

        @JvmField
        val DEFAULT_VALUE_L3: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.SPRINT to 1,
            GameEnumAction.VEHICLE_HORN to 1
        )

        @JvmField
        val DEFAULT_VALUE_R3: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.LOOK to 1
        )

        @JvmField
        val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_LEFT: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.DRIVE_LEFT to 1
        )

        @JvmField
        val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_RIGHT: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.DRIVE_RIGHT to 1
        )

        @JvmField
        val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_UP: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.TILT_BIKE_DOWN to 1
        )

        @JvmField
        val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_DOWN: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.TILT_BIKE_UP to 1
        )

        @JvmField
        val DEFAULT_VALUE_M1: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.TOGGLE_SPRINT to 1
        )

        /**
         * RELOAD also appears under long press X with 1. The tables are converted independently,
         * so each string carries its own digit at RELOAD's index 8 (byteId 2, bitId 7).
         */
        @JvmField
        val DEFAULT_VALUE_M2: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.RELOAD to 2
        )

        @JvmField
        val DEFAULT_VALUE_M3: HashMap<GameEnumAction, Int> = hashMapOf()

        @JvmField
        val DEFAULT_VALUE_M4: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.JUMP to 2
        )

        @JvmField
        val DEFAULT_VALUE_START: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.OPEN_CLOSE_MAP to 1
        )

        @JvmField
        val DEFAULT_VALUE_SELECT: HashMap<GameEnumAction, Int> = hashMapOf(
            GameEnumAction.OPEN_BACK_PACK to 1
        )

        /**
         * Builds a new GameButtonPriority on each access instead of caching one, so a caller can
         * change the returned object without altering what other callers receive. Each assignment
         * pairs one DEFAULT_VALUE_ map with the property of the same button.
         */
        val defaultPriority: GameButtonPriority get() {
            val map = GameButtonPriority().apply {
                buttonA = DEFAULT_VALUE_BUTTON_A.toPriorityString()
                buttonB = DEFAULT_VALUE_BUTTON_B.toPriorityString()
                buttonX = DEFAULT_VALUE_BUTTON_X.toPriorityString()
                buttonY = DEFAULT_VALUE_BUTTON_Y.toPriorityString()
                longPressA = DEFAULT_VALUE_LONG_PRESS_A.toPriorityString()
                longPressB = DEFAULT_VALUE_LONG_PRESS_B.toPriorityString()
                longPressX = DEFAULT_VALUE_LONG_PRESS_X.toPriorityString()
                longPressY = DEFAULT_VALUE_LONG_PRESS_Y.toPriorityString()
                dpadUp = DEFAULT_VALUE_DPAD_UP.toPriorityString()
                dpadDown = DEFAULT_VALUE_DPAD_DOWN.toPriorityString()
                dpadLeft = DEFAULT_VALUE_DPAD_LEFT.toPriorityString()
                dpadRight = DEFAULT_VALUE_DPAD_RIGHT.toPriorityString()
                hyperShiftPlusA = DEFAULT_VALUE_HYPER_SHIFT_PLUS_A.toPriorityString()
                hyperShiftPlusB = DEFAULT_VALUE_HYPER_SHIFT_PLUS_B.toPriorityString()
                hyperShiftPlusX = DEFAULT_VALUE_HYPER_SHIFT_PLUS_X.toPriorityString()
                hyperShiftPlusY = DEFAULT_VALUE_HYPER_SHIFT_PLUS_Y.toPriorityString()
                l1 = DEFAULT_VALUE_L1.toPriorityString()
                r1 = DEFAULT_VALUE_R1.toPriorityString()
                l2 = DEFAULT_VALUE_L2.toPriorityString()
                r2 = DEFAULT_VALUE_R2.toPriorityString()
                l3 = DEFAULT_VALUE_L3.toPriorityString()
                r3 = DEFAULT_VALUE_R3.toPriorityString()
                leftAnalogStickMoveLeft = DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_LEFT.toPriorityString()
                leftAnalogStickMoveRight = DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_RIGHT.toPriorityString()
                leftAnalogStickMoveUp = DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_UP.toPriorityString()
                leftAnalogStickMoveDown = DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_DOWN.toPriorityString()
                m1 = DEFAULT_VALUE_M1.toPriorityString()
                m2 = DEFAULT_VALUE_M2.toPriorityString()
                m3 = DEFAULT_VALUE_M3.toPriorityString()
                m4 = DEFAULT_VALUE_M4.toPriorityString()
                start = DEFAULT_VALUE_START.toPriorityString()
                select = DEFAULT_VALUE_SELECT.toPriorityString()
            }
            return map
        }

        // One priority digit per action, ordered by byteId then bitId descending, padded with "0000".
        private fun HashMap<GameEnumAction, Int>.toPriorityString(): String {
            // Sorting by byteId and then by negated bitId puts bit 7 before bit 0 inside each
            // byte, so digit order follows the byte and bit layout rather than the enum's
            // declaration order. With the current 44 constants this gives 44 positions, which fill
            // bytes 1 to 5 and bits 7 to 4 of byte 6.
            val gameEnumActions =
                GameEnumAction.values().sortedWith(compareBy({ it.byteId }, { -it.bitId }))
            // For each action, the map entry is found by comparing indexId rather than the key
            // itself, with one scan of the entries per action. indexId must stay unique, or two
            // actions would read the same entry. Actions with no entry become 0.
            return gameEnumActions.joinToString("") { gameEnumAction ->
                (entries.find { gameEnumAction.indexId == it.key.indexId }?.value?.toString() ?: "0")
            }.let {
                // Appending 0000 fills bits 3 to 0 of byte 6, bringing the 44 action digits to 48,
                // six full groups of eight.
                if (it.isNotBlank()) it + "0000" else "0"
            }
        }

    }

}
