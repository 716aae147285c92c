package app.dao;

import H4.f_2;
import H4.j_2;
import H4.s_2;
import H4.w_2;
import H4.z_2;

import J4.a_2;
import J4.b_2;

import M4.k_2;

import app.invoice.entity.Invoice;
import app.invoice.entity.StatusConverter;
import app.member.InvoiceResponse;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

// Room DAO implementation for the ScannerLogTable invoice records.
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScannerLogDaoImpl implements AppDao {
  private final s_2 __db;

  private final j_2 __deletionAdapterOfInvoice;

  // One converter instance serves every read and write in this class, keeping the mapping between
  // text and enum values the same for all of them.
  private final StatusConverter __statusConverter = new StatusConverter();

  private final z_2 __preparedStmtOfUpdateWinningStatus;

  private final z_2 __preparedStmtOfSetKind;

  @Override
  public Object getByNo(final String invoNo, final Continuation<? super Invoice> $completion) {
    // Only the first matching row is mapped. If several rows share an invo_no, the query has no
    // ORDER BY, so it does not fix which one is returned.
    final String _sql = "SELECT * FROM ScannerLogTable where invo_no = ?";
    final w_2 _statement = w_2.h(_sql, 1);
    // Placeholder positions count from 1, in the order the ? marks appear in the query.
    int _argIndex = 1;
    _statement.z0(_argIndex, invoNo);
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(__db, false, _cancellationSignal, new Callable<Invoice>() {
      @Override
      public Invoice call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter. Each index
          // is resolved once per query, not once per row.
          final int _cursorIndexOfItemId = a_2.d(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = a_2.d(_cursor, "invo_no");
          final int _cursorIndexOfSyncstatus = a_2.d(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = a_2.d(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = a_2.d(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellername = a_2.d(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildtime = a_2.d(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = a_2.d(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = a_2.d(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = a_2.d(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = a_2.d(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = a_2.d(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = a_2.d(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateid = a_2.d(_cursor, "cateid");
          final int _cursorIndexOfInvoTime = a_2.d(_cursor, "invo_time");
          final int _cursorIndexOfCarrierCardName = a_2.d(_cursor, "carrier_card_name");
          final int _cursorIndexOfInvoUpdateTag = a_2.d(_cursor, "invo_update_tag");
          final int _cursorIndexOfSellerId = a_2.d(_cursor, "seller_id");
          final int _cursorIndexOfMemo = a_2.d(_cursor, "memo");
          final int _cursorIndexOfInvoHasDetail = a_2.d(_cursor, "invo_has_detail");
          final int _cursorIndexOfInvoIsDonated = a_2.d(_cursor, "invo_is_donated");
          final int _cursorIndexOfEprizeChecked = a_2.d(_cursor, "eprize_checked");
          final int _cursorIndexOfParentName = a_2.d(_cursor, "parent_name");
          final int _cursorIndexOfCurrency = a_2.d(_cursor, "currency");
          final int _cursorIndexOfPriceTwd = a_2.d(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = a_2.d(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncstatus = a_2.d(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = a_2.d(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = a_2.d(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = a_2.d(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = a_2.d(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = a_2.d(_cursor, "is_donatable");
          final Invoice _result;
          // moveToFirst is false on an empty result, which leads to the null return below.
          if (_cursor.moveToFirst()) {
            final Integer _tmpItemId;
            // Columns guarded by isNull keep a SQL NULL as a Java null (Integer or String).
            // Columns read without that check, such as invo_no and syncstatus, go straight into
            // primitive or String getters.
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
            // invo_price and price_twd are read as long, while the other numeric columns are read
            // as int. Only these two keep values beyond the int range.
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
            // Flags are stored as integers. Any non-zero value, for example 1 or -1, becomes true,
            // and only 0 becomes false.
            final boolean _tmpInvoIsEprize;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInvoIsEprize);
            _tmpInvoIsEprize = _tmp != 0;
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            final Invoice.DetailSyncStatus _tmpDetailSyncstatus;
            // detail_syncstatus is stored as text and turned back into an enum by the same
            // converter that setKind uses to write it. parseStatus and toStatusCode must stay
            // inverse to each other, or written values will not read back as the same status.
            _tmpDetailSyncstatus = __statusConverter.parseStatus(_tmpValue);
            final Integer _tmpInvoiceCarrierId;
            if (_cursor.isNull(_cursorIndexOfInvoiceCarrierId)) {
              _tmpInvoiceCarrierId = null;
            } else {
              _tmpInvoiceCarrierId = _cursor.getInt(_cursorIndexOfInvoiceCarrierId);
            }
            final boolean _tmpNeedsDisplayTime;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNeedsDisplayTime);
            _tmpNeedsDisplayTime = _tmp_1 != 0;
            final String _tmpValue_1;
            _tmpValue_1 = _cursor.getString(_cursorIndexOfWinningStatus);
            final InvoiceResponse.WinningStatus _tmpWinningStatus;
            // winning_status is also stored as text and is parsed by parseResult from the shared
            // converter.
            _tmpWinningStatus = __statusConverter.parseResult(_tmpValue_1);
            final String _tmpRandomCode;
            if (_cursor.isNull(_cursorIndexOfRandomCode)) {
              _tmpRandomCode = null;
            } else {
              _tmpRandomCode = _cursor.getString(_cursorIndexOfRandomCode);
            }
            final boolean _tmpIsDonatable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDonatable);
            _tmpIsDonatable = _tmp_2 != 0;
            // Arguments are positional and must follow the Invoice constructor's parameter order.
            // Many neighbours share a type (String, int, Integer), so swapping two of them would
            // still compile and silently misplace data.
            _result = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncstatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateid,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncstatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
          } else {
            // A missing invoice comes back as null rather than as an exception, so callers must
            // handle null.
            _result = null;
          }
          return _result;
        } finally {
          // The finally block runs on success and on exception, so the cursor is closed and then
          // _statement.release() is called on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateNameByNo(final String startTime, final String endTime,
      final Continuation<? super List<Invoice>> $completion) {
    // This only reads and changes no row. BETWEEN is inclusive at both ends, so rows whose
    // invo_date equals startTime or endTime are included. If startTime sorts after endTime, the
    // result is empty. Newest invo_date comes first.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_date BETWEEN ? AND ? ORDER BY invo_date DESC";
    final w_2 _statement = w_2.h(_sql, 2);
    int _argIndex = 1;
    _statement.z0(_argIndex, startTime);
    _argIndex = 2;
    _statement.z0(_argIndex, endTime);
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = a_2.d(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = a_2.d(_cursor, "invo_no");
          final int _cursorIndexOfSyncstatus = a_2.d(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = a_2.d(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = a_2.d(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellername = a_2.d(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildtime = a_2.d(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = a_2.d(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = a_2.d(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = a_2.d(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = a_2.d(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = a_2.d(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = a_2.d(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateid = a_2.d(_cursor, "cateid");
          final int _cursorIndexOfInvoTime = a_2.d(_cursor, "invo_time");
          final int _cursorIndexOfCarrierCardName = a_2.d(_cursor, "carrier_card_name");
          final int _cursorIndexOfInvoUpdateTag = a_2.d(_cursor, "invo_update_tag");
          final int _cursorIndexOfSellerId = a_2.d(_cursor, "seller_id");
          final int _cursorIndexOfMemo = a_2.d(_cursor, "memo");
          final int _cursorIndexOfInvoHasDetail = a_2.d(_cursor, "invo_has_detail");
          final int _cursorIndexOfInvoIsDonated = a_2.d(_cursor, "invo_is_donated");
          final int _cursorIndexOfEprizeChecked = a_2.d(_cursor, "eprize_checked");
          final int _cursorIndexOfParentName = a_2.d(_cursor, "parent_name");
          final int _cursorIndexOfCurrency = a_2.d(_cursor, "currency");
          final int _cursorIndexOfPriceTwd = a_2.d(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = a_2.d(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncstatus = a_2.d(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = a_2.d(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = a_2.d(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = a_2.d(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = a_2.d(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = a_2.d(_cursor, "is_donatable");
          // The list is sized from the row count up front. An empty result gives an empty list,
          // never null.
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          // Starting from before the first row, moveToNext visits each row exactly once.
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
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            final Invoice.DetailSyncStatus _tmpDetailSyncstatus;
            _tmpDetailSyncstatus = __statusConverter.parseStatus(_tmpValue);
            final Integer _tmpInvoiceCarrierId;
            if (_cursor.isNull(_cursorIndexOfInvoiceCarrierId)) {
              _tmpInvoiceCarrierId = null;
            } else {
              _tmpInvoiceCarrierId = _cursor.getInt(_cursorIndexOfInvoiceCarrierId);
            }
            final boolean _tmpNeedsDisplayTime;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNeedsDisplayTime);
            _tmpNeedsDisplayTime = _tmp_1 != 0;
            final String _tmpValue_1;
            _tmpValue_1 = _cursor.getString(_cursorIndexOfWinningStatus);
            final InvoiceResponse.WinningStatus _tmpWinningStatus;
            _tmpWinningStatus = __statusConverter.parseResult(_tmpValue_1);
            final String _tmpRandomCode;
            if (_cursor.isNull(_cursorIndexOfRandomCode)) {
              _tmpRandomCode = null;
            } else {
              _tmpRandomCode = _cursor.getString(_cursorIndexOfRandomCode);
            }
            final boolean _tmpIsDonatable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDonatable);
            _tmpIsDonatable = _tmp_2 != 0;
            // Same positional mapping as the single-row read. Keep all three row-mapping blocks in
            // step when a column is added, removed or reordered.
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

  // Runs synchronously on the calling thread, unlike the query methods, which complete through a
  // Continuation.
  @Override
  public void setKind(final Invoice.DetailSyncStatus status, final String invoNo) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfSetKind.b();
    int _argIndex = 1;
    // invoNo is bound first and the status code second. This order must match the placeholder
    // order of the statement held by __preparedStmtOfSetKind.
    _stmt.z0(_argIndex, invoNo);
    _argIndex = 2;
    final String _tmp;
    // The status is converted to its stored text form with the same converter the reads use, so a
    // value written here parses back with parseStatus.
    _tmp = __statusConverter.toStatusCode(status);
    _stmt.z0(_argIndex, _tmp);
    try {
      __db.e();
      try {
        _stmt.u();
        // __db.D() is reached only when _stmt.u() returns normally. __db.i() in the finally runs
        // either way.
        __db.D();
      } finally {
        __db.i();
      }
    } finally {
      // This runs even when the inner block throws, so each statement taken from
      // __preparedStmtOfSetKind.b() inside this method is passed back through h.
      __preparedStmtOfSetKind.h(_stmt);
    }
  }

  @Override
  public Object findByNoAndName(final String year, final String month,
      final Continuation<? super List<Invoice>> $completion) {
    // Matches rows whose invo_time, taken as Unix epoch seconds and shifted to the device's local
    // time zone, falls in the given year and month. strftime yields a four-digit year and a
    // zero-padded two-digit month, and both are compared as text, so month must be passed as "03",
    // not "3", or nothing matches. A NULL invo_time makes strftime return NULL, so such rows never
    // match. The same stored instant can fall in a different month on devices set to different
    // zones. Newest invo_time comes first.
    final String _sql = "\n"
            + "    SELECT *\n"
            + "    FROM ScannerLogTable\n"
            + "    WHERE strftime('%Y', invo_time, 'unixepoch', 'localtime') = ? AND strftime('%m', invo_time, 'unixepoch', 'localtime') = ? \n"
            + "    ORDER BY invo_time DESC\n";
    final w_2 _statement = w_2.h(_sql, 2);
    int _argIndex = 1;
    // year fills the first placeholder and month the second, matching the order of the two
    // strftime tests.
    _statement.z0(_argIndex, year);
    _argIndex = 2;
    _statement.z0(_argIndex, month);
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = a_2.d(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = a_2.d(_cursor, "invo_no");
          final int _cursorIndexOfSyncstatus = a_2.d(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = a_2.d(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = a_2.d(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellername = a_2.d(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildtime = a_2.d(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = a_2.d(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = a_2.d(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = a_2.d(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = a_2.d(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = a_2.d(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = a_2.d(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateid = a_2.d(_cursor, "cateid");
          final int _cursorIndexOfInvoTime = a_2.d(_cursor, "invo_time");
          final int _cursorIndexOfCarrierCardName = a_2.d(_cursor, "carrier_card_name");
          final int _cursorIndexOfInvoUpdateTag = a_2.d(_cursor, "invo_update_tag");
          final int _cursorIndexOfSellerId = a_2.d(_cursor, "seller_id");
          final int _cursorIndexOfMemo = a_2.d(_cursor, "memo");
          final int _cursorIndexOfInvoHasDetail = a_2.d(_cursor, "invo_has_detail");
          final int _cursorIndexOfInvoIsDonated = a_2.d(_cursor, "invo_is_donated");
          final int _cursorIndexOfEprizeChecked = a_2.d(_cursor, "eprize_checked");
          final int _cursorIndexOfParentName = a_2.d(_cursor, "parent_name");
          final int _cursorIndexOfCurrency = a_2.d(_cursor, "currency");
          final int _cursorIndexOfPriceTwd = a_2.d(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = a_2.d(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncstatus = a_2.d(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = a_2.d(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = a_2.d(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = a_2.d(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = a_2.d(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = a_2.d(_cursor, "is_donatable");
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
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            final Invoice.DetailSyncStatus _tmpDetailSyncstatus;
            _tmpDetailSyncstatus = __statusConverter.parseStatus(_tmpValue);
            final Integer _tmpInvoiceCarrierId;
            if (_cursor.isNull(_cursorIndexOfInvoiceCarrierId)) {
              _tmpInvoiceCarrierId = null;
            } else {
              _tmpInvoiceCarrierId = _cursor.getInt(_cursorIndexOfInvoiceCarrierId);
            }
            final boolean _tmpNeedsDisplayTime;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNeedsDisplayTime);
            _tmpNeedsDisplayTime = _tmp_1 != 0;
            final String _tmpValue_1;
            _tmpValue_1 = _cursor.getString(_cursorIndexOfWinningStatus);
            final InvoiceResponse.WinningStatus _tmpWinningStatus;
            _tmpWinningStatus = __statusConverter.parseResult(_tmpValue_1);
            final String _tmpRandomCode;
            if (_cursor.isNull(_cursorIndexOfRandomCode)) {
              _tmpRandomCode = null;
            } else {
              _tmpRandomCode = _cursor.getString(_cursorIndexOfRandomCode);
            }
            final boolean _tmpIsDonatable;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDonatable);
            _tmpIsDonatable = _tmp_2 != 0;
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

  @Override
  public Object getAllEntities(final Continuation<? super List<String>> $completion) {
    // Gives one row per distinct prefix of invo_date, so repeated prefixes collapse to a single
    // entry. The query has no ORDER BY, so it fixes no order for the list. All rows with a NULL
    // invo_date form one group, which is read back as a null element.
    final String _sql = "SELECT SUBSTR(invo_date, 0, 4) FROM ScannerLogTable GROUP BY SUBSTR(invo_date, 0, 4)";
    final w_2 _statement = w_2.h(_sql, 0);
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The query returns a single column, so it is read at index 0 without a name lookup.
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
}
