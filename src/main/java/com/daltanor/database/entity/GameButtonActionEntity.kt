/*
 * Declares one Room row for the game_button_action table, holding one string value for each of 32
 * controller inputs: the four face buttons plain, long-pressed and with hyper shift, the d-pad, L1
 * to R3, four left-stick directions, M1 to M4, start and select. Each input has its own text
 * column, so one entity carries the whole mapping, and changing a single input means altering that
 * one property on the entity.
 */
package com.daltanor.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "game_button_action")
data class GameButtonActionEntity(
    @ColumnInfo(name = "game_action_button_a")
    var buttonA: String = "0",
    @ColumnInfo(name = "game_action_button_b")
    var buttonB: String = "0",
    @ColumnInfo(name = "game_action_button_x")
    var buttonX: String = "0",
    @ColumnInfo(name = "game_action_button_y")
    var buttonY: String = "0",
    @ColumnInfo(name = "game_action_button_long_press_a")
    var longPressA: String = "0",
    @ColumnInfo(name = "game_action_button_long_press_b")
    var longPressB: String = "0",
    @ColumnInfo(name = "game_action_button_long_press_x")
    var longPressX: String = "0",
    @ColumnInfo(name = "game_action_button_long_press_y")
    var longPressY: String = "0",
    @ColumnInfo(name = "game_action_button_dpad_up")
    var dpadUp: String = "0",
    @ColumnInfo(name = "game_action_button_dpad_down")
    var dpadDown: String = "0",
    @ColumnInfo(name = "game_action_button_dpad_left")
    var dpadLeft: String = "0",
    @ColumnInfo(name = "game_action_button_dpad_right")
    var dpadRight: String = "0",
    @ColumnInfo(name = "game_action_button_hyper_shift_plus_a")
    var hyperShiftPlusA: String = "0",
    @ColumnInfo(name = "game_action_button_hyper_shift_plus_b")
    var hyperShiftPlusB: String = "0",
    @ColumnInfo(name = "game_action_button_hyper_shift_plus_x")
    var hyperShiftPlusX: String = "0",
    @ColumnInfo(name = "game_action_button_hyper_shift_plus_y")
    var hyperShiftPlusY: String = "0",
    @ColumnInfo(name = "game_action_button_l1")
    var l1: String = "0",
    @ColumnInfo(name = "game_action_button_r1")
    var r1: String = "0",
    @ColumnInfo(name = "game_action_button_l2")
    var l2: String = "0",
    @ColumnInfo(name = "game_action_button_r2")
    var r2: String = "0",
    @ColumnInfo(name = "game_action_button_l3")
    var l3: String = "0",
    @ColumnInfo(name = "game_action_button_r3")
    var r3: String = "0",
    @ColumnInfo(name = "game_action_button_left_analog_stick_move_left")
    var leftAnalogStickMoveLeft: String = "0",
    @ColumnInfo(name = "game_action_button_left_analog_stick_move_right")
    var leftAnalogStickMoveRight: String = "0",
    @ColumnInfo(name = "game_action_button_left_analog_stick_move_up")
    var leftAnalogStickMoveUp: String = "0",
    @ColumnInfo(name = "game_action_button_left_analog_stick_move_down")
    var leftAnalogStickMoveDown: String = "0",
    @ColumnInfo(name = "game_action_button_m1")
    var m1: String = "0",
    @ColumnInfo(name = "game_action_button_m2")
    var m2: String = "0",
    @ColumnInfo(name = "game_action_button_m3")
    var m3: String = "0",
    @ColumnInfo(name = "game_action_button_m4")
    var m4: String = "0",
    @ColumnInfo(name = "game_action_button_start")
    var start: String = "0",
    @ColumnInfo(name = "game_action_button_select")
    var select: String = "0"
)
