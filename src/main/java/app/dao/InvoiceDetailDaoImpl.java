/*
 * Reads and writes invoice detail rows in invoice_detail_table, using invo_no for lookups and
 * deletes, and joins them with ScannerLogTable to build a month report. The constructor builds
 * three reusable statements once over the shared RoomDatabase. grant and prepare run their writes
 * in a Callable inside begin/setSuccessful/end transaction brackets. Reads acquire a pooled
 * RoomSQLiteQuery, then close the cursor and release the query in a finally. reset runs
 * synchronously with the same transaction bracket.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import app.invoice.entity.InvoiceDetailEntity;
import app.model3.ExportedData;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * claimAll runs the Claimer default through RoomDatabaseKt.withTransaction and fetchRewards joins scan logs. grant inserts,
 * prepare deletes one invoice, confirm selects one, and reset clears all.
 */
public final class InvoiceDetailDaoImpl implements Claimer {
    /**
     * Shared by the adapter, both statements, every Callable and the lambda in claimAll.
     */
    private final RoomDatabase database;
    /**
     * Used by grant; binds six columns, and its id may be null, as the typed bind shows.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Reused by prepare through acquire() and release().
     */
    private final SharedSQLiteStatement deleteByInvoNoStatement;
    /**
     * Reused by reset through acquire() and release().
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public InvoiceDetailDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE replaces an existing row whose key collides with the incoming one
                // rather than failing.
                return "INSERT OR REPLACE INTO `invoice_detail_table` (`id`,`invo_no`,`detail_name`,`quantity`,`unit_price`,`total_price`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                // Bridges the untyped callback to the typed overload; an argument that is not an
                // InvoiceDetailEntity throws ClassCastException.
                bind(statement, (InvoiceDetailEntity) entity);
            }

            protected void bind(SupportSQLiteStatement statement, InvoiceDetailEntity detail) {
                // A null id takes the bindNull branch; unboxing it with intValue() would throw
                // NullPointerException.
                if (detail.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, detail.getId().intValue());
                }

                statement.bindString(2, detail.getInvoiceNo());
                statement.bindString(3, detail.getDetailName());
                // quantity, unit_price and total_price are bound as doubles and read back with
                // getDouble in confirm and fetchRewards.
                statement.bindDouble(4, detail.getQuantity());
                statement.bindDouble(5, detail.getUnitPrice());
                statement.bindDouble(6, detail.getTotalPrice());
            }
        };
        this.deleteByInvoNoStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every detail row that shares the invoice number, not a single row.
                return "DELETE FROM invoice_detail_table WHERE invo_no = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it empties the whole table.
                return "DELETE FROM invoice_detail_table";
            }
        };
    }

    /**
     * These static accessors hand the private fields to other classes in the package.
     */
    static RoomDatabase getDatabase(InvoiceDetailDaoImpl invoiceDetailDaoImpl) {
        return invoiceDetailDaoImpl.database;
    }

    static EntityInsertionAdapter getInsertAdapter(InvoiceDetailDaoImpl invoiceDetailDaoImpl) {
        return invoiceDetailDaoImpl.insertAdapter;
    }

    static SharedSQLiteStatement getDeleteByInvoNoStatement(InvoiceDetailDaoImpl invoiceDetailDaoImpl) {
        return invoiceDetailDaoImpl.deleteByInvoNoStatement;
    }

    /**
     * The returned list is immutable and empty; adding to it throws UnsupportedOperationException.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    /**
     * invoNo and details pass through unchanged; only the continuation differs from the one
     * claimAll received.
     */
    private Object insertDetailsImpl(final String invoNo, final InvoiceDetailEntity[] details, Continuation<? super Unit> $completion) {
        // The default body runs here, when RoomDatabaseKt.withTransaction in claimAll invokes the lambda.
        return Claimer.super.claimAll(invoNo, details, $completion);
    }

    @Override
    public Object claimAll(final String invoNo, final InvoiceDetailEntity[] details, Continuation<? super Unit> $completion) {
        // self captures this for the lambda, and the lambda receives the continuation from
        // withTransaction, so the default body suspends inside the transaction.
        final InvoiceDetailDaoImpl self = this;
        // withTransaction commits when the lambda completes normally and rolls back if it throws.
        return RoomDatabaseKt.withTransaction(this.database, continuation -> self.insertDetailsImpl(invoNo, details, continuation), $completion);
    }

    @Override
    public Object fetchRewards(final String month, Continuation<? super List<ExportedData>> $completion) {
        // In SQLite, SUBSTR with start 0 and length 6 yields the first five characters of
        // invo_date, so "abcdefgh" gives "abcde", and that prefix must equal month. The comma join
        // with the invo_no equality pairs each scan log with its detail rows, and the results are
        // sorted by date ascending.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT ScannerLogTable.invo_date as date, ScannerLogTable.invo_sellername as seller, invoice_detail_table.detail_name as detailName, invoice_detail_table.quantity as quantity, invoice_detail_table.unit_price as unitPrice, invoice_detail_table.total_price as totalPrice FROM ScannerLogTable, invoice_detail_table WHERE SUBSTR(ScannerLogTable.invo_date, 0, 6) = ? AND ScannerLogTable.invo_no = invoice_detail_table.invo_no ORDER BY ScannerLogTable.invo_date ASC", 1);
        // The single placeholder takes month and is compared against the five-character prefix.
        sql.bindString(1, month);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable() {
            @Override
            public List<ExportedData> call() {
                Cursor _cursor = DBUtil.query(InvoiceDetailDaoImpl.this.database, sql, false, null);

                List<ExportedData> result;
                try {
                    // Sized to the row count so the list does not grow while it fills.
                    ArrayList<ExportedData> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        // Columns are read by position 0 to 5, following the order of the aliases
                        // in the SELECT list, so reordering that list means changing these
                        // indexes.
                        String date = _cursor.getString(0);
                        String seller = _cursor.getString(1);
                        String detailName = _cursor.getString(2);
                        double quantity = _cursor.getDouble(3);
                        double unitPrice = _cursor.getDouble(4);
                        double totalPrice = _cursor.getDouble(5);
                        // One ExportedData is added per joined row; an invoice with three detail
                        // rows yields three entries with the same date and seller.
                        _result.add(new ExportedData(date, seller, detailName, quantity, unitPrice, totalPrice));
                    }

                    // No rows give an empty list, never null.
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
    public Object grant(final InvoiceDetailEntity[] details, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                InvoiceDetailDaoImpl.this.database.beginTransaction();
                try {
                    // All elements are written under one beginTransaction()/setTransactionSuccessful()/endTransaction() bracket; an exception partway
                    // skips setTransactionSuccessful().
                    InvoiceDetailDaoImpl.this.insertAdapter.insert(details);
                    InvoiceDetailDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InvoiceDetailDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object prepare(final String invoiceNo, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The statement is handed back by release() in the outer finally, whether or not the
                // delete throws.
                final SupportSQLiteStatement _stmt = InvoiceDetailDaoImpl.this.deleteByInvoNoStatement.acquire();
                _stmt.bindString(1, invoiceNo);

                Unit result;
                try {
                    InvoiceDetailDaoImpl.this.database.beginTransaction();

                    try {
                        // Removes every detail row for the invoice; an unknown number deletes
                        // nothing and the transaction still commits.
                        _stmt.executeUpdateDelete();
                        InvoiceDetailDaoImpl.this.database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        InvoiceDetailDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    InvoiceDetailDaoImpl.this.deleteByInvoNoStatement.release(_stmt);
                }

                return result;
            }
        }, $completion);
    }

    @Override
    public Object confirm(final String invoiceNo, Continuation<? super List<InvoiceDetailEntity>> $completion) {
        // Takes one bind argument, the invoice number.
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM invoice_detail_table WHERE invo_no = ?", 1);
        sql.bindString(1, invoiceNo);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable() {
            @Override
            public List<InvoiceDetailEntity> call() {
                Cursor _cursor = DBUtil.query(InvoiceDetailDaoImpl.this.database, sql, false, null);

                List<InvoiceDetailEntity> result;
                try {
                    // The columns are looked up by name, and each lookup throws
                    // IllegalArgumentException if the result lacks that column.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfInvoiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
                    int _cursorIndexOfDetailName = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_name");
                    int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
                    int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
                    int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "total_price");
                    // Sized to the row count; no matching rows give an empty list, never null.
                    ArrayList<InvoiceDetailEntity> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        Integer _tmpId;
                        // id is read as nullable, so a NULL column gives a null Integer rather
                        // than 0, mirroring the null branch in the insert bind.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }

                        String invoNo = _cursor.getString(_cursorIndexOfInvoiceNo);
                        String detailName = _cursor.getString(_cursorIndexOfDetailName);
                        double quantity = _cursor.getDouble(_cursorIndexOfQuantity);
                        double unitPrice = _cursor.getDouble(_cursorIndexOfUnitPrice);
                        double totalPrice = _cursor.getDouble(_cursorIndexOfTotalPrice);
                        // One entity per row, in whatever order SQLite returns; the query has no
                        // ORDER BY.
                        _result.add(new InvoiceDetailEntity(_tmpId, invoNo, detailName, quantity, unitPrice, totalPrice));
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
    public void reset() {
        // Runs on the calling thread, unlike the suspending methods; assertNotSuspendingTransaction() comes first, as in
        // LoggingDaoImpl.deleteLogs.
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction begins, so the outer finally can always release it.
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();

        try {
            this.database.beginTransaction();

            try {
                // The affected-row count is discarded; an already empty table still commits.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }

    }
}
