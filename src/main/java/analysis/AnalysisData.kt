package analysis

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry

/** Carriers page: the period's label, how many carrier groups, their invoices, the rank and one bar per carrier. */
data class CarrierAnalysis(
    val monthLabel: String,
    val groupCount: Int,
    val invoiceTotal: String,
    val percentile: String,
    val bars: List<BarEntry>,
)

/** Category page: the period's spend and one slice per category; colors are colour resources in category order. */
data class DurationPieData(
    val totalSpend: Long,
    val entries: List<PieEntry>,
    val colors: List<Int>,
)

/** Prize page: the period, the member's winning and invoice ranks, the invoice count and one slice per source. */
data class RankPieData(
    val period: Int,
    val winRank: String,
    val invoRank: String,
    val totalCount: Int,
    val entries: List<PieEntry>,
)

/** Time page: the period, all visits, the busiest time slot and one slice per slot. */
data class AnalysisSummary(
    val period: String,
    val totalCount: Int,
    val topSlotCount: Int,
    val topSlotName: String,
    val timeSlots: List<PieEntry>,
)

/** Visits to one shop in one hour of the day. */
data class HourlyCount(val hour: Int, val count: Int)

/** The colour a map area is painted with, as RRGGBB. */
data class AreaColor(val colorHex: String)
