/*
 * Stores and looks up entries in the `deleted_profile` table through the Room runtime, using
 * display_name as the key for lookup and single-row removal. One insert-or-replace adapter serves
 * both single entities and lists. Two reusable DELETE statements remove rows by display name or
 * clear the table. Every write runs in a transaction on the shared RoomDatabase and commits only
 * if the statement finishes without throwing. Reads acquire a pooled query, map each row into a
 * DeletedProfileEntity with the sync flag decoded from an integer, and close the cursor and
 * release the query in finally.
 */
package com.daltanor.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.database.entity.DeletedProfileEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DeletedProfileDao_Impl implements DeletedProfileDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public DeletedProfileDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<DeletedProfileEntity>(db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite can assign the key when id is an integer
        // primary key. Any other id replaces the row that already holds it.
        return "INSERT OR REPLACE INTO `deleted_profile`(`id`,`profile_id`,`name`,`display_name`,`is_sync_with_cloud`,`last_updated`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeletedProfileEntity value) {
        stmt.bindLong(1, value.getId());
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
        // The sync flag is stored as an integer: 1 for true and 0 for false.
        final int _tmp;
        _tmp = value.isSyncedWithCloud() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // last_updated is bound as a plain number, with no NULL branch.
        stmt.bindLong(6, value.getLastUpdated());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The match uses =, so a null display name binds NULL and removes no rows, because NULL =
        // NULL is not true in SQL.
        return "DELETE FROM deleted_profile where display_name=?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM deleted_profile";
      }
    };
  }

  @Override
  public void insert(DeletedProfileEntity profiles) {
    db.beginTransaction();
    try {
      insertionAdapter.insert(profiles);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<DeletedProfileEntity> profiles) {
    db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so if any entity fails none of them are
      // kept. An empty list commits with no rows written.
      insertionAdapter.insert(profiles);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(String keyName) {
    // The statement is acquired first and released in finally, and the display name is bound on
    // each call before execution.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      if (keyName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, keyName);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // This follows the same acquire, transaction and release order as delete, but with no
    // parameter, so every row is removed.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public DeletedProfileEntity getProfileByDisplayName(String keyName) {
    // If several rows share the display name, only the first returned row is mapped. With no
    // match, or a null key, the result is null.
    final String _sql = "SELECT * FROM deleted_profile where display_name = ?";
    // The 1 is the bind parameter count, matching the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyName);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profile_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
      final int _cursorIndexOfIsSyncedWithCloud = _cursor.getColumnIndexOrThrow("is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("last_updated");
      final DeletedProfileEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final boolean _tmpIsSyncedWithCloud;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
        // Any nonzero stored value decodes as true, so 1 and 2 both read back as synced, and 0
        // reads as false.
        _tmpIsSyncedWithCloud = _tmp != 0;
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _result = new DeletedProfileEntity(_tmpId,_tmpProfileId,_tmpName,_tmpDisplayName,_tmpIsSyncedWithCloud,_tmpLastUpdated);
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
  public List<DeletedProfileEntity> getAllProfiles() {
    final String _sql = "SELECT * FROM deleted_profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProfileId = _cursor.getColumnIndexOrThrow("profile_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
      final int _cursorIndexOfIsSyncedWithCloud = _cursor.getColumnIndexOrThrow("is_sync_with_cloud");
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("last_updated");
      // The list is presized from the row count, and an empty table yields an empty list, never
      // null.
      final List<DeletedProfileEntity> _result = new ArrayList<DeletedProfileEntity>(_cursor.getCount());
      // moveToNext starts from before the first row, so each row is visited once in cursor order.
      while(_cursor.moveToNext()) {
        final DeletedProfileEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpProfileId;
        _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final boolean _tmpIsSyncedWithCloud;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSyncedWithCloud);
        _tmpIsSyncedWithCloud = _tmp != 0;
        final long _tmpLastUpdated;
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
        _item = new DeletedProfileEntity(_tmpId,_tmpProfileId,_tmpName,_tmpDisplayName,_tmpIsSyncedWithCloud,_tmpLastUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool, on success or on an exception.
      _cursor.close();
      _statement.release();
    }
  }
}
