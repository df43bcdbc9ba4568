/*
 * Upgrades a Room-managed SQLite database in three ways: it adds two text columns to the
 * controller table, adds sensitivity and game action columns to the profile table, and creates a
 * deleted_profile table. Room calls migrate when it opens a database whose stored version is
 * startVersion and it must reach endVersion. The statements run in the order written. Once migrate
 * returns, Room checks that the schema matches the entities it is configured with.
 */
package com.daltanor.claire.core.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The caller passes in the version range. Room uses this migration only for that exact
 * startVersion to endVersion step, so the numbers given must name the schema that this SQL expects
 * to find.
 */
class AppDatabaseMigration1To2(startVersion : Int, endVersion : Int) : Migration(startVersion, endVersion) {

    /**
     * Each statement either adds a column or creates a table, so existing rows are kept. Adding a
     * column that already exists fails with a duplicate column error, so this can only run on a
     * database that lacks these columns.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite accepts NOT NULL on an added column only when a non-null default is given. That
        // default is written into every existing row, so each controller row gets the empty string
        // for address2.
        database.execSQL("ALTER TABLE controller ADD COLUMN address2 TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE controller ADD COLUMN active_address TEXT NOT NULL DEFAULT ''")
        // A profile saved before the upgrade reads 55 for both clutch sensitivity columns
        // afterwards. The stick sensitivity columns below read 100.
        database.execSQL("ALTER TABLE profile ADD COLUMN game_left_clutch_sensitivity INTEGER NOT NULL DEFAULT 55")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_right_clutch_sensitivity INTEGER NOT NULL DEFAULT 55")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_left_stick_sensitivity INTEGER NOT NULL DEFAULT 100")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_right_stick_sensitivity INTEGER NOT NULL DEFAULT 100")
        // SQLite's ALTER TABLE adds one column per statement, so each game action column needs its
        // own call. Every one of these columns defaults to 0 on existing rows.
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_movement INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_jump INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_crouch INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_prone INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_sprint INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_aim INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_scope INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_fire INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_reload INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_toggle_firing_mode INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_open_close_map INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_open_close_setting INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_keep_equip_weapon_1 INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_keep_equip_weapon_2 INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_toggle_grenade_toss INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_open_close_door INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_toggle_sprint INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_toggle_throwable INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_use_med_kit INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_swim_up INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_swim_down INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_drive_forward INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_break_drive_backwards INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_drive_left INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_drive_right INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_tilt_bike_up INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_tilt_bike_down INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_exit_car INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_change_seat INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_speed_burst_driving INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_vehicle_horn INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_lean_out_in_of_car INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_jump_off_plane INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_open_parachute INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_equip_hand_gun INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_lean_left_shouting INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_lean_right_shouting INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_enter_exit_car INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_look INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_open_back_pack INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_open_crate INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_pick_first_item INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_drive INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE profile ADD COLUMN game_action_open_close_loot_list INTEGER NOT NULL DEFAULT 0")
        // IF NOT EXISTS leaves an existing deleted_profile table untouched instead of failing, but
        // it also does not reshape a table whose columns differ. AUTOINCREMENT makes SQLite give
        // out ids above any it has used before, so an id is not reused after its row is removed.
        // The text columns default to the empty string and last_updated defaults to 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS deleted_profile ( " +
                "id INTEGER primary key autoincrement NOT NULL, " +
                "profile_id TEXT NOT NULL DEFAULT '', " +
                "name TEXT NOT NULL DEFAULT '', " +
                "display_name TEXT NOT NULL DEFAULT '', " +
                "last_updated INTEGER NOT NULL DEFAULT 0)")
    }
}
