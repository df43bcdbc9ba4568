/*
 * Stores one integer function id for each control on a game controller, saying what that control
 * does, and supplies a preset mapping. Every slot is a mutable Int, so a mapping can be edited
 * field by field after it is built. The companion object keeps the preset as one
 * GameEnumButtonFunc constant per slot. defaultFuncType turns those constants into ids through
 * funcId and passes them to the constructor.
 */
package com.daltanor.claire.core.model.game

import com.daltanor.claire.core.model.game.GameEnumButtonFunc.CLUTCH_RIGHT_ANALOG_STICK
import com.daltanor.claire.core.model.game.GameEnumButtonFunc.GAME_ACTION
import com.daltanor.claire.core.model.game.GameEnumButtonFunc.HYPER_SHIFT

/**
 * The constructor's own defaults are 0 in every slot and do not come from the DEFAULT_VALUE
 * constants, so GameButtonFunc() and defaultFuncType can hold different ids. Slots take raw ids,
 * and nothing here checks that a value matches a GameEnumButtonFunc entry.
 */
class GameButtonFunc(
	var buttonA: Int = 0,
	var buttonB: Int = 0,
	var buttonX: Int = 0,
	var buttonY: Int = 0,

	var longPressA: Int = 0,
	var longPressB: Int = 0,
	var longPressX: Int = 0,
	var longPressY: Int = 0,

	var dpadUp: Int = 0,
	var dpadDown: Int = 0,
	var dpadLeft: Int = 0,
	var dpadRight: Int = 0,

	var hyperShiftPlusA: Int = 0,
	var hyperShiftPlusB: Int = 0,
	var hyperShiftPlusX: Int = 0,
	var hyperShiftPlusY: Int = 0,

	var l1: Int = 0,
	var r1: Int = 0,
	var l2: Int = 0,
	var r2: Int = 0,
	var l3: Int = 0,
	var r3: Int = 0,

	var leftAnalogStickMoveLeft: Int = 0,
	var leftAnalogStickMoveRight: Int = 0,
	var leftAnalogStickMoveUp: Int = 0,
	var leftAnalogStickMoveDown: Int = 0,

	var m1: Int = 0,
	var m2: Int = 0,
	var m3: Int = 0,
	var m4: Int = 0,

	var start: Int = 0,
	var select: Int = 0,
) {
	companion object {

		@JvmField
		val DEFAULT_VALUE_BUTTON_A: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_BUTTON_B: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_BUTTON_X: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_BUTTON_Y: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_LONG_PRESS_A: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_LONG_PRESS_B: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_LONG_PRESS_X: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_LONG_PRESS_Y: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_DPAD_UP: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_DPAD_DOWN: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_DPAD_LEFT: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_DPAD_RIGHT: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_HYPER_SHIFT_PLUS_A: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_HYPER_SHIFT_PLUS_B: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_HYPER_SHIFT_PLUS_X: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_HYPER_SHIFT_PLUS_Y: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_L1: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_R1: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_L2: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_R2: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_L3: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_R3: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_LEFT: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_RIGHT: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_UP: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_DOWN: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_M1: GameEnumButtonFunc = GAME_ACTION

		/**
		 * m2 and m3 are the only slots whose preset is not GAME_ACTION, so they are the only
		 * preset ids that can differ from the rest.
		 */
		@JvmField
		val DEFAULT_VALUE_M2: GameEnumButtonFunc = HYPER_SHIFT

		@JvmField
		val DEFAULT_VALUE_M3: GameEnumButtonFunc = CLUTCH_RIGHT_ANALOG_STICK

		@JvmField
		val DEFAULT_VALUE_M4: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_START: GameEnumButtonFunc = GAME_ACTION

		@JvmField
		val DEFAULT_VALUE_SELECT: GameEnumButtonFunc = GAME_ACTION

		/**
		 * This custom getter has no backing field, so every read builds a new instance. Callers
		 * can mutate the result without changing other callers or later reads. The class does not
		 * override equals, so two reads are never == to each other.
		 */
		val defaultFuncType: GameButtonFunc get() {
			// Named arguments keep each slot paired with its own constant whatever the parameter
			// order. For example, buttonA gets GAME_ACTION.funcId and m3 gets
			// CLUTCH_RIGHT_ANALOG_STICK.funcId.
			return GameButtonFunc(
				buttonA = DEFAULT_VALUE_BUTTON_A.funcId,
				buttonB = DEFAULT_VALUE_BUTTON_B.funcId,
				buttonX = DEFAULT_VALUE_BUTTON_X.funcId,
				buttonY = DEFAULT_VALUE_BUTTON_Y.funcId,

				longPressA = DEFAULT_VALUE_LONG_PRESS_A.funcId,
				longPressB = DEFAULT_VALUE_LONG_PRESS_B.funcId,
				longPressX = DEFAULT_VALUE_LONG_PRESS_X.funcId,
				longPressY = DEFAULT_VALUE_LONG_PRESS_Y.funcId,

				dpadUp = DEFAULT_VALUE_DPAD_UP.funcId,
				dpadDown = DEFAULT_VALUE_DPAD_DOWN.funcId,
				dpadLeft = DEFAULT_VALUE_DPAD_LEFT.funcId,
				dpadRight = DEFAULT_VALUE_DPAD_RIGHT.funcId,

				hyperShiftPlusA = DEFAULT_VALUE_HYPER_SHIFT_PLUS_A.funcId,
				hyperShiftPlusB = DEFAULT_VALUE_HYPER_SHIFT_PLUS_B.funcId,
				hyperShiftPlusX = DEFAULT_VALUE_HYPER_SHIFT_PLUS_X.funcId,
				hyperShiftPlusY = DEFAULT_VALUE_HYPER_SHIFT_PLUS_Y.funcId,

				l1 = DEFAULT_VALUE_L1.funcId,
				r1 = DEFAULT_VALUE_R1.funcId,
				l2 = DEFAULT_VALUE_L2.funcId,
				r2 = DEFAULT_VALUE_R2.funcId,
				l3 = DEFAULT_VALUE_L3.funcId,
				r3 = DEFAULT_VALUE_R3.funcId,

				leftAnalogStickMoveLeft = DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_LEFT.funcId,
				leftAnalogStickMoveRight = DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_RIGHT.funcId,
				leftAnalogStickMoveUp = DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_UP.funcId,
				leftAnalogStickMoveDown = DEFAULT_VALUE_LEFT_ANALOG_STICK_MOVE_DOWN.funcId,

				m1 = DEFAULT_VALUE_M1.funcId,
				m2 = DEFAULT_VALUE_M2.funcId,
				m3 = DEFAULT_VALUE_M3.funcId,
				m4 = DEFAULT_VALUE_M4.funcId,


				start = DEFAULT_VALUE_START.funcId,
				select = DEFAULT_VALUE_SELECT.funcId,

			)
		}
	}
}
