package app.invoice.repository

import app.invoice.api.InvoicePeriod
import app.invoice.api.InvoiceRemoteSource2
import app.network.result.ApiResult
import tw.com.weltedor.invoice.data.dto.message.GeoScoreMessage
import tw.com.weltedor.invoice.data.dto.message.InvoiceRankMessage
import tw.com.weltedor.invoice.data.dto.message.MyReportMessage

/**
 * The spending analysis the backend computes from the member's invoices: rankings of a date,
 * reports of a week, month or year, and the area scores of a city.
 */
class AnalysisRepository(private val remoteSource: InvoiceRemoteSource2) {

    suspend fun fetchAnalysisByDate(date: String): ApiResult<InvoiceRankMessage> =
        remoteSource.getInvoiceByNumber(date)

    /** The weekly report covers the current week, so it takes no date. */
    suspend fun fetchAnalysisByPeriod(period: InvoicePeriod, receiptDate: String?): ApiResult<MyReportMessage> =
        remoteSource.getInvoicePeriod(period, receiptDate.orEmpty())

    suspend fun fetchAnalysis(cityId: Int?): ApiResult<GeoScoreMessage> =
        remoteSource.getInvoiceById(cityId)

    /** The budget book: the reply's status with its analysis (or the message the server sent). */
    suspend fun fetchMoneyBook(): ApiResult<Pair<Int, Any>> =
        remoteSource.fetchInvoiceStatus()
}
