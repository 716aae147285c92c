package app.dao;

import androidx.room.CoroutinesRoom;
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

// Room DAO implementation for the queries and updates on ScannerLogTable rows.
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ScannerLogDaoImpl implements AppDao {
  private final StatusConverter __statusConverter = new StatusConverter();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfInvoice;

  private final H4.j_2 __adapterOfInvoice;

  // Each shared statement is compiled once and reused. Every caller takes it, binds its values and
  // releases it in a finally block, as each writer below does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTerm;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHasDetail;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDonation;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePriceMemo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDisplayTime;

  // Reads all rows for one term and type, newest first. It returns the rows themselves, not a
  // count.
  @Override
  public Object countById(final int system, final int date,
      final Continuation<? super List<Invoice>> $completion) {
    // system is bound to invo_term and date to invo_type, in that order. Within one invo_date,
    // rows with a NULL invo_time come last, because SQLite sorts NULL lowest.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_term = ? AND invo_type = ?  ORDER BY invo_date DESC, invo_time DESC";
    // The count passed to acquire must equal the number of ? placeholders. Bind indexes start at
    // 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, system);
    _argIndex = 2;
    _statement.bindLong(_argIndex, date);
    final CancellationSignal _cancellationSignal = DBUtil.a();
    // With the false flag, Room runs this read outside a transaction; the writing methods below
    // pass true.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.d(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.d(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = CursorUtil.d(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = CursorUtil.d(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = CursorUtil.d(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellername = CursorUtil.d(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildtime = CursorUtil.d(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = CursorUtil.d(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = CursorUtil.d(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = CursorUtil.d(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = CursorUtil.d(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = CursorUtil.d(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = CursorUtil.d(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateid = CursorUtil.d(_cursor, "cateid");
          final int _cursorIndexOfInvoTime = CursorUtil.d(_cursor, "invo_time");
          final int _cursorIndexOfCarrierCardName = CursorUtil.d(_cursor, "carrier_card_name");
          final int _cursorIndexOfInvoUpdateTag = CursorUtil.d(_cursor, "invo_update_tag");
          final int _cursorIndexOfSellerId = CursorUtil.d(_cursor, "seller_id");
          final int _cursorIndexOfMemo = CursorUtil.d(_cursor, "memo");
          final int _cursorIndexOfInvoHasDetail = CursorUtil.d(_cursor, "invo_has_detail");
          final int _cursorIndexOfInvoIsDonated = CursorUtil.d(_cursor, "invo_is_donated");
          final int _cursorIndexOfEprizeChecked = CursorUtil.d(_cursor, "eprize_checked");
          final int _cursorIndexOfParentName = CursorUtil.d(_cursor, "parent_name");
          final int _cursorIndexOfCurrency = CursorUtil.d(_cursor, "currency");
          final int _cursorIndexOfPriceTwd = CursorUtil.d(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = CursorUtil.d(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncstatus = CursorUtil.d(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = CursorUtil.d(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = CursorUtil.d(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = CursorUtil.d(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = CursorUtil.d(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = CursorUtil.d(_cursor, "is_donatable");
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Invoice _item;
            final Integer _tmpItemId;
            // Only columns that may hold NULL are checked with isNull. The others are read
            // directly and are expected to be non-null in every row.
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
            // SQLite has no boolean type. The flag is stored as an integer, and any nonzero value
            // reads as true.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInvoIsEprize);
            _tmpInvoIsEprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetailSyncstatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            // The enum is stored as text; fromDetailSyncStatus in insertWithKind writes it in the
            // form read back here.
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
            // The arguments are positional and must follow the Invoice constructor's parameter
            // order. Swapping two values of the same type still compiles.
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncStatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateid,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncstatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query run on both success and exception. The
          // released query goes back to Room's pool and must not be used afterwards.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs the shared update-has-detail statement; no row is inserted here.
  @Override
  public Object insertWithKind(final String invNum, final String cardNo, final Invoice.DetailSyncStatus status,
      final String cardType, final String sellerName, final String totalAmount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Values are bound by position into the SQL held by the shared statement. The order must
        // therefore match that SQL, not the parameter list: totalAmount goes to 5 and sellerName
        // to 6.
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateHasDetailStatement(ScannerLogDaoImpl.this).b();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, invNum);
        _argIndex = 2;
        // cardNo is the only argument that may be null. The other strings go through bindString,
        // which takes no null.
        if (cardNo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cardNo);
        }
        _argIndex = 3;
        final String _tmp;
        _tmp = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).fromDetailSyncStatus(status);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 4;
        _stmt.bindString(_argIndex, cardType);
        _argIndex = 5;
        _stmt.bindString(_argIndex, totalAmount);
        _argIndex = 6;
        _stmt.bindString(_argIndex, sellerName);
        // The outer finally hands the statement back to its shared owner even if the write throws,
        // so the next caller can reuse it.
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).e();
          try {
            _stmt.u();
            // This call is reached only when the write returns without throwing. The call in the
            // inner finally runs either way.
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).D();
            return Unit.a;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).i();
          }
        } finally {
          ScannerLogDaoImpl.getUpdateHasDetailStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Counts the rows in term invNum whose carrier_card_id or invoice_carrier_id equals cardNo.
  // Unlike the suspend methods, it runs and blocks on the calling thread.
  @Override
  public int sizeOf(final int invNum, final int cardNo) {
    // SQLite table names are case-insensitive, so scannerLogTable and Scannerlogtable name the
    // same table as ScannerLogTable. cardNo is bound twice so that one value can match either
    // carrier column.
    final String _sql = "SELECT count(*) FROM scannerLogTable WHERE invo_term = ? AND (carrier_card_id = ? OR invoice_carrier_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, invNum);
    _argIndex = 2;
    _statement.bindLong(_argIndex, cardNo);
    _argIndex = 3;
    _statement.bindLong(_argIndex, cardNo);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the matching invo_no values, not a count.
  @Override
  public Object getCountById(final int targetDate,
      final Continuation<? super List<String>> $completion) {
    // invo_type 1 and 'N' are fixed in the SQL, and only the term is bound. A row whose
    // eprize_checked is NULL, or any text other than 'N', is left out.
    final String _sql = "SELECT invo_no FROM Scannerlogtable WHERE invo_type = 1 AND invo_term = ? AND eprize_checked = 'N'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetDate);
    final CancellationSignal _cancellationSignal = DBUtil.a();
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

  // Returns one "YYYY-MM" text, or null.
  @Override
  public Object getAllCodes(final Continuation<? super String> $completion) {
    // Without 'localtime', invo_time is read as UTC seconds. Ascending order with LIMIT 1 picks
    // the earliest year-month. SQLite sorts NULL first, so any row with a NULL invo_time makes the
    // result null.
    final String _sql = "SELECT DISTINCT strftime('%Y-%m', invo_time,'unixepoch') as year_month FROM ScannerLogTable ORDER BY year_month LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            // An empty table yields no row, so the result is null rather than an empty string.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs the shared winning-status update. The binding order (ivcard, status, carrierDate, total)
  // must match that statement's SQL.
  @Override
  public Object queryPage(final String total, final int ivcard,
      final InvoiceResponse.WinningStatus status, final int carrierDate,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateWinningStatement(ScannerLogDaoImpl.this).b();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ivcard);
        _argIndex = 2;
        final String _tmp;
        // The status is stored as converter text, the same form that toWinningStatus reads back.
        _tmp = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).fromWinningStatus(status);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, carrierDate);
        _argIndex = 4;
        _stmt.bindString(_argIndex, total);
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).e();
          try {
            _stmt.u();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).D();
            return Unit.a;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).i();
          }
        } finally {
          ScannerLogDaoImpl.getUpdateWinningStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Binds the boolean as 1 or 0 first and invNum second into the shared display-time statement.
  @Override
  public Object updateDisplayTime(final boolean winningStatus, final String invNum,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateDisplayTimeStatement(ScannerLogDaoImpl.this).b();
        int _argIndex = 1;
        final int _tmp;
        // The boolean is stored as 1 or 0, which matches the nonzero test used when rows are read.
        _tmp = winningStatus ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, invNum);
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).e();
          try {
            _stmt.u();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).D();
            return Unit.a;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).i();
          }
        } finally {
          ScannerLogDaoImpl.getUpdateDisplayTimeStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Binding order is cardNo, then the donated flag as 1 or 0, then invNum.
  @Override
  public Object updateFlag(final String invNum, final String cardNo, final boolean donated,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateDonationStatement(ScannerLogDaoImpl.this).b();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, cardNo);
        _argIndex = 2;
        final int _tmp;
        _tmp = donated ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _stmt.bindString(_argIndex, invNum);
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).e();
          try {
            _stmt.u();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).D();
            return Unit.a;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).i();
          }
        } finally {
          ScannerLogDaoImpl.getUpdateDonationStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllFlags(final Continuation<? super List<String>> $completion) {
    // SQLite counts SUBSTR positions from 1, so a start of 0 with length 6 returns only the first
    // five characters: an invo_date of 1234567 yields "12345". GROUP BY lists each prefix once.
    // There is no ORDER BY, so the list order is whatever SQLite produces.
    final String _sql = "SELECT SUBSTR(invo_date, 0, 6) FROM ScannerLogTable GROUP BY SUBSTR(invo_date, 0, 6)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.a();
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

  // With the true flag, Room wraps the callable in a transaction. The whole array goes through a
  // single adapter call, and the call after it is reached only if no row throws.
  @Override
  public Object insertEntities(final Invoice[] invInvoice,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).e();
        try {
          ScannerLogDaoImpl.getInsertAdapter(ScannerLogDaoImpl.this).k(invInvoice);
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).D();
          return Unit.a;
        } finally {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).i();
        }
      }
    }, $completion);
  }

  // Runs the shared delete-by-term statement with invoNo as its only argument.
  @Override
  public Object getByNum(final int invoNo, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getDeleteByTermStatement(ScannerLogDaoImpl.this).b();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, invoNo);
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).e();
          try {
            _stmt.u();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).D();
            return Unit.a;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).i();
          }
        } finally {
          ScannerLogDaoImpl.getDeleteByTermStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Runs the shared price-memo update, with sellerName bound first and invNum second.
  @Override
  public Object findByPair(final String invNum, final String sellerName,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdatePriceMemoStatement(ScannerLogDaoImpl.this).b();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, sellerName);
        _argIndex = 2;
        _stmt.bindString(_argIndex, invNum);
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).e();
          try {
            _stmt.u();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).D();
            return Unit.a;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).i();
          }
        } finally {
          ScannerLogDaoImpl.getUpdatePriceMemoStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every row of one cateid whose invo_time falls in a given local year and month, newest
  // first. It only reads; nothing is updated.
  @Override
  public Object updateByIdPair(final int cateId, final String cardNo, final String sellerName,
      final Continuation<? super List<Invoice>> $completion) {
    // Year and month are taken in the device's local time zone, while getAllCodes reads invo_time
    // as UTC. A row with a NULL invo_time gives NULL from strftime and never matches.
    final String _sql = "\n"
            + "    SELECT *\n"
            + "    FROM ScannerLogTable\n"
            + "    WHERE cateid = ? AND strftime('%Y', invo_time, 'unixepoch', 'localtime') = ? AND strftime('%m', invo_time, 'unixepoch', 'localtime') = ? \n"
            + "    ORDER BY invo_time DESC\n"
            + "";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cateId);
    _argIndex = 2;
    _statement.bindString(_argIndex, cardNo);
    _argIndex = 3;
    // cardNo fills the year placeholder and sellerName the month placeholder. strftime yields
    // text, so the year must be four digits and the month two digits with a leading zero: "03"
    // matches March, "3" matches nothing.
    _statement.bindString(_argIndex, sellerName);
    final CancellationSignal _cancellationSignal = DBUtil.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.d(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.d(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = CursorUtil.d(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = CursorUtil.d(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = CursorUtil.d(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellername = CursorUtil.d(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildtime = CursorUtil.d(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = CursorUtil.d(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = CursorUtil.d(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = CursorUtil.d(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = CursorUtil.d(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = CursorUtil.d(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = CursorUtil.d(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateid = CursorUtil.d(_cursor, "cateid");
          final int _cursorIndexOfInvoTime = CursorUtil.d(_cursor, "invo_time");
          final int _cursorIndexOfCarrierCardName = CursorUtil.d(_cursor, "carrier_card_name");
          final int _cursorIndexOfInvoUpdateTag = CursorUtil.d(_cursor, "invo_update_tag");
          final int _cursorIndexOfSellerId = CursorUtil.d(_cursor, "seller_id");
          final int _cursorIndexOfMemo = CursorUtil.d(_cursor, "memo");
          final int _cursorIndexOfInvoHasDetail = CursorUtil.d(_cursor, "invo_has_detail");
          final int _cursorIndexOfInvoIsDonated = CursorUtil.d(_cursor, "invo_is_donated");
          final int _cursorIndexOfEprizeChecked = CursorUtil.d(_cursor, "eprize_checked");
          final int _cursorIndexOfParentName = CursorUtil.d(_cursor, "parent_name");
          final int _cursorIndexOfCurrency = CursorUtil.d(_cursor, "currency");
          final int _cursorIndexOfPriceTwd = CursorUtil.d(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = CursorUtil.d(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncstatus = CursorUtil.d(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = CursorUtil.d(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = CursorUtil.d(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = CursorUtil.d(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = CursorUtil.d(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = CursorUtil.d(_cursor, "is_donatable");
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
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncStatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateid,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncstatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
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
