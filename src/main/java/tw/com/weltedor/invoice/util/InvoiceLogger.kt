/*
 * Buffers tracking events in a local database and uploads them in batches. logEvent turns the
 * action and page into JSON and passes the row to saveEntries, which inserts it on a background IO
 * coroutine without waiting. startUploading reads every cached row, parses each stored string into
 * a JSON tree and sends them all in one request. It deletes the rows it read only when the upload
 * succeeds, so after a failure the next call sends them again. The DAO and the API are created
 * lazily on first access.
 */
package tw.com.weltedor.invoice.util

import app.api.LogApi
import app.dao.LoggingDao
import app.invoice.entity.LoggingEntity
import app.network.result.ApiResult
import app.network.result.safeCall
import app.network.result.toResult
import app.resources2.AppTrackingLog
import api.member.LoggingRequest
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.base.BaseActivity2

object InvoiceLogger {

    /**
     * Lazy, so the database and Retrofit are built on first use; BaseActivity2.getAppContext() must be
     * set by then.
     */
    private val daoLazy = lazy { createDao() }
    private val dao: LoggingDao
        get() = daoLazy.value

    private val apiLazy = lazy { createApi() }
    private val api: LogApi
        get() = apiLazy.value

    /**
     * Holds the current upload job, so a new upload can tell whether one is still running.
     */
    private var job: Job? = null

    fun logEvent(action: String, page: String, exchange: String, supply: String, webview: String = "") {
        // Only action and page go into the app JSON, and the other arguments are stored as given.
        val json = Gson().toJson(
            AppTrackingLog(
                action = action,
                page = page
            )
        )
        saveEntries(
            LoggingEntity(app = json, exchange = exchange, supply = supply, webview = webview)
        )
    }

    fun saveEntries(vararg loggingEntities: LoggingEntity) {
        // Starts a new IO coroutine that nobody waits on, so the caller returns before the rows
        // are inserted.
        CoroutineScope(Dispatchers.IO).launch {
            dao.insertLogs(loggingEntities)
        }
    }

    fun startUploading() {
        // Returns early while an upload is still running, so two jobs do not send and delete the
        // same rows.
        if (job?.isActive == true) return
        job = CoroutineScope(Dispatchers.IO).launch {
            val cachedLogs = dao.getAllLogs()
            // When there are no cached rows, no request is sent.
            if (cachedLogs.isEmpty()) return@launch

            // Entries whose stored JSON cannot be parsed are left out of the request
            val requestLogs = cachedLogs.mapNotNull { loggingEntity ->
                try {
                    // All four columns must hold valid JSON text, and if any one fails to parse,
                    // the whole entry is dropped.
                    mapOf(
                        "app" to JsonParser.parseString(loggingEntity.app),
                        "exchange" to JsonParser.parseString(loggingEntity.exchange),
                        "supply" to JsonParser.parseString(loggingEntity.supply),
                        "webview" to JsonParser.parseString(loggingEntity.webview),
                    )
                } catch (e: Throwable) {
                    null
                }
            }

            val result = uploadLogs(LoggingRequest(requestLogs.toMutableList<Map<String, Any>>()))
            if(result is ApiResult.Success<*>) {
                // Deletes every row read at the start, including entries dropped for bad JSON, but
                // leaves rows inserted after the read.
                dao.deleteLogs(*cachedLogs.toTypedArray())
            }
        }
    }

    /**
     * startUploading checks the returned result for ApiResult.Success, and any other result leaves
     * the cached rows in place.
     */
    private suspend fun uploadLogs(request: LoggingRequest) = safeCall {
            api.uploadLog(request).toResult()
    }

    private fun createApi() = RetrofitProvider.defaultRetrofit().create(LogApi::class.java)
    private fun createDao() = InvoiceDatabase.getInstance(BaseActivity2.getAppContext()).getLoggingDao()
}
