/*
 * Maps the `controller` table to ControllerEntity objects through the Room runtime, so callers
 * work with entities instead of SQL. The constructor builds three reusable write statements once:
 * an insert-or-replace adapter, an update-by-id adapter and a delete that clears the table. Each
 * write runs in its own transaction on the shared RoomDatabase. Reads build a pooled query on each
 * call and copy cursor columns into values. They close the cursor and release the query in a
 * finally block. get reads at most one row, and delete removes every row.
 */
package com.daltanor.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.database.entity.ControllerEntity;

@SuppressWarnings("unchecked")
public final class ControllerDao_Impl implements ControllerDao {
  /**
   * Shared by every statement and query in this class; all writes begin and end their transactions
   * on it.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * A single reusable DELETE statement; it must be acquired before use and released afterwards so
   * it can be handed out again.
   */
  private final SharedSQLiteStatement deleteStatement;

  public ControllerDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ControllerEntity>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite can choose the key when id is an
        // integer primary key. With id 7, INSERT OR REPLACE overwrites any existing row 7.
        return "INSERT OR REPLACE INTO `controller`(`id`,`bluetooth_name`,`display_name`,`controller_model`,`address`,`address2`,`active_address`,`serial_number`,`firmware_version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControllerEntity value) {
        // Parameter indexes are 1-based and must follow the column order in the query text: 1 is
        // id and 9 is firmware_version.
        stmt.bindLong(1, value.getId());
        // Each string column binds SQL NULL when its getter returns null, so a null field is
        // stored as NULL.
        if (value.getBluetoothName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBluetoothName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getControllerModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getControllerModel());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress2());
        }
        if (value.getActive_address() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActive_address());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSerialNumber());
        }
        if (value.getFirmwareVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFirmwareVersion());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ControllerEntity>(db) {
      @Override
      public String createQuery() {
        // The id appears twice, in SET and in WHERE, so the row is matched by the entity's own id
        // and that id is written back unchanged. OR REPLACE resolves a unique-constraint clash by
        // deleting the conflicting row instead of failing.
        return "UPDATE OR REPLACE `controller` SET `id` = ?,`bluetooth_name` = ?,`display_name` = ?,`controller_model` = ?,`address` = ?,`address2` = ?,`active_address` = ?,`serial_number` = ?,`firmware_version` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControllerEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getBluetoothName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBluetoothName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getControllerModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getControllerModel());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress2());
        }
        if (value.getActive_address() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActive_address());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSerialNumber());
        }
        if (value.getFirmwareVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFirmwareVersion());
        }
        // Binds the WHERE id. For an entity with id 3, this updates row 3 and changes nothing if
        // no such row exists.
        stmt.bindLong(10, value.getId());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every controller row is removed.
        return "DELETE FROM controller";
      }
    };
  }

  @Override
  public void insert(ControllerEntity entity) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back; otherwise endTransaction commits.
    db.beginTransaction();
    try {
      insertionAdapter.insert(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ControllerEntity entity) {
    db.beginTransaction();
    try {
      // handle runs the UPDATE with this entity's bindings; a missing row is not treated as an
      // error.
      updateAdapter.handle(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete() {
    // The statement is acquired before the transaction begins and released in finally, so it is
    // returned even when the delete fails.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT count(*) FROM controller";
    // The second argument is the bind parameter count, and this query has none. The pooled query
    // is released only after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      // count(*) always yields one row, so the fallback to 0 only guards against an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ControllerEntity get() {
    // There is no ORDER BY, so if several rows exist the returned one is whichever SQLite yields
    // first; an empty table gives null.
    final String _sql = "SELECT * FROM controller LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBluetoothName = _cursor.getColumnIndexOrThrow("bluetooth_name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
      final int _cursorIndexOfControllerModel = _cursor.getColumnIndexOrThrow("controller_model");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfAddress2 = _cursor.getColumnIndexOrThrow("address2");
      final int _cursorIndexOfActiveAddress = _cursor.getColumnIndexOrThrow("active_address");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfFirmwareVersion = _cursor.getColumnIndexOrThrow("firmware_version");
      final ControllerEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        // id is read as an int to match the entity constructor; string columns come back as null
        // wherever NULL was stored.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpBluetoothName;
        _tmpBluetoothName = _cursor.getString(_cursorIndexOfBluetoothName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpControllerModel;
        _tmpControllerModel = _cursor.getString(_cursorIndexOfControllerModel);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpAddress2;
        _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
        final String _tmpActive_address;
        _tmpActive_address = _cursor.getString(_cursorIndexOfActiveAddress);
        final String _tmpSerialNumber;
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        final String _tmpFirmwareVersion;
        _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
        // The constructor argument order mirrors the column order used by the insert and update
        // binders.
        _result = new ControllerEntity(_tmpId,_tmpBluetoothName,_tmpDisplayName,_tmpControllerModel,_tmpAddress,_tmpAddress2,_tmpActive_address,_tmpSerialNumber,_tmpFirmwareVersion);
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
