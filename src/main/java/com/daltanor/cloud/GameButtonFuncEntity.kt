/*
 * Gson model of a controller's game-mode button functions: 32 Int fields, each read from and
 * written to a JSON key that starts with game_func_button_. The keys are the same strings as the
 * column names of the Room entity com.daltanor.database.entity.GameButtonFuncEntity, which has the
 * same 32 fields under the same property names.
 */
package com.daltanor.cloud

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GameButtonFuncEntity(

    @Expose
    @SerializedName(value = "game_func_button_a")
    var buttonA: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_b")
    var buttonB: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_x")
    var buttonX: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_y")
    var buttonY: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_long_press_a")
    var longPressA: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_long_press_b")
    var longPressB: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_long_press_x")
    var longPressX: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_long_press_y")
    var longPressY: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_dpad_up")
    var dpadUp: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_dpad_down")
    var dpadDown: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_dpad_left")
    var dpadLeft: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_dpad_right")
    var dpadRight: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_hyper_shift_plus_a")
    var hyperShiftPlusA: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_hyper_shift_plus_b")
    var hyperShiftPlusB: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_hyper_shift_plus_x")
    var hyperShiftPlusX: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_hyper_shift_plus_y")
    var hyperShiftPlusY: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_l1")
    var l1: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_r1")
    var r1: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_l2")
    var l2: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_r2")
    var r2: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_l3")
    var l3: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_r3")
    var r3: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_left_analog_stick_move_left")
    var leftAnalogStickMoveLeft: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_left_analog_stick_move_right")
    var leftAnalogStickMoveRight: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_left_analog_stick_move_up")
    var leftAnalogStickMoveUp: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_left_analog_stick_move_down")
    var leftAnalogStickMoveDown: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_m1")
    var m1: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_m2")
    var m2: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_m3")
    var m3: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_m4")
    var m4: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_start")
    var start: Int = 0,

    @Expose
    @SerializedName(value = "game_func_button_select")
    var select: Int = 0
)
