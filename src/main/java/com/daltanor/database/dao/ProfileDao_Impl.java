/*
 * Stores ProfileEntity objects in the profile table of a Room database and reads them back. Each
 * entity is spread, with its nested profile info, key mapping and three per-button groups, over
 * the table's 120 columns. Writes go through two entity adapters and three reusable delete
 * statements, all set up in the constructor. Each write runs in its own transaction, which commits
 * only if the statement finished without throwing. Reads acquire a pooled RoomSQLiteQuery, bind
 * the controller model and any slot index, and pass each cursor row to readEntity. bindEntity,
 * readEntity and both column lists in the SQL text share one column layout, so all four must
 * change together.
 */
package com.daltanor.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.database.entity.GameButtonActionEntity;
import com.daltanor.database.entity.GameButtonFuncEntity;
import com.daltanor.database.entity.GameButtonPriorityEntity;
import com.daltanor.database.entity.KeyMappingEntity;
import com.daltanor.database.entity.ProfileEntity;
import com.daltanor.database.entity.ProfileInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are raw types, so calls such as insertionAdapter.insert(profile) are
 * unchecked. The annotation silences the warnings those calls raise.
 */
@SuppressWarnings("unchecked")
public final class ProfileDao_Impl implements ProfileDao {
  /**
   * Used by every method: it runs the queries and holds the transactions that the write methods
   * open and close.
   */
  private final RoomDatabase db;

  /**
   * Built once and reused by both insert and insertAll, so the same INSERT OR REPLACE text applies
   * to single and batch writes.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Runs the UPDATE keyed by id. handle and handleMultiple each bind and execute it once per
   * entity.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Prepared DELETE for one model and display name. Each acquire must be paired with a release so
   * that the cached statement can be handed out again.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * Has no parameters, so it is executed as acquired, with nothing bound.
   */
  private final SharedSQLiteStatement deleteAllCloudStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only describes the statements; the SQL text of each is compiled when that statement is first
   * acquired.
   */
  public ProfileDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ProfileEntity>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL. If id is an INTEGER PRIMARY KEY, SQLite
        // then picks a fresh rowid. A nonzero id such as 5 is kept and, through OR REPLACE,
        // overwrites any existing row 5. The 120 placeholders match bindEntity's indexes 1 to 120.
        return "INSERT OR REPLACE INTO `profile`(`id`,`profile_id`,`name`,`display_name`,`active`,`controller_model`,`memory_slot_index`,`profile_type`,`is_sync_with_cloud`,`last_updated`,`left_clutch_sensitivity`,`right_clutch_sensitivity`,`left_stick_sensitivity`,`right_stick_sensitivity`,`game_left_clutch_sensitivity`,`game_right_clutch_sensitivity`,`game_left_stick_sensitivity`,`game_right_stick_sensitivity`,`m1`,`m2`,`m3`,`m4`,`m5`,`m6`,`game_action_button_a`,`game_action_button_b`,`game_action_button_x`,`game_action_button_y`,`game_action_button_long_press_a`,`game_action_button_long_press_b`,`game_action_button_long_press_x`,`game_action_button_long_press_y`,`game_action_button_dpad_up`,`game_action_button_dpad_down`,`game_action_button_dpad_left`,`game_action_button_dpad_right`,`game_action_button_hyper_shift_plus_a`,`game_action_button_hyper_shift_plus_b`,`game_action_button_hyper_shift_plus_x`,`game_action_button_hyper_shift_plus_y`,`game_action_button_l1`,`game_action_button_r1`,`game_action_button_l2`,`game_action_button_r2`,`game_action_button_l3`,`game_action_button_r3`,`game_action_button_left_analog_stick_move_left`,`game_action_button_left_analog_stick_move_right`,`game_action_button_left_analog_stick_move_up`,`game_action_button_left_analog_stick_move_down`,`game_action_button_m1`,`game_action_button_m2`,`game_action_button_m3`,`game_action_button_m4`,`game_action_button_start`,`game_action_button_select`,`game_priority_button_a`,`game_priority_button_b`,`game_priority_button_x`,`game_priority_button_y`,`game_priority_button_long_press_a`,`game_priority_button_long_press_b`,`game_priority_button_long_press_x`,`game_priority_button_long_press_y`,`game_priority_button_dpad_up`,`game_priority_button_dpad_down`,`game_priority_button_dpad_left`,`game_priority_button_dpad_right`,`game_priority_button_hyper_shift_plus_a`,`game_priority_button_hyper_shift_plus_b`,`game_priority_button_hyper_shift_plus_x`,`game_priority_button_hyper_shift_plus_y`,`game_priority_button_l1`,`game_priority_button_r1`,`game_priority_button_l2`,`game_priority_button_r2`,`game_priority_button_l3`,`game_priority_button_r3`,`game_priority_button_left_analog_stick_move_left`,`game_priority_button_left_analog_stick_move_right`,`game_priority_button_left_analog_stick_move_up`,`game_priority_button_left_analog_stick_move_down`,`game_priority_button_m1`,`game_priority_button_m2`,`game_priority_button_m3`,`game_priority_button_m4`,`game_priority_button_start`,`game_priority_button_select`,`game_func_button_a`,`game_func_button_b`,`game_func_button_x`,`game_func_button_y`,`game_func_button_long_press_a`,`game_func_button_long_press_b`,`game_func_button_long_press_x`,`game_func_button_long_press_y`,`game_func_button_dpad_up`,`game_func_button_dpad_down`,`game_func_button_dpad_left`,`game_func_button_dpad_right`,`game_func_button_hyper_shift_plus_a`,`game_func_button_hyper_shift_plus_b`,`game_func_button_hyper_shift_plus_x`,`game_func_button_hyper_shift_plus_y`,`game_func_button_l1`,`game_func_button_r1`,`game_func_button_l2`,`game_func_button_r2`,`game_func_button_l3`,`game_func_button_r3`,`game_func_button_left_analog_stick_move_left`,`game_func_button_left_analog_stick_move_right`,`game_func_button_left_analog_stick_move_up`,`game_func_button_left_analog_stick_move_down`,`game_func_button_m1`,`game_func_button_m2`,`game_func_button_m3`,`game_func_button_m4`,`game_func_button_start`,`game_func_button_select`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        // bindEntity supplies all 120 insert parameters; nothing else is bound.
        bindEntity(stmt, value);
      }
    };
    // Used only for updates; no delete adapter is built for this entity.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProfileEntity>(db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's 120 columns in the same order, and WHERE id adds a
        // 121st placeholder. With OR REPLACE, an update that would clash with another row's unique
        // key deletes that other row instead of failing.
        return "UPDATE OR REPLACE `profile` SET `id` = ?,`profile_id` = ?,`name` = ?,`display_name` = ?,`active` = ?,`controller_model` = ?,`memory_slot_index` = ?,`profile_type` = ?,`is_sync_with_cloud` = ?,`last_updated` = ?,`left_clutch_sensitivity` = ?,`right_clutch_sensitivity` = ?,`left_stick_sensitivity` = ?,`right_stick_sensitivity` = ?,`game_left_clutch_sensitivity` = ?,`game_right_clutch_sensitivity` = ?,`game_left_stick_sensitivity` = ?,`game_right_stick_sensitivity` = ?,`m1` = ?,`m2` = ?,`m3` = ?,`m4` = ?,`m5` = ?,`m6` = ?,`game_action_button_a` = ?,`game_action_button_b` = ?,`game_action_button_x` = ?,`game_action_button_y` = ?,`game_action_button_long_press_a` = ?,`game_action_button_long_press_b` = ?,`game_action_button_long_press_x` = ?,`game_action_button_long_press_y` = ?,`game_action_button_dpad_up` = ?,`game_action_button_dpad_down` = ?,`game_action_button_dpad_left` = ?,`game_action_button_dpad_right` = ?,`game_action_button_hyper_shift_plus_a` = ?,`game_action_button_hyper_shift_plus_b` = ?,`game_action_button_hyper_shift_plus_x` = ?,`game_action_button_hyper_shift_plus_y` = ?,`game_action_button_l1` = ?,`game_action_button_r1` = ?,`game_action_button_l2` = ?,`game_action_button_r2` = ?,`game_action_button_l3` = ?,`game_action_button_r3` = ?,`game_action_button_left_analog_stick_move_left` = ?,`game_action_button_left_analog_stick_move_right` = ?,`game_action_button_left_analog_stick_move_up` = ?,`game_action_button_left_analog_stick_move_down` = ?,`game_action_button_m1` = ?,`game_action_button_m2` = ?,`game_action_button_m3` = ?,`game_action_button_m4` = ?,`game_action_button_start` = ?,`game_action_button_select` = ?,`game_priority_button_a` = ?,`game_priority_button_b` = ?,`game_priority_button_x` = ?,`game_priority_button_y` = ?,`game_priority_button_long_press_a` = ?,`game_priority_button_long_press_b` = ?,`game_priority_button_long_press_x` = ?,`game_priority_button_long_press_y` = ?,`game_priority_button_dpad_up` = ?,`game_priority_button_dpad_down` = ?,`game_priority_button_dpad_left` = ?,`game_priority_button_dpad_right` = ?,`game_priority_button_hyper_shift_plus_a` = ?,`game_priority_button_hyper_shift_plus_b` = ?,`game_priority_button_hyper_shift_plus_x` = ?,`game_priority_button_hyper_shift_plus_y` = ?,`game_priority_button_l1` = ?,`game_priority_button_r1` = ?,`game_priority_button_l2` = ?,`game_priority_button_r2` = ?,`game_priority_button_l3` = ?,`game_priority_button_r3` = ?,`game_priority_button_left_analog_stick_move_left` = ?,`game_priority_button_left_analog_stick_move_right` = ?,`game_priority_button_left_analog_stick_move_up` = ?,`game_priority_button_left_analog_stick_move_down` = ?,`game_priority_button_m1` = ?,`game_priority_button_m2` = ?,`game_priority_button_m3` = ?,`game_priority_button_m4` = ?,`game_priority_button_start` = ?,`game_priority_button_select` = ?,`game_func_button_a` = ?,`game_func_button_b` = ?,`game_func_button_x` = ?,`game_func_button_y` = ?,`game_func_button_long_press_a` = ?,`game_func_button_long_press_b` = ?,`game_func_button_long_press_x` = ?,`game_func_button_long_press_y` = ?,`game_func_button_dpad_up` = ?,`game_func_button_dpad_down` = ?,`game_func_button_dpad_left` = ?,`game_func_button_dpad_right` = ?,`game_func_button_hyper_shift_plus_a` = ?,`game_func_button_hyper_shift_plus_b` = ?,`game_func_button_hyper_shift_plus_x` = ?,`game_func_button_hyper_shift_plus_y` = ?,`game_func_button_l1` = ?,`game_func_button_r1` = ?,`game_func_button_l2` = ?,`game_func_button_r2` = ?,`game_func_button_l3` = ?,`game_func_button_r3` = ?,`game_func_button_left_analog_stick_move_left` = ?,`game_func_button_left_analog_stick_move_right` = ?,`game_func_button_left_analog_stick_move_up` = ?,`game_func_button_left_analog_stick_move_down` = ?,`game_func_button_m1` = ?,`game_func_button_m2` = ?,`game_func_button_m3` = ?,`game_func_button_m4` = ?,`game_func_button_start` = ?,`game_func_button_select` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileEntity value) {
        // Fills parameters 1 to 120, so SET id receives the entity's own id.
        bindEntity(stmt, value);
        // Index 121 is the WHERE key. For an entity with id 7 the statement becomes SET id = 7,
        // ... WHERE id = 7, so the row keeps its key. An id that matches no row updates nothing.
        stmt.bindLong(121, value.getId());
      }
    };
    // The statement is shared between calls, so delete binds both arguments again on every call.
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM profile WHERE controller_model = ? AND display_name = ?";
      }
    };
    this.deleteAllCloudStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM profile WHERE profile_type = 2";
      }
    };
    // Removes rows of every type and model; deleteAll runs it.
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM profile";
      }
    };
  }

  // the 120 columns in the order of the table
  private static void bindEntity(SupportSQLiteStatement stmt, ProfileEntity value) {
    // All four nested parts are dereferenced without checks. A ProfileEntity therefore needs a
    // ProfileInfoEntity, carrying key mapping, action, priority and function groups, before it is
    // written, or the bind stops with a NullPointerException.
    final ProfileInfoEntity info = value.getProfileInfoEntity();
    final KeyMappingEntity keys = info.getKeyMappingEntity();
    final GameButtonActionEntity actions = info.getGameButtonActionEntity();
    final GameButtonPriorityEntity priorities = info.getGameButtonPriorityEntity();
    final GameButtonFuncEntity funcs = info.getGameButtonFuncEntity();
    // Layout: 1 to 10 hold the profile's own fields, 11 to 18 the sensitivities, 19 to 24 the key
    // slots m1 to m6. Then come 32 columns per button group: actions 25 to 56, priorities 57 to
    // 88, functions 89 to 120. The id is bound unchanged; the insert's nullif maps 0 to NULL, and
    // the update writes it back as is.
    stmt.bindLong(1, value.getId());
    // Each nullable string goes through the same check and stores SQL NULL when the value is
    // missing.
    if (value.getProfileId() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getProfileId());
    }
    if (value.getName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getName());
    }
    if (value.getDisplayName() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getDisplayName());
    }
    // Booleans are stored as 1 or 0. readEntity reads any nonzero value back as true.
    stmt.bindLong(5, value.isActive() ? 1 : 0);
    if (value.getControllerModel() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getControllerModel());
    }
    // The slot index decides which list query sees the row: above 0 is assigned, 0 is unassigned.
    stmt.bindLong(7, value.getMemorySlotIndex());
    // Stored in profile_type. 2 is the value the cloud count, cloud list and cloud delete filter
    // on.
    stmt.bindLong(8, value.getType());
    // Stored in is_sync_with_cloud as 1 or 0; getAllUnsynced selects the 0 rows.
    stmt.bindLong(9, value.isSyncedWithCloud() ? 1 : 0);
    // Bound as a long and read back with getLong, so the full value is kept.
    stmt.bindLong(10, value.getLastUpdated());
    // The sensitivities are numbers and are bound directly, with no null case.
    stmt.bindLong(11, info.getLeftClutchSensitivity());
    stmt.bindLong(12, info.getRightClutchSensitivity());
    stmt.bindLong(13, info.getLeftStickSensitivity());
    stmt.bindLong(14, info.getRightStickSensitivity());
    stmt.bindLong(15, info.getGameLeftClutchSensitivity());
    stmt.bindLong(16, info.getGameRightClutchSensitivity());
    stmt.bindLong(17, info.getGameLeftStickSensitivity());
    stmt.bindLong(18, info.getGameRightStickSensitivity());
    // These are the key slots m1 to m6 of the key mapping, separate from the m1 to m4 columns of
    // the three button groups.
    stmt.bindLong(19, keys.getM1());
    stmt.bindLong(20, keys.getM2());
    stmt.bindLong(21, keys.getM3());
    stmt.bindLong(22, keys.getM4());
    stmt.bindLong(23, keys.getM5());
    stmt.bindLong(24, keys.getM6());
    // The action group binds strings in this order: a, b, x, y, long press, d-pad, hyper shift, l1
    // to r3, left stick, m1 to m4, start, select. The priority and function groups repeat the same
    // order.
    if (actions.getButtonA() == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, actions.getButtonA());
    }
    if (actions.getButtonB() == null) {
      stmt.bindNull(26);
    } else {
      stmt.bindString(26, actions.getButtonB());
    }
    if (actions.getButtonX() == null) {
      stmt.bindNull(27);
    } else {
      stmt.bindString(27, actions.getButtonX());
    }
    if (actions.getButtonY() == null) {
      stmt.bindNull(28);
    } else {
      stmt.bindString(28, actions.getButtonY());
    }
    // The long-press entries follow the four face buttons, at 29 to 32.
    if (actions.getLongPressA() == null) {
      stmt.bindNull(29);
    } else {
      stmt.bindString(29, actions.getLongPressA());
    }
    if (actions.getLongPressB() == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindString(30, actions.getLongPressB());
    }
    if (actions.getLongPressX() == null) {
      stmt.bindNull(31);
    } else {
      stmt.bindString(31, actions.getLongPressX());
    }
    if (actions.getLongPressY() == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindString(32, actions.getLongPressY());
    }
    if (actions.getDpadUp() == null) {
      stmt.bindNull(33);
    } else {
      stmt.bindString(33, actions.getDpadUp());
    }
    if (actions.getDpadDown() == null) {
      stmt.bindNull(34);
    } else {
      stmt.bindString(34, actions.getDpadDown());
    }
    if (actions.getDpadLeft() == null) {
      stmt.bindNull(35);
    } else {
      stmt.bindString(35, actions.getDpadLeft());
    }
    if (actions.getDpadRight() == null) {
      stmt.bindNull(36);
    } else {
      stmt.bindString(36, actions.getDpadRight());
    }
    // The hyper-shift entries sit at 37 to 40, between the d-pad and the shoulder buttons.
    if (actions.getHyperShiftPlusA() == null) {
      stmt.bindNull(37);
    } else {
      stmt.bindString(37, actions.getHyperShiftPlusA());
    }
    if (actions.getHyperShiftPlusB() == null) {
      stmt.bindNull(38);
    } else {
      stmt.bindString(38, actions.getHyperShiftPlusB());
    }
    if (actions.getHyperShiftPlusX() == null) {
      stmt.bindNull(39);
    } else {
      stmt.bindString(39, actions.getHyperShiftPlusX());
    }
    if (actions.getHyperShiftPlusY() == null) {
      stmt.bindNull(40);
    } else {
      stmt.bindString(40, actions.getHyperShiftPlusY());
    }
    if (actions.getL1() == null) {
      stmt.bindNull(41);
    } else {
      stmt.bindString(41, actions.getL1());
    }
    if (actions.getR1() == null) {
      stmt.bindNull(42);
    } else {
      stmt.bindString(42, actions.getR1());
    }
    if (actions.getL2() == null) {
      stmt.bindNull(43);
    } else {
      stmt.bindString(43, actions.getL2());
    }
    if (actions.getR2() == null) {
      stmt.bindNull(44);
    } else {
      stmt.bindString(44, actions.getR2());
    }
    if (actions.getL3() == null) {
      stmt.bindNull(45);
    } else {
      stmt.bindString(45, actions.getL3());
    }
    if (actions.getR3() == null) {
      stmt.bindNull(46);
    } else {
      stmt.bindString(46, actions.getR3());
    }
    // The four left-stick directions sit at 47 to 50.
    if (actions.getLeftAnalogStickMoveLeft() == null) {
      stmt.bindNull(47);
    } else {
      stmt.bindString(47, actions.getLeftAnalogStickMoveLeft());
    }
    if (actions.getLeftAnalogStickMoveRight() == null) {
      stmt.bindNull(48);
    } else {
      stmt.bindString(48, actions.getLeftAnalogStickMoveRight());
    }
    if (actions.getLeftAnalogStickMoveUp() == null) {
      stmt.bindNull(49);
    } else {
      stmt.bindString(49, actions.getLeftAnalogStickMoveUp());
    }
    if (actions.getLeftAnalogStickMoveDown() == null) {
      stmt.bindNull(50);
    } else {
      stmt.bindString(50, actions.getLeftAnalogStickMoveDown());
    }
    if (actions.getM1() == null) {
      stmt.bindNull(51);
    } else {
      stmt.bindString(51, actions.getM1());
    }
    if (actions.getM2() == null) {
      stmt.bindNull(52);
    } else {
      stmt.bindString(52, actions.getM2());
    }
    if (actions.getM3() == null) {
      stmt.bindNull(53);
    } else {
      stmt.bindString(53, actions.getM3());
    }
    if (actions.getM4() == null) {
      stmt.bindNull(54);
    } else {
      stmt.bindString(54, actions.getM4());
    }
    if (actions.getStart() == null) {
      stmt.bindNull(55);
    } else {
      stmt.bindString(55, actions.getStart());
    }
    if (actions.getSelect() == null) {
      stmt.bindNull(56);
    } else {
      stmt.bindString(56, actions.getSelect());
    }
    // The priority group starts at 57, exactly 32 places after the action group's 25, with the
    // same button order.
    if (priorities.getButtonA() == null) {
      stmt.bindNull(57);
    } else {
      stmt.bindString(57, priorities.getButtonA());
    }
    if (priorities.getButtonB() == null) {
      stmt.bindNull(58);
    } else {
      stmt.bindString(58, priorities.getButtonB());
    }
    if (priorities.getButtonX() == null) {
      stmt.bindNull(59);
    } else {
      stmt.bindString(59, priorities.getButtonX());
    }
    if (priorities.getButtonY() == null) {
      stmt.bindNull(60);
    } else {
      stmt.bindString(60, priorities.getButtonY());
    }
    if (priorities.getLongPressA() == null) {
      stmt.bindNull(61);
    } else {
      stmt.bindString(61, priorities.getLongPressA());
    }
    if (priorities.getLongPressB() == null) {
      stmt.bindNull(62);
    } else {
      stmt.bindString(62, priorities.getLongPressB());
    }
    if (priorities.getLongPressX() == null) {
      stmt.bindNull(63);
    } else {
      stmt.bindString(63, priorities.getLongPressX());
    }
    if (priorities.getLongPressY() == null) {
      stmt.bindNull(64);
    } else {
      stmt.bindString(64, priorities.getLongPressY());
    }
    if (priorities.getDpadUp() == null) {
      stmt.bindNull(65);
    } else {
      stmt.bindString(65, priorities.getDpadUp());
    }
    if (priorities.getDpadDown() == null) {
      stmt.bindNull(66);
    } else {
      stmt.bindString(66, priorities.getDpadDown());
    }
    if (priorities.getDpadLeft() == null) {
      stmt.bindNull(67);
    } else {
      stmt.bindString(67, priorities.getDpadLeft());
    }
    if (priorities.getDpadRight() == null) {
      stmt.bindNull(68);
    } else {
      stmt.bindString(68, priorities.getDpadRight());
    }
    if (priorities.getHyperShiftPlusA() == null) {
      stmt.bindNull(69);
    } else {
      stmt.bindString(69, priorities.getHyperShiftPlusA());
    }
    if (priorities.getHyperShiftPlusB() == null) {
      stmt.bindNull(70);
    } else {
      stmt.bindString(70, priorities.getHyperShiftPlusB());
    }
    if (priorities.getHyperShiftPlusX() == null) {
      stmt.bindNull(71);
    } else {
      stmt.bindString(71, priorities.getHyperShiftPlusX());
    }
    if (priorities.getHyperShiftPlusY() == null) {
      stmt.bindNull(72);
    } else {
      stmt.bindString(72, priorities.getHyperShiftPlusY());
    }
    if (priorities.getL1() == null) {
      stmt.bindNull(73);
    } else {
      stmt.bindString(73, priorities.getL1());
    }
    if (priorities.getR1() == null) {
      stmt.bindNull(74);
    } else {
      stmt.bindString(74, priorities.getR1());
    }
    if (priorities.getL2() == null) {
      stmt.bindNull(75);
    } else {
      stmt.bindString(75, priorities.getL2());
    }
    if (priorities.getR2() == null) {
      stmt.bindNull(76);
    } else {
      stmt.bindString(76, priorities.getR2());
    }
    if (priorities.getL3() == null) {
      stmt.bindNull(77);
    } else {
      stmt.bindString(77, priorities.getL3());
    }
    if (priorities.getR3() == null) {
      stmt.bindNull(78);
    } else {
      stmt.bindString(78, priorities.getR3());
    }
    if (priorities.getLeftAnalogStickMoveLeft() == null) {
      stmt.bindNull(79);
    } else {
      stmt.bindString(79, priorities.getLeftAnalogStickMoveLeft());
    }
    if (priorities.getLeftAnalogStickMoveRight() == null) {
      stmt.bindNull(80);
    } else {
      stmt.bindString(80, priorities.getLeftAnalogStickMoveRight());
    }
    if (priorities.getLeftAnalogStickMoveUp() == null) {
      stmt.bindNull(81);
    } else {
      stmt.bindString(81, priorities.getLeftAnalogStickMoveUp());
    }
    if (priorities.getLeftAnalogStickMoveDown() == null) {
      stmt.bindNull(82);
    } else {
      stmt.bindString(82, priorities.getLeftAnalogStickMoveDown());
    }
    if (priorities.getM1() == null) {
      stmt.bindNull(83);
    } else {
      stmt.bindString(83, priorities.getM1());
    }
    if (priorities.getM2() == null) {
      stmt.bindNull(84);
    } else {
      stmt.bindString(84, priorities.getM2());
    }
    if (priorities.getM3() == null) {
      stmt.bindNull(85);
    } else {
      stmt.bindString(85, priorities.getM3());
    }
    if (priorities.getM4() == null) {
      stmt.bindNull(86);
    } else {
      stmt.bindString(86, priorities.getM4());
    }
    if (priorities.getStart() == null) {
      stmt.bindNull(87);
    } else {
      stmt.bindString(87, priorities.getStart());
    }
    if (priorities.getSelect() == null) {
      stmt.bindNull(88);
    } else {
      stmt.bindString(88, priorities.getSelect());
    }
    // The function group holds numbers, not strings, so each value is bound directly with no null
    // branch. It starts at 89.
    stmt.bindLong(89, funcs.getButtonA());
    stmt.bindLong(90, funcs.getButtonB());
    stmt.bindLong(91, funcs.getButtonX());
    stmt.bindLong(92, funcs.getButtonY());
    stmt.bindLong(93, funcs.getLongPressA());
    stmt.bindLong(94, funcs.getLongPressB());
    stmt.bindLong(95, funcs.getLongPressX());
    stmt.bindLong(96, funcs.getLongPressY());
    stmt.bindLong(97, funcs.getDpadUp());
    stmt.bindLong(98, funcs.getDpadDown());
    stmt.bindLong(99, funcs.getDpadLeft());
    stmt.bindLong(100, funcs.getDpadRight());
    stmt.bindLong(101, funcs.getHyperShiftPlusA());
    stmt.bindLong(102, funcs.getHyperShiftPlusB());
    stmt.bindLong(103, funcs.getHyperShiftPlusX());
    stmt.bindLong(104, funcs.getHyperShiftPlusY());
    stmt.bindLong(105, funcs.getL1());
    stmt.bindLong(106, funcs.getR1());
    stmt.bindLong(107, funcs.getL2());
    stmt.bindLong(108, funcs.getR2());
    stmt.bindLong(109, funcs.getL3());
    stmt.bindLong(110, funcs.getR3());
    stmt.bindLong(111, funcs.getLeftAnalogStickMoveLeft());
    stmt.bindLong(112, funcs.getLeftAnalogStickMoveRight());
    stmt.bindLong(113, funcs.getLeftAnalogStickMoveUp());
    stmt.bindLong(114, funcs.getLeftAnalogStickMoveDown());
    stmt.bindLong(115, funcs.getM1());
    stmt.bindLong(116, funcs.getM2());
    stmt.bindLong(117, funcs.getM3());
    stmt.bindLong(118, funcs.getM4());
    stmt.bindLong(119, funcs.getStart());
    // This is the last bound index, 120; the update's WHERE key follows at 121.
    stmt.bindLong(120, funcs.getSelect());
  }

  /**
   * Builds a fresh entity tree from the cursor's current row. The caller positions the cursor, and
   * readEntity never moves it.
   */
  private static ProfileEntity readEntity(Cursor _cursor) {
    // Every call creates new objects, so rows never share nested parts.
    final ProfileEntity value = new ProfileEntity();
    final ProfileInfoEntity info = new ProfileInfoEntity();
    final KeyMappingEntity keys = new KeyMappingEntity();
    final GameButtonActionEntity actions = new GameButtonActionEntity();
    final GameButtonPriorityEntity priorities = new GameButtonPriorityEntity();
    final GameButtonFuncEntity funcs = new GameButtonFuncEntity();
    // Each column is found by name, so the column order of SELECT * does not matter. A column
    // missing from the result throws IllegalArgumentException.
    value.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    // String columns are read with getString, mirroring the null-or-string binding in bindEntity.
    value.setProfileId(_cursor.getString(_cursor.getColumnIndexOrThrow("profile_id")));
    value.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
    value.setDisplayName(_cursor.getString(_cursor.getColumnIndexOrThrow("display_name")));
    // Any nonzero value maps to true, so the 1 written by bindEntity reads back as active.
    value.setActive(_cursor.getInt(_cursor.getColumnIndexOrThrow("active")) != 0);
    value.setControllerModel(_cursor.getString(_cursor.getColumnIndexOrThrow("controller_model")));
    value.setMemorySlotIndex(_cursor.getInt(_cursor.getColumnIndexOrThrow("memory_slot_index")));
    value.setType(_cursor.getInt(_cursor.getColumnIndexOrThrow("profile_type")));
    // Read the same way as active: 0 is false, and anything else is true.
    value.setSyncedWithCloud(_cursor.getInt(_cursor.getColumnIndexOrThrow("is_sync_with_cloud")) != 0);
    // Read as a long to match the bindLong in bindEntity.
    value.setLastUpdated(_cursor.getLong(_cursor.getColumnIndexOrThrow("last_updated")));
    info.setLeftClutchSensitivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("left_clutch_sensitivity")));
    info.setRightClutchSensitivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("right_clutch_sensitivity")));
    info.setLeftStickSensitivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("left_stick_sensitivity")));
    info.setRightStickSensitivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("right_stick_sensitivity")));
    info.setGameLeftClutchSensitivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_left_clutch_sensitivity")));
    info.setGameRightClutchSensitivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_right_clutch_sensitivity")));
    info.setGameLeftStickSensitivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_left_stick_sensitivity")));
    info.setGameRightStickSensitivity(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_right_stick_sensitivity")));
    // The plain m columns feed the key mapping, not the game_action, game_priority or game_func m
    // columns read below.
    keys.setM1(_cursor.getInt(_cursor.getColumnIndexOrThrow("m1")));
    keys.setM2(_cursor.getInt(_cursor.getColumnIndexOrThrow("m2")));
    keys.setM3(_cursor.getInt(_cursor.getColumnIndexOrThrow("m3")));
    keys.setM4(_cursor.getInt(_cursor.getColumnIndexOrThrow("m4")));
    keys.setM5(_cursor.getInt(_cursor.getColumnIndexOrThrow("m5")));
    keys.setM6(_cursor.getInt(_cursor.getColumnIndexOrThrow("m6")));
    // The action columns carry strings, read into the action group in the same order as bindEntity
    // writes them.
    actions.setButtonA(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_a")));
    actions.setButtonB(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_b")));
    actions.setButtonX(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_x")));
    actions.setButtonY(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_y")));
    actions.setLongPressA(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_long_press_a")));
    actions.setLongPressB(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_long_press_b")));
    actions.setLongPressX(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_long_press_x")));
    actions.setLongPressY(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_long_press_y")));
    actions.setDpadUp(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_dpad_up")));
    actions.setDpadDown(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_dpad_down")));
    actions.setDpadLeft(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_dpad_left")));
    actions.setDpadRight(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_dpad_right")));
    actions.setHyperShiftPlusA(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_hyper_shift_plus_a")));
    actions.setHyperShiftPlusB(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_hyper_shift_plus_b")));
    actions.setHyperShiftPlusX(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_hyper_shift_plus_x")));
    actions.setHyperShiftPlusY(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_hyper_shift_plus_y")));
    actions.setL1(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_l1")));
    actions.setR1(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_r1")));
    actions.setL2(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_l2")));
    actions.setR2(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_r2")));
    actions.setL3(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_l3")));
    actions.setR3(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_r3")));
    actions.setLeftAnalogStickMoveLeft(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_left_analog_stick_move_left")));
    actions.setLeftAnalogStickMoveRight(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_left_analog_stick_move_right")));
    actions.setLeftAnalogStickMoveUp(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_left_analog_stick_move_up")));
    actions.setLeftAnalogStickMoveDown(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_left_analog_stick_move_down")));
    actions.setM1(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_m1")));
    actions.setM2(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_m2")));
    actions.setM3(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_m3")));
    actions.setM4(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_m4")));
    actions.setStart(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_start")));
    actions.setSelect(_cursor.getString(_cursor.getColumnIndexOrThrow("game_action_button_select")));
    // The priority columns are strings too, filled into a separate object with the same setters.
    priorities.setButtonA(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_a")));
    priorities.setButtonB(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_b")));
    priorities.setButtonX(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_x")));
    priorities.setButtonY(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_y")));
    priorities.setLongPressA(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_long_press_a")));
    priorities.setLongPressB(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_long_press_b")));
    priorities.setLongPressX(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_long_press_x")));
    priorities.setLongPressY(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_long_press_y")));
    priorities.setDpadUp(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_dpad_up")));
    priorities.setDpadDown(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_dpad_down")));
    priorities.setDpadLeft(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_dpad_left")));
    priorities.setDpadRight(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_dpad_right")));
    priorities.setHyperShiftPlusA(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_hyper_shift_plus_a")));
    priorities.setHyperShiftPlusB(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_hyper_shift_plus_b")));
    priorities.setHyperShiftPlusX(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_hyper_shift_plus_x")));
    priorities.setHyperShiftPlusY(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_hyper_shift_plus_y")));
    priorities.setL1(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_l1")));
    priorities.setR1(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_r1")));
    priorities.setL2(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_l2")));
    priorities.setR2(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_r2")));
    priorities.setL3(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_l3")));
    priorities.setR3(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_r3")));
    priorities.setLeftAnalogStickMoveLeft(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_left_analog_stick_move_left")));
    priorities.setLeftAnalogStickMoveRight(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_left_analog_stick_move_right")));
    priorities.setLeftAnalogStickMoveUp(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_left_analog_stick_move_up")));
    priorities.setLeftAnalogStickMoveDown(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_left_analog_stick_move_down")));
    priorities.setM1(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_m1")));
    priorities.setM2(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_m2")));
    priorities.setM3(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_m3")));
    priorities.setM4(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_m4")));
    priorities.setStart(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_start")));
    priorities.setSelect(_cursor.getString(_cursor.getColumnIndexOrThrow("game_priority_button_select")));
    // The function columns are read as ints, mirroring the bindLong calls in bindEntity.
    funcs.setButtonA(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_a")));
    funcs.setButtonB(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_b")));
    funcs.setButtonX(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_x")));
    funcs.setButtonY(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_y")));
    funcs.setLongPressA(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_long_press_a")));
    funcs.setLongPressB(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_long_press_b")));
    funcs.setLongPressX(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_long_press_x")));
    funcs.setLongPressY(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_long_press_y")));
    funcs.setDpadUp(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_dpad_up")));
    funcs.setDpadDown(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_dpad_down")));
    funcs.setDpadLeft(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_dpad_left")));
    funcs.setDpadRight(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_dpad_right")));
    funcs.setHyperShiftPlusA(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_hyper_shift_plus_a")));
    funcs.setHyperShiftPlusB(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_hyper_shift_plus_b")));
    funcs.setHyperShiftPlusX(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_hyper_shift_plus_x")));
    funcs.setHyperShiftPlusY(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_hyper_shift_plus_y")));
    funcs.setL1(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_l1")));
    funcs.setR1(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_r1")));
    funcs.setL2(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_l2")));
    funcs.setR2(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_r2")));
    funcs.setL3(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_l3")));
    funcs.setR3(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_r3")));
    funcs.setLeftAnalogStickMoveLeft(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_left_analog_stick_move_left")));
    funcs.setLeftAnalogStickMoveRight(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_left_analog_stick_move_right")));
    funcs.setLeftAnalogStickMoveUp(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_left_analog_stick_move_up")));
    funcs.setLeftAnalogStickMoveDown(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_left_analog_stick_move_down")));
    funcs.setM1(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_m1")));
    funcs.setM2(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_m2")));
    funcs.setM3(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_m3")));
    funcs.setM4(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_m4")));
    funcs.setStart(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_start")));
    funcs.setSelect(_cursor.getInt(_cursor.getColumnIndexOrThrow("game_func_button_select")));
    // The nested parts are attached only after every column has been read, so the returned tree is
    // complete.
    info.setKeyMappingEntity(keys);
    info.setGameButtonActionEntity(actions);
    info.setGameButtonPriorityEntity(priorities);
    info.setGameButtonFuncEntity(funcs);
    // The info object, with its four groups, becomes the nested part that bindEntity reads first
    // when the entity is written back.
    value.setProfileInfoEntity(info);
    return value;
  }

  @Override
  public void insert(ProfileEntity profile) {
    // Begin, mark successful, end. endTransaction commits only if setTransactionSuccessful ran, so
    // an exception from the insert rolls the write back.
    db.beginTransaction();
    try {
      // OR REPLACE means a row that clashes on a unique key is replaced rather than raising a
      // constraint error.
      insertionAdapter.insert(profile);
      db.setTransactionSuccessful();
    } finally {
      // Runs on both the success and the failure path, so the transaction never stays open.
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<ProfileEntity> list) {
    db.beginTransaction();
    try {
      // All rows go in under one transaction: if the third of five rows fails, the first two are
      // rolled back as well. An empty list commits without writing anything.
      insertionAdapter.insert(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ProfileEntity profile) {
    db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is dropped here. An entity whose id
      // matches no row leaves the table unchanged and raises no error.
      updateAdapter.handle(profile);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(List<ProfileEntity> list) {
    db.beginTransaction();
    try {
      // Every entity in the list is updated in the same transaction, so the batch commits or rolls
      // back as a whole.
      updateAdapter.handleMultiple(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(String controllerModel, String displayName) {
    // Acquired before the transaction and released in the finally block after it ends, so the
    // shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      // A null argument binds NULL, and controller_model = NULL is never true in SQL, so a null
      // model or display name deletes nothing.
      if (controllerModel == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, controllerModel);
      }
      if (displayName == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, displayName);
      }
      // Removes every row for that model with that display name, not just one; the returned count
      // is ignored.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released only after endTransaction, so the statement is free for the next caller and no
      // longer in use here.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllCloud() {
    // Same acquire, transaction and release pattern as delete, with nothing to bind.
    final SupportSQLiteStatement _stmt = deleteAllCloudStatement.acquire();
    db.beginTransaction();
    try {
      // Clears type 2 rows for every controller model in one statement.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllCloudStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // Empties the whole table, across all models and types.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public int cloudProfileCount() {
    final String _sql = "SELECT count(*) FROM profile WHERE profile_type = 2";
    // The second argument is the number of placeholders, 0 here. The pooled query must not be used
    // after its release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      // count(*) returns one row even on an empty table, holding 0. The else branch also gives 0
      // if the cursor is somehow empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ProfileEntity getProfileByDisplayName(String controllerModel, String displayName) {
    final String _sql = "SELECT * FROM profile WHERE controller_model = ? AND display_name = ? LIMIT 1";
    // Two placeholders: the controller model at 1 and the display name at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (controllerModel == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, controllerModel);
    }
    // A null display name binds NULL, which matches no row, so the method then returns null.
    if (displayName == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, displayName);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final ProfileEntity _result;
      // With LIMIT 1 and no ORDER BY, when two rows share a model and display name, SQLite may
      // return either one.
      if(_cursor.moveToFirst()) {
        _result = readEntity(_cursor);
      } else {
        // No matching row gives null to the caller.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ProfileEntity getAssignedByIndex(String controllerModel, int memorySlotIndex) {
    // Matches a single slot exactly; no ordering is needed, since it asks for one row.
    final String _sql = "SELECT * FROM profile WHERE controller_model = ? AND memory_slot_index = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (controllerModel == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, controllerModel);
    }
    // The slot index is bound as a long. Passing 0 returns one of the unassigned profiles, because
    // getAllUnassigned uses the same 0 test.
    _statement.bindLong(2, memorySlotIndex);
    final Cursor _cursor = db.query(_statement);
    try {
      final ProfileEntity _result;
      if(_cursor.moveToFirst()) {
        _result = readEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProfileEntity> getAllAssigned(String controllerModel) {
    // Slot above 0, sorted ascending. Rows in slots 3, 0 and 1 come back as slot 1 then slot 3,
    // and the slot 0 row is left out.
    final String _sql = "SELECT * FROM profile WHERE controller_model = ? AND memory_slot_index > 0 ORDER BY memory_slot_index";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (controllerModel == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, controllerModel);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // Sized from getCount so the list need not grow. An empty cursor gives an empty list, never
      // null.
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits the first row first and
      // returns false after the last.
      while(_cursor.moveToNext()) {
        _result.add(readEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProfileEntity> getAllUnassigned(String controllerModel) {
    // Matches exactly slot 0, so a negative slot value would appear in neither this list nor
    // getAllAssigned.
    final String _sql = "SELECT * FROM profile WHERE controller_model = ? AND memory_slot_index = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (controllerModel == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, controllerModel);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProfileEntity> getAllAssignedCloud(String controllerModel) {
    // Same ordering as getAllAssigned, further restricted to type 2 rows.
    final String _sql = "SELECT * FROM profile WHERE controller_model = ? AND memory_slot_index > 0 AND profile_type = 2 ORDER BY memory_slot_index";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (controllerModel == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, controllerModel);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProfileEntity> getAllUnsynced(String controllerModel) {
    // Returns the rows flagged 0 in is_sync_with_cloud, in no defined order, since there is no
    // ORDER BY.
    final String _sql = "SELECT * FROM profile WHERE controller_model = ? AND is_sync_with_cloud = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (controllerModel == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, controllerModel);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final List<ProfileEntity> _result = new ArrayList<ProfileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ProfileEntity getActiveProfile(String controllerModel) {
    // Matches only rows stored as 1. bindEntity writes only 1 or 0, so every active entity
    // qualifies. If several rows are active, LIMIT 1 returns one of them, with no defined choice.
    final String _sql = "SELECT * FROM profile WHERE controller_model = ? AND active = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (controllerModel == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, controllerModel);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final ProfileEntity _result;
      // Null when no profile of that model is active.
      if(_cursor.moveToFirst()) {
        _result = readEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
