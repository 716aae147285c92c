/*
 * Stores and reads PrizeEntity rows in the PrizeTable of a Room database. One insertion adapter
 * and one shared DELETE statement are built once in the constructor and reused. Blocking writes
 * wrap them in a transaction. Each read builds a pooled query, runs it through
 * CoroutinesRoom.execute with a cancellation signal, maps cursor rows to PrizeEntity by column
 * name, and frees the cursor and query in a finally block. The reads return all rows, the rows for
 * one invo_term, the distinct terms, or the single row with the highest term.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.invoice.entity.PrizeEntity;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PrizeDaoImpl implements PrizeStore {
  /**
   * The database every statement and query in this class runs against; both statement fields are
   * bound to it.
   */
  private final RoomDatabase database;

  /**
   * Prepared once and reused for every insert; Room compiles the SQL from createQuery and calls
   * bind once per entity.
   */
  private final EntityInsertionAdapter<PrizeEntity> insertAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public PrizeDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<PrizeEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary-key constraint overwrite the
        // stored row instead of failing the insert.
        return "INSERT OR REPLACE INTO `PrizeTable` (`itemId`,`invo_no`,`invo_term`,`prize_type`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final PrizeEntity entity) {
        bindEntity(statement, entity);
      }

      // Placeholders are 1-based and follow the column list: 1 itemId, 2 invo_no, 3 invo_term, 4
      // prize_type.
      protected void bindEntity(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PrizeEntity entity) {
        // A null item id is bound as SQL NULL; any other value is widened from Integer to long.
        if (entity.getItem_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getItem_id());
        }
        statement.bindString(2, entity.getInvo_no());
        statement.bindLong(3, entity.getInvo_term());
        statement.bindLong(4, entity.getPrize_type());
      }
    };
    // Shared statement for clear(); acquire and release let it be reused rather than recompiled on
    // each call.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM PrizeTable";
      }
    };
  }

  // This DAO uses no type converters.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void addPrizes(final PrizeEntity... items) {
    // Guards against calling this blocking write from inside a suspending Room transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // The finally step runs whether insert() throws or not. setTransactionSuccessful() is reached only after every item has
    // been written.
    try {
      insertAdapter.insert(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Object loadPrizes(final Continuation<? super List<PrizeEntity>> $completion) {
    final String _sql = "SELECT * FROM PrizeTable";
    // Takes a query object from Room's pool with zero bind arguments; it must be released, which
    // the finally block in call() does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the query outside a transaction; the cancellation signal lets a
    // cancelled coroutine abort the running query.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PrizeEntity>>() {
      @Override
      @NonNull
      public List<PrizeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop, so the SELECT * column
          // order does not matter; a missing column throws.
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfPrizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_type");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<PrizeEntity> _result = new ArrayList<PrizeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PrizeEntity _item;
            final Integer _tmpItemId;
            // itemId is the only column read with a null check, so a NULL id stays null instead of
            // becoming 0.
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvoNo;
            _tmpInvoNo = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpInvoTerm;
            _tmpInvoTerm = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpPrizeType;
            _tmpPrizeType = _cursor.getInt(_cursorIndexOfPrizeType);
            _item = new PrizeEntity(_tmpItemId,_tmpInvoNo,_tmpInvoTerm,_tmpPrizeType);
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
  public void removePrizes(final PrizeEntity... items) {
    // Runs the interface's default implementation inside one transaction.
    database.beginTransaction();
    try {
      // PrizeDaoImpl.this is passed so that the default method's DAO calls go through this
      // instance. If it throws, setTransactionSuccessful() is skipped but endTransaction() still runs.
      replacePrizes(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it goes back to the shared pool even when
    // the transaction throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // Deletes every row of PrizeTable in one statement; the affected-row count it returns is
        // ignored.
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
  public Object save(final Continuation<? super PrizeEntity> $completion) {
    // Sorting by invo_term descending and keeping one row picks the row with the highest term:
    // stored terms 3, 9 and 5 give the row with 9, and rows tied on that term come back in no
    // fixed order. SQLite table names are case-insensitive, so prizeTable names the same table as
    // PrizeTable.
    final String _sql = "SELECT * FROM prizeTable ORDER BY invo_term DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<PrizeEntity>() {
      @Override
      @Nullable
      public PrizeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfPrizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_type");
          final PrizeEntity _result;
          // moveToFirst is false on an empty result, so an empty table makes this resume with null
          // rather than throw.
          if (_cursor.moveToFirst()) {
            final Integer _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvoNo;
            _tmpInvoNo = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpInvoTerm;
            _tmpInvoTerm = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpPrizeType;
            _tmpPrizeType = _cursor.getInt(_cursorIndexOfPrizeType);
            _result = new PrizeEntity(_tmpItemId,_tmpInvoNo,_tmpInvoTerm,_tmpPrizeType);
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
  public Object claimPrize(final int yymm, final Continuation<? super List<PrizeEntity>> $completion) {
    final String _sql = "SELECT * FROM PrizeTable WHERE invo_term = ?";
    // One bind slot, filled by the yymm argument below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is widened to long for binding; only rows whose invo_term equals it exactly are
    // returned.
    _statement.bindLong(_argIndex, yymm);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PrizeEntity>>() {
      @Override
      @NonNull
      public List<PrizeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfInvoNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_no");
          final int _cursorIndexOfInvoTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "invo_term");
          final int _cursorIndexOfPrizeType = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_type");
          final List<PrizeEntity> _result = new ArrayList<PrizeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PrizeEntity _item;
            final Integer _tmpItemId;
            if (_cursor.isNull(_cursorIndexOfItemId)) {
              _tmpItemId = null;
            } else {
              _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            }
            final String _tmpInvoNo;
            _tmpInvoNo = _cursor.getString(_cursorIndexOfInvoNo);
            final int _tmpInvoTerm;
            _tmpInvoTerm = _cursor.getInt(_cursorIndexOfInvoTerm);
            final int _tmpPrizeType;
            _tmpPrizeType = _cursor.getInt(_cursorIndexOfPrizeType);
            _item = new PrizeEntity(_tmpItemId,_tmpInvoNo,_tmpInvoTerm,_tmpPrizeType);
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
  public Object refresh(final Continuation<? super List<Integer>> $completion) {
    // GROUP BY collapses rows to one per distinct invo_term: stored terms 4, 4 and 7 give two
    // entries, 4 and 7. No ORDER BY is given, so the list order is left to SQLite.
    final String _sql = "SELECT invo_term FROM PrizeTable GROUP BY invo_term";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      @NonNull
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _item;
            // Index 0 is used without a name lookup because the query selects only the invo_term
            // column.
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
