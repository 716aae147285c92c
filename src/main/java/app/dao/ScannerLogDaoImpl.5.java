package app.dao;

import H4.j_2;
import H4.k_2;

import androidx.room.CoroutinesRoom;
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
 * Room DAO over ScannerLogTable. Suspending methods return Object and take a Continuation. They
 * run through CoroutinesRoom.execute, with the inTransaction flag false for reads and true for
 * writes. clearAll is the only blocking method.
 */
public final class ScannerLogDaoImpl implements ScannerLogDao {
  /**
   * Turns the text columns detail_syncstatus and winning_status into their enum types and back.
   * Reads and writes must agree on the stored strings.
   */
  private final StatusConverter converters = new StatusConverter();

  private final RoomDatabase __db;

  /**
   * Held for entity insert and delete. Not used by any method here.
   */
  private final k_2 __insertionAdapter;

  private final j_2 __deletionAdapter;

  /**
   * Pooled UPDATE/DELETE statements. Each acquire must be matched by a release, which the methods
   * below do in an outer finally.
   */
  private final SharedSQLiteStatement __preparedStmt1;

  private final SharedSQLiteStatement __preparedStmt2;

  private final SharedSQLiteStatement __preparedStmt3;

  private final SharedSQLiteStatement __preparedStmt4;

  private final SharedSQLiteStatement __preparedStmt5;

  private final SharedSQLiteStatement __preparedStmt6;

  private final SharedSQLiteStatement __preparedStmt7;

  private final SharedSQLiteStatement __preparedStmt8;

  private final SharedSQLiteStatement __preparedStmt9;

  private final SharedSQLiteStatement __preparedStmt10;

  private final SharedSQLiteStatement __preparedStmt11;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmt12;

  /**
   * Searches invoices whose item detail name, seller name, memo or parent name matches one LIKE
   * pattern. Newest invo_date comes first.
   */
  @Override
  public Object getByText(final String dbText,
      final Continuation<? super List<Invoice>> $completion) {
    // The LEFT JOIN keeps invoices that have no detail rows. For those, detail_name is NULL, the
    // first LIKE is not true, and only the other three terms can match. GROUP BY invo_no folds the
    // several joined rows of one invoice back into a single result, so an invoice with many
    // matching details is listed once.
    final String _sql = "SELECT ScannerLogTable.* FROM ScannerLogTable LEFT JOIN invoice_detail_table USING (invo_no) WHERE invoice_detail_table.detail_name LIKE ? OR ScannerLogTable.invo_sellername LIKE ? OR ScannerLogTable.memo LIKE ? OR ScannerLogTable.parent_name LIKE ? GROUP BY ScannerLogTable.invo_no ORDER BY ScannerLogTable.invo_date DESC";
    // Four placeholders, all bound to the same text. No wildcards are added here, so a caller
    // wanting a substring match must pass them in, e.g. "%tea%". A bare "tea" matches only an
    // exact value, allowing for LIKE's ASCII case-insensitivity.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dbText);
    _argIndex = 2;
    _statement.bindString(_argIndex, dbText);
    _argIndex = 3;
    _statement.bindString(_argIndex, dbText);
    _argIndex = 4;
    _statement.bindString(_argIndex, dbText);
    // Lets coroutine cancellation abort the running query. The write methods below pass no signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read, not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          // Columns are found by name. A missing column throws at this point rather than giving
          // wrong data, so renaming an entity column needs the same change here.
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellername = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildtime = CursorUtil.getColumnIndexOrThrow(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateid = CursorUtil.getColumnIndexOrThrow(_cursor, "cateid");
          final int _cursorIndexOfInvoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_time");
          final int _cursorIndexOfCarrierCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_name");
          final int _cursorIndexOfInvoUpdateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_update_tag");
          final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
          final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
          final int _cursorIndexOfInvoHasDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_has_detail");
          final int _cursorIndexOfInvoIsDonated = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_donated");
          final int _cursorIndexOfEprizeChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "eprize_checked");
          final int _cursorIndexOfParentName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_name");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPriceTwd = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = CursorUtil.getColumnIndexOrThrow(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_donatable");
          // getCount sizes the list up front. An empty result gives an empty list, never null.
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Invoice _item;
            final Integer _tmpItemId;
            // Nullable columns are checked with isNull and kept as null. Columns read without that
            // check map to non-null or primitive fields of Invoice.
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvoNo;
            _tmpInvoNo = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpSyncstatus;
            _tmpSyncstatus = _cursor.getInt(_cursorIndexOfSyncstatus);
            final int _tmpInvoTerm;
            _tmpInvoTerm = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpInvoDate;
            _tmpInvoDate = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpInvoSellername;
            _tmpInvoSellername = _cursor.getString(_cursorIndexOfInvoSellername);
            final int _tmpBuildtime;
            _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
            final int _tmpWinningAmount;
            _tmpWinningAmount = _cursor.getInt(_cursorIndexOfWinningAmount);
            final long _tmpInvoPrice;
            _tmpInvoPrice = _cursor.getLong(_cursorIndexOfInvoPrice);
            final String _tmpInvoQr;
            _tmpInvoQr = _cursor.getString(_cursorIndexOfInvoQr);
            final Integer _tmpInvoType;
            if (_cursor.isNull(_cursorIndexOfInvoType)) {
              _tmpInvoType = null;
            } else {
              _tmpInvoType = _cursor.getInt(_cursorIndexOfInvoType);
            }
            final String _tmpCarrierTypeId;
            if (_cursor.isNull(_cursorIndexOfCarrierTypeId)) {
              _tmpCarrierTypeId = null;
            } else {
              _tmpCarrierTypeId = _cursor.getString(_cursorIndexOfCarrierTypeId);
            }
            final String _tmpCarrierCardId;
            if (_cursor.isNull(_cursorIndexOfCarrierCardId)) {
              _tmpCarrierCardId = null;
            } else {
              _tmpCarrierCardId = _cursor.getString(_cursorIndexOfCarrierCardId);
            }
            final Integer _tmpCateid;
            if (_cursor.isNull(_cursorIndexOfCateid)) {
              _tmpCateid = null;
            } else {
              _tmpCateid = _cursor.getInt(_cursorIndexOfCateid);
            }
            final Integer _tmpInvoTime;
            if (_cursor.isNull(_cursorIndexOfInvoTime)) {
              _tmpInvoTime = null;
            } else {
              _tmpInvoTime = _cursor.getInt(_cursorIndexOfInvoTime);
            }
            final String _tmpCarrierCardName;
            if (_cursor.isNull(_cursorIndexOfCarrierCardName)) {
              _tmpCarrierCardName = null;
            } else {
              _tmpCarrierCardName = _cursor.getString(_cursorIndexOfCarrierCardName);
            }
            final String _tmpInvoUpdateTag;
            _tmpInvoUpdateTag = _cursor.getString(_cursorIndexOfInvoUpdateTag);
            final String _tmpSellerId;
            if (_cursor.isNull(_cursorIndexOfSellerId)) {
              _tmpSellerId = null;
            } else {
              _tmpSellerId = _cursor.getString(_cursorIndexOfSellerId);
            }
            final String _tmpMemo;
            if (_cursor.isNull(_cursorIndexOfMemo)) {
              _tmpMemo = null;
            } else {
              _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
            }
            final String _tmpInvoHasDetail;
            // These three flags are kept as strings, e.g. 'N' in invo_is_donated as tested by
            // getUndonatedByTerm, unlike the integer flags read below.
            _tmpInvoHasDetail = _cursor.getString(_cursorIndexOfInvoHasDetail);
            final String _tmpInvoIsDonated;
            _tmpInvoIsDonated = _cursor.getString(_cursorIndexOfInvoIsDonated);
            final String _tmpEprizeChecked;
            _tmpEprizeChecked = _cursor.getString(_cursorIndexOfEprizeChecked);
            final String _tmpParentName;
            if (_cursor.isNull(_cursorIndexOfParentName)) {
              _tmpParentName = null;
            } else {
              _tmpParentName = _cursor.getString(_cursorIndexOfParentName);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final long _tmpPriceTwd;
            _tmpPriceTwd = _cursor.getLong(_cursorIndexOfPriceTwd);
            final boolean _tmpInvoIsEprize;
            final int _tmp;
            // Stored as an integer. Any non-zero value reads as true, not only 1.
            _tmp = _cursor.getInt(_cursorIndexOfInvoIsEprize);
            _tmpInvoIsEprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetailSyncstatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            // The stored string goes through the converter, so a value the converter does not know
            // is handled there, not here.
            _tmpDetailSyncstatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).toDetailSyncStatus(_tmp_1);
            final Integer _tmpInvoiceCarrierId;
            if (_cursor.isNull(_cursorIndexOfInvoiceCarrierId)) {
              _tmpInvoiceCarrierId = null;
            } else {
              _tmpInvoiceCarrierId = _cursor.getInt(_cursorIndexOfInvoiceCarrierId);
            }
            final boolean _tmpNeedsDisplayTime;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfNeedsDisplayTime);
            _tmpNeedsDisplayTime = _tmp_2 != 0;
            final InvoiceResponse.WinningStatus _tmpWinningStatus;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfWinningStatus);
            _tmpWinningStatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).toWinningStatus(_tmp_3);
            final String _tmpRandomCode;
            if (_cursor.isNull(_cursorIndexOfRandomCode)) {
              _tmpRandomCode = null;
            } else {
              _tmpRandomCode = _cursor.getString(_cursorIndexOfRandomCode);
            }
            final boolean _tmpIsDonatable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDonatable);
            _tmpIsDonatable = _tmp_4 != 0;
            // Arguments are positional. Their order must follow the Invoice constructor exactly,
            // and several neighbours share a type (String, int, Integer), so a swap would still
            // compile.
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncstatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateid,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncstatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when mapping throws. Closing the cursor before releasing the statement
          // returns the pooled query only after it is no longer read.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the rows matched by the shared delete statement, with deleteText bound as its only
   * argument.
   */
  @Override
  public Object deleteByText(final String deleteText, final Continuation<? super Unit> $completion) {
    // true: Room already runs the body inside a transaction. The begin/end below nests inside it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getDeleteByInvoNoStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, deleteText);
        // The outer try releases the statement even if beginTransaction itself throws.
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
            // Returning from inside the try still runs endTransaction, which commits because
            // setTransactionSuccessful was called just before. If executeUpdateDelete throws, that
            // call is skipped and the work is rolled back.
            return Unit.INSTANCE;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).endTransaction();
          }
        } finally {
          ScannerLogDaoImpl.getDeleteByInvoNoStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Blocking call. It must run off the main thread, on a thread the caller chooses.
   */
  @Override
  public void clearAll() {
    // Throws when called from inside a suspending Room transaction. A blocking transaction started
    // there could wait on the very connection that transaction holds.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  /**
   * Binds id to the first placeholder and text to the second of the shared update statement.
   * Callers and that statement must agree on this order.
   */
  @Override
  public Object updateTextById(final int id, final String text,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateInvoTimeStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        _stmt.bindString(_argIndex, text);
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).endTransaction();
          }
        } finally {
          ScannerLogDaoImpl.getUpdateInvoTimeStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Invoices of one term still marked 'N' for donation, leaving out those whose detail sync status
   * is 'buyer_tax_id_forbidden'.
   */
  @Override
  public Object getUndonatedByTerm(final int term, final Continuation<? super List<Invoice>> $completion) {
    // A row whose detail_syncstatus is NULL is also left out, because NULL != '...' is not true in
    // SQL. The donated test matches only the exact string 'N'.
    final String _sql = "SELECT * FROM ScannerLogTable where invo_term = ? AND invo_is_donated = 'N' AND detail_syncstatus != 'buyer_tax_id_forbidden'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, term);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          // Same column-to-field mapping as getByText. The two must change together when Invoice
          // or the table changes.
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellername = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildtime = CursorUtil.getColumnIndexOrThrow(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateid = CursorUtil.getColumnIndexOrThrow(_cursor, "cateid");
          final int _cursorIndexOfInvoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_time");
          final int _cursorIndexOfCarrierCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_name");
          final int _cursorIndexOfInvoUpdateTag = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_update_tag");
          final int _cursorIndexOfSellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "seller_id");
          final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
          final int _cursorIndexOfInvoHasDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_has_detail");
          final int _cursorIndexOfInvoIsDonated = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_donated");
          final int _cursorIndexOfEprizeChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "eprize_checked");
          final int _cursorIndexOfParentName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_name");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfPriceTwd = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = CursorUtil.getColumnIndexOrThrow(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_donatable");
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Invoice _item;
            final Integer _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvoNo;
            _tmpInvoNo = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpSyncstatus;
            _tmpSyncstatus = _cursor.getInt(_cursorIndexOfSyncstatus);
            final int _tmpInvoTerm;
            _tmpInvoTerm = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpInvoDate;
            _tmpInvoDate = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpInvoSellername;
            _tmpInvoSellername = _cursor.getString(_cursorIndexOfInvoSellername);
            final int _tmpBuildtime;
            _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
            final int _tmpWinningAmount;
            _tmpWinningAmount = _cursor.getInt(_cursorIndexOfWinningAmount);
            final long _tmpInvoPrice;
            _tmpInvoPrice = _cursor.getLong(_cursorIndexOfInvoPrice);
            final String _tmpInvoQr;
            _tmpInvoQr = _cursor.getString(_cursorIndexOfInvoQr);
            final Integer _tmpInvoType;
            if (_cursor.isNull(_cursorIndexOfInvoType)) {
              _tmpInvoType = null;
            } else {
              _tmpInvoType = _cursor.getInt(_cursorIndexOfInvoType);
            }
            final String _tmpCarrierTypeId;
            if (_cursor.isNull(_cursorIndexOfCarrierTypeId)) {
              _tmpCarrierTypeId = null;
            } else {
              _tmpCarrierTypeId = _cursor.getString(_cursorIndexOfCarrierTypeId);
            }
            final String _tmpCarrierCardId;
            if (_cursor.isNull(_cursorIndexOfCarrierCardId)) {
              _tmpCarrierCardId = null;
            } else {
              _tmpCarrierCardId = _cursor.getString(_cursorIndexOfCarrierCardId);
            }
            final Integer _tmpCateid;
            if (_cursor.isNull(_cursorIndexOfCateid)) {
              _tmpCateid = null;
            } else {
              _tmpCateid = _cursor.getInt(_cursorIndexOfCateid);
            }
            final Integer _tmpInvoTime;
            if (_cursor.isNull(_cursorIndexOfInvoTime)) {
              _tmpInvoTime = null;
            } else {
              _tmpInvoTime = _cursor.getInt(_cursorIndexOfInvoTime);
            }
            final String _tmpCarrierCardName;
            if (_cursor.isNull(_cursorIndexOfCarrierCardName)) {
              _tmpCarrierCardName = null;
            } else {
              _tmpCarrierCardName = _cursor.getString(_cursorIndexOfCarrierCardName);
            }
            final String _tmpInvoUpdateTag;
            _tmpInvoUpdateTag = _cursor.getString(_cursorIndexOfInvoUpdateTag);
            final String _tmpSellerId;
            if (_cursor.isNull(_cursorIndexOfSellerId)) {
              _tmpSellerId = null;
            } else {
              _tmpSellerId = _cursor.getString(_cursorIndexOfSellerId);
            }
            final String _tmpMemo;
            if (_cursor.isNull(_cursorIndexOfMemo)) {
              _tmpMemo = null;
            } else {
              _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
            }
            final String _tmpInvoHasDetail;
            _tmpInvoHasDetail = _cursor.getString(_cursorIndexOfInvoHasDetail);
            final String _tmpInvoIsDonated;
            _tmpInvoIsDonated = _cursor.getString(_cursorIndexOfInvoIsDonated);
            final String _tmpEprizeChecked;
            _tmpEprizeChecked = _cursor.getString(_cursorIndexOfEprizeChecked);
            final String _tmpParentName;
            if (_cursor.isNull(_cursorIndexOfParentName)) {
              _tmpParentName = null;
            } else {
              _tmpParentName = _cursor.getString(_cursorIndexOfParentName);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final long _tmpPriceTwd;
            _tmpPriceTwd = _cursor.getLong(_cursorIndexOfPriceTwd);
            final boolean _tmpInvoIsEprize;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInvoIsEprize);
            _tmpInvoIsEprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetailSyncstatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            _tmpDetailSyncstatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).toDetailSyncStatus(_tmp_1);
            final Integer _tmpInvoiceCarrierId;
            if (_cursor.isNull(_cursorIndexOfInvoiceCarrierId)) {
              _tmpInvoiceCarrierId = null;
            } else {
              _tmpInvoiceCarrierId = _cursor.getInt(_cursorIndexOfInvoiceCarrierId);
            }
            final boolean _tmpNeedsDisplayTime;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfNeedsDisplayTime);
            _tmpNeedsDisplayTime = _tmp_2 != 0;
            final InvoiceResponse.WinningStatus _tmpWinningStatus;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfWinningStatus);
            _tmpWinningStatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).toWinningStatus(_tmp_3);
            final String _tmpRandomCode;
            if (_cursor.isNull(_cursorIndexOfRandomCode)) {
              _tmpRandomCode = null;
            } else {
              _tmpRandomCode = _cursor.getString(_cursorIndexOfRandomCode);
            }
            final boolean _tmpIsDonatable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDonatable);
            _tmpIsDonatable = _tmp_4 != 0;
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncstatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateid,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncstatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts rows whose invo_no equals text exactly, with no pattern matching, e.g. to see whether
   * an invoice number is already stored.
   */
  @Override
  public Object countByText(final String text, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT count(*) FROM ScannerLogTable where invo_no = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, text);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final Integer _result;
          // An aggregate count always yields one row. The 0 branch is only a fallback.
          if(_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Distinct year strings taken from invo_date, for invoices with invo_type = 1 only.
   */
  @Override
  public Object getYears(final Continuation<? super List<String>> $completion) {
    // No ORDER BY, so callers must not rely on the order of the years.
    final String _sql = "SELECT SUBSTR(invo_date, 0, 4) FROM ScannerLogTable WHERE invo_type = 1 GROUP BY SUBSTR(invo_date, 0, 4)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          // Values are returned as strings, even though invo_date is read as an int elsewhere.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Applies winningStatus within one term, limited by keyword, includeDonated and maxCount as the
   * shared update statement uses them.
   */
  @Override
  public Object updateWinningStatus(final int term, final InvoiceResponse.WinningStatus winningStatus, final String keyword,
      final boolean includeDonated, final int maxCount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateEprizeWinningStatement(ScannerLogDaoImpl.this).acquire();
        // Binding order (term, status, maxCount, includeDonated, keyword) differs from the
        // parameter order. It must match the placeholder order of the shared statement, not this
        // signature.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, term);
        _argIndex = 2;
        final String _tmp;
        _tmp = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).fromWinningStatus(winningStatus);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, maxCount);
        _argIndex = 4;
        final int _tmp_1;
        // SQLite has no boolean type, so the flag is bound as 1 or 0.
        _tmp_1 = includeDonated ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 5;
        _stmt.bindString(_argIndex, keyword);
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).endTransaction();
          }
        } finally {
          ScannerLogDaoImpl.getUpdateEprizeWinningStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Like getYears, but with a longer invo_date prefix and the same invo_type = 1 filter and the
   * same lack of ordering.
   */
  @Override
  public Object getYearMonths(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT SUBSTR(invo_date, 0, 6) FROM ScannerLogTable WHERE invo_type = 1 GROUP BY SUBSTR(invo_date, 0, 6)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Every distinct term in the table, newest first by numeric value.
   */
  @Override
  public Object getTerms(final Continuation<? super List<Integer>> $completion) {
    final String _sql = "SELECT DISTINCT invo_term FROM ScannerLogTable ORDER BY invo_term DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            // A NULL invo_term would come back as whatever getInt returns for NULL, not as null.
            _item = _cursor.getInt(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
