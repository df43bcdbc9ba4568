/*
 * Describes one row of the Room table profileInfo. The embedded key-mapping and game-button
 * objects put their fields into the same row. Beside them sit two parallel sets of clutch and
 * stick sensitivity integers, and the second set is stored under game_-prefixed columns.
 */
package com.daltanor.database.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

/**
 * Every property has a default, so a construction with no arguments gives sensitivities of 55 for
 * clutches and 100 for sticks in both sets. Column names across the embedded classes must stay
 * distinct because they all share one table.
 */
@Entity(tableName = "profileInfo")
data class ProfileInfoEntity(
    @Embedded
    var keyMappingEntity: KeyMappingEntity = KeyMappingEntity(),
    @ColumnInfo(name = "left_clutch_sensitivity")
    var leftClutchSensitivity: Int = 55,
    @ColumnInfo(name = "right_clutch_sensitivity")
    var rightClutchSensitivity: Int = 55,
    @ColumnInfo(name = "left_stick_sensitivity")
    var leftStickSensitivity: Int = 100,
    @ColumnInfo(name = "right_stick_sensitivity")
    var rightStickSensitivity: Int = 100,
    @Embedded
    var gameButtonActionEntity: GameButtonActionEntity = GameButtonActionEntity(),
    @Embedded
    var gameButtonPriorityEntity: GameButtonPriorityEntity = GameButtonPriorityEntity(),
    @Embedded
    var gameButtonFuncEntity: GameButtonFuncEntity = GameButtonFuncEntity(),

    @ColumnInfo(name = "game_left_clutch_sensitivity")
    var gameLeftClutchSensitivity: Int = 55,
    @ColumnInfo(name = "game_right_clutch_sensitivity")
    var gameRightClutchSensitivity: Int = 55,
    @ColumnInfo(name = "game_left_stick_sensitivity")
    var gameLeftStickSensitivity: Int = 100,
    @ColumnInfo(name = "game_right_stick_sensitivity")
    var gameRightStickSensitivity: Int = 100
)
