package dao;

import H4.s_2;
import H4.w_2;
import H4.z_2;

import app.invoice.entity.Invoice;
import app.invoice.entity.Invoice.DetailSyncStatus;
import app.invoice.entity.StatusConverter;

import app.member.InvoiceResponse.WinningStatus;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-style implementation of AppDao over the ScannerLogTable table. Every write statement is
 * built once in the constructor and reused by the methods below. A column added to Invoice must be
 * added to both adapter SQL texts, both binders and the cursor mapping in getByDatePrefix, all in
 * the same position.
 */
public final class AppDao_Impl implements AppDao {
  private final s_2 __db;

  private final H4.k_2<Invoice> __insertionAdapterOfInvoice;

  private final H4.j_2<Invoice> __updateAdapterOfInvoice;

  private final z_2 __preparedStmtOfUpdateInvoiceDetails;

  private final z_2 __preparedStmtOfUpdateSeller;

  private final z_2 __preparedStmtOfUpdateInvoTime;

  private final z_2 __preparedStmtOfUpdateCarrierCardName;

  private final z_2 __preparedStmtOfUpdateAllUpdateTagAndDetailStatus;

  private final z_2 __preparedStmtOfUpdateWinning;

  private final z_2 __preparedStmtOfUpdateSyncStatus;

  private final z_2 __preparedStmtOfUpdateMemo;

  private final z_2 __preparedStmtOfUpdateCarrierCardNameByCardId;

  private final z_2 __preparedStmtOfUpdateHasDetail;

  private final z_2 __preparedStmtOfUpdateEprizeWinning;

  private final z_2 __preparedStmtOfDeleteByInvoNo;

  private final z_2 __preparedStmtOfDeleteByTerm;

  private final z_2 __preparedStmtOfDeleteAll;

  private final z_2 __preparedStmtOfUpdateDetailStatus;

  private final z_2 __preparedStmtOfUpdateUpdateTagOnly;

  private final z_2 __preparedStmtOfUpdateCarrierId;

  private final z_2 __preparedStmtOfUpdateDisplayTime;

  private final z_2 __preparedStmtOfUpdatePriceMemo;

  private final z_2 __preparedStmtOfUpdateDonation;

  private final StatusConverter __statusConverter = new StatusConverter();

  public AppDao_Impl(s_2 __db) {
    this.__db = __db;
    // The insertion adapter writes a whole Invoice as one row.
    this.__insertionAdapterOfInvoice = new H4.k_2<Invoice>(__db) {
      @Override
      protected String e() {
        // INSERT OR REPLACE means a row that conflicts on a unique or primary key is deleted and
        // replaced by the new one, so every column of the old row is overwritten. The 32
        // placeholders follow the column list in order, and the binder below must use the same
        // 1-based indexes.
        return "INSERT OR REPLACE INTO `ScannerLogTable` (`itemId`,`invo_no`,`syncstatus`,`invo_term`,`invo_date`,`invo_sellername`,`buildtime`,`winning_amount`,`invo_price`,`invo_qr`,`invo_type`,`carrier_type_id`,`carrier_card_id`,`cateid`,`invo_time`,`carrier_card_name`,`invo_update_tag`,`seller_id`,`memo`,`invo_has_detail`,`invo_is_donated`,`eprize_checked`,`parent_name`,`currency`,`price_twd`,`invo_is_eprize`,`detail_syncstatus`,`invoice_carrier_id`,`needs_display_time`,`winning_status`,`random_code`,`is_donatable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final M4.k_2 stmt, final Invoice value) {
        // itemId is nullable, so it is tested before binding. Fields bound with no null test, such
        // as invo_no and invo_qr, are treated as always present.
        if (value.getItemId() == null) {
          stmt.b1(1);
        } else {
          stmt.L0(1, value.getItemId());
        }
        stmt.z0(2, value.getInvoNo());
        stmt.L0(3, value.getSyncStatus());
        stmt.L0(4, value.getInvoTerm());
        stmt.L0(5, value.getInvoDate());
        stmt.z0(6, value.getInvoSellerName());
        stmt.L0(7, value.getBuildTime());
        stmt.L0(8, value.getWinningAmount());
        stmt.L0(9, value.getInvoPrice());
        stmt.z0(10, value.getInvoQr());
        if (value.getInvoType() == null) {
          stmt.b1(11);
        } else {
          stmt.L0(11, value.getInvoType());
        }
        if (value.getCarrierTypeId() == null) {
          stmt.b1(12);
        } else {
          stmt.z0(12, value.getCarrierTypeId());
        }
        if (value.getCarrierCardId() == null) {
          stmt.b1(13);
        } else {
          stmt.z0(13, value.getCarrierCardId());
        }
        if (value.getCateId() == null) {
          stmt.b1(14);
        } else {
          stmt.L0(14, value.getCateId());
        }
        if (value.getInvoTime() == null) {
          stmt.b1(15);
        } else {
          stmt.L0(15, value.getInvoTime());
        }
        if (value.getCarrierCardName() == null) {
          stmt.b1(16);
        } else {
          stmt.z0(16, value.getCarrierCardName());
        }
        stmt.z0(17, value.getInvoUpdateTag());
        if (value.getSellerId() == null) {
          stmt.b1(18);
        } else {
          stmt.z0(18, value.getSellerId());
        }
        if (value.getMemo() == null) {
          stmt.b1(19);
        } else {
          stmt.z0(19, value.getMemo());
        }
        stmt.z0(20, value.getInvoHasDetail());
        stmt.z0(21, value.getInvoIsDonated());
        stmt.z0(22, value.getEprizeChecked());
        if (value.getParentName() == null) {
          stmt.b1(23);
        } else {
          stmt.z0(23, value.getParentName());
        }
        if (value.getCurrency() == null) {
          stmt.b1(24);
        } else {
          stmt.z0(24, value.getCurrency());
        }
        stmt.L0(25, value.getPriceTwd());
        // Booleans are stored as 1 or 0 and read back with != 0.
        final int _tmp = value.isInvoIsEprize() ? 1 : 0;
        stmt.L0(26, _tmp);
        // The detail sync status is stored as the text code from StatusConverter. parseStatus in
        // the read path must accept every code that toStatusCode produces, or a saved row will not
        // load back as the same value.
        final String _tmp_1 = __statusConverter.toStatusCode(value.getDetailSyncStatus());
        stmt.z0(27, _tmp_1);
        if (value.getInvoiceCarrierId() == null) {
          stmt.b1(28);
        } else {
          stmt.L0(28, value.getInvoiceCarrierId());
        }
        final int _tmp_2 = value.isNeedsDisplayTime() ? 1 : 0;
        stmt.L0(29, _tmp_2);
        final String _tmp_3 = __statusConverter.toResultCode(value.getWinningStatus());
        stmt.z0(30, _tmp_3);
        if (value.getRandomCode() == null) {
          stmt.b1(31);
        } else {
          stmt.z0(31, value.getRandomCode());
        }
        final int _tmp_4 = value.isDonatable() ? 1 : 0;
        stmt.L0(32, _tmp_4);
      }
    };
    // The update adapter rewrites all 32 columns of the row whose itemId matches the Invoice, so
    // fields left unset on the object overwrite the stored values.
    this.__updateAdapterOfInvoice = new H4.j_2<Invoice>(__db) {
      @Override
      protected String e() {
        // With UPDATE OR ABORT, a constraint violation stops this statement and undoes its
        // changes. Unlike the insert, it never deletes another row.
        return "UPDATE OR ABORT `ScannerLogTable` SET `itemId` = ?,`invo_no` = ?,`syncstatus` = ?,`invo_term` = ?,`invo_date` = ?,`invo_sellername` = ?,`buildtime` = ?,`winning_amount` = ?,`invo_price` = ?,`invo_qr` = ?,`invo_type` = ?,`carrier_type_id` = ?,`carrier_card_id` = ?,`cateid` = ?,`invo_time` = ?,`carrier_card_name` = ?,`invo_update_tag` = ?,`seller_id` = ?,`memo` = ?,`invo_has_detail` = ?,`invo_is_donated` = ?,`eprize_checked` = ?,`parent_name` = ?,`currency` = ?,`price_twd` = ?,`invo_is_eprize` = ?,`detail_syncstatus` = ?,`invoice_carrier_id` = ?,`needs_display_time` = ?,`winning_status` = ?,`random_code` = ?,`is_donatable` = ? WHERE `itemId` = ?";
      }

      @Override
      protected void i(final M4.k_2 stmt, final Invoice value) {
        if (value.getItemId() == null) {
          stmt.b1(1);
        } else {
          stmt.L0(1, value.getItemId());
        }
        stmt.z0(2, value.getInvoNo());
        stmt.L0(3, value.getSyncStatus());
        stmt.L0(4, value.getInvoTerm());
        stmt.L0(5, value.getInvoDate());
        stmt.z0(6, value.getInvoSellerName());
        stmt.L0(7, value.getBuildTime());
        stmt.L0(8, value.getWinningAmount());
        stmt.L0(9, value.getInvoPrice());
        stmt.z0(10, value.getInvoQr());
        if (value.getInvoType() == null) {
          stmt.b1(11);
        } else {
          stmt.L0(11, value.getInvoType());
        }
        if (value.getCarrierTypeId() == null) {
          stmt.b1(12);
        } else {
          stmt.z0(12, value.getCarrierTypeId());
        }
        if (value.getCarrierCardId() == null) {
          stmt.b1(13);
        } else {
          stmt.z0(13, value.getCarrierCardId());
        }
        if (value.getCateId() == null) {
          stmt.b1(14);
        } else {
          stmt.L0(14, value.getCateId());
        }
        if (value.getInvoTime() == null) {
          stmt.b1(15);
        } else {
          stmt.L0(15, value.getInvoTime());
        }
        if (value.getCarrierCardName() == null) {
          stmt.b1(16);
        } else {
          stmt.z0(16, value.getCarrierCardName());
        }
        stmt.z0(17, value.getInvoUpdateTag());
        if (value.getSellerId() == null) {
          stmt.b1(18);
        } else {
          stmt.z0(18, value.getSellerId());
        }
        if (value.getMemo() == null) {
          stmt.b1(19);
        } else {
          stmt.z0(19, value.getMemo());
        }
        stmt.z0(20, value.getInvoHasDetail());
        stmt.z0(21, value.getInvoIsDonated());
        stmt.z0(22, value.getEprizeChecked());
        if (value.getParentName() == null) {
          stmt.b1(23);
        } else {
          stmt.z0(23, value.getParentName());
        }
        if (value.getCurrency() == null) {
          stmt.b1(24);
        } else {
          stmt.z0(24, value.getCurrency());
        }
        stmt.L0(25, value.getPriceTwd());
        final int _tmp = value.isInvoIsEprize() ? 1 : 0;
        stmt.L0(26, _tmp);
        final String _tmp_1 = __statusConverter.toStatusCode(value.getDetailSyncStatus());
        stmt.z0(27, _tmp_1);
        if (value.getInvoiceCarrierId() == null) {
          stmt.b1(28);
        } else {
          stmt.L0(28, value.getInvoiceCarrierId());
        }
        final int _tmp_2 = value.isNeedsDisplayTime() ? 1 : 0;
        stmt.L0(29, _tmp_2);
        final String _tmp_3 = __statusConverter.toResultCode(value.getWinningStatus());
        stmt.z0(30, _tmp_3);
        if (value.getRandomCode() == null) {
          stmt.b1(31);
        } else {
          stmt.z0(31, value.getRandomCode());
        }
        final int _tmp_4 = value.isDonatable() ? 1 : 0;
        stmt.L0(32, _tmp_4);
        // Index 33 is the WHERE itemId value, so it repeats index 1. When itemId is null, `itemId
        // = NULL` is never true in SQL, so no row is updated.
        if (value.getItemId() == null) {
          stmt.b1(33);
        } else {
          stmt.L0(33, value.getItemId());
        }
      }
    };
    this.__preparedStmtOfUpdateInvoiceDetails = new z_2(__db) {
      @Override
      public String e() {
        // cateId matches the cateid column because SQLite column names are case-insensitive.
        final String _query = "UPDATE ScannerLogTable SET syncstatus = ?, invo_sellername = ?, invo_term = ?, cateId = ?, invo_price = ?, price_twd = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeller = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET invo_sellername = ?, cateId = ?, seller_id = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInvoTime = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET invo_time = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCarrierCardName = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET carrier_card_name = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllUpdateTagAndDetailStatus = new z_2(__db) {
      @Override
      public String e() {
        // There is no WHERE clause, so this sets the update tag and detail status on every row in
        // the table.
        final String _query = "UPDATE ScannerLogTable SET invo_update_tag = ? , detail_syncstatus = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWinning = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET winning_amount = ?, winning_status = ?, syncstatus = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncStatus = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET syncstatus = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMemo = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET memo = ? WHERE invo_no = ?";
        return _query;
      }
    };
    // This is keyed by carrier_card_id rather than invo_no, so it renames the card on every
    // invoice that uses it.
    this.__preparedStmtOfUpdateCarrierCardNameByCardId = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET carrier_card_name = ? WHERE carrier_card_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHasDetail = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET invo_has_detail = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEprizeWinning = new z_2(__db) {
      @Override
      public String e() {
        // eprize_checked is always set to the literal 'Y'. The other four values come from the
        // caller.
        final String _query = "UPDATE ScannerLogTable SET winning_amount = ?, winning_status = ?, eprize_checked = 'Y', syncstatus = ?, invo_is_eprize = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByInvoNo = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM ScannerLogTable WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTerm = new z_2(__db) {
      @Override
      public String e() {
        // Rows whose invo_type is NULL are kept as well, because `NULL != 1` is not true in SQL.
        // Only rows with a non-null type other than 1 are deleted.
        final String _query = "DELETE FROM ScannerLogTable WHERE invo_term = ? AND invo_type != 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new z_2(__db) {
      @Override
      public String e() {
        // Removes every row in the table.
        final String _query = "DELETE FROM ScannerLogTable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDetailStatus = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET detail_syncstatus = ? , invo_update_tag = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUpdateTagOnly = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET invo_update_tag = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCarrierId = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET invoice_carrier_id = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDisplayTime = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET needs_display_time = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePriceMemo = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET invo_price = ?, memo = ?,  detail_syncstatus = ?, invo_update_tag = ?, invo_qr = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDonation = new z_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE ScannerLogTable SET invo_is_donated = ?, is_donatable = ? WHERE invo_no = ?";
        return _query;
      }
    };
  }

  // No type converters need to be supplied to this DAO from outside.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getByDatePrefix(final String datePrefix, final Continuation<? super List<Invoice>> $completion) {
    // SQLite positions start at 1, so SUBSTR(x,0,4) yields only the first three characters. For an
    // invo_date of 1234567 it gives "123", so datePrefix must be exactly three characters to
    // match. The integer column is compared as text here.
    final String _sql = "SELECT * FROM scannerLogTable WHERE SUBSTR(ScannerLogTable.invo_date,0,4) = ?";
    final w_2 _internalQuery = w_2.h(_sql, 1);
    int _argIndex = 1;
    _internalQuery.z0(_argIndex, datePrefix);
    final CancellationSignal _cancellationSignal = J4.b_2.a();
    return H4.f_2.a(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        // The cursor is closed and the query released in the finally block below, even if mapping
        // a row throws.
        final Cursor _cursor = J4.b_2.c(__db, _internalQuery, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so the result does not
          // depend on the column order of SELECT *.
          final int _cursorIndexOfItemId = J4.a_2.d(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = J4.a_2.d(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = J4.a_2.d(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = J4.a_2.d(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = J4.a_2.d(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellerName = J4.a_2.d(_cursor, "invo_sellername");
          final int _cursorIndexOfBuildTime = J4.a_2.d(_cursor, "buildtime");
          final int _cursorIndexOfWinningAmount = J4.a_2.d(_cursor, "winning_amount");
          final int _cursorIndexOfInvoPrice = J4.a_2.d(_cursor, "invo_price");
          final int _cursorIndexOfInvoQr = J4.a_2.d(_cursor, "invo_qr");
          final int _cursorIndexOfInvoType = J4.a_2.d(_cursor, "invo_type");
          final int _cursorIndexOfCarrierTypeId = J4.a_2.d(_cursor, "carrier_type_id");
          final int _cursorIndexOfCarrierCardId = J4.a_2.d(_cursor, "carrier_card_id");
          final int _cursorIndexOfCateId = J4.a_2.d(_cursor, "cateid");
          final int _cursorIndexOfInvoTime = J4.a_2.d(_cursor, "invo_time");
          final int _cursorIndexOfCarrierCardName = J4.a_2.d(_cursor, "carrier_card_name");
          final int _cursorIndexOfInvoUpdateTag = J4.a_2.d(_cursor, "invo_update_tag");
          final int _cursorIndexOfSellerId = J4.a_2.d(_cursor, "seller_id");
          final int _cursorIndexOfMemo = J4.a_2.d(_cursor, "memo");
          final int _cursorIndexOfInvoHasDetail = J4.a_2.d(_cursor, "invo_has_detail");
          final int _cursorIndexOfInvoIsDonated = J4.a_2.d(_cursor, "invo_is_donated");
          final int _cursorIndexOfEprizeChecked = J4.a_2.d(_cursor, "eprize_checked");
          final int _cursorIndexOfParentName = J4.a_2.d(_cursor, "parent_name");
          final int _cursorIndexOfCurrency = J4.a_2.d(_cursor, "currency");
          final int _cursorIndexOfPriceTwd = J4.a_2.d(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = J4.a_2.d(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncStatus = J4.a_2.d(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = J4.a_2.d(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = J4.a_2.d(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = J4.a_2.d(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = J4.a_2.d(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = J4.a_2.d(_cursor, "is_donatable");
          // getCount only sizes the list up front. An empty result gives an empty list, not null.
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Invoice _item;
            final Integer _tmpItemId;
            // Only columns that map to nullable fields are tested with isNull. The others are read
            // directly, so they are expected to hold values.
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
            final String _tmpInvoSellerName;
            _tmpInvoSellerName = _cursor.getString(_cursorIndexOfInvoSellerName);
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
            final long _tmpPriceTwd;
            _tmpPriceTwd = _cursor.getLong(_cursorIndexOfPriceTwd);
            final boolean _tmpInvoIsEprize;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInvoIsEprize);
            // Any non-zero stored value reads as true, not just 1.
            _tmpInvoIsEprize = _tmp != 0;
            final DetailSyncStatus _tmpDetailSyncStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
            // Reads back the text code written by toStatusCode in the adapters.
            _tmpDetailSyncStatus = __statusConverter.parseStatus(_tmp_1);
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
            final WinningStatus _tmpWinningStatus;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfWinningStatus);
            // Reads back the text code written by toResultCode.
            _tmpWinningStatus = __statusConverter.parseResult(_tmp_3);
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
            // The argument order must match the Invoice constructor exactly. Neighbouring fields
            // share types, such as the int fields and the String fields, so swapping two of them
            // still compiles but silently mixes up values.
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncStatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellerName,_tmpBuildTime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateId,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncStatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _internalQuery.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSyncStatus(final int syncStatus, final String invoNo,
      final Continuation<? super Unit> $completion) {
    // Sets syncstatus on every row with the given invo_no. If no row matches, nothing changes and
    // no error is raised.
    return H4.f_2.b(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken and bound before the try blocks. Index 1 is syncstatus and
        // index 2 is invo_no, matching the placeholder order in the SQL.
        final M4.k_2 _stmt = __preparedStmtOfUpdateSyncStatus.b();
        int _argIndex = 1;
        _stmt.L0(_argIndex, syncStatus);
        _argIndex = 2;
        _stmt.z0(_argIndex, invoNo);
        // The nesting fixes the order of cleanup. The inner finally runs first, then the outer one
        // hands the statement back, so the statement is returned whether execution succeeds or
        // throws.
        try {
          __db.e();
          try {
            _stmt.u();
            __db.D();
            return Unit.INSTANCE;
          } finally {
            __db.i();
          }
        } finally {
          // This must run on every path, because the statement object is reused by later calls.
          __preparedStmtOfUpdateSyncStatus.h(_stmt);
        }
      }
    }, $completion);
  }

}
