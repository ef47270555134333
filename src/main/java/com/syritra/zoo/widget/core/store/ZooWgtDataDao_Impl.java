/*
 * Implements the widget-record DAO against a RoomDatabase, binding entity fields to SQL parameters
 * on write and rebuilding entities from cursor columns on read. Writes go through two statement
 * adapters built once in the constructor, each call wrapped in its own transaction that commits
 * only if the adapter returns without throwing. Reads acquire a pooled query, run it, map rows
 * field by field with explicit null checks, and close the cursor and release the query in finally.
 */
package com.syritra.zoo.widget.core.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ZooWgtDataDao_Impl implements ZooWgtDataDao {
    // Database shared by both adapters and every query; all transactions and reads go through it.
    private final RoomDatabase __db;

    // Insert helper built once in the constructor and reused by every create call.
    private final EntityInsertionAdapter<ZooWgtData> __insertionAdapterOfZooWgtData;

    // Update helper, also built once; it binds seven parameters, the last being the key for the
    // WHERE clause.
    private final EntityDeletionOrUpdateAdapter<ZooWgtData> __updateAdapterOfZooWgtData;

    public ZooWgtDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfZooWgtData = new EntityInsertionAdapter<ZooWgtData>(__db) {
            @Override
            public String createQuery() {
                // Lists all six columns including id; OR ABORT makes a constraint failure, such as
                // an id that already exists, abort the statement and throw, which create turns
                // into a rolled-back transaction.
                return "INSERT OR ABORT INTO `zoo_wgt_data` (`id`,`layout_id`,`zoo_widget_id`,`and_widget_id`,`zoo_widget_uuid`,`zoo_widget_data`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ZooWgtData value) {
                // Parameter positions follow the column order in createQuery, 1 to 6. A null id
                // binds NULL so SQLite assigns the key; with rows 1 and 2 present and no higher id
                // ever used, the new row gets 3.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The Integer unboxes and widens to long here, and the read paths turn it back
                    // with getInt.
                    stmt.bindLong(1, value.getId());
                }
                if (value.getLayoutId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getLayoutId());
                }
                if (value.getZooWidgetId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getZooWidgetId());
                }
                if (value.getAndWidgetId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getAndWidgetId());
                }
                // Text columns use bindString; null still maps to SQL NULL, not an empty string.
                if (value.getZooWidgetUuid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getZooWidgetUuid());
                }
                if (value.getZooWidgetData() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getZooWidgetData());
                }
            }
        };
        this.__updateAdapterOfZooWgtData = new EntityDeletionOrUpdateAdapter<ZooWgtData>(__db) {
            @Override
            public String createQuery() {
                // Writes every column, id included, for the row whose id equals the seventh
                // parameter; both positions get the same id, so the key itself stays unchanged.
                return "UPDATE OR ABORT `zoo_wgt_data` SET `id` = ?,`layout_id` = ?,`zoo_widget_id` = ?,`and_widget_id` = ?,`zoo_widget_uuid` = ?,`zoo_widget_data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ZooWgtData value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getLayoutId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getLayoutId());
                }
                if (value.getZooWidgetId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getZooWidgetId());
                }
                if (value.getAndWidgetId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getAndWidgetId());
                }
                if (value.getZooWidgetUuid() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getZooWidgetUuid());
                }
                if (value.getZooWidgetData() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getZooWidgetData());
                }
                // Position 7 feeds the WHERE clause. A null id binds NULL, and id = NULL is never
                // true in SQL, so the update touches no row and raises no error.
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getId());
                }
            }
        };
    }

    // Returns the new row's id as a long; the entity passed in keeps its own id field as it was,
    // so callers needing the id must take the return value.
    @Override
    public long create(final ZooWgtData data) {
        // Room's guard against running this blocking call inside a suspending transaction; it
        // comes before beginTransaction so nothing is opened if it throws.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfZooWgtData.insertAndReturnId(data);
            // Marking success before returning is what lets endTransaction commit; if the insert
            // throws, this is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final ZooWgtData data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity and executes the update; its count of changed rows is
            // dropped here, so a missing or unmatched id gives the caller no signal.
            __updateAdapterOfZooWgtData.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ZooWgtData> loadAllWgtData() {
        final String _sql = "SELECT * FROM zoo_wgt_data";
        // Takes a pooled query object sized for zero arguments; it must be released after use,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once, before the loop, and a missing column throws,
            // so a schema mismatch surfaces here instead of as wrong values.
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
                final Integer _tmpId;
                // Each column is tested for NULL first because getInt or getLong on a NULL cell
                // gives 0; a row with layout_id NULL comes back with layoutId null, not 0L.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpLayoutId;
                if (_cursor.isNull(_cursorIndexOfLayoutId)) {
                    _tmpLayoutId = null;
                } else {
                    _tmpLayoutId = _cursor.getLong(_cursorIndexOfLayoutId);
                }
                _item.setLayoutId(_tmpLayoutId);
                final Long _tmpZooWidgetId;
                if (_cursor.isNull(_cursorIndexOfZooWidgetId)) {
                    _tmpZooWidgetId = null;
                } else {
                    _tmpZooWidgetId = _cursor.getLong(_cursorIndexOfZooWidgetId);
                }
                _item.setZooWidgetId(_tmpZooWidgetId);
                final Integer _tmpAndWidgetId;
                if (_cursor.isNull(_cursorIndexOfAndWidgetId)) {
                    _tmpAndWidgetId = null;
                } else {
                    _tmpAndWidgetId = _cursor.getInt(_cursorIndexOfAndWidgetId);
                }
                _item.setAndWidgetId(_tmpAndWidgetId);
                final String _tmpZooWidgetUuid;
                if (_cursor.isNull(_cursorIndexOfZooWidgetUuid)) {
                    _tmpZooWidgetUuid = null;
                } else {
                    _tmpZooWidgetUuid = _cursor.getString(_cursorIndexOfZooWidgetUuid);
                }
                _item.setZooWidgetUuid(_tmpZooWidgetUuid);
                final String _tmpZooWidgetData;
                if (_cursor.isNull(_cursorIndexOfZooWidgetData)) {
                    _tmpZooWidgetData = null;
                } else {
                    _tmpZooWidgetData = _cursor.getString(_cursorIndexOfZooWidgetData);
                }
                _item.setZooWidgetData(_tmpZooWidgetData);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both normal return and exception, so a mapping failure still frees the
            // cursor and returns the query to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ZooWgtData loadWgtDataByUuid(final String uuid) {
        final String _sql = "SELECT * FROM zoo_wgt_data " +
                "WHERE zoo_widget_uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null uuid binds NULL; since zoo_widget_uuid = NULL never matches, a null argument
        // yields a null result.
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
            // Only the first row is mapped. No ORDER BY is given, so if several rows share the
            // uuid, which one comes back is up to SQLite.
            if(_cursor.moveToFirst()) {
                _result = new ZooWgtData();
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final Long _tmpLayoutId;
                if (_cursor.isNull(_cursorIndexOfLayoutId)) {
                    _tmpLayoutId = null;
                } else {
                    _tmpLayoutId = _cursor.getLong(_cursorIndexOfLayoutId);
                }
                _result.setLayoutId(_tmpLayoutId);
                final Long _tmpZooWidgetId;
                if (_cursor.isNull(_cursorIndexOfZooWidgetId)) {
                    _tmpZooWidgetId = null;
                } else {
                    _tmpZooWidgetId = _cursor.getLong(_cursorIndexOfZooWidgetId);
                }
                _result.setZooWidgetId(_tmpZooWidgetId);
                final Integer _tmpAndWidgetId;
                if (_cursor.isNull(_cursorIndexOfAndWidgetId)) {
                    _tmpAndWidgetId = null;
                } else {
                    _tmpAndWidgetId = _cursor.getInt(_cursorIndexOfAndWidgetId);
                }
                _result.setAndWidgetId(_tmpAndWidgetId);
                final String _tmpZooWidgetUuid;
                if (_cursor.isNull(_cursorIndexOfZooWidgetUuid)) {
                    _tmpZooWidgetUuid = null;
                } else {
                    _tmpZooWidgetUuid = _cursor.getString(_cursorIndexOfZooWidgetUuid);
                }
                _result.setZooWidgetUuid(_tmpZooWidgetUuid);
                final String _tmpZooWidgetData;
                if (_cursor.isNull(_cursorIndexOfZooWidgetData)) {
                    _tmpZooWidgetData = null;
                } else {
                    _tmpZooWidgetData = _cursor.getString(_cursorIndexOfZooWidgetData);
                }
                _result.setZooWidgetData(_tmpZooWidgetData);
            } else {
                // No matching row gives null rather than an empty entity, so callers must check
                // for null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed, as every field maps directly to an SQLite integer or text
    // column.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
