/*
 * Implements the app's Room database over three tables: controller, profile and deleted_profile.
 * createOpenHelper gives Room a delegate that creates, drops and checks these tables and records a
 * schema hash in room_master_table, then wraps that delegate in an open helper made by the
 * configured factory. On every open the delegate stores the live connection and starts the
 * invalidation tracker, which watches the same three tables. clearAllTables empties all three
 * inside one transaction and then compacts the file. Each of the three DAO getters builds its DAO
 * lazily, once, and shares it across threads.
 */
package com.daltanor.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.daltanor.database.dao.ControllerDao;
import com.daltanor.database.dao.ControllerDao_Impl;
import com.daltanor.database.dao.DeletedProfileDao;
import com.daltanor.database.dao.DeletedProfileDao_Impl;
import com.daltanor.database.dao.ProfileDao;
import com.daltanor.database.dao.ProfileDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Every list of tables in this class names the same three tables: the CREATE statements, the drop
 * list, the validation checks, the tracker and the clear list. A table that is added or renamed in
 * one of them must change in all of them, together with the schema version and hashes passed to
 * the delegate.
 */
public final class AppDb_Impl extends AppDb {
  /**
   * Cached DAO for controllerDao(), null until the first call. It is volatile so a thread that
   * reads it outside the lock sees a fully built instance, not a partly constructed one.
   */
  private volatile ControllerDao _controllerDao;

  /**
   * Cached DAO for profileDao(), set once under the lock and read without it after that.
   */
  private volatile ProfileDao _profileDao;

  /**
   * Cached DAO for deletedProfileDao(), set once under the lock and read without it after that.
   */
  private volatile DeletedProfileDao _deletedProfileDao;

  /**
   * Builds the helper Room uses to open the file. The delegate supplies table creation, dropping
   * and validation, RoomOpenHelper decides which of them to run from the version and hash stored
   * in the file, and the configured factory produces the helper that wraps them.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate for schema version 3. RoomOpenHelper compares this number with the version stored
    // in the file to choose between creating the tables on a new file and running migrations on an
    // older one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs only on a fresh file. It creates the three data tables and then the master table that
      // records the schema hash. IF NOT EXISTS makes each statement a no-op when the table is
      // already present, so it never fails on a file that already has it.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Nine columns, all NOT NULL, with id as the only key. AUTOINCREMENT makes SQLite hand out
        // ids above the largest ever used in this table, so the ids of deleted rows are not
        // reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `controller` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bluetooth_name` TEXT NOT NULL, `display_name` TEXT NOT NULL, `controller_model` TEXT NOT NULL, `address` TEXT NOT NULL, `address2` TEXT NOT NULL, `active_address` TEXT NOT NULL, `serial_number` TEXT NOT NULL, `firmware_version` TEXT NOT NULL)");
        // 120 columns, all NOT NULL: ten leading fields, eight sensitivity values, m1 to m6, and
        // then three groups of 32 per-button columns. The game_action_button_ and
        // game_priority_button_ groups are TEXT and the game_func_button_ group is INTEGER, and
        // all three list the same 32 buttons in the same order. Any change here must be mirrored
        // in validateMigration, or the schema check fails after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` TEXT NOT NULL, `name` TEXT NOT NULL, `display_name` TEXT NOT NULL, `active` INTEGER NOT NULL, `controller_model` TEXT NOT NULL, `memory_slot_index` INTEGER NOT NULL, `profile_type` INTEGER NOT NULL, `is_sync_with_cloud` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL, `left_clutch_sensitivity` INTEGER NOT NULL, `right_clutch_sensitivity` INTEGER NOT NULL, `left_stick_sensitivity` INTEGER NOT NULL, `right_stick_sensitivity` INTEGER NOT NULL, `game_left_clutch_sensitivity` INTEGER NOT NULL, `game_right_clutch_sensitivity` INTEGER NOT NULL, `game_left_stick_sensitivity` INTEGER NOT NULL, `game_right_stick_sensitivity` INTEGER NOT NULL, `m1` INTEGER NOT NULL, `m2` INTEGER NOT NULL, `m3` INTEGER NOT NULL, `m4` INTEGER NOT NULL, `m5` INTEGER NOT NULL, `m6` INTEGER NOT NULL, `game_action_button_a` TEXT NOT NULL, `game_action_button_b` TEXT NOT NULL, `game_action_button_x` TEXT NOT NULL, `game_action_button_y` TEXT NOT NULL, `game_action_button_long_press_a` TEXT NOT NULL, `game_action_button_long_press_b` TEXT NOT NULL, `game_action_button_long_press_x` TEXT NOT NULL, `game_action_button_long_press_y` TEXT NOT NULL, `game_action_button_dpad_up` TEXT NOT NULL, `game_action_button_dpad_down` TEXT NOT NULL, `game_action_button_dpad_left` TEXT NOT NULL, `game_action_button_dpad_right` TEXT NOT NULL, `game_action_button_hyper_shift_plus_a` TEXT NOT NULL, `game_action_button_hyper_shift_plus_b` TEXT NOT NULL, `game_action_button_hyper_shift_plus_x` TEXT NOT NULL, `game_action_button_hyper_shift_plus_y` TEXT NOT NULL, `game_action_button_l1` TEXT NOT NULL, `game_action_button_r1` TEXT NOT NULL, `game_action_button_l2` TEXT NOT NULL, `game_action_button_r2` TEXT NOT NULL, `game_action_button_l3` TEXT NOT NULL, `game_action_button_r3` TEXT NOT NULL, `game_action_button_left_analog_stick_move_left` TEXT NOT NULL, `game_action_button_left_analog_stick_move_right` TEXT NOT NULL, `game_action_button_left_analog_stick_move_up` TEXT NOT NULL, `game_action_button_left_analog_stick_move_down` TEXT NOT NULL, `game_action_button_m1` TEXT NOT NULL, `game_action_button_m2` TEXT NOT NULL, `game_action_button_m3` TEXT NOT NULL, `game_action_button_m4` TEXT NOT NULL, `game_action_button_start` TEXT NOT NULL, `game_action_button_select` TEXT NOT NULL, `game_priority_button_a` TEXT NOT NULL, `game_priority_button_b` TEXT NOT NULL, `game_priority_button_x` TEXT NOT NULL, `game_priority_button_y` TEXT NOT NULL, `game_priority_button_long_press_a` TEXT NOT NULL, `game_priority_button_long_press_b` TEXT NOT NULL, `game_priority_button_long_press_x` TEXT NOT NULL, `game_priority_button_long_press_y` TEXT NOT NULL, `game_priority_button_dpad_up` TEXT NOT NULL, `game_priority_button_dpad_down` TEXT NOT NULL, `game_priority_button_dpad_left` TEXT NOT NULL, `game_priority_button_dpad_right` TEXT NOT NULL, `game_priority_button_hyper_shift_plus_a` TEXT NOT NULL, `game_priority_button_hyper_shift_plus_b` TEXT NOT NULL, `game_priority_button_hyper_shift_plus_x` TEXT NOT NULL, `game_priority_button_hyper_shift_plus_y` TEXT NOT NULL, `game_priority_button_l1` TEXT NOT NULL, `game_priority_button_r1` TEXT NOT NULL, `game_priority_button_l2` TEXT NOT NULL, `game_priority_button_r2` TEXT NOT NULL, `game_priority_button_l3` TEXT NOT NULL, `game_priority_button_r3` TEXT NOT NULL, `game_priority_button_left_analog_stick_move_left` TEXT NOT NULL, `game_priority_button_left_analog_stick_move_right` TEXT NOT NULL, `game_priority_button_left_analog_stick_move_up` TEXT NOT NULL, `game_priority_button_left_analog_stick_move_down` TEXT NOT NULL, `game_priority_button_m1` TEXT NOT NULL, `game_priority_button_m2` TEXT NOT NULL, `game_priority_button_m3` TEXT NOT NULL, `game_priority_button_m4` TEXT NOT NULL, `game_priority_button_start` TEXT NOT NULL, `game_priority_button_select` TEXT NOT NULL, `game_func_button_a` INTEGER NOT NULL, `game_func_button_b` INTEGER NOT NULL, `game_func_button_x` INTEGER NOT NULL, `game_func_button_y` INTEGER NOT NULL, `game_func_button_long_press_a` INTEGER NOT NULL, `game_func_button_long_press_b` INTEGER NOT NULL, `game_func_button_long_press_x` INTEGER NOT NULL, `game_func_button_long_press_y` INTEGER NOT NULL, `game_func_button_dpad_up` INTEGER NOT NULL, `game_func_button_dpad_down` INTEGER NOT NULL, `game_func_button_dpad_left` INTEGER NOT NULL, `game_func_button_dpad_right` INTEGER NOT NULL, `game_func_button_hyper_shift_plus_a` INTEGER NOT NULL, `game_func_button_hyper_shift_plus_b` INTEGER NOT NULL, `game_func_button_hyper_shift_plus_x` INTEGER NOT NULL, `game_func_button_hyper_shift_plus_y` INTEGER NOT NULL, `game_func_button_l1` INTEGER NOT NULL, `game_func_button_r1` INTEGER NOT NULL, `game_func_button_l2` INTEGER NOT NULL, `game_func_button_r2` INTEGER NOT NULL, `game_func_button_l3` INTEGER NOT NULL, `game_func_button_r3` INTEGER NOT NULL, `game_func_button_left_analog_stick_move_left` INTEGER NOT NULL, `game_func_button_left_analog_stick_move_right` INTEGER NOT NULL, `game_func_button_left_analog_stick_move_up` INTEGER NOT NULL, `game_func_button_left_analog_stick_move_down` INTEGER NOT NULL, `game_func_button_m1` INTEGER NOT NULL, `game_func_button_m2` INTEGER NOT NULL, `game_func_button_m3` INTEGER NOT NULL, `game_func_button_m4` INTEGER NOT NULL, `game_func_button_start` INTEGER NOT NULL, `game_func_button_select` INTEGER NOT NULL)");
        // Six columns that repeat id, profile_id, name, display_name, is_sync_with_cloud and
        // last_updated from profile, without any of the sensitivity or button columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deleted_profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` TEXT NOT NULL, `name` TEXT NOT NULL, `display_name` TEXT NOT NULL, `is_sync_with_cloud` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL)");
        // Holds the schema hash Room checks on each open. This table is not in the drop list, the
        // clear list or the tracker list, so it survives both dropAllTables and clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the hash under one fixed key. Because the key is the primary key and never
        // changes, INSERT OR REPLACE keeps exactly one row. The string must equal the first hash
        // passed to RoomOpenHelper below, or a later open rejects the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"33278326a51eb6d623d7442673b31ac0\")");
      }

      // Removes the three data tables when Room has to rebuild the schema instead of migrating it;
      // createAllTables then runs again. IF EXISTS keeps it from failing on a partly built file.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops controller first; no foreign keys link the tables, so the order of these drops
        // does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `controller`");
        _db.execSQL("DROP TABLE IF EXISTS `profile`");
        _db.execSQL("DROP TABLE IF EXISTS `deleted_profile`");
      }

      // Called once on a new file, after createAllTables has run. It forwards the event to each
      // registered callback in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list is checked for null before the loop, since the builder may have had no
        // callbacks registered.
        if (mCallbacks != null) {
          // The size is read once, so the loop visits exactly the callbacks present when it
          // starts.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, whether the file was just created, migrated or already current.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the base class; later queries and transactions go through
        // this field, so it is set before anything else runs.
        mDatabase = _db;
        // Sets up invalidation tracking on this connection before any user callback runs, so the
        // tracker is already in place when a callback touches the three tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          // Each callback gets the same open connection, in list order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations have run. For each table it builds the expected shape, reads the
      // real shape from the file and compares them, in the order controller, profile,
      // deleted_profile. The first mismatch throws, and the tables after it are not checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 9 matches the nine controller columns. Each Column takes the name, declared
        // type, a not-null flag and the position in the primary key, where 1 marks the sole key
        // column and 0 a plain column.
        final HashMap<String, TableInfo.Column> _columnsController = new HashMap<String, TableInfo.Column>(9);
        // id is the only key column, so it alone gets position 1; every other column here and in
        // the other two tables gets 0.
        _columnsController.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsController.put("bluetooth_name", new TableInfo.Column("bluetooth_name", "TEXT", true, 0));
        _columnsController.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0));
        _columnsController.put("controller_model", new TableInfo.Column("controller_model", "TEXT", true, 0));
        _columnsController.put("address", new TableInfo.Column("address", "TEXT", true, 0));
        _columnsController.put("address2", new TableInfo.Column("address2", "TEXT", true, 0));
        _columnsController.put("active_address", new TableInfo.Column("active_address", "TEXT", true, 0));
        _columnsController.put("serial_number", new TableInfo.Column("serial_number", "TEXT", true, 0));
        _columnsController.put("firmware_version", new TableInfo.Column("firmware_version", "TEXT", true, 0));
        // Both sets are left empty, so the expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysController = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesController = new HashSet<TableInfo.Index>(0);
        // Bundles name, columns, foreign keys and indices into the shape the file must match.
        final TableInfo _infoController = new TableInfo("controller", _columnsController, _foreignKeysController, _indicesController);
        // Reads the controller table as it actually exists in the open file.
        final TableInfo _existingController = TableInfo.read(_db, "controller");
        // A column that is missing, extra, or differs in type, nullability or key position makes
        // the two shapes unequal.
        if (!_infoController.equals(_existingController)) {
          // The message prints both shapes so a failing migration shows which column differs, and
          // it names the entity class mapped to the table.
          throw new IllegalStateException("Migration didn't properly handle controller(com.daltanor.database.entity.ControllerEntity).\n"
                  + " Expected:\n" + _infoController + "\n"
                  + " Found:\n" + _existingController);
        }
        // Capacity 120 equals the number of profile columns put below: 24 leading columns (10
        // fields, 8 sensitivities, m1 to m6) plus 32 each for the action, priority and func
        // groups, so 24 + 3 × 32 = 120.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(120);
        // As in every table here, id is the only key column, at position 1.
        _columnsProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProfile.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 0));
        _columnsProfile.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsProfile.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0));
        _columnsProfile.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsProfile.put("controller_model", new TableInfo.Column("controller_model", "TEXT", true, 0));
        _columnsProfile.put("memory_slot_index", new TableInfo.Column("memory_slot_index", "INTEGER", true, 0));
        _columnsProfile.put("profile_type", new TableInfo.Column("profile_type", "INTEGER", true, 0));
        _columnsProfile.put("is_sync_with_cloud", new TableInfo.Column("is_sync_with_cloud", "INTEGER", true, 0));
        _columnsProfile.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0));
        _columnsProfile.put("left_clutch_sensitivity", new TableInfo.Column("left_clutch_sensitivity", "INTEGER", true, 0));
        _columnsProfile.put("right_clutch_sensitivity", new TableInfo.Column("right_clutch_sensitivity", "INTEGER", true, 0));
        _columnsProfile.put("left_stick_sensitivity", new TableInfo.Column("left_stick_sensitivity", "INTEGER", true, 0));
        _columnsProfile.put("right_stick_sensitivity", new TableInfo.Column("right_stick_sensitivity", "INTEGER", true, 0));
        _columnsProfile.put("game_left_clutch_sensitivity", new TableInfo.Column("game_left_clutch_sensitivity", "INTEGER", true, 0));
        _columnsProfile.put("game_right_clutch_sensitivity", new TableInfo.Column("game_right_clutch_sensitivity", "INTEGER", true, 0));
        _columnsProfile.put("game_left_stick_sensitivity", new TableInfo.Column("game_left_stick_sensitivity", "INTEGER", true, 0));
        _columnsProfile.put("game_right_stick_sensitivity", new TableInfo.Column("game_right_stick_sensitivity", "INTEGER", true, 0));
        // m1 to m6 are six INTEGER columns, separate from the game_*_button_m1 to m4 columns
        // further down.
        _columnsProfile.put("m1", new TableInfo.Column("m1", "INTEGER", true, 0));
        _columnsProfile.put("m2", new TableInfo.Column("m2", "INTEGER", true, 0));
        _columnsProfile.put("m3", new TableInfo.Column("m3", "INTEGER", true, 0));
        _columnsProfile.put("m4", new TableInfo.Column("m4", "INTEGER", true, 0));
        _columnsProfile.put("m5", new TableInfo.Column("m5", "INTEGER", true, 0));
        _columnsProfile.put("m6", new TableInfo.Column("m6", "INTEGER", true, 0));
        // The action group starts here: 32 TEXT columns, one per button, in the same button order
        // that the priority and func groups use.
        _columnsProfile.put("game_action_button_a", new TableInfo.Column("game_action_button_a", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_b", new TableInfo.Column("game_action_button_b", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_x", new TableInfo.Column("game_action_button_x", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_y", new TableInfo.Column("game_action_button_y", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_long_press_a", new TableInfo.Column("game_action_button_long_press_a", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_long_press_b", new TableInfo.Column("game_action_button_long_press_b", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_long_press_x", new TableInfo.Column("game_action_button_long_press_x", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_long_press_y", new TableInfo.Column("game_action_button_long_press_y", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_dpad_up", new TableInfo.Column("game_action_button_dpad_up", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_dpad_down", new TableInfo.Column("game_action_button_dpad_down", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_dpad_left", new TableInfo.Column("game_action_button_dpad_left", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_dpad_right", new TableInfo.Column("game_action_button_dpad_right", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_hyper_shift_plus_a", new TableInfo.Column("game_action_button_hyper_shift_plus_a", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_hyper_shift_plus_b", new TableInfo.Column("game_action_button_hyper_shift_plus_b", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_hyper_shift_plus_x", new TableInfo.Column("game_action_button_hyper_shift_plus_x", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_hyper_shift_plus_y", new TableInfo.Column("game_action_button_hyper_shift_plus_y", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_l1", new TableInfo.Column("game_action_button_l1", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_r1", new TableInfo.Column("game_action_button_r1", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_l2", new TableInfo.Column("game_action_button_l2", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_r2", new TableInfo.Column("game_action_button_r2", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_l3", new TableInfo.Column("game_action_button_l3", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_r3", new TableInfo.Column("game_action_button_r3", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_left_analog_stick_move_left", new TableInfo.Column("game_action_button_left_analog_stick_move_left", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_left_analog_stick_move_right", new TableInfo.Column("game_action_button_left_analog_stick_move_right", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_left_analog_stick_move_up", new TableInfo.Column("game_action_button_left_analog_stick_move_up", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_left_analog_stick_move_down", new TableInfo.Column("game_action_button_left_analog_stick_move_down", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_m1", new TableInfo.Column("game_action_button_m1", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_m2", new TableInfo.Column("game_action_button_m2", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_m3", new TableInfo.Column("game_action_button_m3", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_m4", new TableInfo.Column("game_action_button_m4", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_start", new TableInfo.Column("game_action_button_start", "TEXT", true, 0));
        _columnsProfile.put("game_action_button_select", new TableInfo.Column("game_action_button_select", "TEXT", true, 0));
        // The priority group repeats the same 32 buttons as TEXT columns.
        _columnsProfile.put("game_priority_button_a", new TableInfo.Column("game_priority_button_a", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_b", new TableInfo.Column("game_priority_button_b", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_x", new TableInfo.Column("game_priority_button_x", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_y", new TableInfo.Column("game_priority_button_y", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_long_press_a", new TableInfo.Column("game_priority_button_long_press_a", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_long_press_b", new TableInfo.Column("game_priority_button_long_press_b", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_long_press_x", new TableInfo.Column("game_priority_button_long_press_x", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_long_press_y", new TableInfo.Column("game_priority_button_long_press_y", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_dpad_up", new TableInfo.Column("game_priority_button_dpad_up", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_dpad_down", new TableInfo.Column("game_priority_button_dpad_down", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_dpad_left", new TableInfo.Column("game_priority_button_dpad_left", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_dpad_right", new TableInfo.Column("game_priority_button_dpad_right", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_hyper_shift_plus_a", new TableInfo.Column("game_priority_button_hyper_shift_plus_a", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_hyper_shift_plus_b", new TableInfo.Column("game_priority_button_hyper_shift_plus_b", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_hyper_shift_plus_x", new TableInfo.Column("game_priority_button_hyper_shift_plus_x", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_hyper_shift_plus_y", new TableInfo.Column("game_priority_button_hyper_shift_plus_y", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_l1", new TableInfo.Column("game_priority_button_l1", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_r1", new TableInfo.Column("game_priority_button_r1", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_l2", new TableInfo.Column("game_priority_button_l2", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_r2", new TableInfo.Column("game_priority_button_r2", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_l3", new TableInfo.Column("game_priority_button_l3", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_r3", new TableInfo.Column("game_priority_button_r3", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_left_analog_stick_move_left", new TableInfo.Column("game_priority_button_left_analog_stick_move_left", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_left_analog_stick_move_right", new TableInfo.Column("game_priority_button_left_analog_stick_move_right", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_left_analog_stick_move_up", new TableInfo.Column("game_priority_button_left_analog_stick_move_up", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_left_analog_stick_move_down", new TableInfo.Column("game_priority_button_left_analog_stick_move_down", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_m1", new TableInfo.Column("game_priority_button_m1", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_m2", new TableInfo.Column("game_priority_button_m2", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_m3", new TableInfo.Column("game_priority_button_m3", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_m4", new TableInfo.Column("game_priority_button_m4", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_start", new TableInfo.Column("game_priority_button_start", "TEXT", true, 0));
        _columnsProfile.put("game_priority_button_select", new TableInfo.Column("game_priority_button_select", "TEXT", true, 0));
        // The func group holds the same 32 buttons as INTEGER rather than TEXT. Each declared type
        // here must match the CREATE statement, or validation fails.
        _columnsProfile.put("game_func_button_a", new TableInfo.Column("game_func_button_a", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_b", new TableInfo.Column("game_func_button_b", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_x", new TableInfo.Column("game_func_button_x", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_y", new TableInfo.Column("game_func_button_y", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_long_press_a", new TableInfo.Column("game_func_button_long_press_a", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_long_press_b", new TableInfo.Column("game_func_button_long_press_b", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_long_press_x", new TableInfo.Column("game_func_button_long_press_x", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_long_press_y", new TableInfo.Column("game_func_button_long_press_y", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_dpad_up", new TableInfo.Column("game_func_button_dpad_up", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_dpad_down", new TableInfo.Column("game_func_button_dpad_down", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_dpad_left", new TableInfo.Column("game_func_button_dpad_left", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_dpad_right", new TableInfo.Column("game_func_button_dpad_right", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_hyper_shift_plus_a", new TableInfo.Column("game_func_button_hyper_shift_plus_a", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_hyper_shift_plus_b", new TableInfo.Column("game_func_button_hyper_shift_plus_b", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_hyper_shift_plus_x", new TableInfo.Column("game_func_button_hyper_shift_plus_x", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_hyper_shift_plus_y", new TableInfo.Column("game_func_button_hyper_shift_plus_y", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_l1", new TableInfo.Column("game_func_button_l1", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_r1", new TableInfo.Column("game_func_button_r1", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_l2", new TableInfo.Column("game_func_button_l2", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_r2", new TableInfo.Column("game_func_button_r2", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_l3", new TableInfo.Column("game_func_button_l3", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_r3", new TableInfo.Column("game_func_button_r3", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_left_analog_stick_move_left", new TableInfo.Column("game_func_button_left_analog_stick_move_left", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_left_analog_stick_move_right", new TableInfo.Column("game_func_button_left_analog_stick_move_right", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_left_analog_stick_move_up", new TableInfo.Column("game_func_button_left_analog_stick_move_up", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_left_analog_stick_move_down", new TableInfo.Column("game_func_button_left_analog_stick_move_down", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_m1", new TableInfo.Column("game_func_button_m1", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_m2", new TableInfo.Column("game_func_button_m2", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_m3", new TableInfo.Column("game_func_button_m3", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_m4", new TableInfo.Column("game_func_button_m4", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_start", new TableInfo.Column("game_func_button_start", "INTEGER", true, 0));
        _columnsProfile.put("game_func_button_select", new TableInfo.Column("game_func_button_select", "INTEGER", true, 0));
        // Profile, like the other tables, expects no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        // Reads the real profile table. With 120 columns, a single extra, missing or retyped
        // column fails the check below.
        final TableInfo _existingProfile = TableInfo.read(_db, "profile");
        // Runs only after controller has passed, so a failure here means controller already
        // matched.
        if (!_infoProfile.equals(_existingProfile)) {
          throw new IllegalStateException("Migration didn't properly handle profile(com.daltanor.database.entity.ProfileEntity).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        // Capacity 6 matches the six deleted_profile columns.
        final HashMap<String, TableInfo.Column> _columnsDeletedProfile = new HashMap<String, TableInfo.Column>(6);
        _columnsDeletedProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDeletedProfile.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 0));
        _columnsDeletedProfile.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDeletedProfile.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0));
        _columnsDeletedProfile.put("is_sync_with_cloud", new TableInfo.Column("is_sync_with_cloud", "INTEGER", true, 0));
        _columnsDeletedProfile.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeletedProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeletedProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeletedProfile = new TableInfo("deleted_profile", _columnsDeletedProfile, _foreignKeysDeletedProfile, _indicesDeletedProfile);
        // Reads the real deleted_profile table for the last comparison.
        final TableInfo _existingDeletedProfile = TableInfo.read(_db, "deleted_profile");
        // This is the last check. Passing it means all three tables match, and the open goes on to
        // onOpen.
        if (!_infoDeletedProfile.equals(_existingDeletedProfile)) {
          throw new IllegalStateException("Migration didn't properly handle deleted_profile(com.daltanor.database.entity.DeletedProfileEntity).\n"
                  + " Expected:\n" + _infoDeletedProfile + "\n"
                  + " Found:\n" + _existingDeletedProfile);
        }
      }
    }, "33278326a51eb6d623d7442673b31ac0", "effe6bb4dc52439794f360a3c826558c");
    // Passes the context, the configured file name and the callback built above into the helper
    // configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory taken from the Room configuration decides which SQLite helper implementation
    // wraps the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes the tracker reports to observers. A table left out here would
   * never trigger observer updates.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "controller","profile","deleted_profile");
  }

  /**
   * Deletes every row from the three data tables and leaves the schema and the master table in
   * place.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries,
    // because the deletes, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    // Takes the writable connection and opens the file if it is not open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Begins the transaction through the base class rather than on _db directly, which also
      // keeps the invalidation tracker in step with the writes.
      super.beginTransaction();
      // DELETE without WHERE removes all rows but leaves the AUTOINCREMENT counter in
      // sqlite_sequence. So if the largest controller id ever used was 7, the next insert after
      // clearing gets 8, not 1.
      _db.execSQL("DELETE FROM `controller`");
      _db.execSQL("DELETE FROM `profile`");
      _db.execSQL("DELETE FROM `deleted_profile`");
      // Marks success only after all three deletes. If any delete throws, endTransaction rolls
      // back and no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction. When the caller was already inside an outer transaction, this
      // closes only the inner level, and the deletes commit when the outer transaction does.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deleted pages are written back to the main file before
      // VACUUM. The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open. The rows are still deleted, but the file is not compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking. Once the DAO exists, the unlocked read returns it without taking a
   * lock. Only early callers enter the lock, and the second null check inside stops two racing
   * threads from each building one, so every caller gets the same instance.
   */
  @Override
  public ControllerDao controllerDao() {
    if (_controllerDao != null) {
      return _controllerDao;
    } else {
      // Locks on the database object, which the other two getters also use, so the first creation
      // of any of the three DAOs is serialized.
      synchronized(this) {
        if(_controllerDao == null) {
          // The DAO is given this database, so it works through the same connection and
          // transaction state as the rest of this class.
          _controllerDao = new ControllerDao_Impl(this);
        }
        return _controllerDao;
      }
    }
  }

  /**
   * Same lazy, create-once pattern as controllerDao, for the ProfileDao instance.
   */
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        // Checks again under the lock, so a thread that waited does not replace a DAO another
        // thread has just built.
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  /**
   * Same lazy, create-once pattern as controllerDao, for the DeletedProfileDao instance.
   */
  @Override
  public DeletedProfileDao deletedProfileDao() {
    if (_deletedProfileDao != null) {
      return _deletedProfileDao;
    } else {
      synchronized(this) {
        // Checks again under the lock, so a thread that waited does not build a second DAO.
        if(_deletedProfileDao == null) {
          _deletedProfileDao = new DeletedProfileDao_Impl(this);
        }
        return _deletedProfileDao;
      }
    }
  }
}
