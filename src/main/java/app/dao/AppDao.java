/*
 * Declares the data-access contract for Invoice rows on top of ScannerLogDao. Most methods are
 * Kotlin suspend functions seen from Java: each takes a trailing Continuation typed with its real
 * result and returns Object, which is either that result or the coroutine-suspended marker, so
 * Java callers must drive them through a coroutine rather than read the return value directly.
 * Five methods (setKind, sizeOf, closeDb, clearAll, setStatus) take no Continuation and return at
 * once on the calling thread. Results come back as one Invoice, lists of Invoice or String, an
 * Integer count, or Unit for writes.
 */
package app.dao;

import app.invoice.entity.Invoice;
import app.member.InvoiceResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AppDao extends ScannerLogDao {
  /**
   * Resumes with one Invoice rather than a list, looked up by the single string argument.
   */
  Object getByNo(@NotNull String s, @NotNull Continuation<? super Invoice> continuation);

  Object updateByIdAndName(int i, @NotNull String s, @NotNull Continuation<? super Unit> continuation);

  Object deleteByNo(@NotNull String s, @NotNull Continuation<? super Unit> continuation);

  /**
   * Although it takes two strings like a write, its continuation is typed to resume with a List of
   * Invoice.
   */
  Object updateNameByNo(@NotNull String s, @NotNull String s1, @NotNull Continuation<? super List<Invoice>> continuation);

  /**
   * Not suspending: it runs on the caller's thread and returns nothing, pairing a DetailSyncStatus
   * with a string.
   */
  void setKind(@NotNull Invoice.DetailSyncStatus detailSyncStatus, @NotNull String s);

  Object findByNoAndName(@NotNull String s, @NotNull String s1, @NotNull Continuation<? super List<Invoice>> continuation);

  Object getAllEntities(@NotNull Continuation<? super List<String>> continuation);

  Object getByKindAndName(@NotNull Invoice.DetailSyncStatus detailSyncStatus, @NotNull String s, @NotNull Continuation<? super List<Invoice>> continuation);

  Object getRangeById(int i, int i2, @NotNull Continuation<? super List<Invoice>> continuation);

  Object getById(int i, @NotNull Continuation<? super List<Invoice>> continuation);

  /**
   * Takes seven plain values rather than an Invoice (three ints, two strings and two longs) and
   * resumes with Unit.
   */
  Object insertRecord(int i, @NotNull String s, int i2, int i3, @NotNull String s1, long j, long j2, @NotNull Continuation<? super Unit> continuation);

  Object countById(int i, int i2, @NotNull Continuation<? super List<Invoice>> continuation);

  Object insertWithKind(@NotNull String s, @NotNull String no, @NotNull Invoice.DetailSyncStatus detailSyncStatus, @Nullable String s1, @NotNull String name, @NotNull String s2, @NotNull Continuation<? super Unit> continuation);

  /**
   * Returns a plain int synchronously from two int arguments, with no Continuation.
   */
  int sizeOf(int i, int i1);

  Object getCountById(int i, @NotNull Continuation<? super List<String>> continuation);

  Object getAllCodes(@NotNull Continuation<? super String> continuation);

  /**
   * Resumes with Unit, so any rows it reads are not handed back through this signature.
   */
  Object queryPage(@NotNull String s, int size, @NotNull InvoiceResponse.WinningStatus winningStatus, int offset, @NotNull Continuation<? super Unit> continuation);

  Object queryByFlag(boolean deleted, @NotNull String s, @NotNull Continuation<? super List<String>> continuation);

  Object updateFlag(@NotNull String s, @NotNull String s1, boolean flag, @NotNull Continuation<? super Unit> continuation);

  Object getAllFlags(@NotNull Continuation<? super List<String>> continuation);

  /**
   * Accepts an array of Invoice, the shape a Kotlin vararg parameter takes when seen from Java.
   */
  Object insertEntities(@NotNull Invoice[] invoice, @NotNull Continuation<? super Unit> continuation);

  Object getByNum(int i, @NotNull Continuation<? super Unit> continuation);

  Object findByPair(@NotNull String s, @NotNull String s1, @NotNull Continuation<? super Unit> continuation);

  Object updateByIdPair(int i, @NotNull String s, @NotNull String s1, @NotNull Continuation<? super List<Invoice>> continuation);

  Object findByKindPair(@NotNull Invoice.DetailSyncStatus detailSyncStatus, @NotNull String s, @NotNull String s1, @NotNull Continuation<? super List<Invoice>> continuation);

  Object insertByCode(@NotNull String s, int code, @NotNull String s1, @NotNull String s2, @NotNull Continuation<? super Unit> continuation);

  Object deleteByPair(@NotNull String s, @NotNull String s1, @NotNull Continuation<? super Unit> continuation);

  Object updateRange(int i, int i2, @NotNull Continuation<? super List<Invoice>> continuation);

  Object deleteRange(int i, int i2, @NotNull Continuation<? super Unit> continuation);

  Object getByText(@NotNull String s, @NotNull Continuation<? super List<Invoice>> continuation);

  Object deleteByText(@NotNull String s, @NotNull Continuation<? super Unit> continuation);

  void closeDb();

  Object updateTextById(int i, @NotNull String s, @NotNull Continuation<? super Unit> continuation);

  Object deleteById(int i, @NotNull Continuation<? super Unit> continuation);

  Object countByText(@NotNull String s, @NotNull Continuation<? super Integer> continuation);

  Object getCount(@NotNull Continuation<? super Integer> continuation);

  /**
   * The boolean parameter is named limit and the int after it offset; callers must pass them in
   * that order.
   */
  Object queryFiltered(int startId, @NotNull InvoiceResponse.WinningStatus winningStatus, @NotNull String s, boolean limit, int offset, @NotNull Continuation<? super List<Invoice>> continuation);

  Object getAllSorted(@NotNull Continuation<? super List<Invoice>> continuation);

  void clearAll();

  Object getByKey(@NotNull String s, @NotNull Continuation<? super List<Invoice>> continuation);

  Object removeById(int i, @NotNull Continuation<? super Unit> continuation);

  Object updateByPair(@NotNull String s, @NotNull String s1, @NotNull Continuation<? super Unit> continuation);

  Object insertEntity(@NotNull Invoice invoice, @NotNull Continuation<? super Unit> continuation);

  Object updateByKind(@NotNull String s, @NotNull Invoice.DetailSyncStatus detailSyncStatus, @NotNull String s1, @NotNull Continuation<? super Unit> continuation);

  Object getAllRecords(@NotNull Continuation<? super List<Invoice>> continuation);

  Object updateNameById(int i, @NotNull String s, @NotNull Continuation<? super Unit> continuation);

  /**
   * Both range bounds are passed as long values; the result is a list of Invoice.
   */
  Object getByTimeRange(long s, long s1, @NotNull Continuation<? super List<Invoice>> continuation);

  void setStatus(String s, int i);
}
