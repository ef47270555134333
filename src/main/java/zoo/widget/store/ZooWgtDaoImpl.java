/*
 * Implements ZooWgtDao on a RoomDatabase. Writes use three adapters built in the constructor, and
 * each write runs in its own transaction. Reads acquire a pooled RoomSQLiteQuery and run it
 * through DBUtil. They map cursor rows column by column into ZooWgtData, closing the cursor and
 * releasing the statement in finally. Every column is null-checked when bound or read, so a null
 * field becomes SQL NULL and a NULL column becomes a null field.
 */
package zoo.widget.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ZooWgtDaoImpl implements ZooWgtDao {
  /**
   * The database that all adapters and queries run against and whose transactions the write
   * methods open and close.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ZooWgtData> __insertionAdapterOfZooWgtData;

  public final EntityDeletionOrUpdateAdapter<ZooWgtData> __deletionAdapterOfZooWgtData;

  public final EntityDeletionOrUpdateAdapter<ZooWgtData> __updateAdapterOfZooWgtData;

  public ZooWgtDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfZooWgtData = new EntityInsertionAdapter<ZooWgtData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflict, such as a duplicate id, abort the statement and throw. The
        // six placeholders follow the column order, so bind must use indices 1 to 6 in the same
        // order.
        return "INSERT OR ABORT INTO `zoo_wgt_data` (`id`,`layout_id`,`zoo_widget_id`,`and_widget_id`,`zoo_widget_uuid`,`zoo_widget_data`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ZooWgtData value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.layoutId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.layoutId);
        }
        if (value.zooWidgetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.zooWidgetId);
        }
        if (value.andWidgetId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.andWidgetId);
        }
        if (value.zooWidgetUuid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.zooWidgetUuid);
        }
        if (value.zooWidgetData == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.zooWidgetData);
        }
      }
    };
    this.__deletionAdapterOfZooWgtData = new EntityDeletionOrUpdateAdapter<ZooWgtData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone. A null id binds NULL, and id = NULL is never true in SQL,
        // so nothing is deleted.
        return "DELETE FROM `zoo_wgt_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ZooWgtData value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfZooWgtData = new EntityDeletionOrUpdateAdapter<ZooWgtData>(__db) {
      @Override
      public String createQuery() {
        // All six columns are set from placeholders 1 to 6, and placeholder 7 selects the row, so
        // bind writes the id twice.
        return "UPDATE OR ABORT `zoo_wgt_data` SET `id` = ?,`layout_id` = ?,`zoo_widget_id` = ?,`and_widget_id` = ?,`zoo_widget_uuid` = ?,`zoo_widget_data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ZooWgtData value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.layoutId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.layoutId);
        }
        if (value.zooWidgetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.zooWidgetId);
        }
        if (value.andWidgetId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.andWidgetId);
        }
        if (value.zooWidgetUuid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.zooWidgetUuid);
        }
        if (value.zooWidgetData == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.zooWidgetData);
        }
        // The WHERE id; with a null id no row matches, and the update changes nothing.
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.id);
        }
      }
    };
  }

  @Override
  public long insert(ZooWgtData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id from SQLite; with a null id this is the generated key.
      long _result = __insertionAdapterOfZooWgtData.insertAndReturnId(entity);
      // Marking success comes before endTransaction. If the insert throws, this line is skipped
      // and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ZooWgtData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is ignored, so deleting a missing row is not reported.
      __deletionAdapterOfZooWgtData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ZooWgtData entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Like delete, the affected-row count is discarded; updating a row whose id is absent
      // silently does nothing.
      __updateAdapterOfZooWgtData.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ZooWgtData> getAll() {
    final String _sql = "SELECT * FROM zoo_wgt_data";
    // Zero bound arguments; the statement comes from a pool and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once before the loop. A missing column throws here, before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLayoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_id");
      final int _cursorIndexOfZooWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoo_widget_id");
      final int _cursorIndexOfAndWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "and_widget_id");
      final int _cursorIndexOfZooWidgetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "zoo_widget_uuid");
      final int _cursorIndexOfZooWidgetData = CursorUtil.getColumnIndexOrThrow(_cursor, "zoo_widget_data");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<ZooWgtData> _result = new ArrayList<ZooWgtData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ZooWgtData _item;
        _item = new ZooWgtData();
        // Checking isNull first keeps a NULL column as a null field rather than a number read from
        // it.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          // id and andWidgetId are read with getInt and the other two numeric columns with
          // getLong, matching the Integer and Long field types.
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfLayoutId)) {
          _item.layoutId = null;
        } else {
          _item.layoutId = _cursor.getLong(_cursorIndexOfLayoutId);
        }
        if (_cursor.isNull(_cursorIndexOfZooWidgetId)) {
          _item.zooWidgetId = null;
        } else {
          _item.zooWidgetId = _cursor.getLong(_cursorIndexOfZooWidgetId);
        }
        if (_cursor.isNull(_cursorIndexOfAndWidgetId)) {
          _item.andWidgetId = null;
        } else {
          _item.andWidgetId = _cursor.getInt(_cursorIndexOfAndWidgetId);
        }
        if (_cursor.isNull(_cursorIndexOfZooWidgetUuid)) {
          _item.zooWidgetUuid = null;
        } else {
          _item.zooWidgetUuid = _cursor.getString(_cursorIndexOfZooWidgetUuid);
        }
        if (_cursor.isNull(_cursorIndexOfZooWidgetData)) {
          _item.zooWidgetData = null;
        } else {
          _item.zooWidgetData = _cursor.getString(_cursorIndexOfZooWidgetData);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ZooWgtData findByUuid(String uuid) {
    final String _sql = "SELECT * FROM zoo_wgt_data WHERE zoo_widget_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL. Because zoo_widget_uuid = NULL is never true, findByUuid(null)
    // returns null even for rows whose uuid is NULL.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLayoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_id");
      final int _cursorIndexOfZooWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoo_widget_id");
      final int _cursorIndexOfAndWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "and_widget_id");
      final int _cursorIndexOfZooWidgetUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "zoo_widget_uuid");
      final int _cursorIndexOfZooWidgetData = CursorUtil.getColumnIndexOrThrow(_cursor, "zoo_widget_data");
      final ZooWgtData _result;
      // Only the first row is mapped. If several rows share the uuid, the query has no ORDER BY to
      // decide which one is returned.
      if(_cursor.moveToFirst()) {
        _result = new ZooWgtData();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfLayoutId)) {
          _result.layoutId = null;
        } else {
          _result.layoutId = _cursor.getLong(_cursorIndexOfLayoutId);
        }
        if (_cursor.isNull(_cursorIndexOfZooWidgetId)) {
          _result.zooWidgetId = null;
        } else {
          _result.zooWidgetId = _cursor.getLong(_cursorIndexOfZooWidgetId);
        }
        if (_cursor.isNull(_cursorIndexOfAndWidgetId)) {
          _result.andWidgetId = null;
        } else {
          _result.andWidgetId = _cursor.getInt(_cursorIndexOfAndWidgetId);
        }
        if (_cursor.isNull(_cursorIndexOfZooWidgetUuid)) {
          _result.zooWidgetUuid = null;
        } else {
          _result.zooWidgetUuid = _cursor.getString(_cursorIndexOfZooWidgetUuid);
        }
        if (_cursor.isNull(_cursorIndexOfZooWidgetData)) {
          _result.zooWidgetData = null;
        } else {
          _result.zooWidgetData = _cursor.getString(_cursorIndexOfZooWidgetData);
        }
      } else {
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
