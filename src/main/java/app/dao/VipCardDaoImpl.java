/*
 * Implements VipCardDao over the VipCard_table of a Room database. The constructor builds a
 * reusable insert adapter, a delete-by-ci adapter and a shared delete-all statement. deleteAll and
 * insertCards run synchronously inside a transaction. getCardById and getAllCards build pooled
 * queries, run them through CoroutinesRoom.execute, and map each cursor row column by column into
 * a 13-field VipCardEntity. The column order bound on insert matches the constructor order used
 * when reading back, so changing one requires changing the other.
 */
package app.dao;

import app.invoice.entity.VipCardEntity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class VipCardDaoImpl implements VipCardDao {
  /**
   * Source of every statement and query here; each adapter is tied to it in the constructor.
   */
  private final RoomDatabase database;

  /**
   * Prepared once and reused for each card in insertCards.
   */
  private final EntityInsertionAdapter<VipCardEntity> insertAdapter;

  // Built with the other statements although no method here deletes a single card.
  private final EntityDeletionOrUpdateAdapter<VipCardEntity> deletionAdapter;

  /**
   * Shared DELETE FROM statement that deleteAll reuses through acquire and release.
   */
  private final SharedSQLiteStatement deleteStatement;

  public VipCardDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<VipCardEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Thirteen columns and thirteen placeholders; OR REPLACE overwrites a stored row that
        // clashes on a unique or primary key instead of failing.
        return "INSERT OR REPLACE INTO `VipCard_table` (`ci`,`card_type`,`card_name`,`card_no`,`customer_name`,`customer_phone`,`customer_description`,`hexcode`,`card_image`,`barcode_type`,`cate_name`,`list_num`,`dpage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final VipCardEntity entity) {
        bindEntity(statement, entity);
      }

      // Only ci and the three customer columns get a null branch; the remaining text columns and
      // the two int columns are bound straight from their getters.
      protected void bindEntity(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VipCardEntity entity) {
        // A null ci is bound as SQL NULL; otherwise the Integer is widened to long.
        if (entity.getCi() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getCi());
        }
        statement.bindString(2, entity.getCardType());
        statement.bindString(3, entity.getCardName());
        statement.bindString(4, entity.getCardNo());
        if (entity.getCustomerName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCustomerName());
        }
        if (entity.getCustomerPhone() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCustomerPhone());
        }
        if (entity.getCustomerDescription() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCustomerDescription());
        }
        statement.bindString(8, entity.getHexcode());
        // The image getter feeds the card_image column.
        statement.bindString(9, entity.getImageUrl());
        statement.bindString(10, entity.getBarcodeType());
        statement.bindString(11, entity.getCategoryName());
        // list_num and dpage are ints widened to long.
        statement.bindLong(12, entity.getListNum());
        statement.bindLong(13, entity.getDpage());
      }
    };
    // Binds only ci to the single WHERE placeholder, so a row is matched by that key alone.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<VipCardEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `VipCard_table` WHERE `ci` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final VipCardEntity entity) {
        bindEntity(statement, entity);
      }

      protected void bindEntity(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VipCardEntity entity) {
        // A null ci binds SQL NULL, which in SQL equals nothing, so such an entity would match no
        // row.
        if (entity.getCi() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getCi());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM VipCard_table";
      }
    };
  }

  // This DAO uses no type converters.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Guards against calling this blocking delete from inside a suspending Room transaction.
    database.assertNotSuspendingTransaction();
    // Released in the outer finally, so the shared statement goes back to the pool even if the
    // transaction throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // Removes every card row at once; the affected-row count is discarded.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public void insertCards(final VipCardEntity... cards) {
    // Applies the same blocking-call guard as deleteAll before opening the transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // The finally step runs whether insert() throws or not. setTransactionSuccessful() is reached only after every card has
    // been written.
    try {
      insertAdapter.insert(cards);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object getCardById(final String cardId, final Continuation<? super VipCardEntity> $completion) {
    final String _sql = "SELECT * FROM VipCard_table WHERE ci = ?";
    // Pooled query with one bind slot; call() releases it when done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // cardId is bound as text against the ci column, which the mapping below reads as an Integer.
    _statement.bindString(_argIndex, cardId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction; the cancellation signal aborts the query if the
    // calling coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<VipCardEntity>() {
      @Override
      @Nullable
      public VipCardEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each column index is resolved by name before reading, so the SELECT * column order
          // does not matter; a missing column throws.
          final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
          final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
          final int _cursorIndexOfCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "card_no");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_description");
          final int _cursorIndexOfHexcode = CursorUtil.getColumnIndexOrThrow(_cursor, "hexcode");
          final int _cursorIndexOfCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "card_image");
          final int _cursorIndexOfBarcodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_type");
          final int _cursorIndexOfCateName = CursorUtil.getColumnIndexOrThrow(_cursor, "cate_name");
          final int _cursorIndexOfListNum = CursorUtil.getColumnIndexOrThrow(_cursor, "list_num");
          final int _cursorIndexOfDpage = CursorUtil.getColumnIndexOrThrow(_cursor, "dpage");
          final VipCardEntity _result;
          // Only the first row is mapped; with no match, moveToFirst is false and the method
          // resumes with null.
          if (_cursor.moveToFirst()) {
            final Integer _tmpCi;
            // ci and the customer columns are checked for NULL so they stay null; the other
            // columns are read without a check.
            if (_cursor.isNull(_cursorIndexOfCi)) {
              _tmpCi = null;
            } else {
              _tmpCi = _cursor.getInt(_cursorIndexOfCi);
            }
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpCardName;
            _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
            final String _tmpCardNo;
            _tmpCardNo = _cursor.getString(_cursorIndexOfCardNo);
            final String _tmpCustomerName;
            if (_cursor.isNull(_cursorIndexOfCustomerName)) {
              _tmpCustomerName = null;
            } else {
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
            }
            final String _tmpCustomerPhone;
            if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
              _tmpCustomerPhone = null;
            } else {
              _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final String _tmpHexcode;
            _tmpHexcode = _cursor.getString(_cursorIndexOfHexcode);
            final String _tmpCardImage;
            _tmpCardImage = _cursor.getString(_cursorIndexOfCardImage);
            final String _tmpBarcodeType;
            _tmpBarcodeType = _cursor.getString(_cursorIndexOfBarcodeType);
            final String _tmpCateName;
            _tmpCateName = _cursor.getString(_cursorIndexOfCateName);
            final int _tmpListNum;
            _tmpListNum = _cursor.getInt(_cursorIndexOfListNum);
            final int _tmpDpage;
            _tmpDpage = _cursor.getInt(_cursorIndexOfDpage);
            // Argument order follows the entity constructor and must match it: ci, type, name,
            // number, the three customer fields, hexcode, image, barcode type, category name,
            // list_num, dpage.
            _result = new VipCardEntity(_tmpCi,_tmpCardType,_tmpCardName,_tmpCardNo,_tmpCustomerName,_tmpCustomerPhone,_tmpCustomerDescription,_tmpHexcode,_tmpCardImage,_tmpBarcodeType,_tmpCateName,_tmpListNum,_tmpDpage);
          } else {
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

  @Override
  public Object getAllCards(final Continuation<? super List<VipCardEntity>> $completion) {
    final String _sql = "SELECT * FROM VipCard_table";
    // No bind arguments; every row of the table is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<VipCardEntity>>() {
      @Override
      @NonNull
      public List<VipCardEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfCi = CursorUtil.getColumnIndexOrThrow(_cursor, "ci");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "card_type");
          final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "card_name");
          final int _cursorIndexOfCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "card_no");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
          final int _cursorIndexOfCustomerDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_description");
          final int _cursorIndexOfHexcode = CursorUtil.getColumnIndexOrThrow(_cursor, "hexcode");
          final int _cursorIndexOfCardImage = CursorUtil.getColumnIndexOrThrow(_cursor, "card_image");
          final int _cursorIndexOfBarcodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode_type");
          final int _cursorIndexOfCateName = CursorUtil.getColumnIndexOrThrow(_cursor, "cate_name");
          final int _cursorIndexOfListNum = CursorUtil.getColumnIndexOrThrow(_cursor, "list_num");
          final int _cursorIndexOfDpage = CursorUtil.getColumnIndexOrThrow(_cursor, "dpage");
          // Presized to the row count; an empty table gives an empty list rather than null.
          final List<VipCardEntity> _result = new ArrayList<VipCardEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once. No ORDER
          // BY is given, so rows come in the order SQLite returns them.
          while (_cursor.moveToNext()) {
            final VipCardEntity _item;
            final Integer _tmpCi;
            if (_cursor.isNull(_cursorIndexOfCi)) {
              _tmpCi = null;
            } else {
              _tmpCi = _cursor.getInt(_cursorIndexOfCi);
            }
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            final String _tmpCardName;
            _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
            final String _tmpCardNo;
            _tmpCardNo = _cursor.getString(_cursorIndexOfCardNo);
            final String _tmpCustomerName;
            if (_cursor.isNull(_cursorIndexOfCustomerName)) {
              _tmpCustomerName = null;
            } else {
              _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
            }
            final String _tmpCustomerPhone;
            if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
              _tmpCustomerPhone = null;
            } else {
              _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
            }
            final String _tmpCustomerDescription;
            if (_cursor.isNull(_cursorIndexOfCustomerDescription)) {
              _tmpCustomerDescription = null;
            } else {
              _tmpCustomerDescription = _cursor.getString(_cursorIndexOfCustomerDescription);
            }
            final String _tmpHexcode;
            _tmpHexcode = _cursor.getString(_cursorIndexOfHexcode);
            final String _tmpCardImage;
            _tmpCardImage = _cursor.getString(_cursorIndexOfCardImage);
            final String _tmpBarcodeType;
            _tmpBarcodeType = _cursor.getString(_cursorIndexOfBarcodeType);
            final String _tmpCateName;
            _tmpCateName = _cursor.getString(_cursorIndexOfCateName);
            final int _tmpListNum;
            _tmpListNum = _cursor.getInt(_cursorIndexOfListNum);
            final int _tmpDpage;
            _tmpDpage = _cursor.getInt(_cursorIndexOfDpage);
            // Same field mapping as getCardById, repeated for each row.
            _item = new VipCardEntity(_tmpCi,_tmpCardType,_tmpCardName,_tmpCardNo,_tmpCustomerName,_tmpCustomerPhone,_tmpCustomerDescription,_tmpHexcode,_tmpCardImage,_tmpBarcodeType,_tmpCateName,_tmpListNum,_tmpDpage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even if a column lookup throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
