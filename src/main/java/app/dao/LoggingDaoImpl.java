package app.dao;

import H4.s_2;
import H4.w_2;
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
    private final s_2 database;
    private final H4.k_2 insertAdapter;
    private final H4.j_2 deleteAdapter;

    public LoggingDaoImpl(final s_2 database) {
        this.database = database;
        this.insertAdapter = new H4.k_2(database) {
            @Override
            protected String e() {
                // nullif sends NULL instead of an itemId of 0; any nonzero id overwrites its row
                // through OR REPLACE.
                return "INSERT OR REPLACE INTO `logging_table` (`id`,`app`,`exchange`,`supply`,`webview`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void i(M4.k_2 statement, Object entity) {
                bind(statement, (LoggingEntity) entity);
            }

            protected void bind(M4.k_2 statement, LoggingEntity entry) {
                // Index 1 must stay the id, since nullif wraps the first placeholder.
                statement.L0(1, entry.getItemId());
                statement.z0(2, entry.getAppLabel());
                statement.z0(3, entry.getExchangeLabel());
                statement.z0(4, entry.getSupplyLabel());
                statement.z0(5, entry.getWebviewLabel());
            }
        };
        this.deleteAdapter = new H4.j_2(database) {
            @Override
            protected String e() {
                // Only the id is bound; other entity fields play no part in the delete.
                return "DELETE FROM `logging_table` WHERE `id` = ?";
            }

            @Override
            protected void i(M4.k_2 statement, Object entity) {
                bind(statement, (LoggingEntity) entity);
            }

            protected void bind(M4.k_2 statement, LoggingEntity entry) {
                statement.L0(1, entry.getItemId());
            }
        };
    }

    static s_2 getDatabase(LoggingDaoImpl loggingDaoImpl) {
        return loggingDaoImpl.database;
    }

    static H4.k_2 getInsertAdapter(LoggingDaoImpl loggingDaoImpl) {
        return loggingDaoImpl.insertAdapter;
    }

    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object getAllLogs(Continuation<? super List<LoggingEntity>> $completion) {
        final w_2 sql = w_2.h("SELECT * FROM logging_table", 0);
        CancellationSignal _cancellationSignal = J4.b_2.a();
        return H4.f_2.a(this.database, false, _cancellationSignal, new Callable() {
            @Override
            public List<LoggingEntity> call() {
                Cursor _cursor = J4.b_2.c(LoggingDaoImpl.this.database, sql, false, null);

                List<LoggingEntity> result;
                try {
                    int _cursorIndexOfItemId = J4.a_2.d(_cursor, "id");
                    int _cursorIndexOfAppLabel = J4.a_2.d(_cursor, "app");
                    int _cursorIndexOfExchangeLabel = J4.a_2.d(_cursor, "exchange");
                    int _cursorIndexOfSupplyLabel = J4.a_2.d(_cursor, "supply");
                    int _cursorIndexOfWebviewLabel = J4.a_2.d(_cursor, "webview");
                    // Presized from the row count; an empty table gives an empty list.
                    ArrayList<LoggingEntity> _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        int itemId = _cursor.getInt(_cursorIndexOfItemId);
                        String app = _cursor.getString(_cursorIndexOfAppLabel);
                        String exchange = _cursor.getString(_cursorIndexOfExchangeLabel);
                        String supply = _cursor.getString(_cursorIndexOfSupplyLabel);
                        String webview = _cursor.getString(_cursorIndexOfWebviewLabel);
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
        // Runs on the calling thread; d() precedes e(), as in InvoiceDetailDaoImpl.reset.
        this.database.d();
        this.database.e();

        try {
            // Every entity is deleted by id in one bracket; ids without a row delete nothing.
            this.deleteAdapter.k(logs);
            this.database.D();
        } finally {
            // The finally runs i() even when a delete throws, matching the e() above.
            this.database.i();
        }

    }

    @Override
    public Object insertLogs(final LoggingEntity[] logs, Continuation<? super Unit> $completion) {
        return H4.f_2.b(this.database, true, new Callable() {
            @Override
            public Unit call() {
                LoggingDaoImpl.this.database.e();
                try {
                    // All entries go in one batch: those with itemId 0 get NULL ids, and the rest
                    // replace the row with that id.
                    LoggingDaoImpl.this.insertAdapter.k(logs);
                    LoggingDaoImpl.this.database.D();
                    return Unit.INSTANCE;
                } finally {
                    LoggingDaoImpl.this.database.i();
                }
            }
        }, $completion);
    }
}
