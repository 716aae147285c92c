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

import app.member.InvoiceResponse;
import app.invoice.entity.Invoice;
import app.invoice.entity.StatusConverter;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data-access class for ScannerLogTable. The three readers map every column of a row into an
 * Invoice, and each writer runs its statement inside its own transaction.
 */
public final class ScannerLogDaoImpl implements AppDao {
  /**
   * A single converter instance handles both directions of the enum-to-text mapping for
   * detail_syncstatus and winning_status.
   */
  private final StatusConverter __converters = new StatusConverter();
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Invoice> __insertionAdapterOfInvoice;
  private final EntityDeletionOrUpdateAdapter<Invoice> __updateAdapterOfInvoice;
  /**
   * These prepared statements are compiled once and reused across calls. Every use must acquire a
   * statement and then release it.
   */
  private final SharedSQLiteStatement __firstSharedStatement;
  private final SharedSQLiteStatement __secondSharedStatement;
  private final SharedSQLiteStatement __thirdSharedStatement;
  private final SharedSQLiteStatement __fourthSharedStatement;
  private final SharedSQLiteStatement __fifthSharedStatement;
  private final SharedSQLiteStatement __sixthSharedStatement;
  private final SharedSQLiteStatement __seventhSharedStatement;
  private final SharedSQLiteStatement __eighthSharedStatement;
  private final SharedSQLiteStatement __ninthSharedStatement;
  private final SharedSQLiteStatement __tenthSharedStatement;

  /**
   * Returns every row whose invo_date text prefix equals yearMonth.
   */
  @Override
  public Object getByKey(final String yearMonth, final Continuation<? super List<Invoice>> $completion) {
    // SUBSTR works on the text form of invo_date, which is read back below as an integer. For that
    // reason yearMonth is bound as a string and the match is a text comparison. A value whose
    // length or format differs from that text never matches, and the call then returns an empty
    // list rather than failing.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE SUBSTR(ScannerLogTable.invo_date,0,6) = ?";
    // The query object comes from a shared pool keyed by its argument count, 1 here. It is handed
    // back only in the finally block inside call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, yearMonth);
    // The signal lets a cancelled coroutine abort the read. The false passed next means the read
    // is not wrapped in a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * gives no fixed column order. If any of
          // these columns is missing from the table, the lookup throws and the whole query fails
          // instead of returning partial rows.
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
          // getCount only presizes the list. With zero rows the result is an empty list, never
          // null.
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          // Rows are visited once, moving forward. On an empty cursor moveToNext returns false at
          // once and the body never runs.
          while (_cursor.moveToNext()) {
            final Invoice _item;
            final Integer _tmpItemId;
            // itemId is nullable, so NULL is checked before reading and kept as null.
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvo_no;
            _tmpInvo_no = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpSyncstatus;
            // Primitive fields like this one have no null path, so a NULL stored in such a column
            // cannot reach Invoice as null.
            _tmpSyncstatus = _cursor.getInt(_cursorIndexOfSyncstatus);
            final int _tmpInvo_term;
            _tmpInvo_term = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpInvo_date;
            _tmpInvo_date = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpInvo_sellername;
            _tmpInvo_sellername = _cursor.getString(_cursorIndexOfInvoSellername);
            final int _tmpBuildtime;
            _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
            final int _tmpWinning_amount;
            _tmpWinning_amount = _cursor.getInt(_cursorIndexOfWinningAmount);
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
            // Any nonzero stored value counts as true. Both 1 and 2 give true, and only 0 gives
            // false.
            _tmpInvo_is_eprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetail_syncstatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            // detail_syncstatus is stored as text. The same converter that writes it in
            // updateByKind turns it back into the enum, so the two directions must stay matched.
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
            // winning_status is also stored as text and is decoded by the shared converter
            // instance.
            _tmpWinning_status = __converters.toWinningStatus(_tmp_3);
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
            // Invoice is built by position, so this argument order must follow its constructor
            // exactly. Many neighbours share a type, such as String next to String or Integer next
            // to Integer, so a swap still compiles and quietly puts values in the wrong fields.
            _item = new Invoice(_tmpItemId,_tmpInvo_no,_tmpSyncstatus,_tmpInvo_term,_tmpInvo_date,_tmpInvo_sellername,_tmpBuildtime,_tmpWinning_amount,_tmpInvo_price,_tmpInvo_qr,_tmpInvo_type,_tmpCarrier_type_id,_tmpCarrier_card_id,_tmpCateid,_tmpInvo_time,_tmpCarrier_card_name,_tmpInvo_update_tag,_tmpSeller_id,_tmpMemo,_tmpInvo_has_detail,_tmpInvo_is_donated,_tmpEprize_checked,_tmpParent_name,_tmpCurrency,_tmpPrice_twd,_tmpInvo_is_eprize,_tmpDetail_syncstatus,_tmpInvoice_carrier_id,_tmpNeeds_display_time,_tmpWinning_status,_tmpRandom_code,_tmpIs_donatable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes first, then the pooled query goes back to the pool. Both calls sit
          // in finally, so a throw from a column lookup or a converter still frees them.
          // _statement must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the rows of one invo_term, newest invo_date first and then newest invo_time.
   */
  @Override
  public Object getByTerm(final int term, final Continuation<? super List<Invoice>> $completion) {
    // invo_time may be NULL, and SQLite sorts NULL below every other value. Within one invo_date,
    // rows without a time therefore come last in this descending order.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_term = ? ORDER BY invo_date DESC, invo_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // term is widened to long, and SQLite integers are 64-bit, so no value is lost.
    _statement.bindLong(_argIndex, term);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        // This is the same full-row mapping as getByKey. A change to Invoice's columns or
        // constructor has to be made in all three readers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final String _tmpInvo_no;
            _tmpInvo_no = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpSyncstatus;
            _tmpSyncstatus = _cursor.getInt(_cursorIndexOfSyncstatus);
            final int _tmpInvo_term;
            _tmpInvo_term = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpInvo_date;
            _tmpInvo_date = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpInvo_sellername;
            _tmpInvo_sellername = _cursor.getString(_cursorIndexOfInvoSellername);
            final int _tmpBuildtime;
            _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
            final int _tmpWinning_amount;
            _tmpWinning_amount = _cursor.getInt(_cursorIndexOfWinningAmount);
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
            _tmpInvo_is_eprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetail_syncstatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncstatus);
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
            _tmpWinning_status = __converters.toWinningStatus(_tmp_3);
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
            _item = new Invoice(_tmpItemId,_tmpInvo_no,_tmpSyncstatus,_tmpInvo_term,_tmpInvo_date,_tmpInvo_sellername,_tmpBuildtime,_tmpWinning_amount,_tmpInvo_price,_tmpInvo_qr,_tmpInvo_type,_tmpCarrier_type_id,_tmpCarrier_card_id,_tmpCateid,_tmpInvo_time,_tmpCarrier_card_name,_tmpInvo_update_tag,_tmpSeller_id,_tmpMemo,_tmpInvo_has_detail,_tmpInvo_is_donated,_tmpEprize_checked,_tmpParent_name,_tmpCurrency,_tmpPrice_twd,_tmpInvo_is_eprize,_tmpDetail_syncstatus,_tmpInvoice_carrier_id,_tmpNeeds_display_time,_tmpWinning_status,_tmpRandom_code,_tmpIs_donatable);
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
   * Runs the shared update statement with two string arguments inside one transaction.
   */
  @Override
  public Object updateByPair(final String secondValue, final String firstValue,
      final Continuation<? super Unit> $completion) {
    // true runs the block on the database's transaction executor, which serialises it with other
    // writes. The explicit begin and end inside still decide whether the change commits or rolls
    // back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The compiled statement is shared across calls and may be handed to another caller after
        // release. For that reason the bindings are set fresh on every call.
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.accessUpdateTagStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // firstValue fills placeholder 1 and secondValue fills placeholder 2, which is the reverse
        // of the parameter list. Keep this pairing in step with the statement's SQL if either side
        // changes.
        _stmt.bindString(_argIndex, firstValue);
        _argIndex = 2;
        _stmt.bindString(_argIndex, secondValue);
        try {
          // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
          // rolls the change back.
          __db.beginTransaction();
          try {
            // The affected row count is discarded. Zero matching rows is not an error, and the
            // call still completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The shared statement is returned in the outer finally, so it is released whether the
          // transaction commits, rolls back or throws.
          ScannerLogDaoImpl.accessUpdateTagStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes every column of invoice to the row with the same primary key. If no row matches,
   * nothing changes and no error is raised.
   */
  @Override
  public Object updateInvoice(final Invoice invoice, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the adapter's write commit or roll back as a single unit.
        __db.beginTransaction();
        try {
          // handle returns the number of rows it changed, and that count is ignored here.
          __updateAdapterOfInvoice.handle(invoice);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Binds status, converted to text, then value, then key to placeholders 1, 2 and 3. This order,
   * not the parameter order, must match the statement's SQL.
   */
  @Override
  public Object updateByKind(final String key, final Invoice.DetailSyncStatus status,
      final String value, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Uses the same acquire, transaction and release pattern as updateByPair, with release in
        // the outer finally.
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.accessDetailStatusStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        final String _tmp;
        // The enum is stored as text through the same converter the readers use to decode
        // detail_syncstatus, so a value written here reads back as the same enum.
        _tmp = __converters.fromDetailSyncStatus(status);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, value);
        _argIndex = 3;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            // As in updateByPair, zero matching rows leaves the table unchanged and raises no
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          ScannerLogDaoImpl.accessDetailStatusStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns every row whose syncstatus is 0. The order is undefined because the query has no ORDER
   * BY.
   */
  @Override
  public Object getUnsyncedRecords(final Continuation<? super List<Invoice>> $completion) {
    final String _sql = "SELECT * FROM ScannerLogTable WHERE syncstatus = 0";
    // The query has no placeholders, so it is acquired with zero arguments and nothing is bound
    // before execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        // This is the same full-row mapping as the other two readers, and it must change together
        // with them.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final String _tmpInvo_no;
            _tmpInvo_no = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpSyncstatus;
            _tmpSyncstatus = _cursor.getInt(_cursorIndexOfSyncstatus);
            final int _tmpInvo_term;
            _tmpInvo_term = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpInvo_date;
            _tmpInvo_date = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpInvo_sellername;
            _tmpInvo_sellername = _cursor.getString(_cursorIndexOfInvoSellername);
            final int _tmpBuildtime;
            _tmpBuildtime = _cursor.getInt(_cursorIndexOfBuildtime);
            final int _tmpWinning_amount;
            _tmpWinning_amount = _cursor.getInt(_cursorIndexOfWinningAmount);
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
            _tmpInvo_is_eprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetail_syncstatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncstatus);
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
            _tmpWinning_status = __converters.toWinningStatus(_tmp_3);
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
            _item = new Invoice(_tmpItemId,_tmpInvo_no,_tmpSyncstatus,_tmpInvo_term,_tmpInvo_date,_tmpInvo_sellername,_tmpBuildtime,_tmpWinning_amount,_tmpInvo_price,_tmpInvo_qr,_tmpInvo_type,_tmpCarrier_type_id,_tmpCarrier_card_id,_tmpCateid,_tmpInvo_time,_tmpCarrier_card_name,_tmpInvo_update_tag,_tmpSeller_id,_tmpMemo,_tmpInvo_has_detail,_tmpInvo_is_donated,_tmpEprize_checked,_tmpParent_name,_tmpCurrency,_tmpPrice_twd,_tmpInvo_is_eprize,_tmpDetail_syncstatus,_tmpInvoice_carrier_id,_tmpNeeds_display_time,_tmpWinning_status,_tmpRandom_code,_tmpIs_donatable);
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
