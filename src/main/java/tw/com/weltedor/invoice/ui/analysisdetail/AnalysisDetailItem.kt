/*
 * Defines the closed set of six immutable row types for the analysis detail list; the variants
 * hold only values, and because the base class is sealed, a when over an item can cover every
 * variant without an else branch.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import analysis.HourlyCount
import app.category.InvoiceCategory

sealed class AnalysisDetailItem {

    /**
     * As a data class, its equality and copy include isSelected, so flipping selection produces an
     * item that is not equal to the old one.
     */
    data class WinningAnalysisItemVO(
        val invoiceType: Int,
        val typeName: String,
        val invoiceCount: Int,
        val totalInvoiceCount: Int,
        val isSelected: Boolean
    ) : AnalysisDetailItem()

    data class TimeAnalysisItemVO(
        val timeRange: String,
        val spendCount: Int,
        val cost: Int,
        val isSelected: Boolean
    ) : AnalysisDetailItem()

    data class ShopAnalysisItemVO(
        val shopName: String,
        val amount: Int,
        val count: Int,
        val rank: Double,
        val rankType: String,
        val chartData: List<HourlyCount>
    ) : AnalysisDetailItem()

    /**
     * invoiceCount is a String here, while the other variants hold counts as Int.
     */
    data class CarrierAnalysisItemVO(
        val id: String,
        val carrierName: String,
        val invoiceCount: String,
        val isSelected: Boolean
    ) : AnalysisDetailItem()

    data class AnalysisTimeVO(
        val time: String
    ) : AnalysisDetailItem()

    data class CategoryAnalysisItemVO(
        val cateId: Int,
        val category: InvoiceCategory,
        val cateName: String,
        val invoiceCount: Int,
        val cost: Long,
        val totalCost: Long,
        val isSelected: Boolean
    ) : AnalysisDetailItem()

}
