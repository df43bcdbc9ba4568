/*
 * Holds one profile as Gson reads and writes it: each property maps to a snake_case JSON key, the
 * nested key-mapping and game-button objects stay null when absent, and the sensitivity integers
 * default to 0.
 */
package com.daltanor.cloud

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProfileInfoEntity(
    @field:SerializedName("display_name")
    @field:Expose
    var displayName: String? = null,

    @field:SerializedName("mapping")
    @field:Expose
    var keyMappingEntity: KeyMappingEntity? = null,

    @field:SerializedName("left_clutch_sensitivity")
    @field:Expose
    var leftClutchSensitivity: Int = 0,

    @field:SerializedName("right_clutch_sensitivity")
    @field:Expose
    var rightClutchSensitivity: Int = 0,

    @field:SerializedName("left_stick_sensitivity")
    @field:Expose
    var leftStickSensitivity: Int = 0,

    @field:SerializedName("right_stick_sensitivity")
    @field:Expose
    var rightStickSensitivity: Int = 0,

    @field:SerializedName("game_button_action")
    @field:Expose
    var gameButtonActionEntity: GameButtonActionEntity? = null,

    @field:SerializedName("game_button_priority")
    @field:Expose
    var gameButtonPriorityEntity: GameButtonPriorityEntity? = null,

    @field:SerializedName("game_button_func")
    @field:Expose
    var gameButtonFuncEntity: GameButtonFuncEntity? = null,

    @field:SerializedName("game_left_clutch_sensitivity")
    @field:Expose
    var gameLeftClutchSensitivity: Int = 0,

    @field:SerializedName("game_right_clutch_sensitivity")
    @field:Expose
    var gameRightClutchSensitivity: Int = 0,

    @field:SerializedName("game_left_stick_sensitivity")
    @field:Expose
    var gameLeftStickSensitivity: Int = 0,

    @field:SerializedName("game_right_stick_sensitivity")
    @field:Expose
    var gameRightStickSensitivity: Int = 0
)
