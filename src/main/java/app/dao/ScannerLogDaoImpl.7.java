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
 * Room-style implementation of AppDao. Every write reuses one shared prepared statement per
 * operation, and reads map rows into Invoice by hand, so column names and constructor order must
 * stay in step with the entity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScannerLogDaoImpl implements AppDao {
  private final StatusConverter __converters = new StatusConverter();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfInvoice;

  private final EntityDeletionOrUpdateAdapter __deletionOrUpdateAdapterOfInvoice;

  // Each shared statement is compiled once and reused. acquire must always be paired with release
  // in a finally, or later callers cannot get the statement back.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCarrierId;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateById;

  private final SharedSQLiteStatement __preparedStmtOfSetStatus;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  @Override
  public Object updateNameById(final int itemid, final String name,
      final Continuation<? super Unit> $completion) {
    // The flag true asks Room to run this suspending call inside a transaction. The explicit begin
    // and end below then nest inside it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement's field name does not match this method's name. Argument 1 is itemid and
        // argument 2 is name, and that order must match the placeholders in this statement's SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCarrierId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, itemid);
        _argIndex = 2;
        // bindString rejects null, so a null name fails here before any SQL runs.
        _stmt.bindString(_argIndex, name);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release runs even when the update throws, so a failed call does not keep the shared
          // statement.
          __preparedStmtOfUpdateCarrierId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByTimeRange(final long startDate, final long endDate,
      final Continuation<? super List<Invoice>> $completion) {
    // The range is half-open. With startDate 100 and endDate 200, rows with invo_time 100 through
    // 199 match. Equal bounds always give an empty list.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_time >= ? AND invo_time < ?";
    // The query object is pooled and sized for exactly two arguments. It is released in the
    // finally block below, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    // If the calling coroutine is cancelled, this signal aborts the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is needed for this single read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Any column missing from the result throws here, so a renamed column fails on the first
          // read rather than yielding wrong data.
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
          final int _cursorIndexOfInvoiceTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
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
          // Capacity is the row count. No rows give an empty list, never null.
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Invoice _item;
            final Integer _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvo_no;
            // Columns read without an isNull check are not mapped to null. Only the checked
            // columns can produce null fields.
            _tmpInvo_no = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpSyncstatus;
            _tmpSyncstatus = _cursor.getInt(_cursorIndexOfSyncstatus);
            final int _tmpInvo_term;
            _tmpInvo_term = _cursor.getInt(_cursorIndexOfInvoiceTerm);
            final int _tmpInvo_date;
            _tmpInvo_date = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpInvo_sellername;
            _tmpInvo_sellername = _cursor.getString(_cursorIndexOfInvoSellername);
            final int _tmpBuildtime;
            _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
            final int _tmpWinningAmount;
            _tmpWinningAmount = _cursor.getInt(_cursorIndexOfWinningAmount);
            final long _tmpInvo_price;
            _tmpInvo_price = _cursor.getLong(_cursorIndexOfInvoPrice);
            final String _tmpInvo_qr;
            _tmpInvo_qr = _cursor.getString(_cursorIndexOfInvoQr);
            final Integer _tmpInvo_type;
            if (_cursor.isNull(_cursorIndexOfInvoType)) {
              _tmpInvo_type = null;
            } else {
              _tmpInvo_type = _cursor.getInt(_cursorIndexOfInvoType);
            }
            final String _tmpCarrier_type_id;
            if (_cursor.isNull(_cursorIndexOfCarrierTypeId)) {
              _tmpCarrier_type_id = null;
            } else {
              _tmpCarrier_type_id = _cursor.getString(_cursorIndexOfCarrierTypeId);
            }
            final String _tmpCarrier_card_id;
            if (_cursor.isNull(_cursorIndexOfCarrierCardId)) {
              _tmpCarrier_card_id = null;
            } else {
              _tmpCarrier_card_id = _cursor.getString(_cursorIndexOfCarrierCardId);
            }
            final Integer _tmpCateid;
            if (_cursor.isNull(_cursorIndexOfCateid)) {
              _tmpCateid = null;
            } else {
              _tmpCateid = _cursor.getInt(_cursorIndexOfCateid);
            }
            // invo_time is compared against long bounds in the query but read back as an int here.
            final Integer _tmpInvo_time;
            if (_cursor.isNull(_cursorIndexOfInvoTime)) {
              _tmpInvo_time = null;
            } else {
              _tmpInvo_time = _cursor.getInt(_cursorIndexOfInvoTime);
            }
            final String _tmpCarrier_card_name;
            if (_cursor.isNull(_cursorIndexOfCarrierCardName)) {
              _tmpCarrier_card_name = null;
            } else {
              _tmpCarrier_card_name = _cursor.getString(_cursorIndexOfCarrierCardName);
            }
            final String _tmpInvo_update_tag;
            _tmpInvo_update_tag = _cursor.getString(_cursorIndexOfInvoUpdateTag);
            final String _tmpSeller_id;
            if (_cursor.isNull(_cursorIndexOfSellerId)) {
              _tmpSeller_id = null;
            } else {
              _tmpSeller_id = _cursor.getString(_cursorIndexOfSellerId);
            }
            final String _tmpMemo;
            if (_cursor.isNull(_cursorIndexOfMemo)) {
              _tmpMemo = null;
            } else {
              _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
            }
            final String _tmpInvo_has_detail;
            _tmpInvo_has_detail = _cursor.getString(_cursorIndexOfInvoHasDetail);
            final String _tmpInvo_is_donated;
            _tmpInvo_is_donated = _cursor.getString(_cursorIndexOfInvoIsDonated);
            final String _tmpEprize_checked;
            _tmpEprize_checked = _cursor.getString(_cursorIndexOfEprizeChecked);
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
            final long _tmpPrice_twd;
            _tmpPrice_twd = _cursor.getLong(_cursorIndexOfPriceTwd);
            final boolean _tmpInvo_is_eprize;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInvoIsEprize);
            // Booleans are stored as integers. Any nonzero value, such as 2, reads as true.
            _tmpInvo_is_eprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetail_syncstatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            // Text columns for enum-like fields go through StatusConverter, so stored text must be
            // something the converter accepts.
            _tmpDetail_syncstatus = __converters.toDetailSyncStatus(_tmp_1);
            final Integer _tmpInvoice_carrier_id;
            if (_cursor.isNull(_cursorIndexOfInvoiceCarrierId)) {
              _tmpInvoice_carrier_id = null;
            } else {
              _tmpInvoice_carrier_id = _cursor.getInt(_cursorIndexOfInvoiceCarrierId);
            }
            final boolean _tmpNeeds_display_time;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfNeedsDisplayTime);
            _tmpNeeds_display_time = _tmp_2 != 0;
            final InvoiceResponse.WinningStatus _tmpWinning_status;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfWinningStatus);
            _tmpWinning_status = __converters.parseWinningStatus(_tmp_3);
            final String _tmpRandom_code;
            if (_cursor.isNull(_cursorIndexOfRandomCode)) {
              _tmpRandom_code = null;
            } else {
              _tmpRandom_code = _cursor.getString(_cursorIndexOfRandomCode);
            }
            final boolean _tmpIs_donatable;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDonatable);
            _tmpIs_donatable = _tmp_4 != 0;
            // The arguments are positional. Adding, removing or reordering an Invoice field means
            // changing this call in the same order.
            _item = new Invoice(_tmpItemId,_tmpInvo_no,_tmpSyncstatus,_tmpInvo_term,_tmpInvo_date,_tmpInvo_sellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvo_price,_tmpInvo_qr,_tmpInvo_type,_tmpCarrier_type_id,_tmpCarrier_card_id,_tmpCateid,_tmpInvo_time,_tmpCarrier_card_name,_tmpInvo_update_tag,_tmpSeller_id,_tmpMemo,_tmpInvo_has_detail,_tmpInvo_is_donated,_tmpEprize_checked,_tmpParent_name,_tmpCurrency,_tmpPrice_twd,_tmpInvo_is_eprize,_tmpDetail_syncstatus,_tmpInvoice_carrier_id,_tmpNeeds_display_time,_tmpWinning_status,_tmpRandom_code,_tmpIs_donatable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes before the pooled query is returned. Both run even if mapping a row
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public void setStatus(final String status, final int itemId) {
    // This method blocks. It refuses to run inside a suspending Room transaction, where a blocking
    // call could deadlock waiting for the connection.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatus.acquire();
    int _argIndex = 1;
    // Argument 1 is status and argument 2 is itemId. A null status is rejected by bindString.
    _stmt.bindString(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        // The update affects zero rows when no row matches itemId, and that is not reported as an
        // error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetStatus.release(_stmt);
    }
  }
}
