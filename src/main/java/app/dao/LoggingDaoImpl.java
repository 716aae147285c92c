/*
 * Persists, lists and deletes rows of logging_table through Room. The constructor prepares an
 * INSERT OR REPLACE adapter and a delete-by-id adapter over the shared RoomDatabase. getAllLogs
 * and insertLogs suspend through CoroutinesRoom.execute. deleteLogs runs on the calling thread
 * inside its own transaction.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.invoice.entity.LoggingEntity;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LoggingDaoImpl implements LoggingDao {
    /**
     * Shared by both adapters and by each Callable, which reaches it through the enclosing
     * instance.
     */
    private final RoomDatabase database;
    /**
     * Used by insertLogs; binds the id and the four label columns.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Used by deleteLogs; binds only the id.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public LoggingDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) stores NULL in place of an id of 0, so an entry carrying 0 is not
                // written under key 0, while any other id replaces the row with that key.
                return "INSERT OR REPLACE INTO `logging_table` (`id`,`app`,`exchange`,`supply`,`webview`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (LoggingEntity) entity);
            }

            protected void bind(SupportSQLiteStatement statement, LoggingEntity entry) {
                // The id is bound as it is; the SQL turns a 0 into NULL.
                statement.bindLong(1, entry.getId());
                statement.bindString(2, entry.getAppLabel());
                statement.bindString(3, entry.getExchangeLabel());
                statement.bindString(4, entry.getSupplyLabel());
                statement.bindString(5, entry.getWebviewLabel());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Only the id identifies the row; the other fields of the entity play no part in
                // the delete.
                return "DELETE FROM `logging_table` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (LoggingEntity) entity);
            }

            protected void bind(SupportSQLiteStatement statement, LoggingEntity entry) {
                statement.bindLong(1, entry.getId());
            }
        };
    }

    /**
     * These static accessors hand the private fields to other classes in the package.
     */
    static RoomDatabase getDatabase(LoggingDaoImpl loggingDaoImpl) {
        return loggingDaoImpl.database;
    }

    static EntityInsertionAdapter getInsertAdapter(LoggingDaoImpl loggingDaoImpl) {
        return loggingDaoImpl.insertAdapter;
    }

    /**
     * The returned list is immutable and empty; adding to it throws UnsupportedOperationException.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object getAllLogs(Continuation<? super List<LoggingEntity>> $completion) {
        // Zero bind arguments: the query takes no parameters and returns every row.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM logging_table", 0);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable() {
            @Override
            public List<LoggingEntity> call() {
                Cursor _cursor = DBUtil.query(LoggingDaoImpl.this.database, sql, false, null);

                List<LoggingEntity> result;
                try {
                    // The columns are looked up by name, and each lookup throws
                    // IllegalArgumentException if the result lacks that column.
                    int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfAppLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
                    int _cursorIndexOfExchangeLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
                    int _cursorIndexOfSupplyLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "supply");
                    int _cursorIndexOfWebviewLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "webview");
                    // Sized to the row count; an empty table gives an empty list, never null.
                    ArrayList<LoggingEntity> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        int itemId = _cursor.getInt(_cursorIndexOfItemId);
                        String app = _cursor.getString(_cursorIndexOfAppLabel);
                        String exchange = _cursor.getString(_cursorIndexOfExchangeLabel);
                        String supply = _cursor.getString(_cursorIndexOfSupplyLabel);
                        String webview = _cursor.getString(_cursorIndexOfWebviewLabel);
                        // Each row becomes one LoggingEntity, in whatever order SQLite returns,
                        // since there is no ORDER BY.
                        _result.add(new LoggingEntity(itemId, app, exchange, supply, webview));
                    }

                    result = _result;
                } finally {
                    _cursor.close();
                    sql.release();
                }

                return result;
            }
        }, $completion);
    }

    @Override
    public void deleteLogs(LoggingEntity... logs) {
        // Runs on the calling thread; assertNotSuspendingTransaction() precedes beginTransaction(), as in InvoiceDetailDaoImpl.reset.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Runs the delete once per entity with its id; ids with no row delete nothing, and an
            // empty array deletes nothing but still commits.
            this.deleteAdapter.handleMultiple(logs);
            this.database.setTransactionSuccessful();
        } finally {
            // The finally runs endTransaction() even when a delete throws, matching the beginTransaction() above.
            this.database.endTransaction();
        }

    }

    @Override
    public Object insertLogs(final LoggingEntity[] logs, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                LoggingDaoImpl.this.database.beginTransaction();
                try {
                    // All entries are written in one transaction, so an exception on any entry
                    // skips setTransactionSuccessful and endTransaction rolls back the earlier
                    // inserts too.
                    LoggingDaoImpl.this.insertAdapter.insert(logs);
                    LoggingDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LoggingDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }
}
