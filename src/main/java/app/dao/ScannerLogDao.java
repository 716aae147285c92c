/*
 * Declares the invoice queries and updates on the scanner log, grouped by term, month, category
 * and sync state. Each method takes a Continuation and returns Object. That is how a Kotlin
 * suspend function looks from Java, so Kotlin callers call these as suspend functions that yield
 * the list named in the Continuation type, or Unit.
 */
package app.dao;

import app.invoice.entity.Invoice;
import app.member.InvoiceResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The ScannerLogTable queries that ScannerLogDaoImpl serves beside AppDao (by term, month and
 * sync state).
 */
public interface ScannerLogDao {
  Object getByDatePrefix(String datePrefix, Continuation<? super List<Invoice>> $completion);

  Object updateSyncStatus(int syncStatus, String invoNo, Continuation<? super Unit> $completion);

  Object updateDisplayTime(boolean winningStatus, String invNum, Continuation<? super Unit> $completion);

  Object getInvoicesBySyncStatusAndMonth(Invoice.DetailSyncStatus status, String updateTag, String month, Continuation<? super List<Invoice>> continuation);

  Object runEntryUpdate(String firstArg, int intArg, String thirdArg, String fourthArg, Continuation<? super Unit> continuation);

  Object runKeyUpdate(String firstArg, String secondArg, Continuation<? super Unit> continuation);

  Object getInvoicesByTermAndCategory(int term, int cateid, Continuation<? super List<Invoice>> continuation);

  Object getUndonatedInvoicesByTypeAndTerm(int type, int term, Continuation<? super List<Invoice>> continuation);

  Object getUndonatedByTerm(int term, Continuation<? super List<Invoice>> $completion);

  Object getYears(Continuation<? super List<String>> $completion);

  /**
   * Takes the term, the status to set, a keyword, whether donated invoices are included and a
   * maximum count, all in one call.
   */
  Object updateWinningStatus(int term, InvoiceResponse.WinningStatus winningStatus, String keyword, boolean includeDonated, int maxCount, Continuation<? super Unit> $completion);

  Object getYearMonths(Continuation<? super List<String>> $completion);

  /**
   * Terms come back as integers, while the year and year-month queries above return strings.
   */
  Object getTerms(Continuation<? super List<Integer>> $completion);

  Object getByTerm(int term, Continuation<? super List<Invoice>> $completion);

  Object updateInvoice(Invoice invoice, Continuation<? super Unit> $completion);

  Object getUnsyncedRecords(Continuation<? super List<Invoice>> $completion);
}
