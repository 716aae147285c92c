package app.dao;

import H4.s_2;
import H4.w_2;
import H4.z_2;
import app.invoice.entity.InvoiceCarrierEntity;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each suspending method runs its work in a Callable passed to H4.f_2; writes pass true and reads
 * pass false.
 */
public final class InvoiceCarrierDaoImpl implements InvoiceCarrierDao {
    private final s_2 database;
    private final H4.k_2 insertAdapter;
    private final H4.j_2 updateAdapter;
    private final z_2 updateNameStatement;

    public InvoiceCarrierDaoImpl(final s_2 database) {
        this.database = database;
        this.insertAdapter = new H4.k_2(database) {
            @Override
            protected String e() {
                // OR REPLACE means inserting an id that already exists overwrites that row instead
                // of failing.
                return "INSERT OR REPLACE INTO `invoice_carrier_table` (`id`,`barcode`,`name`,`type`) VALUES (?,?,?,?)";
            }

            @Override
            protected void i(M4.k_2 statement, Object entity) {
                bind(statement, (InvoiceCarrierEntity) entity);
            }

            protected void bind(M4.k_2 statement, InvoiceCarrierEntity carrier) {
                // Indexes 1 to 4 must follow the column order in the INSERT above.
                statement.L0(1, carrier.getId());
                statement.z0(2, carrier.getBarcode());
                statement.z0(3, carrier.getName());
                statement.z0(4, carrier.getType());
            }
        };
        this.updateAdapter = new H4.j_2(database) {
            @Override
            protected String e() {
                // OR ABORT makes a constraint failure abort this statement; the id is rewritten
                // with its own value.
                return "UPDATE OR ABORT `invoice_carrier_table` SET `id` = ?,`barcode` = ?,`name` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            protected void i(M4.k_2 statement, Object entity) {
                bind(statement, (InvoiceCarrierEntity) entity);
            }

            protected void bind(M4.k_2 statement, InvoiceCarrierEntity carrier) {
                statement.L0(1, carrier.getId());
                statement.z0(2, carrier.getBarcode());
                statement.z0(3, carrier.getName());
                statement.z0(4, carrier.getType());
                // Index 5 is the WHERE id, bound from the same getter as index 1, so the key stays
                // unchanged.
                statement.L0(5, carrier.getId());
            }
        };
        this.updateNameStatement = new z_2(database) {
            @Override
            public String e() {
                return "UPDATE invoice_carrier_table SET name = ? WHERE id = ?";
            }
        };
    }

    static s_2 getDatabase(InvoiceCarrierDaoImpl invoiceCarrierDaoImpl) {
        return invoiceCarrierDaoImpl.database;
    }

    static H4.k_2 getInsertAdapter(InvoiceCarrierDaoImpl invoiceCarrierDaoImpl) {
        return invoiceCarrierDaoImpl.insertAdapter;
    }

    static z_2 getUpdateNameStatement(InvoiceCarrierDaoImpl invoiceCarrierDaoImpl) {
        return invoiceCarrierDaoImpl.updateNameStatement;
    }

    static H4.j_2 getUpdateAdapter(InvoiceCarrierDaoImpl invoiceCarrierDaoImpl) {
        return invoiceCarrierDaoImpl.updateAdapter;
    }

    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object upsertCarrier(final InvoiceCarrierEntity carrier, Continuation<? super Unit> $completion) {
        // Runs only the UPDATE adapter, so a carrier whose id has no row is not inserted.
        return H4.f_2.b(this.database, true, new Callable() {
            @Override
            public Unit call() {
                InvoiceCarrierDaoImpl.this.database.e();
                try {
                    InvoiceCarrierDaoImpl.this.updateAdapter.j(carrier);
                    // D() is reached only if j() returns normally; the finally runs i() on every
                    // path.
                    InvoiceCarrierDaoImpl.this.database.D();
                    return Unit.INSTANCE;
                } finally {
                    InvoiceCarrierDaoImpl.this.database.i();
                }
            }
        }, $completion);
    }

    @Override
    public Object getCarrierById(final int id, Continuation<? super InvoiceCarrierEntity> $completion) {
        // The query has one placeholder, bound at index 1 on the next line.
        final w_2 sql = w_2.h("SELECT * FROM invoice_carrier_table WHERE id = ?", 1);
        sql.L0(1, id);
        CancellationSignal _cancellationSignal = J4.b_2.a();
        return H4.f_2.a(this.database, false, _cancellationSignal, new Callable() {
            @Override
            public InvoiceCarrierEntity call() {
                Cursor _cursor = J4.b_2.c(InvoiceCarrierDaoImpl.this.database, sql, false, null);

                InvoiceCarrierEntity carrier = null;
                try {
                    int _cursorIndexOfId = J4.a_2.d(_cursor, "id");
                    int _cursorIndexOfBarcode = J4.a_2.d(_cursor, "barcode");
                    int _cursorIndexOfName = J4.a_2.d(_cursor, "name");
                    int _cursorIndexOfType = J4.a_2.d(_cursor, "type");
                    // Only the first row is read; with no match the result stays null.
                    if (_cursor.moveToFirst()) {
                        int _tmpId = _cursor.getInt(_cursorIndexOfId);
                        String barcode = _cursor.getString(_cursorIndexOfBarcode);
                        String name = _cursor.getString(_cursorIndexOfName);
                        String type = _cursor.getString(_cursorIndexOfType);
                        carrier = new InvoiceCarrierEntity(_tmpId, barcode, name, type);
                    }
                } finally {
                    // The cursor and query are released in finally, even when reading a column
                    // throws.
                    _cursor.close();
                    sql.release();
                }

                return carrier;
            }
        }, $completion);
    }

    @Override
    public Object updateCarrierName(final String name, final int id, Continuation<? super Unit> $completion) {
        return H4.f_2.b(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The statement is taken before e() and handed back by h() in the outer finally,
                // after the inner i().
                final M4.k_2 _stmt = InvoiceCarrierDaoImpl.this.updateNameStatement.b();
                // Name binds at index 1 and id at index 2, matching SET name = ? WHERE id = ?.
                _stmt.z0(1, name);
                _stmt.L0(2, id);

                Unit result;
                try {
                    InvoiceCarrierDaoImpl.this.database.e();

                    try {
                        _stmt.u();
                        InvoiceCarrierDaoImpl.this.database.D();
                        result = Unit.INSTANCE;
                    } finally {
                        InvoiceCarrierDaoImpl.this.database.i();
                    }
                } finally {
                    InvoiceCarrierDaoImpl.this.updateNameStatement.h(_stmt);
                }

                return result;
            }
        }, $completion);
    }

    @Override
    public Object insertCarrier(final InvoiceCarrierEntity carrier, Continuation<? super Unit> $completion) {
        return H4.f_2.b(this.database, true, new Callable() {
            @Override
            public Unit call() {
                InvoiceCarrierDaoImpl.this.database.e();
                try {
                    // Uses the OR REPLACE adapter, so an existing id is overwritten rather than
                    // rejected.
                    InvoiceCarrierDaoImpl.this.insertAdapter.j(carrier);
                    InvoiceCarrierDaoImpl.this.database.D();
                    return Unit.INSTANCE;
                } finally {
                    InvoiceCarrierDaoImpl.this.database.i();
                }
            }
        }, $completion);
    }

}
