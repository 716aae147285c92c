package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.invoice.entity.Invoice;
import app.invoice.entity.StatusConverter;
import app.member.InvoiceResponse;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed implementation of ScannerLogDao over ScannerLogTable. Every method takes a
 * Continuation and returns Object so it can be called as a suspend function. Reads run outside a
 * transaction and writes inside one.
 */
public final class ScannerLogDaoImpl implements ScannerLogDao {
    /**
     * One converter instance both writes enum parameters and reads enum columns, so a bound status
     * has the same text form as the one stored and read back.
     */
    private final StatusConverter __converters = new StatusConverter();
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfInvoice;
    private final EntityDeletionOrUpdateAdapter __deletionOrUpdateAdapterOfInvoice;
    /**
     * These shared statements are compiled once and reused. Each acquire must be paired with a
     * release, or later callers of the same statement cannot reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtFirst;
    private final SharedSQLiteStatement __preparedStmtSecond;
    private final SharedSQLiteStatement __preparedStmtThird;
    private final SharedSQLiteStatement __preparedStmtFourth;
    private final SharedSQLiteStatement __preparedStmtFifth;
    private final SharedSQLiteStatement __preparedStmtSixth;

    @Override
    public Object getInvoicesBySyncStatusAndMonth(Invoice.DetailSyncStatus status, String updateTag, String month, Continuation continuation) {
        // SQLite counts SUBSTR positions from 1, so a start of 0 with length 6 yields only the
        // first five characters. For a stored invo_date of 1120315 the result is "11203", and
        // month must be passed in that same five-character form to match. The integer date is
        // turned into text before SUBSTR applies, and the 3 given to acquire is the placeholder
        // count, which must change with the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ScannerLogTable WHERE detail_syncstatus = ? AND invo_update_tag = ? AND SUBSTR(invo_date, 0, 6) = ?",
                3);
        // Placeholders are bound by 1-based position in the order they appear in the SQL. An
        // equality test against a bound value never matches a NULL column, so rows with NULL
        // detail_syncstatus or invo_update_tag are never returned.
        _statement.bindString(1, __converters.fromDetailSyncStatus(status));
        _statement.bindString(2, updateTag);
        _statement.bindString(3, month);
        // The signal lets cancelling the calling coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the read is not wrapped in a transaction. The Callable runs off the caller's
        // thread, and its result resumes the continuation.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
            @Override
            public List<Invoice> call() {
                final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this), _statement, false, null);
                final List<Invoice> _result;
                try {
                    // Column positions are looked up by name once, before the row loop.
                    // getColumnIndexOrThrow throws if a name is missing from the result, so
                    // renaming an entity column requires updating these names. Because of SELECT
                    // *, columns added later are returned but ignored here.
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
                    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
                    final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
                    final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
                    final int _cursorIndexOfInvoSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
                    final int _cursorIndexOfBuildtime = CursorUtil.getColumnIndexOrThrow(_cursor, "buildtime");
                    final int _cursorIndexOfWinningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_amount");
                    final int _cursorIndexOfInvoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_price");
                    final int _cursorIndexOfInvoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_qr");
                    final int _cursorIndexOfInvoType = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_type");
                    final int _cursorIndexOfCarrierTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_type_id");
                    final int _cursorIndexOfCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_id");
                    final int _cursorIndexOfCateid = CursorUtil.getColumnIndexOrThrow(_cursor, "cateid");
                    final int _cursorIndexOfInvoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_time");
                    final int _cursorIndexOfCarrier_Card_Name = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_name");
                    final int _cursorIndexOfInvoUpdateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_update_tag");
                    final int _cursorIndexOfSeller_Id = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
                    final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
                    final int _cursorIndexOfInvoHasDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_has_detail");
                    final int _cursorIndexOfInvoIsDonated = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_donated");
                    final int _cursorIndexOfEprizeChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "eprize_checked");
                    final int _cursorIndexOfParentName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_name");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfPriceTwd = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
                    final int _cursorIndexOfInvoIsEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
                    final int _cursorIndexOfDetailSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
                    final int _cursorIndexOfCarrier_id = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_carrier_id");
                    final int _cursorIndexOfNeedsDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_display_time");
                    final int _cursorIndexOfWinningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_status");
                    final int _cursorIndexOfRandomCode = CursorUtil.getColumnIndexOrThrow(_cursor, "random_code");
                    final int _cursorIndexOfIsDonatable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_donatable");
                    // Sized to the row count up front. An empty result yields an empty list, never
                    // null.
                    _result = new ArrayList<Invoice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Columns mapped to nullable types are guarded with isNull. Columns read
                        // straight into int or long are not, and the Android cursor returns 0 for
                        // a NULL there, so a NULL in those columns cannot be told apart from a
                        // stored 0.
                        final Integer _tmpItemId = _cursor.isNull(_cursorIndexOfItemId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfItemId));
                        // getString returns null for a NULL column, so this and the other
                        // unguarded String reads can still hand null to Invoice.
                        final String _tmpInvo_no = _cursor.getString(_cursorIndexOfInvoNo);
                        final int _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
                        final int _tmpInvo_term = _cursor.getInt(_cursorIndexOfInvoTerm);
                        // invo_date is read as an int here, even though the month query compares
                        // it as text through SUBSTR.
                        final int _tmpInvo_date = _cursor.getInt(_cursorIndexOfInvoDate);
                        final String _tmpInvo_seller_name = _cursor.getString(_cursorIndexOfInvoSellerName);
                        final int _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
                        final int _tmpWinning_amount = _cursor.getInt(_cursorIndexOfWinningAmount);
                        // Price columns are read as long, so values past the int range survive
                        // here but would not in the int columns above.
                        final long _tmpInvo_price = _cursor.getLong(_cursorIndexOfInvoPrice);
                        final String _tmpInvo_qr = _cursor.getString(_cursorIndexOfInvoQr);
                        final Integer _tmpInvo_type = _cursor.isNull(_cursorIndexOfInvoType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfInvoType));
                        final String _tmpCarrier_type_id = _cursor.isNull(_cursorIndexOfCarrierTypeId) ? null : _cursor.getString(_cursorIndexOfCarrierTypeId);
                        // carrier_card_id feeds the String carrier id here, while
                        // invoice_carrier_id is a separate column read further down into an
                        // Integer. The two must not be swapped in the constructor call.
                        final String _tmpCarrier_id;
                        if (_cursor.isNull(_cursorIndexOfCarrierId)) {
                            _tmpCarrier_id = null;
                        } else {
                            _tmpCarrier_id = _cursor.getString(_cursorIndexOfCarrierId);
                        }
                        final Integer _tmpCateid = _cursor.isNull(_cursorIndexOfCateid) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCateid));
                        final Integer _tmpInvo_time = _cursor.isNull(_cursorIndexOfInvoTime) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfInvoTime));
                        final String _tmpCarrier_Card_Name = _cursor.isNull(_cursorIndexOfCarrier_Card_Name) ? null : _cursor.getString(_cursorIndexOfCarrier_Card_Name);
                        final String _tmpInvo_update_tag = _cursor.getString(_cursorIndexOfInvoUpdateTag);
                        final String _tmpSeller_Id;
                        if (_cursor.isNull(_cursorIndexOfSeller_Id)) {
                            _tmpSeller_Id = null;
                        } else {
                            _tmpSeller_Id = _cursor.getString(_cursorIndexOfSeller_Id);
                        }
                        final String _tmpMemo;
                        if (_cursor.isNull(_cursorIndexOfMemo)) {
                            _tmpMemo = null;
                        } else {
                            _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                        }
                        final String _tmpInvo_has_detail = _cursor.getString(_cursorIndexOfInvoHasDetail);
                        final String _tmpInvo_is_donated = _cursor.getString(_cursorIndexOfInvoIsDonated);
                        final String _tmpEprize_checked = _cursor.getString(_cursorIndexOfEprizeChecked);
                        final String _tmpParent_name;
                        if (_cursor.isNull(_cursorIndexOfParentName)) {
                            _tmpParent_name = null;
                        } else {
                            _tmpParent_name = _cursor.getString(_cursorIndexOfParentName);
                        }
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final long _tmpPrice_twd = _cursor.getLong(_cursorIndexOfPriceTwd);
                        final boolean _tmpInvo_is_eprize;
                        // Booleans are stored as integers: any nonzero value is true, while 0 and
                        // NULL are false.
                        if (_cursor.getInt(_cursorIndexOfInvoIsEprize) != 0) {
                            _tmpInvo_is_eprize = true;
                        } else {
                            _tmpInvo_is_eprize = false;
                        }
                        // The stored text goes to the converter as is, including null when the
                        // column is NULL. How an unknown or null value maps is decided by
                        // StatusConverter.
                        final String _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
                        final Invoice.DetailSyncStatus _tmpDetail_syncstatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).toDetailSyncStatus(_tmp_1);
                        final Integer _tmpCarrier_id1;
                        if (_cursor.isNull(_cursorIndexOfCarrier_id)) {
                            _tmpCarrier_id1 = null;
                        } else {
                            _tmpCarrier_id1 = _cursor.getInt(_cursorIndexOfCarrier_id);
                        }
                        final boolean _tmpNeedsDisplayTime;
                        if (_cursor.getInt(_cursorIndexOfNeedsDisplayTime) != 0) {
                            _tmpNeedsDisplayTime = true;
                        } else {
                            _tmpNeedsDisplayTime = false;
                        }
                        final String _tmp_3 = _cursor.getString(_cursorIndexOfWinningStatus);
                        final InvoiceResponse.WinningStatus _tmpWinningStatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).toWinningStatus(_tmp_3);
                        final String _tmpRandomCode;
                        if (_cursor.isNull(_cursorIndexOfRandomCode)) {
                            _tmpRandomCode = null;
                        } else {
                            _tmpRandomCode = _cursor.getString(_cursorIndexOfRandomCode);
                        }
                        final boolean _tmpIsDonatable;
                        if (_cursor.getInt(_cursorIndexOfIsDonatable) != 0) {
                            _tmpIsDonatable = true;
                        } else {
                            _tmpIsDonatable = false;
                        }
                        // Arguments are positional and must follow the Invoice constructor's
                        // parameter order exactly. Many neighbours share a type (int, String,
                        // Integer, boolean), so a swapped pair still compiles and silently puts
                        // values in the wrong fields.
                        _result.add(new Invoice(_tmpItemId, _tmpInvo_no, _tmpSyncStatus, _tmpInvo_term, _tmpInvo_date, _tmpInvo_seller_name, _tmpBuildtime, _tmpWinning_amount, _tmpInvo_price, _tmpInvo_qr, _tmpInvo_type, _tmpCarrier_type_id, _tmpCarrier_id,
                                _tmpCateid, _tmpInvo_time, _tmpCarrier_Card_Name, _tmpInvo_update_tag, _tmpSeller_Id, _tmpMemo, _tmpInvo_has_detail, _tmpInvo_is_donated, _tmpEprize_checked, _tmpParent_name, _tmpCurrency, _tmpPrice_twd, _tmpInvo_is_eprize, _tmpDetail_syncstatus,
                                _tmpCarrier_id1, _tmpNeedsDisplayTime, _tmpWinningStatus, _tmpRandomCode, _tmpIsDonatable));
                    }
                } finally {
                    // The cursor is closed and the pooled query released on every path, including
                    // a failed row mapping. The statement must not be touched after release.
                    _cursor.close();
                    _statement.release();
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Runs one shared update statement with four bound arguments in its own transaction and
     * returns Unit once committed. The affected-row count is discarded, so matching no rows is not
     * reported as an error.
     */
    @Override
    public Object runEntryUpdate(String firstArg, int intArg, String thirdArg, String fourthArg, Continuation continuation) {
        // true asks Room to run the callable as a transaction, which is required for the explicit
        // begin and end below.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.accessEntryUpdateStatement(ScannerLogDaoImpl.this).acquire();
                // intArg widens to long for bindLong. Bind positions must follow the placeholder
                // order of the shared statement.
                _stmt.bindString(1, firstArg);
                _stmt.bindLong(2, intArg);
                _stmt.bindString(3, thirdArg);
                _stmt.bindString(4, fourthArg);
                Unit _result;
                try {
                    // The transaction starts outside the inner try, so endTransaction runs only
                    // for a transaction that actually began.
                    ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        // The transaction is marked successful only after executeUpdateDelete
                        // returns. If the update throws, endTransaction rolls the change back and
                        // the exception reaches the caller without _result being set.
                        ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
                        _result = Unit.INSTANCE;
                    } finally {
                        ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).endTransaction();
                    }
                } finally {
                    // Release sits in the outer finally so the shared statement is returned even
                    // when beginTransaction or the update throws. Skipping it would leave the
                    // statement held and block reuse by later calls.
                    ScannerLogDaoImpl.accessEntryUpdateStatement(ScannerLogDaoImpl.this).release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Uses the same transaction and release pattern as runEntryUpdate, for a shared statement with
     * two string parameters. The row count is discarded here as well.
     */
    @Override
    public Object runKeyUpdate(String firstArg, String secondArg, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.accessKeyUpdateStatement(ScannerLogDaoImpl.this).acquire();
                _stmt.bindString(1, firstArg);
                _stmt.bindString(2, secondArg);
                Unit _result;
                try {
                    ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).beginTransaction();
                    try {
                        // A failure here skips setTransactionSuccessful, so endTransaction rolls
                        // back and the exception propagates.
                        _stmt.executeUpdateDelete();
                        ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
                        _result = Unit.INSTANCE;
                    } finally {
                        ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).endTransaction();
                    }
                } finally {
                    // Released in the outer finally for the same reason as in runEntryUpdate.
                    ScannerLogDaoImpl.accessKeyUpdateStatement(ScannerLogDaoImpl.this).release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Both parameters bind as integers. Rows come back newest first by invo_date, with invo_time
     * breaking ties. SQLite sorts NULL lowest, so rows with a NULL invo_time come last within
     * their date.
     */
    @Override
    public Object getInvoicesByTermAndCategory(int term, int cateid, Continuation continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ScannerLogTable WHERE invo_term = ? AND cateid = ?  ORDER BY invo_date DESC, invo_time DESC",
                2);
        _statement.bindLong(1, term);
        _statement.bindLong(2, cateid);
        // As in the month query, cancelling the coroutine can abort this read.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
            @Override
            public List<Invoice> call() {
                // Row mapping is the same as in getInvoicesBySyncStatusAndMonth. A change to the
                // Invoice columns or constructor must be made in all three read methods.
                final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this), _statement, false, null);
                final List<Invoice> _result;
                try {
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
                    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
                    final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
                    final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
                    final int _cursorIndexOfInvoSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
                    final int _cursorIndexOfBuildtime = CursorUtil.getColumnIndexOrThrow(_cursor, "buildtime");
                    final int _cursorIndexOfWinningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_amount");
                    final int _cursorIndexOfInvoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_price");
                    final int _cursorIndexOfInvoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_qr");
                    final int _cursorIndexOfInvoType = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_type");
                    final int _cursorIndexOfCarrierTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_type_id");
                    final int _cursorIndexOfCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_id");
                    final int _cursorIndexOfCateid = CursorUtil.getColumnIndexOrThrow(_cursor, "cateid");
                    final int _cursorIndexOfInvoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_time");
                    final int _cursorIndexOfCarrier_Card_Name = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_name");
                    final int _cursorIndexOfInvoUpdateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_update_tag");
                    final int _cursorIndexOfSeller_Id = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
                    final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
                    final int _cursorIndexOfInvoHasDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_has_detail");
                    final int _cursorIndexOfInvoIsDonated = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_donated");
                    final int _cursorIndexOfEprizeChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "eprize_checked");
                    final int _cursorIndexOfParentName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_name");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfPriceTwd = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
                    final int _cursorIndexOfInvoIsEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
                    final int _cursorIndexOfDetailSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
                    final int _cursorIndexOfCarrier_id = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_carrier_id");
                    final int _cursorIndexOfNeedsDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_display_time");
                    final int _cursorIndexOfWinningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_status");
                    final int _cursorIndexOfRandomCode = CursorUtil.getColumnIndexOrThrow(_cursor, "random_code");
                    final int _cursorIndexOfIsDonatable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_donatable");
                    _result = new ArrayList<Invoice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _tmpItemId = _cursor.isNull(_cursorIndexOfItemId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfItemId));
                        final String _tmpInvo_no = _cursor.getString(_cursorIndexOfInvoNo);
                        final int _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
                        final int _tmpInvo_term = _cursor.getInt(_cursorIndexOfInvoTerm);
                        final int _tmpInvo_date = _cursor.getInt(_cursorIndexOfInvoDate);
                        final String _tmpInvo_seller_name = _cursor.getString(_cursorIndexOfInvoSellerName);
                        final int _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
                        final int _tmpWinning_amount = _cursor.getInt(_cursorIndexOfWinningAmount);
                        final long _tmpInvo_price = _cursor.getLong(_cursorIndexOfInvoPrice);
                        final String _tmpInvo_qr = _cursor.getString(_cursorIndexOfInvoQr);
                        final Integer _tmpInvo_type = _cursor.isNull(_cursorIndexOfInvoType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfInvoType));
                        final String _tmpCarrier_type_id = _cursor.isNull(_cursorIndexOfCarrierTypeId) ? null : _cursor.getString(_cursorIndexOfCarrierTypeId);
                        final String _tmpCarrier_id;
                        if (_cursor.isNull(_cursorIndexOfCarrierId)) {
                            _tmpCarrier_id = null;
                        } else {
                            _tmpCarrier_id = _cursor.getString(_cursorIndexOfCarrierId);
                        }
                        final Integer _tmpCateid = _cursor.isNull(_cursorIndexOfCateid) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCateid));
                        final Integer _tmpInvo_time = _cursor.isNull(_cursorIndexOfInvoTime) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfInvoTime));
                        final String _tmpCarrier_Card_Name = _cursor.isNull(_cursorIndexOfCarrier_Card_Name) ? null : _cursor.getString(_cursorIndexOfCarrier_Card_Name);
                        final String _tmpInvo_update_tag = _cursor.getString(_cursorIndexOfInvoUpdateTag);
                        final String _tmpSeller_Id;
                        if (_cursor.isNull(_cursorIndexOfSeller_Id)) {
                            _tmpSeller_Id = null;
                        } else {
                            _tmpSeller_Id = _cursor.getString(_cursorIndexOfSeller_Id);
                        }
                        final String _tmpMemo;
                        if (_cursor.isNull(_cursorIndexOfMemo)) {
                            _tmpMemo = null;
                        } else {
                            _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                        }
                        final String _tmpInvo_has_detail = _cursor.getString(_cursorIndexOfInvoHasDetail);
                        final String _tmpInvo_is_donated = _cursor.getString(_cursorIndexOfInvoIsDonated);
                        final String _tmpEprize_checked = _cursor.getString(_cursorIndexOfEprizeChecked);
                        final String _tmpParent_name;
                        if (_cursor.isNull(_cursorIndexOfParentName)) {
                            _tmpParent_name = null;
                        } else {
                            _tmpParent_name = _cursor.getString(_cursorIndexOfParentName);
                        }
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final long _tmpPrice_twd = _cursor.getLong(_cursorIndexOfPriceTwd);
                        final boolean _tmpInvo_is_eprize;
                        if (_cursor.getInt(_cursorIndexOfInvoIsEprize) != 0) {
                            _tmpInvo_is_eprize = true;
                        } else {
                            _tmpInvo_is_eprize = false;
                        }
                        final String _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
                        final Invoice.DetailSyncStatus _tmpDetail_syncstatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).toDetailSyncStatus(_tmp_1);
                        final Integer _tmpCarrier_id1;
                        if (_cursor.isNull(_cursorIndexOfCarrier_id)) {
                            _tmpCarrier_id1 = null;
                        } else {
                            _tmpCarrier_id1 = _cursor.getInt(_cursorIndexOfCarrier_id);
                        }
                        final boolean _tmpNeedsDisplayTime;
                        if (_cursor.getInt(_cursorIndexOfNeedsDisplayTime) != 0) {
                            _tmpNeedsDisplayTime = true;
                        } else {
                            _tmpNeedsDisplayTime = false;
                        }
                        final String _tmp_3 = _cursor.getString(_cursorIndexOfWinningStatus);
                        final InvoiceResponse.WinningStatus _tmpWinningStatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).toWinningStatus(_tmp_3);
                        final String _tmpRandomCode;
                        if (_cursor.isNull(_cursorIndexOfRandomCode)) {
                            _tmpRandomCode = null;
                        } else {
                            _tmpRandomCode = _cursor.getString(_cursorIndexOfRandomCode);
                        }
                        final boolean _tmpIsDonatable;
                        if (_cursor.getInt(_cursorIndexOfIsDonatable) != 0) {
                            _tmpIsDonatable = true;
                        } else {
                            _tmpIsDonatable = false;
                        }
                        _result.add(new Invoice(_tmpItemId, _tmpInvo_no, _tmpSyncStatus, _tmpInvo_term, _tmpInvo_date, _tmpInvo_seller_name, _tmpBuildtime, _tmpWinning_amount, _tmpInvo_price, _tmpInvo_qr, _tmpInvo_type, _tmpCarrier_type_id, _tmpCarrier_id,
                                _tmpCateid, _tmpInvo_time, _tmpCarrier_Card_Name, _tmpInvo_update_tag, _tmpSeller_Id, _tmpMemo, _tmpInvo_has_detail, _tmpInvo_is_donated, _tmpEprize_checked, _tmpParent_name, _tmpCurrency, _tmpPrice_twd, _tmpInvo_is_eprize, _tmpDetail_syncstatus,
                                _tmpCarrier_id1, _tmpNeedsDisplayTime, _tmpWinningStatus, _tmpRandomCode, _tmpIsDonatable));
                    }
                } finally {
                    _cursor.close();
                    _statement.release();
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Returns invoices of one type and term that are not marked donated, in no guaranteed order
     * since the SQL has no ORDER BY.
     */
    @Override
    public Object getUndonatedInvoicesByTypeAndTerm(int type, int term, Continuation continuation) {
        // Scannerlogtable differs from ScannerLogTable only in letter case, and SQLite table names
        // ignore case, so this reads the same table. Only rows whose invo_is_donated is exactly
        // the text 'N' qualify; NULL or any other value is left out.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Scannerlogtable WHERE invo_type = ? AND invo_term = ? AND invo_is_donated = 'N'",
                2);
        // A row with NULL invo_type never matches, since invo_type = ? is never true for NULL.
        _statement.bindLong(1, type);
        _statement.bindLong(2, term);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
            @Override
            public List<Invoice> call() {
                // Mapped exactly like the other two read methods; keep all three in step.
                final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this), _statement, false, null);
                final List<Invoice> _result;
                try {
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
                    final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
                    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
                    final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
                    final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
                    final int _cursorIndexOfInvoSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
                    final int _cursorIndexOfBuildtime = CursorUtil.getColumnIndexOrThrow(_cursor, "buildtime");
                    final int _cursorIndexOfWinningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_amount");
                    final int _cursorIndexOfInvoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_price");
                    final int _cursorIndexOfInvoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_qr");
                    final int _cursorIndexOfInvoType = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_type");
                    final int _cursorIndexOfCarrierTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_type_id");
                    final int _cursorIndexOfCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_id");
                    final int _cursorIndexOfCateid = CursorUtil.getColumnIndexOrThrow(_cursor, "cateid");
                    final int _cursorIndexOfInvoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_time");
                    final int _cursorIndexOfCarrier_Card_Name = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_name");
                    final int _cursorIndexOfInvoUpdateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_update_tag");
                    final int _cursorIndexOfSeller_Id = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
                    final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
                    final int _cursorIndexOfInvoHasDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_has_detail");
                    final int _cursorIndexOfInvoIsDonated = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_donated");
                    final int _cursorIndexOfEprizeChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "eprize_checked");
                    final int _cursorIndexOfParentName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_name");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfPriceTwd = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
                    final int _cursorIndexOfInvoIsEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
                    final int _cursorIndexOfDetailSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
                    final int _cursorIndexOfCarrier_id = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_carrier_id");
                    final int _cursorIndexOfNeedsDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_display_time");
                    final int _cursorIndexOfWinningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_status");
                    final int _cursorIndexOfRandomCode = CursorUtil.getColumnIndexOrThrow(_cursor, "random_code");
                    final int _cursorIndexOfIsDonatable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_donatable");
                    _result = new ArrayList<Invoice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _tmpItemId = _cursor.isNull(_cursorIndexOfItemId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfItemId));
                        final String _tmpInvo_no = _cursor.getString(_cursorIndexOfInvoNo);
                        final int _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
                        final int _tmpInvo_term = _cursor.getInt(_cursorIndexOfInvoTerm);
                        final int _tmpInvo_date = _cursor.getInt(_cursorIndexOfInvoDate);
                        final String _tmpInvo_seller_name = _cursor.getString(_cursorIndexOfInvoSellerName);
                        final int _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
                        final int _tmpWinning_amount = _cursor.getInt(_cursorIndexOfWinningAmount);
                        final long _tmpInvo_price = _cursor.getLong(_cursorIndexOfInvoPrice);
                        final String _tmpInvo_qr = _cursor.getString(_cursorIndexOfInvoQr);
                        final Integer _tmpInvo_type = _cursor.isNull(_cursorIndexOfInvoType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfInvoType));
                        final String _tmpCarrier_type_id = _cursor.isNull(_cursorIndexOfCarrierTypeId) ? null : _cursor.getString(_cursorIndexOfCarrierTypeId);
                        final String _tmpCarrier_id;
                        if (_cursor.isNull(_cursorIndexOfCarrierId)) {
                            _tmpCarrier_id = null;
                        } else {
                            _tmpCarrier_id = _cursor.getString(_cursorIndexOfCarrierId);
                        }
                        final Integer _tmpCateid = _cursor.isNull(_cursorIndexOfCateid) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCateid));
                        final Integer _tmpInvo_time = _cursor.isNull(_cursorIndexOfInvoTime) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfInvoTime));
                        final String _tmpCarrier_Card_Name = _cursor.isNull(_cursorIndexOfCarrier_Card_Name) ? null : _cursor.getString(_cursorIndexOfCarrier_Card_Name);
                        final String _tmpInvo_update_tag = _cursor.getString(_cursorIndexOfInvoUpdateTag);
                        final String _tmpSeller_Id;
                        if (_cursor.isNull(_cursorIndexOfSeller_Id)) {
                            _tmpSeller_Id = null;
                        } else {
                            _tmpSeller_Id = _cursor.getString(_cursorIndexOfSeller_Id);
                        }
                        final String _tmpMemo;
                        if (_cursor.isNull(_cursorIndexOfMemo)) {
                            _tmpMemo = null;
                        } else {
                            _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                        }
                        final String _tmpInvo_has_detail = _cursor.getString(_cursorIndexOfInvoHasDetail);
                        final String _tmpInvo_is_donated = _cursor.getString(_cursorIndexOfInvoIsDonated);
                        final String _tmpEprize_checked = _cursor.getString(_cursorIndexOfEprizeChecked);
                        final String _tmpParent_name;
                        if (_cursor.isNull(_cursorIndexOfParentName)) {
                            _tmpParent_name = null;
                        } else {
                            _tmpParent_name = _cursor.getString(_cursorIndexOfParentName);
                        }
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final long _tmpPrice_twd = _cursor.getLong(_cursorIndexOfPriceTwd);
                        final boolean _tmpInvo_is_eprize;
                        if (_cursor.getInt(_cursorIndexOfInvoIsEprize) != 0) {
                            _tmpInvo_is_eprize = true;
                        } else {
                            _tmpInvo_is_eprize = false;
                        }
                        final String _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
                        final Invoice.DetailSyncStatus _tmpDetail_syncstatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).toDetailSyncStatus(_tmp_1);
                        final Integer _tmpCarrier_id1;
                        if (_cursor.isNull(_cursorIndexOfCarrier_id)) {
                            _tmpCarrier_id1 = null;
                        } else {
                            _tmpCarrier_id1 = _cursor.getInt(_cursorIndexOfCarrier_id);
                        }
                        final boolean _tmpNeedsDisplayTime;
                        if (_cursor.getInt(_cursorIndexOfNeedsDisplayTime) != 0) {
                            _tmpNeedsDisplayTime = true;
                        } else {
                            _tmpNeedsDisplayTime = false;
                        }
                        final String _tmp_3 = _cursor.getString(_cursorIndexOfWinningStatus);
                        final InvoiceResponse.WinningStatus _tmpWinningStatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).toWinningStatus(_tmp_3);
                        final String _tmpRandomCode;
                        if (_cursor.isNull(_cursorIndexOfRandomCode)) {
                            _tmpRandomCode = null;
                        } else {
                            _tmpRandomCode = _cursor.getString(_cursorIndexOfRandomCode);
                        }
                        final boolean _tmpIsDonatable;
                        if (_cursor.getInt(_cursorIndexOfIsDonatable) != 0) {
                            _tmpIsDonatable = true;
                        } else {
                            _tmpIsDonatable = false;
                        }
                        _result.add(new Invoice(_tmpItemId, _tmpInvo_no, _tmpSyncStatus, _tmpInvo_term, _tmpInvo_date, _tmpInvo_seller_name, _tmpBuildtime, _tmpWinning_amount, _tmpInvo_price, _tmpInvo_qr, _tmpInvo_type, _tmpCarrier_type_id, _tmpCarrier_id,
                                _tmpCateid, _tmpInvo_time, _tmpCarrier_Card_Name, _tmpInvo_update_tag, _tmpSeller_Id, _tmpMemo, _tmpInvo_has_detail, _tmpInvo_is_donated, _tmpEprize_checked, _tmpParent_name, _tmpCurrency, _tmpPrice_twd, _tmpInvo_is_eprize, _tmpDetail_syncstatus,
                                _tmpCarrier_id1, _tmpNeedsDisplayTime, _tmpWinningStatus, _tmpRandomCode, _tmpIsDonatable));
                    }
                } finally {
                    // Closing and releasing here runs even when a row fails to map, so the pooled
                    // query is always returned.
                    _cursor.close();
                    _statement.release();
                }
                return _result;
            }
        }, continuation);
    }
}
