package app.dao;

import app.invoice.entity.LoggingEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data Access Object for application logging entries.
 * Provides methods for querying, inserting, and deleting log entries.
 */
public interface LoggingDao {
    /**
     * Completes with an empty list when the table has no rows.
     */
    Object getAllLogs(Continuation<? super List<LoggingEntity>> continuation);

    /**
     * This method is not suspending, so it runs on the caller's thread.
     */
    void deleteLogs(LoggingEntity... loggingEntityArr);

    Object insertLogs(LoggingEntity[] loggingEntityArr, Continuation<? super Unit> continuation);

}
