/*
 * Stores, reads and renames invoice carrier rows in invoice_carrier_table through Room. The
 * constructor builds three reusable statements over the one RoomDatabase: an INSERT OR REPLACE
 * adapter, an UPDATE OR ABORT adapter keyed by id, and a shared UPDATE of the name column. Each
 * write method brackets its statement with beginTransaction, setTransactionSuccessful and
 * endTransaction. getCarrierById acquires a pooled RoomSQLiteQuery, maps the first cursor row to
 * an InvoiceCarrierEntity, and closes the cursor and releases the query in a finally.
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
import androidx.room.SharedSQLiteStatement;
import app.invoice.entity.InvoiceCarrierEntity;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each suspending method runs its work in a Callable passed to CoroutinesRoom; writes pass true and reads
 * pass false.
 */
public final class InvoiceCarrierDaoImpl implements InvoiceCarrierDao {
    /**
     * Shared by every adapter and statement built in the constructor and by each Callable, which
     * reaches it through the enclosing instance.
     */
    private final RoomDatabase database;
    /**
     * Used only by insertCarrier; with OR REPLACE, a row whose key collides with the new one is
     * replaced rather than rejected.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Used by upsertCarrier; it matches an existing row by id and never creates one.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Built once and reused: acquire() hands out the compiled statement and release() returns it
     * for the next call.
     */
    private final SharedSQLiteStatement updateNameStatement;

    public InvoiceCarrierDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // The column order here fixes bind indexes 1 to 4 in the typed bind below.
                return "INSERT OR REPLACE INTO `invoice_carrier_table` (`id`,`barcode`,`name`,`type`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Bridges the untyped adapter callback to the typed overload; an argument that is
                // not an InvoiceCarrierEntity throws ClassCastException.
                bind(statement, (InvoiceCarrierEntity) entity);
            }

            protected void bind(SupportSQLiteStatement statement, InvoiceCarrierEntity carrier) {
                // Parameter indexes start at 1, as SQLite placeholders do.
                statement.bindLong(1, carrier.getId());
                statement.bindString(2, carrier.getBarcode());
                statement.bindString(3, carrier.getName());
                statement.bindString(4, carrier.getType());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // The first four placeholders are the SET values and the fifth is the WHERE id; OR
                // ABORT stops this statement on a constraint error and raises it.
                return "UPDATE OR ABORT `invoice_carrier_table` SET `id` = ?,`barcode` = ?,`name` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bind(statement, (InvoiceCarrierEntity) entity);
            }

            protected void bind(SupportSQLiteStatement statement, InvoiceCarrierEntity carrier) {
                statement.bindLong(1, carrier.getId());
                statement.bindString(2, carrier.getBarcode());
                statement.bindString(3, carrier.getName());
                statement.bindString(4, carrier.getType());
                // The same id fills the WHERE placeholder, so the changed row is the one whose id
                // equals the entity's, and SET id rewrites it to the value it already has.
                statement.bindLong(5, carrier.getId());
            }
        };
        this.updateNameStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new name and placeholder 2 the id, matching the binds in
                // updateCarrierName.
                return "UPDATE invoice_carrier_table SET name = ? WHERE id = ?";
            }
        };
    }

    /**
     * These static accessors hand the private fields to other classes in the package.
     */
    static RoomDatabase getDatabase(InvoiceCarrierDaoImpl invoiceCarrierDaoImpl) {
        return invoiceCarrierDaoImpl.database;
    }

    static EntityInsertionAdapter getInsertAdapter(InvoiceCarrierDaoImpl invoiceCarrierDaoImpl) {
        return invoiceCarrierDaoImpl.insertAdapter;
    }

    static SharedSQLiteStatement getUpdateNameStatement(InvoiceCarrierDaoImpl invoiceCarrierDaoImpl) {
        return invoiceCarrierDaoImpl.updateNameStatement;
    }

    static EntityDeletionOrUpdateAdapter getUpdateAdapter(InvoiceCarrierDaoImpl invoiceCarrierDaoImpl) {
        return invoiceCarrierDaoImpl.updateAdapter;
    }

    /**
     * The returned list is immutable and empty; adding to it throws UnsupportedOperationException.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object upsertCarrier(final InvoiceCarrierEntity carrier, Continuation<? super Unit> $completion) {
        // Returns what CoroutinesRoom.execute returns for the continuation, which may be a
        // suspension marker rather than Unit.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                InvoiceCarrierDaoImpl.this.database.beginTransaction();
                try {
                    // handle() runs the UPDATE, so a carrier whose id has no row changes nothing
                    // and is not inserted; the affected-row count is discarded.
                    InvoiceCarrierDaoImpl.this.updateAdapter.handle(carrier);
                    // setTransactionSuccessful() is reached only if handle() returns normally; the finally runs endTransaction() on every
                    // path.
                    InvoiceCarrierDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InvoiceCarrierDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getCarrierById(final int id, Continuation<? super InvoiceCarrierEntity> $completion) {
        // The second argument is the number of bind arguments; release() in the finally returns
        // the pooled query.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM invoice_carrier_table WHERE id = ?", 1);
        sql.bindLong(1, id);
        // Passed to execute so that cancelling the calling coroutine can cancel the running query.
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable() {
            @Override
            public InvoiceCarrierEntity call() {
                // maybeCopy is false, so the live cursor is read directly inside this Callable.
                Cursor _cursor = DBUtil.query(InvoiceCarrierDaoImpl.this.database, sql, false, null);

                // Stays null when no row matches, so the continuation receives null.
                InvoiceCarrierEntity carrier = null;
                try {
                    // The columns are looked up by name, and each lookup throws
                    // IllegalArgumentException if the result lacks that column.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    // Only the first row is mapped; any further rows are ignored.
                    if (_cursor.moveToFirst()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfId);
                        String barcode = _cursor.getString(_cursorIndexOfBarcode);
                        String name = _cursor.getString(_cursorIndexOfName);
                        String type = _cursor.getString(_cursorIndexOfType);
                        carrier = new InvoiceCarrierEntity(_tmpId, barcode, name, type);
                    }
                } finally {
                    // The cursor is closed before release() returns the query to the pool.
                    _cursor.close();
                    sql.release();
                }

                return carrier;
            }
        }, $completion);
    }

    @Override
    public Object updateCarrierName(final String name, final int id, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The statement is taken before beginTransaction() and handed back by release() in the outer finally,
                // after the inner endTransaction().
                final SupportSQLiteStatement _stmt = InvoiceCarrierDaoImpl.this.updateNameStatement.acquire();
                // Binds go in statement order, name then id; for example, name "Work" with id 3
                // runs SET name = 'Work' WHERE id = 3.
                _stmt.bindString(1, name);
                _stmt.bindLong(2, id);

                Unit result;
                try {
                    InvoiceCarrierDaoImpl.this.database.beginTransaction();

                    try {
                        // The affected-row count is discarded, so an id with no row leaves the
                        // table unchanged and the transaction still commits.
                        _stmt.executeUpdateDelete();
                        InvoiceCarrierDaoImpl.this.database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        InvoiceCarrierDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    InvoiceCarrierDaoImpl.this.updateNameStatement.release(_stmt);
                }

                return result;
            }
        }, $completion);
    }

    @Override
    public Object insertCarrier(final InvoiceCarrierEntity carrier, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                InvoiceCarrierDaoImpl.this.database.beginTransaction();
                try {
                    // With OR REPLACE, inserting a carrier whose id already exists replaces that
                    // row instead of failing.
                    InvoiceCarrierDaoImpl.this.insertAdapter.insert(carrier);
                    InvoiceCarrierDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InvoiceCarrierDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

}
