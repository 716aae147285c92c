/*
 * Maps rows of ScannerLogTable to Invoice objects and back for Room, and runs every read, update
 * and delete this DAO offers on that table. The constructor builds one insertion adapter, one
 * update adapter and a set of SharedSQLiteStatement objects. Write methods borrow one of these, or
 * compile a fresh statement, bind arguments by position, run it between beginTransaction and
 * endTransaction, and hand it back. Read methods acquire a pooled RoomSQLiteQuery and pass a
 * Callable to CoroutinesRoom.execute; the Callable opens a cursor, resolves every column index by
 * name, builds one Invoice per row from 32 constructor arguments in table order, then closes the
 * cursor and releases the query. Every DetailSyncStatus and WinningStatus value passes through the
 * one StatusConverter field, written as a text code and parsed back into an enum; setKind, sizeOf,
 * clearAll, setStatus and closeDb run on the calling thread instead of through a coroutine.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.invoice.entity.Invoice.DetailSyncStatus;
import app.invoice.entity.Invoice;
import app.invoice.entity.StatusConverter;
import app.member.InvoiceResponse.WinningStatus;
import app.member.InvoiceResponse;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Room DAO implementation for the ScannerLogTable invoice records.
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScannerLogDaoImpl implements AppDao, ScannerLogDao {
  // The RoomDatabase handed to the constructor. Every adapter, shared statement, transaction and
  // cursor in this class runs against it, and closeDb closes it. It is reached directly or through
  // the static getDatabase and accessDatabase accessors, which return this same field.
  private final RoomDatabase __db;

  // Writes whole Invoice objects with INSERT OR REPLACE. insertEntity uses it directly and
  // insertEntities through getInsertAdapter. The column list in its SQL and the order of binds in
  // its bind method must stay in step, because placeholders are filled purely by position.
  private final EntityInsertionAdapter<Invoice> __insertionAdapterOfInvoice;

  // Rewrites every column of the row whose itemId equals the Invoice's own itemId; updateInvoice
  // is the only method that uses it.
  private final EntityDeletionOrUpdateAdapter<Invoice> __updateAdapterOfInvoice;

  // UPDATE with seven placeholders in this order: syncstatus, invo_sellername, invo_term, cateId,
  // invo_price, price_twd, then invo_no in the WHERE clause. insertRecord borrows it through
  // getUpdateInvoiceDetailsStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInvoiceDetails;

  // Placeholders are invo_sellername, cateId, seller_id, then invo_no in the WHERE clause.
  // runEntryUpdate borrows it through accessEntryUpdateStatement, and insertByCode reaches it by
  // calling runEntryUpdate.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSeller;

  // Two placeholders, invo_time then invo_no; updateTextById borrows it through
  // getUpdateInvoTimeStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInvoTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCarrierCardName;

  // Two placeholders, invo_update_tag then detail_syncstatus, and no WHERE clause, so each run
  // rewrites those two columns on every row of the table; setKind is its user.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllUpdateTagAndDetailStatus;

  // Placeholders winning_amount, winning_status, syncstatus, then invo_no in WHERE; queryPage
  // borrows it through getUpdateWinningStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateWinning;

  // Placeholders syncstatus then invo_no; updateSyncStatus uses it directly.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncStatus;

  // Placeholders memo then invo_no; runKeyUpdate borrows it through accessKeyUpdateStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMemo;

  // Keyed by carrier_card_id instead of invo_no, so one run renames the card on every row that
  // carries that card id; setStatus uses it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCarrierCardNameByCardId;

  // Placeholders invo_has_detail then invo_no; findByPair borrows it through
  // getUpdateHasDetailStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateHasDetail;

  // Sets four bound columns and writes the literal 'Y' into eprize_checked on every run;
  // updateWinningStatus borrows it, and queryFiltered reaches it through updateWinningStatus.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEprizeWinning;

  // One placeholder, the invo_no to delete; deleteByText borrows it through
  // getDeleteByInvoNoStatement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByInvoNo;

  // Deletes the rows of one term apart from those whose invo_type is 1; getByNum borrows it
  // through getDeleteByTermStatement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTerm;

  // Empties the table; clearAll is its user.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Placeholders detail_syncstatus, invo_update_tag, then invo_no; updateByKind borrows it through
  // accessDetailStatusStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDetailStatus;

  // Placeholders invo_update_tag then invo_no; updateByPair borrows it through
  // accessUpdateTagStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUpdateTagOnly;

  // Placeholders invoice_carrier_id then invo_no; updateNameById uses it directly.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCarrierId;

  // Placeholders needs_display_time then invo_no; updateDisplayTime borrows it through
  // getUpdateDisplayTimeStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDisplayTime;

  // Six placeholders: invo_price, memo, detail_syncstatus, invo_update_tag, invo_qr, then invo_no
  // in WHERE; insertWithKind borrows it through getUpdatePriceMemoStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePriceMemo;

  // Placeholders invo_is_donated, is_donatable, then invo_no; updateFlag borrows it through
  // getUpdateDonationStatement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDonation;

  // Converts the two enum fields of Invoice to the text codes stored in detail_syncstatus and
  // winning_status and back. The DAO creates its own instance here instead of receiving one, and
  // every bind and every row mapping in the class uses this single instance, so a code written by
  // one method is parsed by the same rules in every other.
  private final StatusConverter __statusConverter = new StatusConverter();



  // Builds every adapter and shared statement up front. A SharedSQLiteStatement only keeps its SQL
  // text until a method first acquires it, so constructing them here does no database work.
  public ScannerLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter's 32 placeholders follow the column list in createQuery, and bind
    // below fills them 1 to 32 in that same order; adding a column means changing the SQL and bind
    // at the same position, and the update adapter and every row mapping as well.
    this.__insertionAdapterOfInvoice = new EntityInsertionAdapter<Invoice>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE: when the new row collides with an existing row on the primary key or
        // a unique constraint, SQLite removes the old row and inserts this one, so every column of
        // the stored row comes from the Invoice and none survive from the row it replaced.
        return "INSERT OR REPLACE INTO `ScannerLogTable` (`itemId`,`invo_no`,`syncstatus`,`invo_term`,`invo_date`,`invo_sellername`,`buildtime`,`winning_amount`,`invo_price`,`invo_qr`,`invo_type`,`carrier_type_id`,`carrier_card_id`,`cateid`,`invo_time`,`carrier_card_name`,`invo_update_tag`,`seller_id`,`memo`,`invo_has_detail`,`invo_is_donated`,`eprize_checked`,`parent_name`,`currency`,`price_twd`,`invo_is_eprize`,`detail_syncstatus`,`invoice_carrier_id`,`needs_display_time`,`winning_status`,`random_code`,`is_donatable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Invoice value) {
        // Nullable fields are tested and bound as NULL when the getter returns null; the first of
        // these is the key column itemId.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getItemId());
        }
        // invo_no is bound with no null test, as are the seller name, QR text, update tag,
        // has-detail, donated and e-prize-checked columns below, so those getters are expected to
        // return a value.
        stmt.bindString(2, value.getInvoNo());
        // Integer fields go through bindLong; int getters widen to long without loss.
        stmt.bindLong(3, value.getSyncStatus());
        stmt.bindLong(4, value.getInvoTerm());
        stmt.bindLong(5, value.getInvoDate());
        stmt.bindString(6, value.getInvoSellerName());
        stmt.bindLong(7, value.getBuildTime());
        stmt.bindLong(8, value.getWinningAmount());
        stmt.bindLong(9, value.getInvoPrice());
        stmt.bindString(10, value.getInvoQr());
        // invo_type, like the other boxed fields, keeps NULL distinct from 0 in the table.
        if (value.getInvoType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getInvoType());
        }
        if (value.getCarrierTypeId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCarrierTypeId());
        }
        if (value.getCarrierCardId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCarrierCardId());
        }
        if (value.getCateId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCateId());
        }
        if (value.getInvoTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getInvoTime());
        }
        if (value.getCarrierCardName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCarrierCardName());
        }
        // invo_update_tag is bound directly; queries such as getByKindAndName compare it by exact
        // text.
        stmt.bindString(17, value.getInvoUpdateTag());
        if (value.getSellerId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSellerId());
        }
        if (value.getMemo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMemo());
        }
        // The has-detail, donated and e-prize-checked columns hold text rather than 0/1 integers;
        // other queries compare invo_is_donated and eprize_checked with the literals 'Y' and 'N'.
        stmt.bindString(20, value.getInvoHasDetail());
        stmt.bindString(21, value.getInvoIsDonated());
        stmt.bindString(22, value.getEprizeChecked());
        if (value.getParentName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getParentName());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCurrency());
        }
        // price_twd is bound as a long and read back with getLong, so no value is narrowed on the
        // way through.
        stmt.bindLong(25, value.getPriceTwd());
        // Booleans are stored as 1 or 0; every reader in this class turns any nonzero value back
        // into true.
        final int _tmp = value.isInvoIsEprize() ? 1 : 0;
        stmt.bindLong(26, _tmp);
        // The DetailSyncStatus enum is stored as the text toStatusCode returns and read back with
        // parseStatus, so the two converter methods must agree for a row to round-trip unchanged.
        final String _tmp_1 = __statusConverter.toStatusCode(value.getDetailSyncStatus());
        stmt.bindString(27, _tmp_1);
        if (value.getInvoiceCarrierId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getInvoiceCarrierId());
        }
        final int _tmp_2 = value.isNeedsDisplayTime() ? 1 : 0;
        stmt.bindLong(29, _tmp_2);
        // WinningStatus is stored through toResultCode and read back with parseResult, the same
        // pairing as the detail status above.
        final String _tmp_3 = __statusConverter.toResultCode(value.getWinningStatus());
        stmt.bindString(30, _tmp_3);
        if (value.getRandomCode() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRandomCode());
        }
        // is_donatable is the 32nd and last placeholder of the insert.
        final int _tmp_4 = value.isDonatable() ? 1 : 0;
        stmt.bindLong(32, _tmp_4);
      }
    };
    // The update adapter has 33 placeholders: the 32 SET values in the same order the insertion
    // adapter binds them, plus itemId once more for the WHERE clause.
    this.__updateAdapterOfInvoice = new EntityDeletionOrUpdateAdapter<Invoice>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT: a constraint violation stops this statement and backs out its changes,
        // and the error surfaces in updateInvoice, whose transaction then ends without being
        // marked successful.
        return "UPDATE OR ABORT `ScannerLogTable` SET `itemId` = ?,`invo_no` = ?,`syncstatus` = ?,`invo_term` = ?,`invo_date` = ?,`invo_sellername` = ?,`buildtime` = ?,`winning_amount` = ?,`invo_price` = ?,`invo_qr` = ?,`invo_type` = ?,`carrier_type_id` = ?,`carrier_card_id` = ?,`cateid` = ?,`invo_time` = ?,`carrier_card_name` = ?,`invo_update_tag` = ?,`seller_id` = ?,`memo` = ?,`invo_has_detail` = ?,`invo_is_donated` = ?,`eprize_checked` = ?,`parent_name` = ?,`currency` = ?,`price_twd` = ?,`invo_is_eprize` = ?,`detail_syncstatus` = ?,`invoice_carrier_id` = ?,`needs_display_time` = ?,`winning_status` = ?,`random_code` = ?,`is_donatable` = ? WHERE `itemId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Invoice value) {
        // The SET list also rewrites itemId, with the same value the WHERE clause looks for, so a
        // matched row keeps its key.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getItemId());
        }
        stmt.bindString(2, value.getInvoNo());
        stmt.bindLong(3, value.getSyncStatus());
        stmt.bindLong(4, value.getInvoTerm());
        stmt.bindLong(5, value.getInvoDate());
        stmt.bindString(6, value.getInvoSellerName());
        stmt.bindLong(7, value.getBuildTime());
        stmt.bindLong(8, value.getWinningAmount());
        stmt.bindLong(9, value.getInvoPrice());
        stmt.bindString(10, value.getInvoQr());
        if (value.getInvoType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getInvoType());
        }
        if (value.getCarrierTypeId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCarrierTypeId());
        }
        if (value.getCarrierCardId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCarrierCardId());
        }
        if (value.getCateId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCateId());
        }
        if (value.getInvoTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getInvoTime());
        }
        if (value.getCarrierCardName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCarrierCardName());
        }
        stmt.bindString(17, value.getInvoUpdateTag());
        if (value.getSellerId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSellerId());
        }
        if (value.getMemo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMemo());
        }
        stmt.bindString(20, value.getInvoHasDetail());
        stmt.bindString(21, value.getInvoIsDonated());
        stmt.bindString(22, value.getEprizeChecked());
        if (value.getParentName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getParentName());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCurrency());
        }
        stmt.bindLong(25, value.getPriceTwd());
        // Same 1/0 encoding of booleans as the insertion adapter, so updates and inserts store
        // identical values.
        final int _tmp = value.isInvoIsEprize() ? 1 : 0;
        stmt.bindLong(26, _tmp);
        // Same converter calls as the insert, so an updated row stores its enums in the same code
        // form as an inserted one.
        final String _tmp_1 = __statusConverter.toStatusCode(value.getDetailSyncStatus());
        stmt.bindString(27, _tmp_1);
        if (value.getInvoiceCarrierId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getInvoiceCarrierId());
        }
        final int _tmp_2 = value.isNeedsDisplayTime() ? 1 : 0;
        stmt.bindLong(29, _tmp_2);
        final String _tmp_3 = __statusConverter.toResultCode(value.getWinningStatus());
        stmt.bindString(30, _tmp_3);
        if (value.getRandomCode() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRandomCode());
        }
        final int _tmp_4 = value.isDonatable() ? 1 : 0;
        stmt.bindLong(32, _tmp_4);
        // Position 33 is the WHERE key. When itemId is null this binds NULL, and itemId = NULL is
        // never true in SQL, so no row is updated; an Invoice that was never read from the table
        // and still has a null itemId changes nothing when passed to updateInvoice.
        if (value.getItemId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getItemId());
        }
      }
    };
    // Each SharedSQLiteStatement below holds one SQL text; acquire hands out a compiled statement,
    // reusing the cached one when no other caller holds it, and every method that acquires one
    // releases it in a finally block.
    this.__preparedStmtOfUpdateInvoiceDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // cateId here and cateid in the table name the same column, since SQLite matches column
        // names without regard to case.
        final String _query = "UPDATE ScannerLogTable SET syncstatus = ?, invo_sellername = ?, invo_term = ?, cateId = ?, invo_price = ?, price_twd = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeller = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same case-insensitive cateId match as the invoice-details statement.
        final String _query = "UPDATE ScannerLogTable SET invo_sellername = ?, cateId = ?, seller_id = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInvoTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only invo_time; the other columns of the matched rows keep their values.
        final String _query = "UPDATE ScannerLogTable SET invo_time = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCarrierCardName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ScannerLogTable SET carrier_card_name = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllUpdateTagAndDetailStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is invo_update_tag and placeholder 2 is detail_syncstatus, the order
        // setKind binds them in.
        final String _query = "UPDATE ScannerLogTable SET invo_update_tag = ? , detail_syncstatus = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWinning = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // syncstatus is set together with the winning columns in one statement, so the three
        // change together or not at all.
        final String _query = "UPDATE ScannerLogTable SET winning_amount = ?, winning_status = ?, syncstatus = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by invo_no, so every row sharing that number gets the new syncstatus.
        final String _query = "UPDATE ScannerLogTable SET syncstatus = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMemo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // memo may be set to any text the caller binds; runKeyUpdate binds it with bindString.
        final String _query = "UPDATE ScannerLogTable SET memo = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCarrierCardNameByCardId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by card id, so the update can reach rows across every term and invoice number.
        final String _query = "UPDATE ScannerLogTable SET carrier_card_name = ? WHERE carrier_card_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHasDetail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // invo_has_detail is a text column, set from whatever string the caller binds.
        final String _query = "UPDATE ScannerLogTable SET invo_has_detail = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEprizeWinning = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // eprize_checked is not a placeholder: every run sets it to 'Y', which moves the row out
        // of getCountById's eprize_checked = 'N' filter. The bound placeholders are
        // winning_amount, winning_status, syncstatus, invo_is_eprize, then invo_no.
        final String _query = "UPDATE ScannerLogTable SET winning_amount = ?, winning_status = ?, eprize_checked = 'Y', syncstatus = ?, invo_is_eprize = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByInvoNo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row sharing this invo_no, not just one.
        final String _query = "DELETE FROM ScannerLogTable WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTerm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // invo_type != 1 is NULL, not true, for a row whose invo_type is NULL, so such rows
        // survive along with the invo_type 1 rows; only rows with a non-null invo_type other than
        // 1 are deleted.
        final String _query = "DELETE FROM ScannerLogTable WHERE invo_term = ? AND invo_type != 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders and no WHERE clause; every row is removed.
        final String _query = "DELETE FROM ScannerLogTable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDetailStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is status code, then tag, then invo_no; updateByKind binds in that
        // order.
        final String _query = "UPDATE ScannerLogTable SET detail_syncstatus = ? , invo_update_tag = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUpdateTagOnly = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the update tag changes; detail_syncstatus is left alone, unlike the detail-status
        // statement above.
        final String _query = "UPDATE ScannerLogTable SET invo_update_tag = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCarrierId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // invoice_carrier_id is an integer column, bound with bindLong by updateNameById.
        final String _query = "UPDATE ScannerLogTable SET invoice_carrier_id = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDisplayTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // needs_display_time takes the 1/0 form of a boolean, like the insertion adapter stores
        // it.
        final String _query = "UPDATE ScannerLogTable SET needs_display_time = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePriceMemo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Six placeholders; the doubled space in the SQL text has no effect.
        final String _query = "UPDATE ScannerLogTable SET invo_price = ?, memo = ?,  detail_syncstatus = ?, invo_update_tag = ?, invo_qr = ? WHERE invo_no = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDonation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // invo_is_donated is text while is_donatable is a 1/0 integer, so updateFlag binds one
        // string and one long.
        final String _query = "UPDATE ScannerLogTable SET invo_is_donated = ?, is_donatable = ? WHERE invo_no = ?";
        return _query;
      }
    };
  }

  // No type __statusConverter need to be supplied to this DAO from outside.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns every row whose SUBSTR(invo_date,0,4) equals datePrefix, in no set order, and an empty
  // list when none match. The comparison is exact text equality, so datePrefix has to be in the
  // form that SUBSTR expression produces from the stored invo_date.
  @Override
  public Object getByDatePrefix(final String datePrefix, final Continuation<? super List<Invoice>> $completion) {
    final String _sql = "SELECT * FROM scannerLogTable WHERE SUBSTR(ScannerLogTable.invo_date,0,4) = ?";
    // acquire(sql, 1) takes a pooled query sized for one argument; it goes back to the pool in the
    // finally block below, even when the row mapping throws.
    final RoomSQLiteQuery _internalQuery = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _internalQuery.bindString(_argIndex, datePrefix);
    // The CancellationSignal is tied to the calling coroutine; CoroutinesRoom cancels it when that
    // coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened; the Callable runs on Room's query executor and its
    // return value resumes $completion.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        // maybeCopy is false, so the live cursor is read directly; no signal is handed to the
        // cursor query itself.
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          // Each column index is looked up once by name before the loop; getColumnIndexOrThrow
          // throws when the cursor lacks a column, so a table missing any of the 32 names fails
          // here instead of partway through a row.
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfInvoDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_date");
          final int _cursorIndexOfInvoSellerName = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_sellername");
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
          final int _cursorIndexOfPriceTwd = CursorUtil.getColumnIndexOrThrow(_cursor, "price_twd");
          final int _cursorIndexOfInvoIsEprize = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_is_eprize");
          final int _cursorIndexOfDetailSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_syncstatus");
          final int _cursorIndexOfInvoiceCarrierId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_carrier_id");
          final int _cursorIndexOfNeedsDisplayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "needs_display_time");
          final int _cursorIndexOfWinningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "winning_status");
          final int _cursorIndexOfRandomCode = CursorUtil.getColumnIndexOrThrow(_cursor, "random_code");
          final int _cursorIndexOfIsDonatable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_donatable");
          // The list is presized to the cursor's row count, so adding rows never grows it.
          final List<Invoice> _result = new ArrayList<Invoice>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and the
          // loop body never runs for an empty result.
          while (_cursor.moveToNext()) {
            final Invoice _item;
            final Integer _tmpItemId;
            // itemId is nullable in Invoice, so a NULL cell stays null instead of reading as 0.
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvoNo;
            // invo_no is read without a null test, matching the insert, which binds it without
            // one.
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
            // invo_price is read as a long, while invo_date, invo_term and the other counters
            // above are read as int.
            _tmpInvoPrice = _cursor.getLong(_cursorIndexOfInvoPrice);
            final String _tmpInvoQr;
            _tmpInvoQr = _cursor.getString(_cursorIndexOfInvoQr);
            final Integer _tmpInvoType;
            // invo_type keeps NULL as null; queries such as countById rely on comparing it with a
            // bound number.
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
            // The update tag is read without a null test, as the insert writes it without one.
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
            // Any nonzero value reads as true; 1, 2 and -1 all give true, only 0 gives false.
            _tmpInvoIsEprize = _tmp != 0;
            final DetailSyncStatus _tmpDetailSyncStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
            // parseStatus turns the stored code back into a DetailSyncStatus; how it treats an
            // unknown code is decided by StatusConverter.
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
            // parseResult restores the WinningStatus from its stored code, the inverse of the
            // toResultCode call used when writing.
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
            // Arguments follow the Invoice constructor's parameter order, which mirrors the column
            // order of the adapters; reordering one without the others puts values into the wrong
            // fields.
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncStatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellerName,_tmpBuildTime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateId,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncStatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
            _result.add(_item);
          }
          // The list is returned from inside the try, so the finally block still closes the cursor
          // and releases the query first.
          return _result;
        } finally {
          _cursor.close();
          // After release the query object is back in the pool and may be handed to another
          // caller, so nothing here touches it again.
          _internalQuery.release();
        }
      }
    }, $completion);
  }

  // Sets syncstatus on every row whose invo_no equals invoNo; no row changes when none match, and
  // all of them when several share the number.
  @Override
  public Object updateSyncStatus(final int syncStatus, final String invoNo,
      final Continuation<? super Unit> $completion) {
    // true runs the Callable on Room's transaction executor, where the explicit transaction below
    // is opened.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is borrowed before binding and handed back in the outer finally
        // whatever happens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStatus.acquire();
        int _argIndex = 1;
        // syncstatus is placeholder 1 and invo_no placeholder 2, the order of the SQL text.
        _stmt.bindLong(_argIndex, syncStatus);
        _argIndex = 2;
        _stmt.bindString(_argIndex, invoNo);
        try {
          // endTransaction commits only when setTransactionSuccessful ran; if executeUpdateDelete
          // throws, the change is rolled back and the exception reaches the awaiting coroutine.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // Unit.INSTANCE is the value the Kotlin caller receives for a suspend function
            // returning Unit.
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateSyncStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns the first row with this invo_no, or null when there is none. With several rows sharing
  // the number, which one comes first is not fixed, since the SQL has no ORDER BY.
  @Override
  public Object getByNo(final String invoNo, final Continuation<? super Invoice> $completion) {
    final String _sql = "SELECT * FROM ScannerLogTable where invo_no = ?";
    // Pooled query for one argument; it is released together with the cursor in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, invoNo);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Invoice>() {
      @Override
      public Invoice call() throws Exception {
        // The same cursor-to-Invoice mapping as the list queries, applied to at most one row.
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
          final Invoice _result;
          // moveToFirst returns false on an empty cursor, which selects the null result below.
          if (_cursor.moveToFirst()) {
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
            // Any nonzero invo_is_eprize value reads as true.
            _tmpInvoIsEprize = _tmp != 0;
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfDetailSyncstatus);
            final Invoice.DetailSyncStatus _tmpDetailSyncstatus;
            // Stored detail status code parsed back into the enum with the shared converter.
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
            // Stored winning code parsed back into the enum.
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
            // Only the first row is mapped; further rows with the same invo_no are ignored.
            _result = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncstatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateid,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncstatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
          } else {
            // No row matched, so the Kotlin caller receives null.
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

  // Reads rows and changes none: returns rows whose invo_date lies between startTime and endTime,
  // newest invo_date first.
  @Override
  public Object updateNameByNo(final String startTime, final String endTime,
      final Continuation<? super List<Invoice>> $completion) {
    // BETWEEN includes both ends, so a row whose invo_date equals startTime or endTime is
    // returned.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_date BETWEEN ? AND ? ORDER BY invo_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // startTime fills placeholder 1 and endTime placeholder 2; given the other way round the
    // result is empty, because BETWEEN a AND b is false whenever a is greater than b.
    _statement.bindString(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindString(_argIndex, endTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Read-only query on the query executor, cancellable through the signal created just above.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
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
          // Rows arrive already sorted by invo_date descending, and the loop keeps that order in
          // the list.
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
            // The stored status code is turned back into the enum with the same converter used on
            // write.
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
            // One Invoice per row, with arguments in the constructor's column order.
            _item = new Invoice(_tmpItemId,_tmpInvoNo,_tmpSyncstatus,_tmpInvoTerm,_tmpInvoDate,_tmpInvoSellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvoPrice,_tmpInvoQr,_tmpInvoType,_tmpCarrierTypeId,_tmpCarrierCardId,_tmpCateid,_tmpInvoTime,_tmpCarrierCardName,_tmpInvoUpdateTag,_tmpSellerId,_tmpMemo,_tmpInvoHasDetail,_tmpInvoIsDonated,_tmpEprizeChecked,_tmpParentName,_tmpCurrency,_tmpPriceTwd,_tmpInvoIsEprize,_tmpDetailSyncstatus,_tmpInvoiceCarrierId,_tmpNeedsDisplayTime,_tmpWinningStatus,_tmpRandomCode,_tmpIsDonatable);
            _result.add(_item);
          }
          // Returned from inside the try, so the cursor is closed and the query released before
          // the caller sees the list.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs on the calling thread, not through a coroutine; assertNotSuspendingTransaction throws
  // when this is called from inside a suspending Room transaction.
  @Override
  public void setKind(final Invoice.DetailSyncStatus status, final String invoNo) {
    __db.assertNotSuspendingTransaction();
    // The shared statement has no WHERE clause, so this single run changes every row of the table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllUpdateTagAndDetailStatus.acquire();
    int _argIndex = 1;
    // invoNo is bound first and the status code second. This order must match the placeholder
    // order of the statement held by __preparedStmtOfUpdateAllUpdateTagAndDetailStatus.
    _stmt.bindString(_argIndex, invoNo);
    _argIndex = 2;
    final String _tmp;
    // The status is bound as the code toStatusCode returns, the same form the adapters store.
    _tmp = __statusConverter.toStatusCode(status);
    _stmt.bindString(_argIndex, _tmp);
    try {
      // Begun after binding, so a binding error leaves no transaction open.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // __db.setTransactionSuccessful() is reached only when _stmt.executeUpdateDelete() returns normally. __db.endTransaction() in the finally runs
        // either way.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // This runs even when the inner block throws, so each statement taken from
      // __preparedStmtOfUpdateAllUpdateTagAndDetailStatus.acquire() inside this method is passed back through h.
      __preparedStmtOfUpdateAllUpdateTagAndDetailStatus.release(_stmt);
    }
  }

  // Returns rows whose invo_time, taken as Unix seconds and shown in the device's local time zone,
  // falls in the given year and month, newest invo_time first.
  @Override
  public Object findByNoAndName(final String year, final String month,
      final Continuation<? super List<Invoice>> $completion) {
    // Example: invo_time 1700000000 is 2023-11-14 22:13:20 UTC, which is 2023-11-15 in a UTC+8
    // zone, so strftime gives '2023' and '11' and the row matches year "2023" with month "11". The
    // month must be two digits, since "3" never equals '03', and a NULL invo_time gives NULL and
    // never matches.
    final String _sql = "\n"
            + "    SELECT *\n"
            + "    FROM ScannerLogTable\n"
            + "    WHERE strftime('%Y', invo_time, 'unixepoch', 'localtime') = ? AND strftime('%m', invo_time, 'unixepoch', 'localtime') = ? \n"
            + "    ORDER BY invo_time DESC\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // year fills placeholder 1 and month placeholder 2, the order of the two strftime tests.
    _statement.bindString(_argIndex, year);
    _argIndex = 2;
    _statement.bindString(_argIndex, month);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        // The cursor yields rows already ordered by invo_time descending.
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
          // Each row becomes one Invoice; an empty month yields an empty list.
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
            // Detail status code parsed back with the shared converter.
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
            // Winning code parsed back with the shared converter.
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
            // Constructor arguments in the table's column order.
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

  // Returns one string per distinct SUBSTR(invo_date,0,4) value across every row. There is no
  // ORDER BY, so the list order is whatever SQLite's grouping yields.
  @Override
  public Object getAllEntities(final Continuation<? super List<String>> $completion) {
    // GROUP BY on the same expression that is selected makes each prefix appear once however many
    // rows share it.
    final String _sql = "SELECT SUBSTR(invo_date, 0, 4) FROM ScannerLogTable GROUP BY SUBSTR(invo_date, 0, 4)";
    // No arguments, so the pooled query is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The only column is read by position, since the expression carries no alias to look
            // up by name.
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

  // Returns rows whose detail_syncstatus equals the stored code of status and whose
  // invo_update_tag equals tag.
  @Override
  public Object getByKindAndName(final Invoice.DetailSyncStatus status, final String tag,
      final Continuation<? super List<Invoice>> $completion) {
    final String _sql = "SELECT * FROM ScannerLogTable WHERE detail_syncstatus = ? AND invo_update_tag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The enum is turned into its stored code before binding, with the converter the adapters use,
    // so the comparison matches what was written.
    final String _tmp = __statusConverter.toStatusCode(status);
    _statement.bindString(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindString(_argIndex, tag);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() {
        // getDatabase returns the same __db field the other query bodies use directly.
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
          // Presized list, one entry per cursor row.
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
            // Any nonzero invo_is_eprize reads as true.
            _tmpEprize = _tmp != 0;
            final Invoice.DetailSyncStatus _tmpDetailSyncStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
            // getConverter returns the same __statusConverter instance used for binding above.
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
            // Winning code parsed back through the same converter instance.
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
            // Constructor arguments in the table's column order.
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

  // Returns rows of term whose invoice_carrier_id or carrier_card_id equals uuid, newest invo_date
  // first.
  @Override
  public Object getRangeById(final int term, final int uuid,
      final Continuation<? super List<Invoice>> $completion) {
    // The OR is in parentheses, so the invo_term test applies to both alternatives; AND binds
    // tighter than OR, and without them a carrier_card_id match from any term would be returned.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_term = ? AND (invoice_carrier_id = ? OR carrier_card_id = ?) ORDER BY invo_date DESC";
    // Three placeholders, and three values are bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, term);
    _argIndex = 2;
    // uuid is bound twice, once for each side of the OR.
    _statement.bindLong(_argIndex, uuid);
    _argIndex = 3;
    // carrier_card_id is a text column while uuid is bound as a long; the match follows SQLite's
    // rules for comparing a column with a number.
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
          // One Invoice per matching row, in the cursor's invo_date-descending order.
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
            // Detail status parsed back with the shared converter.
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
            // Winning status parsed back with the shared converter.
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
          // The finally block still closes the cursor and releases the query before this list
          // reaches the caller.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns rows of one term whose winning_amount is -1 or whose winning_status is the text
  // 'unchecked'.
  @Override
  public Object getById(final int term,
      final Continuation<? super List<Invoice>> $completion) {
    // The parentheses keep invo_term applying to both alternatives; AND binds tighter than OR, so
    // without them rows with winning_amount -1 from any term would match.
    final String _sql = "SELECT * FROM ScannerLogTable where (winning_amount = -1 OR winning_status = 'unchecked') AND invo_term = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int term is widened to long for binding.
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
          // Presized from the cursor's row count.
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
            // Detail status code parsed back into the enum.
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
            // The 'unchecked' text tested in the SQL is compared with the stored code, so it
            // matters what toResultCode writes.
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
            // One Invoice per row with arguments in column order.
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

  // Updates, and never inserts, the rows whose invo_no equals sellerName, through the shared
  // invoice-details statement; a row is changed only when its invo_no matches that argument.
  @Override
  public Object insertRecord(final int itemId, final String invoNo, final int syncStatus,
      final int invoTerm, final String sellerName, final long buildTime, final long winningAmount,
      final Continuation<? super Unit> $completion) {
    // true runs the write on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Borrowed through the accessor and returned through the same accessor in the outer
        // finally.
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateInvoiceDetailsStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // Placeholder 1 is syncstatus, so itemId's value goes there.
        _stmt.bindLong(_argIndex, itemId);
        _argIndex = 2;
        // Placeholder 2 is invo_sellername and takes invoNo.
        _stmt.bindString(_argIndex, invoNo);
        _argIndex = 3;
        // Placeholder 3 is invo_term and takes syncStatus.
        _stmt.bindLong(_argIndex, syncStatus);
        _argIndex = 4;
        // Placeholder 4 is cateId and takes invoTerm.
        _stmt.bindLong(_argIndex, invoTerm);
        _argIndex = 5;
        // Placeholder 5 is invo_price and takes buildTime.
        _stmt.bindLong(_argIndex, buildTime);
        _argIndex = 6;
        // Placeholder 6 is price_twd and takes winningAmount.
        _stmt.bindLong(_argIndex, winningAmount);
        _argIndex = 7;
        // Placeholder 7 is the invo_no of the WHERE clause and takes sellerName, which picks the
        // rows updated.
        _stmt.bindString(_argIndex, sellerName);
        // Runs the statement inside a database transaction, then hands the statement back.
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
          ScannerLogDaoImpl.getUpdateInvoiceDetailsStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns rows, not a count: those with invo_term equal to system and invo_type equal to date,
  // ordered by invo_date and then invo_time, both descending.
  @Override
  public Object countById(final int system, final int date,
      final Continuation<? super List<Invoice>> $completion) {
    // The second sort key orders rows that share an invo_date; SQLite sorts NULL as the smallest
    // value, so rows with NULL invo_time come last within their date.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_term = ? AND invo_type = ?  ORDER BY invo_date DESC, invo_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // system fills the invo_term placeholder and date the invo_type placeholder.
    _statement.bindLong(_argIndex, system);
    _argIndex = 2;
    // A row whose invo_type is NULL never equals the bound value and is left out.
    _statement.bindLong(_argIndex, date);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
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
          // The list follows the cursor's two-key descending order.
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
            // Detail status code parsed back with the shared converter.
            _tmpDetailSyncstatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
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
            // Constructor arguments in column order.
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

  // Runs the shared price-memo update; no row is inserted here.
  @Override
  public Object insertWithKind(final String invNum, final String cardNo, final Invoice.DetailSyncStatus status,
      final String cardType, final String sellerName, final String totalAmount,
      final Continuation<? super Unit> $completion) {
    // Write on the transaction executor, wrapped in the explicit transaction below.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared price-memo statement, returned through the same accessor in the outer
        // finally.
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdatePriceMemoStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // Placeholder 1 is invo_price and takes invNum as text.
        _stmt.bindString(_argIndex, invNum);
        _argIndex = 2;
        // memo is the one placeholder here that may receive NULL; the other arguments are bound
        // with bindString directly.
        if (cardNo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cardNo);
        }
        _argIndex = 3;
        final String _tmp;
        // detail_syncstatus takes the code the converter produces, as on insert.
        _tmp = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).toStatusCode(status);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 4;
        // Placeholder 4 is invo_update_tag and takes cardType.
        _stmt.bindString(_argIndex, cardType);
        _argIndex = 5;
        // Placeholder 5 is invo_qr and takes totalAmount.
        _stmt.bindString(_argIndex, totalAmount);
        _argIndex = 6;
        // Placeholder 6 is the invo_no of the WHERE clause and takes sellerName, so the rows
        // updated are those whose invo_no equals that argument.
        _stmt.bindString(_argIndex, sellerName);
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
          ScannerLogDaoImpl.getUpdatePriceMemoStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Counts, on the calling thread, the rows of term invNum whose carrier_card_id or
  // invoice_carrier_id equals cardNo.
  @Override
  public int sizeOf(final int invNum, final int cardNo) {
    final String _sql = "SELECT count(*) FROM scannerLogTable WHERE invo_term = ? AND (carrier_card_id = ? OR invoice_carrier_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, invNum);
    _argIndex = 2;
    // cardNo is bound twice, once for each side of the OR, in the order the SQL names the columns.
    _statement.bindLong(_argIndex, cardNo);
    _argIndex = 3;
    _statement.bindLong(_argIndex, cardNo);
    // Checked after binding and before the query runs; it throws when called from inside a
    // suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // A plain synchronous query: no coroutine, no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields exactly one row, so the 0 fallback is only reached when the cursor
      // itself is empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closed and released in finally, as in the coroutine queries.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only invoice numbers: those of term targetDate whose invo_type is 1 and whose
  // eprize_checked is 'N'.
  @Override
  public Object getCountById(final int targetDate,
      final Continuation<? super List<String>> $completion) {
    // = compares text exactly, so a stored 'n' would not match 'N'. The e-prize winning update
    // sets eprize_checked to 'Y', which takes a row out of this list.
    final String _sql = "SELECT invo_no FROM Scannerlogtable WHERE invo_type = 1 AND invo_term = ? AND eprize_checked = 'N'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetDate);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          // One string per row, read from the single selected column.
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

  // Returns the smallest distinct 'YYYY-MM' string made from invo_time, or null when the table is
  // empty.
  @Override
  public Object getAllCodes(final Continuation<? super String> $completion) {
    // This strftime has no 'localtime' modifier, so the month is the UTC one: a row at 2023-11-30
    // 20:00 UTC counts as '2023-11' here but falls in December for the local-time filters of
    // findByNoAndName in a UTC+8 zone. A NULL invo_time gives a NULL year_month, which sorts
    // before any text, so LIMIT 1 returns null when such a row exists.
    final String _sql = "SELECT DISTINCT strftime('%Y-%m', invo_time,'unixepoch') as year_month FROM ScannerLogTable ORDER BY year_month LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final String _result;
          // At most one row comes back because of LIMIT 1; an empty table gives none.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            // Empty result reaches the Kotlin caller as null.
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

  // Runs the shared winning statement on the rows whose invo_no equals total.
  @Override
  public Object queryPage(final String total, final int ivcard,
      final InvoiceResponse.WinningStatus status, final int carrierDate,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateWinningStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // Placeholder 1 is winning_amount and takes ivcard.
        _stmt.bindLong(_argIndex, ivcard);
        _argIndex = 2;
        final String _tmp;
        // Placeholder 2 is winning_status and takes the code of status, as the adapters store it.
        _tmp = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).toResultCode(status);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 3;
        // Placeholder 3 is syncstatus and takes carrierDate.
        _stmt.bindLong(_argIndex, carrierDate);
        _argIndex = 4;
        // Placeholder 4 is the invo_no of the WHERE clause and takes total.
        _stmt.bindString(_argIndex, total);
        try {
          // The three columns change together inside one transaction, or not at all if the update
          // throws.
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).endTransaction();
          }
        } finally {
          ScannerLogDaoImpl.getUpdateWinningStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets needs_display_time on the rows whose invo_no equals invNum, from the winningStatus
  // boolean.
  @Override
  public Object updateDisplayTime(final boolean winningStatus, final String invNum,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateDisplayTimeStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        final int _tmp;
        // true becomes 1 and false 0, the encoding every reader of needs_display_time expects.
        _tmp = winningStatus ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // invNum selects the rows through the WHERE clause.
        _stmt.bindString(_argIndex, invNum);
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
          ScannerLogDaoImpl.getUpdateDisplayTimeStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets invo_is_donated and is_donatable on the rows whose invo_no equals invNum.
  @Override
  public Object updateFlag(final String invNum, final String cardNo, final boolean donated,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateDonationStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // Placeholder 1 is invo_is_donated, a text column, and takes cardNo.
        _stmt.bindString(_argIndex, cardNo);
        _argIndex = 2;
        final int _tmp;
        // Placeholder 2 is is_donatable and takes donated as 1 or 0.
        _tmp = donated ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        // invNum is the WHERE key.
        _stmt.bindString(_argIndex, invNum);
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
          ScannerLogDaoImpl.getUpdateDonationStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns one string per distinct SUBSTR(invo_date,0,6) across every row, in no set order.
  @Override
  public Object getAllFlags(final Continuation<? super List<String>> $completion) {
    // Same form as getAllEntities with a longer prefix; queries that filter by this prefix, such
    // as getByKey, compare against the same expression.
    final String _sql = "SELECT SUBSTR(invo_date, 0, 6) FROM ScannerLogTable GROUP BY SUBSTR(invo_date, 0, 6)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          // One string per group, read from the only column.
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

  // Inserts every Invoice of the array with INSERT OR REPLACE inside one transaction: if any
  // insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the whole
  // batch. An empty array commits an empty transaction.
  @Override
  public Object insertEntities(final Invoice[] invInvoice,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction wraps the whole array, so the rows become visible together.
        ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).beginTransaction();
        try {
          // The adapter binds and runs its shared insert once per element, reusing the one
          // compiled statement.
          ScannerLogDaoImpl.getInsertAdapter(ScannerLogDaoImpl.this).insert(invInvoice);
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the one row with this itemId.
  @Override
  public Object removeById(final int itemId, final Continuation<? super Unit> $completion) {
    // Write on the transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Compiles a new statement on each call instead of borrowing a shared one, which is why it
        // is closed rather than released at the end.
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM ScannerLogTable WHERE itemId = ?");
        try {
          // Bound before the transaction starts, so a binding error opens no transaction.
          _stmt.bindLong(1, itemId);
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Closing frees the compiled statement; a later call compiles it again.
          _stmt.close();
        }
      }
    }, $completion);
  }

  // Inserts one invoice row through the same insertion adapter, replacing a row with its invo_no.
  @Override
  public Object insertEntity(final Invoice invoice, final Continuation<? super Unit> $completion) {
    // Transaction executor, then an explicit transaction around the single insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The same adapter and INSERT OR REPLACE as insertEntities, for one object.
          __insertionAdapterOfInvoice.insert(invoice);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the rows whose invo_term equals the int argument, except those whose invo_type is 1 or
  // NULL.
  @Override
  public Object getByNum(final int invoNo, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getDeleteByTermStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // The argument is bound as the term of the shared delete statement.
        _stmt.bindLong(_argIndex, invoNo);
        try {
          ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).beginTransaction();
          try {
            // The number of deleted rows is not returned to the caller.
            _stmt.executeUpdateDelete();
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this).endTransaction();
          }
        } finally {
          ScannerLogDaoImpl.getDeleteByTermStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Runs the shared update-has-detail statement, with sellerName bound first and invNum second.
  @Override
  public Object findByPair(final String invNum, final String sellerName,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateHasDetailStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // Placeholder 1 is invo_has_detail, so the stored has-detail text becomes sellerName.
        _stmt.bindString(_argIndex, sellerName);
        _argIndex = 2;
        // invNum selects the rows through invo_no.
        _stmt.bindString(_argIndex, invNum);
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
          ScannerLogDaoImpl.getUpdateHasDetailStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns rows of category cateId whose invo_time, in local time, falls in the year given by
  // cardNo and the month given by sellerName, newest first.
  @Override
  public Object updateByIdPair(final int cateId, final String cardNo, final String sellerName,
      final Continuation<? super List<Invoice>> $completion) {
    // Same local-time strftime test as findByNoAndName, with a category test in front; the
    // trailing empty string in the concatenation adds nothing.
    final String _sql = "\n"
            + "    SELECT *\n"
            + "    FROM ScannerLogTable\n"
            + "    WHERE cateid = ? AND strftime('%Y', invo_time, 'unixepoch', 'localtime') = ? AND strftime('%m', invo_time, 'unixepoch', 'localtime') = ? \n"
            + "    ORDER BY invo_time DESC\n"
            + "";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholder 1 is cateid.
    _statement.bindLong(_argIndex, cateId);
    _argIndex = 2;
    // Placeholder 2 is the four-digit year text.
    _statement.bindString(_argIndex, cardNo);
    _argIndex = 3;
    // Placeholder 3 is the two-digit month text, compared with strftime's '%m' output such as
    // '03'.
    _statement.bindString(_argIndex, sellerName);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncstatus");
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
          // Rows keep the invo_time-descending order of the SQL.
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
            // Detail status parsed back with the shared converter.
            _tmpDetailSyncstatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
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
            // Constructor arguments in column order.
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

    // Returns rows whose detail_syncstatus code, invo_update_tag and SUBSTR(invo_date,0,6) all
    // match the arguments. The Continuation parameter is raw, so the Kotlin signature fixes the
    // result type.
    @Override
    public Object getInvoicesBySyncStatusAndMonth(Invoice.DetailSyncStatus status, String updateTag, String month, Continuation continuation) {
        // Three placeholders in the order status, tag, month prefix.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ScannerLogTable WHERE detail_syncstatus = ? AND invo_update_tag = ? AND SUBSTR(invo_date, 0, 6) = ?",
                3);
        // The enum is converted to its stored code before binding, as on write.
        _statement.bindString(1, __statusConverter.toStatusCode(status));
        _statement.bindString(2, updateTag);
        // month is compared as text with the SUBSTR output, so it must have the form that
        // expression yields.
        _statement.bindString(3, month);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
            @Override
            public List<Invoice> call() {
                // accessDatabase returns the same __db field as getDatabase.
                final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this), _statement, false, null);
                // Declared outside the try and returned after the finally, so the cursor is closed
                // and the query released before the list leaves this method.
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
                    // Presized from the cursor's row count.
                    _result = new ArrayList<Invoice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // The ternary form keeps NULL as null; Integer.valueOf boxes the value
                        // otherwise.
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
                        // carrier_type_id stays null for a NULL cell, as in the other mappings.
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
                        // Same rule as elsewhere: any nonzero integer reads as true.
                        if (_cursor.getInt(_cursorIndexOfInvoIsEprize) != 0) {
                            _tmpInvo_is_eprize = true;
                        } else {
                            _tmpInvo_is_eprize = false;
                        }
                        final String _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
                        // accessConverters returns the same converter instance as getConverter.
                        final Invoice.DetailSyncStatus _tmpDetail_syncstatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
                        // Winning code parsed back with the same converter.
                        final InvoiceResponse.WinningStatus _tmpWinningStatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).parseResult(_tmp_3);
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
                        // The constructor call and the add are combined; argument order is still
                        // the table's column order.
                        _result.add(new Invoice(_tmpItemId, _tmpInvo_no, _tmpSyncStatus, _tmpInvo_term, _tmpInvo_date, _tmpInvo_seller_name, _tmpBuildtime, _tmpWinning_amount, _tmpInvo_price, _tmpInvo_qr, _tmpInvo_type, _tmpCarrier_type_id, _tmpCarrier_id,
                                _tmpCateid, _tmpInvo_time, _tmpCarrier_Card_Name, _tmpInvo_update_tag, _tmpSeller_Id, _tmpMemo, _tmpInvo_has_detail, _tmpInvo_is_donated, _tmpEprize_checked, _tmpParent_name, _tmpCurrency, _tmpPrice_twd, _tmpInvo_is_eprize, _tmpDetail_syncstatus,
                                _tmpCarrier_id1, _tmpNeedsDisplayTime, _tmpWinningStatus, _tmpRandomCode, _tmpIsDonatable));
                    }
                } finally {
                    _cursor.close();
                    _statement.release();
                }
                // Reached only when the try block finished without throwing.
                return _result;
            }
        }, continuation);
    }

    // Sets invo_sellername, cateId and seller_id on the rows whose invo_no equals fourthArg.
    @Override
    public Object runEntryUpdate(String firstArg, int intArg, String thirdArg, String fourthArg, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared seller statement, handed back in the outer finally through the same
                // accessor.
                final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.accessEntryUpdateStatement(ScannerLogDaoImpl.this).acquire();
                // invo_sellername takes firstArg.
                _stmt.bindString(1, firstArg);
                // cateId takes intArg, widened to long.
                _stmt.bindLong(2, intArg);
                // seller_id takes thirdArg.
                _stmt.bindString(3, thirdArg);
                // fourthArg is the WHERE key.
                _stmt.bindString(4, fourthArg);
                // Assigned only after the update has run and been marked successful; when
                // executeUpdateDelete throws, both finally blocks run and the exception
                // propagates, so this value is never returned unassigned.
                Unit _result;
                try {
                    ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
                        _result = Unit.INSTANCE;
                    } finally {
                        ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).endTransaction();
                    }
                } finally {
                    ScannerLogDaoImpl.accessEntryUpdateStatement(ScannerLogDaoImpl.this).release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    // Sets memo to firstArg on the rows whose invo_no equals secondArg.
    @Override
    public Object runKeyUpdate(String firstArg, String secondArg, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared memo statement, returned in the outer finally.
                final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.accessKeyUpdateStatement(ScannerLogDaoImpl.this).acquire();
                // memo is placeholder 1.
                _stmt.bindString(1, firstArg);
                // invo_no is placeholder 2.
                _stmt.bindString(2, secondArg);
                Unit _result;
                try {
                    ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).setTransactionSuccessful();
                        _result = Unit.INSTANCE;
                    } finally {
                        ScannerLogDaoImpl.accessDatabase(ScannerLogDaoImpl.this).endTransaction();
                    }
                } finally {
                    ScannerLogDaoImpl.accessKeyUpdateStatement(ScannerLogDaoImpl.this).release(_stmt);
                }
                return _result;
            }
        }, continuation);
    }

    // Returns rows of one term and one category, ordered by invo_date and then invo_time, both
    // descending.
    @Override
    public Object getInvoicesByTermAndCategory(int term, int cateid, Continuation continuation) {
        // Same SQL as updateRange passes to __queryInvoices apart from whitespace, so both return
        // the same rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ScannerLogTable WHERE invo_term = ? AND cateid = ?  ORDER BY invo_date DESC, invo_time DESC",
                2);
        // term fills invo_term and cateid fills cateid, each widened to long.
        _statement.bindLong(1, term);
        _statement.bindLong(2, cateid);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
            @Override
            public List<Invoice> call() {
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
                    // Presized list in the cursor's sort order.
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
                        // Any nonzero invo_is_eprize reads as true.
                        if (_cursor.getInt(_cursorIndexOfInvoIsEprize) != 0) {
                            _tmpInvo_is_eprize = true;
                        } else {
                            _tmpInvo_is_eprize = false;
                        }
                        final String _tmp_1 = _cursor.getString(_cursorIndexOfDetailSyncStatus);
                        // Detail status parsed back with the shared converter.
                        final Invoice.DetailSyncStatus _tmpDetail_syncstatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
                        // Winning status parsed back with the shared converter.
                        final InvoiceResponse.WinningStatus _tmpWinningStatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).parseResult(_tmp_3);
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
                        // Constructor arguments in column order.
                        _result.add(new Invoice(_tmpItemId, _tmpInvo_no, _tmpSyncStatus, _tmpInvo_term, _tmpInvo_date, _tmpInvo_seller_name, _tmpBuildtime, _tmpWinning_amount, _tmpInvo_price, _tmpInvo_qr, _tmpInvo_type, _tmpCarrier_type_id, _tmpCarrier_id,
                                _tmpCateid, _tmpInvo_time, _tmpCarrier_Card_Name, _tmpInvo_update_tag, _tmpSeller_Id, _tmpMemo, _tmpInvo_has_detail, _tmpInvo_is_donated, _tmpEprize_checked, _tmpParent_name, _tmpCurrency, _tmpPrice_twd, _tmpInvo_is_eprize, _tmpDetail_syncstatus,
                                _tmpCarrier_id1, _tmpNeedsDisplayTime, _tmpWinningStatus, _tmpRandomCode, _tmpIsDonatable));
                    }
                } finally {
                    _cursor.close();
                    _statement.release();
                }
                // Returned after the finally has closed the cursor and released the query.
                return _result;
            }
        }, continuation);
    }

    // Returns rows of the given invo_type and term whose invo_is_donated is exactly 'N'.
    @Override
    public Object getUndonatedInvoicesByTypeAndTerm(int type, int term, Continuation continuation) {
        // The table name is written in mixed case; SQLite matches table names without regard to
        // case, so this reads ScannerLogTable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Scannerlogtable WHERE invo_type = ? AND invo_term = ? AND invo_is_donated = 'N'",
                2);
        // type fills invo_type and term fills invo_term.
        _statement.bindLong(1, type);
        _statement.bindLong(2, term);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
            @Override
            public List<Invoice> call() {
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
                    // One entry per undonated row of the type and term.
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
                        // Detail status parsed back with the shared converter.
                        final Invoice.DetailSyncStatus _tmpDetail_syncstatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
                        // Winning status parsed back with the shared converter.
                        final InvoiceResponse.WinningStatus _tmpWinningStatus = ScannerLogDaoImpl.accessConverters(ScannerLogDaoImpl.this).parseResult(_tmp_3);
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
                        // Constructor arguments in column order.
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

  // Searches with LIKE across the detail names joined from invoice_detail_table and the seller
  // name, memo and parent name of each invoice, and returns each matching invoice once, newest
  // invo_date first. dbText is used as the pattern unchanged, so the caller supplies % wildcards:
  // "tea" matches only a field equal to "tea", ignoring ASCII case, while "%tea%" matches any
  // field containing it.
  @Override
  public Object getByText(final String dbText,
      final Continuation<? super List<Invoice>> $completion) {
    // LEFT JOIN keeps invoices that have no detail rows; their detail_name is NULL, which never
    // satisfies LIKE, but they can still match on the other three fields. GROUP BY invo_no folds
    // the joined rows of one invoice into one, and selecting ScannerLogTable.* leaves the cursor
    // with exactly the 32 column names the mapping below looks up.
    final String _sql = "SELECT ScannerLogTable.* FROM ScannerLogTable LEFT JOIN invoice_detail_table USING (invo_no) WHERE invoice_detail_table.detail_name LIKE ? OR ScannerLogTable.invo_sellername LIKE ? OR ScannerLogTable.memo LIKE ? OR ScannerLogTable.parent_name LIKE ? GROUP BY ScannerLogTable.invo_no ORDER BY ScannerLogTable.invo_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The same text is bound to all four placeholders, one per searched field.
    _statement.bindString(_argIndex, dbText);
    _argIndex = 2;
    _statement.bindString(_argIndex, dbText);
    _argIndex = 3;
    _statement.bindString(_argIndex, dbText);
    _argIndex = 4;
    _statement.bindString(_argIndex, dbText);
    // A search over a join can take longer than the single-table reads, and the signal lets the
    // coroutine's cancellation reach CoroutinesRoom.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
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
          // One Invoice per distinct invo_no, in invo_date-descending order.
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
            // Detail status parsed back with the shared converter.
            _tmpDetailSyncstatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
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
            // Constructor arguments in column order.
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

  // Deletes every row whose invo_no equals deleteText.
  @Override
  public Object deleteByText(final String deleteText, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared delete-by-number statement, returned in the outer finally.
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getDeleteByInvoNoStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // The only placeholder is the invo_no.
        _stmt.bindString(_argIndex, deleteText);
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
          ScannerLogDaoImpl.getDeleteByInvoNoStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every row on the calling thread; assertNotSuspendingTransaction throws when this is
  // called from inside a suspending Room transaction.
  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared delete-all statement, handed back in the outer finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // When this throws, the transaction ends without being marked successful and no row is
        // removed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Sets invo_time to id on the rows whose invo_no equals text.
  @Override
  public Object updateTextById(final int id, final String text,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateInvoTimeStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // invo_time is placeholder 1, so the int id becomes the new time value.
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        // text is the WHERE key.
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

  // Returns rows of one term whose invo_is_donated is 'N' and whose detail_syncstatus is not
  // 'buyer_tax_id_forbidden'.
  @Override
  public Object getUndonatedByTerm(final int term, final Continuation<? super List<Invoice>> $completion) {
    // A row with NULL detail_syncstatus is excluded as well, since NULL !=
    // 'buyer_tax_id_forbidden' is NULL, not true.
    final String _sql = "SELECT * FROM ScannerLogTable where invo_term = ? AND invo_is_donated = 'N' AND detail_syncstatus != 'buyer_tax_id_forbidden'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int term is widened to long for binding.
    _statement.bindLong(_argIndex, term);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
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
          // Presized list of the undonated rows.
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
            // Detail status parsed back with the shared converter.
            _tmpDetailSyncstatus = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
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
            // Constructor arguments in column order.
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

  // Returns how many rows have this invo_no; 0 when none do.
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
          // count(*) always yields one row, so the 0 branch only covers an empty cursor.
          if(_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            // The int is boxed into the Integer the Kotlin caller awaits.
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

  // Returns the distinct SUBSTR(invo_date,0,4) values of rows whose invo_type is 1, in no set
  // order.
  @Override
  public Object getYears(final Continuation<? super List<String>> $completion) {
    // Same grouping as getAllEntities, restricted to invo_type 1; a row with NULL invo_type is
    // left out.
    final String _sql = "SELECT SUBSTR(invo_date, 0, 4) FROM ScannerLogTable WHERE invo_type = 1 GROUP BY SUBSTR(invo_date, 0, 4)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(ScannerLogDaoImpl.getDatabase(ScannerLogDaoImpl.this), _statement, false, null);
        try {
          // One string per group, read by position.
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

  // Runs the e-prize winning statement on the rows whose invo_no equals keyword; eprize_checked
  // becomes 'Y' on each run.
  @Override
  public Object updateWinningStatus(final int term, final InvoiceResponse.WinningStatus winningStatus, final String keyword,
      final boolean includeDonated, final int maxCount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.getUpdateEprizeWinningStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // Placeholder 1 is winning_amount and takes term.
        _stmt.bindLong(_argIndex, term);
        _argIndex = 2;
        final String _tmp;
        // Placeholder 2 is winning_status and takes the stored code of winningStatus.
        _tmp = ScannerLogDaoImpl.getConverter(ScannerLogDaoImpl.this).toResultCode(winningStatus);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 3;
        // Placeholder 3 is syncstatus and takes maxCount.
        _stmt.bindLong(_argIndex, maxCount);
        _argIndex = 4;
        final int _tmp_1;
        // Placeholder 4 is invo_is_eprize and takes includeDonated as 1 or 0.
        _tmp_1 = includeDonated ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 5;
        // Placeholder 5 is the WHERE key invo_no and takes keyword.
        _stmt.bindString(_argIndex, keyword);
        try {
          // All four bound columns and eprize_checked change together in this transaction.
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

  // Returns the distinct SUBSTR(invo_date,0,6) values of rows whose invo_type is 1, in no set
  // order.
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
          // One string per group, read by position.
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

  // Returns each distinct invo_term once, largest first.
  @Override
  public Object getTerms(final Continuation<? super List<Integer>> $completion) {
    // DISTINCT removes repeated terms before the descending sort.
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
            // The term is read as int and boxed into the list.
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

  // Returns every row whose SUBSTR(invo_date,0,6) equals yearMonth, in no set order.
  @Override
  public Object getByKey(final String yearMonth, final Continuation<? super List<Invoice>> $completion) {
    // Same prefix expression as getAllFlags, so a value taken from that list matches the rows it
    // came from.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE SUBSTR(ScannerLogTable.invo_date,0,6) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // yearMonth is compared as exact text.
    _statement.bindString(_argIndex, yearMonth);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        // This body uses __db directly instead of an accessor; both reach the same database.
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
          // Presized list of the matching rows.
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
            // The converter field is used directly here; it is the same instance the accessors
            // return.
            _tmpDetail_syncstatus = __statusConverter.parseStatus(_tmp_1);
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
            // Winning code parsed back with the shared converter.
            _tmpWinning_status = __statusConverter.parseResult(_tmp_3);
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
            // Constructor arguments in column order.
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

  // Returns every row of one term, ordered by invo_date and then invo_time, both descending.
  @Override
  public Object getByTerm(final int term, final Continuation<? super List<Invoice>> $completion) {
    // Same rows as getAllSorted restricted to one term; NULL invo_time rows sort last within their
    // date.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_term = ? ORDER BY invo_date DESC, invo_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, term);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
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
          // Presized list in the SQL's order.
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
            // Detail status parsed back with the shared converter.
            _tmpDetail_syncstatus = __statusConverter.parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
            _tmpWinning_status = __statusConverter.parseResult(_tmp_3);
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
            // Constructor arguments in column order.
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

  // Sets invo_update_tag to firstValue on the rows whose invo_no equals secondValue; the
  // parameters are declared in the opposite order to the placeholders.
  @Override
  public Object updateByPair(final String secondValue, final String firstValue,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared tag-only statement, returned in the outer finally.
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.accessUpdateTagStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        // firstValue, the second parameter, fills placeholder 1, the new tag.
        _stmt.bindString(_argIndex, firstValue);
        _argIndex = 2;
        // secondValue, the first parameter, fills placeholder 2, the invo_no key.
        _stmt.bindString(_argIndex, secondValue);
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
          ScannerLogDaoImpl.accessUpdateTagStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes every column of the Invoice over the row with the same itemId; when no row has that
  // itemId nothing changes and no error is raised.
  @Override
  public Object updateInvoice(final Invoice invoice, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the update adapter once; the count of changed rows it returns is not
          // passed on to the caller.
          __updateAdapterOfInvoice.handle(invoice);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Sets detail_syncstatus and invo_update_tag on the rows whose invo_no equals key.
  @Override
  public Object updateByKind(final String key, final Invoice.DetailSyncStatus status,
      final String value, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = ScannerLogDaoImpl.accessDetailStatusStatement(ScannerLogDaoImpl.this).acquire();
        int _argIndex = 1;
        final String _tmp;
        // The status is bound as its stored code.
        _tmp = __statusConverter.toStatusCode(status);
        _stmt.bindString(_argIndex, _tmp);
        _argIndex = 2;
        // value becomes the new update tag.
        _stmt.bindString(_argIndex, value);
        _argIndex = 3;
        // key is the invo_no in the WHERE clause.
        _stmt.bindString(_argIndex, key);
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
          ScannerLogDaoImpl.accessDetailStatusStatement(ScannerLogDaoImpl.this).release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every row whose syncstatus is 0, in no set order.
  @Override
  public Object getUnsyncedRecords(final Continuation<? super List<Invoice>> $completion) {
    final String _sql = "SELECT * FROM ScannerLogTable WHERE syncstatus = 0";
    // No arguments; the 0 is written into the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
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
          // One Invoice per row with syncstatus 0.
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
            // Detail status parsed back with the shared converter.
            _tmpDetail_syncstatus = __statusConverter.parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
            _tmpWinning_status = __statusConverter.parseResult(_tmp_3);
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
            // Constructor arguments in column order.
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

  // Sets invoice_carrier_id to itemid on the rows whose invo_no equals name.
  @Override
  public Object updateNameById(final int itemid, final String name,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared carrier-id statement, used directly and handed back in the outer finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCarrierId.acquire();
        int _argIndex = 1;
        // itemid fills placeholder 1, the new invoice_carrier_id.
        _stmt.bindLong(_argIndex, itemid);
        _argIndex = 2;
        // name is the invo_no key.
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
          __preparedStmtOfUpdateCarrierId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns rows whose invo_time lies in the half-open range from startDate up to but not
  // including endDate, in no set order.
  @Override
  public Object getByTimeRange(final long startDate, final long endDate,
      final Continuation<? super List<Invoice>> $completion) {
    // The >= and < pair makes adjacent ranges meet without overlap: a row at exactly endDate
    // belongs to the next range, and one at exactly startDate to this one. A NULL invo_time fails
    // both tests and is never returned.
    final String _sql = "SELECT * FROM ScannerLogTable WHERE invo_time >= ? AND invo_time < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both bounds are bound as longs, though invo_time is read back below as an int.
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // Presized list of the rows in range.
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
            // Detail status parsed back with the shared converter.
            _tmpDetail_syncstatus = __statusConverter.parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
            _tmpWinning_status = __statusConverter.parseResult(_tmp_3);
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
            // Constructor arguments in column order.
            _item = new Invoice(_tmpItemId,_tmpInvo_no,_tmpSyncstatus,_tmpInvo_term,_tmpInvo_date,_tmpInvo_sellername,_tmpBuildtime,_tmpWinningAmount,_tmpInvo_price,_tmpInvo_qr,_tmpInvo_type,_tmpCarrier_type_id,_tmpCarrier_card_id,_tmpCateid,_tmpInvo_time,_tmpCarrier_card_name,_tmpInvo_update_tag,_tmpSeller_id,_tmpMemo,_tmpInvo_has_detail,_tmpInvo_is_donated,_tmpEprize_checked,_tmpParent_name,_tmpCurrency,_tmpPrice_twd,_tmpInvo_is_eprize,_tmpDetail_syncstatus,_tmpInvoice_carrier_id,_tmpNeeds_display_time,_tmpWinning_status,_tmpRandom_code,_tmpIs_donatable);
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

  // Runs on the calling thread: sets carrier_card_name to status on every row whose
  // carrier_card_id matches itemId. assertNotSuspendingTransaction throws when this is called from
  // inside a suspending Room transaction.
  @Override
  public void setStatus(final String status, final int itemId) {
    __db.assertNotSuspendingTransaction();
    // The shared card-rename statement, keyed by card id, handed back in the outer finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCarrierCardNameByCardId.acquire();
    int _argIndex = 1;
    // status becomes the new carrier_card_name.
    _stmt.bindString(_argIndex, status);
    _argIndex = 2;
    // itemId is bound as a long against the carrier_card_id text column; the match follows
    // SQLite's rules for comparing a column with a number.
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCarrierCardNameByCardId.release(_stmt);
    }
  }

  // Returns every row of the table, in no set order.
  @Override
  public Object getAllRecords(final Continuation<? super List<Invoice>> $completion) {
    final String _sql = "SELECT * FROM ScannerLogTable";
    // No arguments; a full table read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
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
          // One Invoice per row of the table.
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
            // Detail status parsed back with the shared converter.
            _tmpDetail_syncstatus = __statusConverter.parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
            _tmpWinning_status = __statusConverter.parseResult(_tmp_3);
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
            // Constructor arguments in column order.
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

  // Field access for the query bodies above, which reach this DAO's database, converter and
  // shared statements through these accessors.
  static RoomDatabase getDatabase(ScannerLogDaoImpl dao) { return dao.__db; }

  // Returns the same field as getDatabase; some query bodies call one and some the other.
  static RoomDatabase accessDatabase(ScannerLogDaoImpl dao) { return dao.__db; }

  // Returns the converter that every bind and row mapping in the class shares.
  static StatusConverter getConverter(ScannerLogDaoImpl dao) { return dao.__statusConverter; }

  // Same field as getConverter.
  static StatusConverter accessConverters(ScannerLogDaoImpl dao) { return dao.__statusConverter; }

  // The insertion adapter, which insertEntities reaches through this accessor.
  static EntityInsertionAdapter<Invoice> getInsertAdapter(ScannerLogDaoImpl dao) { return dao.__insertionAdapterOfInvoice; }

  // The invoice-details update statement borrowed by insertRecord.
  static SharedSQLiteStatement getUpdateInvoiceDetailsStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateInvoiceDetails; }

  // Returns the statement that sets invo_sellername, cateId and seller_id by invo_no, borrowed by
  // runEntryUpdate.
  static SharedSQLiteStatement accessEntryUpdateStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateSeller; }

  // The invo_time update statement borrowed by updateTextById.
  static SharedSQLiteStatement getUpdateInvoTimeStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateInvoTime; }

  // The winning update statement borrowed by queryPage.
  static SharedSQLiteStatement getUpdateWinningStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateWinning; }

  // Returns the memo update statement, borrowed by runKeyUpdate.
  static SharedSQLiteStatement accessKeyUpdateStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateMemo; }

  // The has-detail update statement borrowed by findByPair.
  static SharedSQLiteStatement getUpdateHasDetailStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateHasDetail; }

  // The e-prize winning statement, which also sets eprize_checked to 'Y', borrowed by
  // updateWinningStatus.
  static SharedSQLiteStatement getUpdateEprizeWinningStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateEprizeWinning; }

  // The delete-by-invo_no statement borrowed by deleteByText.
  static SharedSQLiteStatement getDeleteByInvoNoStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfDeleteByInvoNo; }

  // The delete-by-term statement borrowed by getByNum.
  static SharedSQLiteStatement getDeleteByTermStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfDeleteByTerm; }

  // The detail-status-and-tag statement borrowed by updateByKind.
  static SharedSQLiteStatement accessDetailStatusStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateDetailStatus; }

  // The tag-only statement borrowed by updateByPair.
  static SharedSQLiteStatement accessUpdateTagStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateUpdateTagOnly; }

  // The display-time statement borrowed by updateDisplayTime.
  static SharedSQLiteStatement getUpdateDisplayTimeStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateDisplayTime; }

  // The price-memo statement borrowed by insertWithKind.
  static SharedSQLiteStatement getUpdatePriceMemoStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdatePriceMemo; }

  // The donation statement borrowed by updateFlag.
  static SharedSQLiteStatement getUpdateDonationStatement(ScannerLogDaoImpl dao) { return dao.__preparedStmtOfUpdateDonation; }

  // Shared body of the queries below that read whole ScannerLogTable rows: binds the arguments in
  // order (text or integer) and maps every row as getAllRecords does.
  private Object __queryInvoices(final String _sql, final Object[] _args,
      final Continuation<? super List<Invoice>> $completion) {
    // The query is sized from _args.length, so the SQL must hold exactly that many placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    // Each element is bound at its position plus one: a String through bindString and anything
    // else cast to Number and bound as a long. Example: {3, "A"} binds 3 at position 1 and "A" at
    // position 2. A null element is not a String, so its cast yields null and longValue throws
    // NullPointerException, and a Boolean throws ClassCastException; callers convert booleans to
    // 1/0 or 'Y'/'N' before passing them.
    for (int i = 0; i < _args.length; i++) {
      if (_args[i] instanceof String) {
        _statement.bindString(i + 1, (String) _args[i]);
      } else {
        _statement.bindLong(i + 1, ((Number) _args[i]).longValue());
      }
    }
    // The signal ties this query to the calling coroutine, as in the hand-written queries.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Invoice>>() {
      @Override
      public List<Invoice> call() throws Exception {
        // Uses __db directly; the query and cursor are released in the finally below.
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
          // Presized list in whatever order the passed SQL sets.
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
            // Detail status parsed back with the shared converter.
            _tmpDetail_syncstatus = __statusConverter.parseStatus(_tmp_1);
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
            // Winning status parsed back with the shared converter.
            _tmpWinning_status = __statusConverter.parseResult(_tmp_3);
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
            // Constructor arguments in column order, the same mapping as getAllRecords.
            _item = new Invoice(_tmpItemId,_tmpInvo_no,_tmpSyncstatus,_tmpInvo_term,_tmpInvo_date,_tmpInvo_sellername,_tmpBuildtime,_tmpWinning_amount,_tmpInvo_price,_tmpInvo_qr,_tmpInvo_type,_tmpCarrier_type_id,_tmpCarrier_card_id,_tmpCateid,_tmpInvo_time,_tmpCarrier_card_name,_tmpInvo_update_tag,_tmpSeller_id,_tmpMemo,_tmpInvo_has_detail,_tmpInvo_is_donated,_tmpEprize_checked,_tmpParent_name,_tmpCurrency,_tmpPrice_twd,_tmpInvo_is_eprize,_tmpDetail_syncstatus,_tmpInvoice_carrier_id,_tmpNeeds_display_time,_tmpWinning_status,_tmpRandom_code,_tmpIs_donatable);
            _result.add(_item);
          }
          // The finally block still closes the cursor and releases the query before the list
          // reaches the caller.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Shared body of the single-statement writes below.
  private Object __execUpdate(final String _sql, final Object[] _args,
      final Continuation<? super Unit> $completion) {
    // Compiles a fresh statement from _sql on each call, so any SQL text works without a prepared
    // field; it runs on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Closed in the outer finally rather than released to a pool, since it was compiled for
        // this call only.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        try {
          // Same binding rule as __queryInvoices: a String binds as text, anything else must be a
          // Number and binds as a long.
          for (int i = 0; i < _args.length; i++) {
            if (_args[i] instanceof String) {
              _stmt.bindString(i + 1, (String) _args[i]);
            } else {
              _stmt.bindLong(i + 1, ((Number) _args[i]).longValue());
            }
          }
          // The transaction starts only after binding succeeded, so a bad argument throws before
          // any transaction is opened.
          __db.beginTransaction();
          try {
            // The changed-row count is not returned; the caller only learns whether the statement
            // threw.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          _stmt.close();
        }
      }
    }, $completion);
  }

  // Sets winning_amount on the rows whose invo_no equals invoNo, through a freshly compiled
  // statement.
  @Override
  public Object updateByIdAndName(final int winningAmount, final String invoNo,
      final Continuation<? super Unit> $completion) {
    // winningAmount is autoboxed to an Integer, a Number, so it is bound as a long; invoNo is
    // bound as text.
    return __execUpdate("UPDATE ScannerLogTable SET winning_amount = ? WHERE invo_no = ?", new Object[] {winningAmount, invoNo}, $completion);
  }

  // Deletes every row whose invo_no equals invoNo; same effect as deleteByText but compiled fresh
  // on each call.
  @Override
  public Object deleteByNo(final String invoNo, final Continuation<? super Unit> $completion) {
    return __execUpdate("DELETE FROM ScannerLogTable WHERE invo_no = ?", new Object[] {invoNo}, $completion);
  }

  // Invoice numbers of one term, donated ('Y') or not ('N').
  @Override
  public Object queryByFlag(final boolean donated, final String term,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT invo_no FROM ScannerLogTable WHERE invo_is_donated = ? AND invo_term = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The boolean becomes the stored text 'Y' or 'N' before binding, the literals other queries
    // test against.
    _statement.bindString(1, donated ? "Y" : "N");
    // term arrives as a String and is bound as text against invo_term.
    _statement.bindString(2, term);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // Reads the single invo_no column of each matching row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Read by position, since only one column is selected.
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Rows of one carrier card with this detail status and update tag.
  @Override
  public Object findByKindPair(final Invoice.DetailSyncStatus status, final String updateTag,
      final String carrierCardId, final Continuation<? super List<Invoice>> $completion) {
    // The status is converted to its stored code first, so all three arguments bind as text.
    return __queryInvoices("SELECT * FROM ScannerLogTable WHERE detail_syncstatus = ? AND invo_update_tag = ? AND carrier_card_id = ?",
        new Object[] {__statusConverter.toStatusCode(status), updateTag, carrierCardId}, $completion);
  }

  // Same statement and argument order as runEntryUpdate.
  @Override
  public Object insertByCode(final String sellerName, final int cateId, final String sellerId,
      final String invoNo, final Continuation<? super Unit> $completion) {
    // Arguments reach runEntryUpdate by position: sellerName sets invo_sellername, cateId sets
    // cateId, sellerId sets seller_id, and invoNo selects the rows.
    return runEntryUpdate(sellerName, cateId, sellerId, invoNo, $completion);
  }

  // Deletes the rows matching both invo_no and invo_term; a row matching only one of them is kept.
  @Override
  public Object deleteByPair(final String invoNo, final String term,
      final Continuation<? super Unit> $completion) {
    // Both arguments are Strings, so both bind as text, term included.
    return __execUpdate("DELETE FROM ScannerLogTable WHERE invo_no = ? AND invo_term = ?", new Object[] {invoNo, term}, $completion);
  }

  // Rows of a term in one seller category, newest first.
  @Override
  public Object updateRange(final int term, final int cateId, final Continuation<? super List<Invoice>> $completion) {
    // Both ints are autoboxed to Integer and so bind as longs.
    return __queryInvoices("SELECT * FROM ScannerLogTable WHERE invo_term = ? AND cateid = ? ORDER BY invo_date DESC, invo_time DESC", new Object[] {term, cateId}, $completion);
  }

  // Deletes every row of the given invo_type and term; rows with NULL invo_type never equal the
  // bound value and survive.
  @Override
  public Object deleteRange(final int type, final int term, final Continuation<? super Unit> $completion) {
    // type fills invo_type and term fills invo_term, both bound as longs.
    return __execUpdate("DELETE FROM ScannerLogTable WHERE invo_type = ? AND invo_term = ?", new Object[] {type, term}, $completion);
  }

  // Closes the RoomDatabase this DAO was built with, shared by any other holder of the same
  // instance.
  @Override
  public void closeDb() {
    __db.close();
  }

  // Deletes the row with this itemId; same effect as removeById.
  @Override
  public Object deleteById(final int itemId, final Continuation<? super Unit> $completion) {
    // itemId is autoboxed and bound as a long.
    return __execUpdate("DELETE FROM ScannerLogTable WHERE itemId = ?", new Object[] {itemId}, $completion);
  }

  // Returns the total number of rows; 0 when the cursor holds no row.
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // No arguments; count(*) without WHERE covers the whole table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ScannerLogTable", 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // count(*) yields one row, so the 0 branch only covers an empty cursor.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The repository's prize write (ScannerLogRepository.pageInvInfoBy: amount, status, invoice number, e-prize flag,
  // sync state): the e-prize winning update of that invoice; the caller reads no rows.
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Object queryFiltered(final int amount, final InvoiceResponse.WinningStatus winningStatus,
      final String invoiceNo, final boolean isEPrize, final int syncState,
      final Continuation<? super List<Invoice>> $completion) {
    // Arguments reach updateWinningStatus by position: amount sets winning_amount, winningStatus
    // sets winning_status, syncState sets syncstatus, isEPrize sets invo_is_eprize as 1 or 0,
    // invoiceNo selects the rows, and eprize_checked becomes 'Y'.
    return updateWinningStatus(amount, winningStatus, invoiceNo, isEPrize, syncState, (Continuation) $completion);
  }

  // Returns every row ordered by invo_date and then invo_time, both descending.
  @Override
  public Object getAllSorted(final Continuation<? super List<Invoice>> $completion) {
    // An empty argument array binds nothing; the query is acquired with a count of 0.
    return __queryInvoices("SELECT * FROM ScannerLogTable ORDER BY invo_date DESC, invo_time DESC", new Object[0], $completion);
  }
}
