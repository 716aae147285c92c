package app.dao;

import H4.CoroutinesRoom;
import H4.RoomDatabase;
import H4.RoomSQLiteQuery;
import H4.SharedSQLiteStatement;
import H4.j_2;
import H4.k_2;

import J4.CursorUtil;
import J4.DBUtil;

import M4.SupportSQLiteStatement;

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
 * Data access for ScannerLogTable. Each read method maps every column of a row into an Invoice in
 * the same way, so a column change has to be made in all three mappings. Methods take a
 * Continuation and return Object, so they are called as suspending functions.
 */
public final class ScannerLogDaoImpl implements AppDao {
  private final RoomDatabase __db;

  private final k_2 __insertionAdapterOfInvoiceLog;

  private final j_2 __deletionAdapterOfInvoiceLog;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWiningAmount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAll;

  /**
   * One converter per DAO instance. It encodes the detail status used as a query argument.
   */
  private final StatusConverter __statusConverter = new StatusConverter();

  /**
   * Returns every row whose detail_syncstatus and invo_update_tag both equal the given values. No
   * ORDER BY is given, so the row order is not fixed.
   */
  @Override
  public Object getByKindAndName(final Invoice.DetailSyncStatus status, final String tag,
      final Continuation<? super List<Invoice>> $completion) {
    final String _sql = "SELECT * FROM ScannerLogTable WHERE detail_syncstatus = ? AND invo_update_tag = ?";
    // The 2 is the number of ? placeholders, and bind indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The status is stored as its converted code, so the filter binds toStatusCode(status) rather
    // than the enum itself. Reading the column back goes through parseStatus.
    final String _tmp = __statusConverter.toStatusCode(status);
    _statement.bindString(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindString(_argIndex, tag);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          // Column positions are resolved once, before the loop. A missing column makes the call
          // throw instead of reading from a wrong position. Because the query selects every
          // column, any column not looked up here is ignored.
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
          final int _cursorIndexOfSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildTime = CursorUtil.getColumnIndexOrThrow(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateid");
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
          final int _cursorIndexOfPriceTWD = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
          final int _cursorIndexOfEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = CursorUtil.getColumnIndexOrThrow(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_donatable");
          // Sized from the row count. No matching rows gives an empty list, never null.
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Invoice _item;
            final Integer _tmpItemId;
            // NULL is tested first so that a row without an id gives a null Integer; getInt on a
            // NULL column does not return null.
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvoNo;
            // Columns read without an isNull check take whatever the cursor returns for NULL: null
            // from getString, a number from getInt or getLong.
            _tmpInvoNo = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final int _tmpInvoTerm;
            _tmpInvoTerm = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpInvoDate;
            _tmpInvoDate = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpSellerName;
            _tmpSellerName = _cursor.getString(_cursorIndexOfSellerName);
            final int _tmpBuildTime;
            _tmpBuildTime = _cursor.getInt(_cursorIndexOfBuildTime);
            final int _tmpWinningAmount;
            // getById treats -1 in this column as one of its two selection markers.
            _tmpWinningAmount = _cursor.getInt(_cursorIndexOfWinningAmount);
            final long _tmpInvoPrice;
            // The price is read as long, so values past the int range are kept whole. For example,
            // 3000000000 stays 3000000000 instead of wrapping.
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
            final Integer _tmpCateId;
            if (_cursor.isNull(_cursorIndexOfCateId)) {
              _tmpCateId = null;
            } else {
              _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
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
            final long _tmpPriceTWD;
            // Read as long like invo_price, so large converted prices are kept whole.
            _tmpPriceTWD = _cursor.getLong(_cursorIndexOfPriceTWD);
            final boolean _tmpEprize;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEprize);
            // Stored as an integer. Any non-zero value, such as 1 or -1, reads as true, and 0
            // reads as false.
            _tmpEprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetailSyncStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
            // The stored text is turned back into the enum through the DAO's converter, the
            // counterpart of the encoding used for the filter in getByKindAndName.
            _tmpDetailSyncStatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
            // winning_status is kept as text and parsed here. The raw text is also what getById
            // compares against 'unchecked'.
            _tmpWinningStatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseResult(_tmp_3);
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
            // The Invoice constructor takes these 32 values by position. Many neighbours share a
            // type (String next to String, int next to int), so a swapped pair still compiles.
            // Keep this list in the constructor's order, and keep the three read methods
            // identical.
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncStatus,_tmpInvoTerm,_tmpInvoDate,_tmpSellerName,_tmpBuildTime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateId,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTWD,_tmpEprize,_tmpDetailSyncStatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query statement in finally happens whether
          // mapping succeeds or throws. The statement is used for this one query only.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the rows of one term tied to uuid through either carrier column.
   */
  @Override
  public Object getRangeById(final int term, final int uuid,
      final Continuation<? super List<Invoice>> $completion) {
    // Rows come newest invo_date first, and the loop appends in cursor order, so the returned list
    // keeps that order.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_term = ? AND (invoice_carrier_id = ? OR carrier_card_id = ?) ORDER BY invo_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, term);
    _argIndex = 2;
    _statement.bindLong(_argIndex, uuid);
    _argIndex = 3;
    // The same uuid fills both the second and the third placeholder, so a row matches when either
    // invoice_carrier_id or carrier_card_id equals it. The count of 3 passed to acquire includes
    // this repeat.
    _statement.bindLong(_argIndex, uuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
          final int _cursorIndexOfSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildTime = CursorUtil.getColumnIndexOrThrow(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateid");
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
          final int _cursorIndexOfPriceTWD = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
          final int _cursorIndexOfEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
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
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final int _tmpInvoTerm;
            _tmpInvoTerm = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpInvoDate;
            _tmpInvoDate = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpSellerName;
            _tmpSellerName = _cursor.getString(_cursorIndexOfSellerName);
            final int _tmpBuildTime;
            _tmpBuildTime = _cursor.getInt(_cursorIndexOfBuildTime);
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
            final Integer _tmpCateId;
            if (_cursor.isNull(_cursorIndexOfCateId)) {
              _tmpCateId = null;
            } else {
              _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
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
            final long _tmpPriceTWD;
            _tmpPriceTWD = _cursor.getLong(_cursorIndexOfPriceTWD);
            final boolean _tmpEprize;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEprize);
            _tmpEprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetailSyncStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
            _tmpDetailSyncStatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
            _tmpWinningStatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseResult(_tmp_3);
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
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncStatus,_tmpInvoTerm,_tmpInvoDate,_tmpSellerName,_tmpBuildTime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateId,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTWD,_tmpEprize,_tmpDetailSyncStatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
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
   * Returns the rows of one term still carrying a winning_amount of -1 or a winning_status of
   * 'unchecked'.
   */
  @Override
  public Object getById(final int term,
      final Continuation<? super List<Invoice>> $completion) {
    // Only the term is bound. The -1 and 'unchecked' are literals compared with the raw stored
    // values, and no converter is applied to them. 'unchecked' must match the exact text kept in
    // winning_status. A row carrying both markers still comes back once.
    final String _sql = "SELECT * FROM ScannerLogTable where (winning_amount = -1 OR winning_status = 'unchecked') AND invo_term = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, term);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
          final int _cursorIndexOfSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildTime = CursorUtil.getColumnIndexOrThrow(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateId = CursorUtil.getColumnIndexOrThrow(_cursor, "cateid");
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
          final int _cursorIndexOfPriceTWD = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
          final int _cursorIndexOfEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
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
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final int _tmpInvoTerm;
            _tmpInvoTerm = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpInvoDate;
            _tmpInvoDate = _cursor.getInt(_cursorIndexOfInvoDate);
            final String _tmpSellerName;
            _tmpSellerName = _cursor.getString(_cursorIndexOfSellerName);
            final int _tmpBuildTime;
            _tmpBuildTime = _cursor.getInt(_cursorIndexOfBuildTime);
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
            final Integer _tmpCateId;
            if (_cursor.isNull(_cursorIndexOfCateId)) {
              _tmpCateId = null;
            } else {
              _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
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
            final long _tmpPriceTWD;
            _tmpPriceTWD = _cursor.getLong(_cursorIndexOfPriceTWD);
            final boolean _tmpEprize;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEprize);
            _tmpEprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetailSyncStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
            _tmpDetailSyncStatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
            _tmpWinningStatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseResult(_tmp_3);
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
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncStatus,_tmpInvoTerm,_tmpInvoDate,_tmpSellerName,_tmpBuildTime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateId,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTWD,_tmpEprize,_tmpDetailSyncStatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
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
   * Runs the shared statement with seven bound values. Nothing is read back, and Unit is returned
   * once the statement has run.
   */
  @Override
  public Object insertRecord(final int itemId, final String invoNo, final int syncStatus,
      final int invoTerm, final String sellerName, final long buildTime, final long winningAmount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // acquire hands out the shared statement for this call. Each acquire is paired with
        // exactly one release below.
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateInvoiceDetailsStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, itemId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, invoNo);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, syncStatus);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, invoTerm);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, buildTime);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, winningAmount);
        _argIndex = 7;
        // sellerName is bound seventh even though it is the fifth method parameter. The
        // placeholder order of the shared statement decides the index, not the parameter order.
        // Moving this bind would put the value into another placeholder, and the compiler would
        // not catch it.
        _stmt.bindString(_argIndex, sellerName);
        // Runs the statement inside a database transaction, then hands the statement back.
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).e();
          try {
            _stmt.u();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).D();
            return Unit.INSTANCE;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).i();
          }
        } finally {
          // The shared statement is given back in this outer finally, so it returns even when
          // running the statement or closing the transaction throws. Do not use _stmt after this
          // release.
          ScannerLogDaoImpl.getUpdateInvoiceDetailsStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

}
