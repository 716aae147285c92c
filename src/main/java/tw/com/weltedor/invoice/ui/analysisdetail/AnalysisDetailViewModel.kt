/*
 * Backs an analysis detail screen. It keeps a range type ("週", "月" or "年") and a list of period
 * labels, and each load method reads either local invoices or a remote report for the label at a
 * given position. It then publishes chart data and list rows paired with that position.
 * setRangeType fills monthLabels, so the "月" and "年" loads depend on it having finished first. All
 * the load methods write the same listItems, so whichever finishes last decides the rows shown,
 * and updateSelection only rewrites their isSelected flags.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analysis.AnalysisSummary
import analysis.CarrierAnalysis
import analysis.DurationPieData
import analysis.HourlyCount
import analysis.RankPieData
import app.category.InvoiceCategory
import app.invoice.api.InvoicePeriod
import app.invoice.entity.Invoice
import app.invoice.repository.AnalysisRepository
import app.invoice.repository.InvoiceRepository
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.dto.message.MyReportMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * invoiceRepository supplies local invoice lists and the period labels, and analysisRepository
 * supplies remote reports. Remote calls run through the inherited sendApiWithLoading, which hands
 * the result to a successAction lambda.
 */
class AnalysisDetailViewModel(
    private val invoiceRepository: InvoiceRepository,
    private val analysisRepository: AnalysisRepository
) : ApiViewModel() {

    /**
     * Holds one label per position and is written only by setRangeType. For "月", updateRangeLabel
     * reads the first three characters as the year and the rest as the month.
     */
    private val _monthLabels = MutableLiveData<List<String>>()
    val monthLabels: LiveData<List<String>> = _monthLabels

    private val _rangeLabel = MutableLiveData<String>()
    val rangeLabel: LiveData<String> = _rangeLabel

    private val _chartData = MutableLiveData<Pair<Int, CarrierAnalysis>>()
    val chartData: LiveData<Pair<Int, CarrierAnalysis>> = _chartData

    private val _durationPie = MutableLiveData<Pair<Int, DurationPieData>>()
    val durationPie: LiveData<Pair<Int, DurationPieData>> = _durationPie

    private val _countPie = MutableLiveData<Pair<Int, RankPieData>>()
    val countPie: LiveData<Pair<Int, RankPieData>> = _countPie

    private val _timeOfDay = MutableLiveData<Pair<Int, AnalysisSummary>>()
    val timeOfDay: LiveData<Pair<Int, AnalysisSummary>> = _timeOfDay

    /**
     * Shared by every load method and by updateSelection. The Int is the position that produced
     * the rows, not a row index.
     */
    private val _listItems = MutableLiveData<Pair<Int, List<AnalysisDetailItem>>>()
    val listItems: LiveData<Pair<Int, List<AnalysisDetailItem>>> = _listItems

    /**
     * Chooses the branch in loadEntities, updateRangeLabel and requestRangeData. It is also copied
     * into CarrierAnalysis, ShopAnalysisItemVO and AnalysisSummary.
     */
    private var rangeType: String = "月"

    companion object

    /**
     * Converts to a ROC-era date by subtracting 1911 from the year and adding 1 to the zero-based
     * month. For example, 2024-03-05 becomes "113年3月5日".
     */
    private fun formatRocDate(calendar: Calendar): String {
        val rocYear = calendar.get(Calendar.YEAR) - 1911
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return "${rocYear}年${month}月${day}日"
    }

    /**
     * Any string other than the three known ones maps to Weekly, the same as "週".
     */
    private fun parseRangeType(raw: String): InvoicePeriod = when (raw) {
        "週" -> InvoicePeriod.Weekly
        "月" -> InvoicePeriod.Monthly
        "年" -> InvoicePeriod.Yearly
        else -> InvoicePeriod.Weekly
    }

    /**
     * 依目前區間（週/月/年）從 DB 讀取發票資料
     */
    private suspend fun loadEntities(
        position: Int
    ): List<Invoice> {
        // For "月" and "年", an empty label list yields no invoices. A position outside the list
        // makes rawList[position] throw. Any other range, including "週", ignores position and
        // reads pending invoices.
        val rawList = monthLabels.value ?: emptyList()
        return when (rangeType) {
            "月" -> if (rawList.isNotEmpty()) invoiceRepository.findInvoicesByCarrier(
                rawList[position]
            ) else emptyList()

            "年" -> if (rawList.isNotEmpty()) invoiceRepository.findInvoicesByPeriod(
                rawList[position]
            ) else emptyList()

            else -> invoiceRepository.fetchPendingInvoices()
        }
    }

    /**
     * Returns without a request when there are no invoices, so countPie and listItems keep their
     * previous values. The first invoice's invoTerm is the date sent to fetchAnalysisByDate.
     */
    private fun loadAnalysis(position: Int, entities: List<Invoice>) {
        if (entities.isEmpty()) return
        sendApiWithLoading(
            apiAction = {
                val date = entities.first().invoTerm.toString()
                analysisRepository.fetchAnalysisByDate(date)
            },
            successAction = { fetch ->
                val total = entities.size
                val entries = ArrayList<PieEntry>()
                val items = ArrayList<AnalysisDetailItem>()
                val labels = listOf("掃描", "載具", "手動")

                labels.mapIndexed { index, _ ->
                    index to entities.filter { it.invoType == index }
                }.sortedByDescending { (_, stats) ->
                    stats.size
                }.forEachIndexed { index, (sourceType, stats) ->
                    //需要計算佔比
                    entries.add(PieEntry((stats.size.toFloat() / total) * 100, sourceType))
                    // Groups are sorted by size, largest first, and only the first row is
                    // selected. typeName uses the original invoType index. Invoices whose invoType
                    // is outside 0..2 fall in no group but still count in total. Example: with 10
                    // invoices of types 1,1,1,1,1,1,0,0,0,2, the slices are 60, 30 and 10, in the
                    // order 載具, 掃描, 手動. total cannot be 0 here, because empty input returned
                    // earlier.
                    items.add(
                        AnalysisDetailItem.WinningAnalysisItemVO(
                            invoiceType = sourceType,
                            typeName = labels[sourceType],
                            invoiceCount = stats.size,
                            totalInvoiceCount = total,
                            isSelected = index == 0
                        )
                    )
                }

                val now = System.currentTimeMillis() / 1000
                val updateTime = DateUtils.formatDateDot(now).replace(".", "/")
                items.add(AnalysisDetailItem.AnalysisTimeVO("更新時間：$updateTime"))

                RankPieData(
                    period = entities.first().invoTerm,
                    winRank = fetch.winRank,
                    invoRank = fetch.invoRank,
                    totalCount = total,
                    entries = entries
                ) to items

                _countPie.value = position to RankPieData(
                    period = entities.first().invoTerm,
                    winRank = fetch.winRank,
                    invoRank = fetch.invoRank,
                    totalCount = total,
                    entries = entries
                )
                _listItems.value = position to items
            })
    }

    /**
     * Steps back seven days, then moves to Saturday within that calendar week. Which week that is
     * depends on the Calendar's locale first day of week.
     */
    private fun getPreviousWeekSaturday(): Calendar {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.add(Calendar.DATE, -7)
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        return cal
    }

    /**
     * Same as the Saturday helper but moves to Sunday. Both helpers read the current time
     * independently.
     */
    private fun getPreviousWeekSunday(): Calendar {
        val cal = Calendar.getInstance()
        cal.time = Date()
        cal.add(Calendar.DATE, -7)
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        return cal
    }

    /**
     * The "週" range ignores position and always shows last week's Sunday through Saturday. A
     * missing label for "月" or "年" leaves rangeLabel unchanged.
     */
    fun updateRangeLabel(position: Int) {
        when (rangeType) {
            "週" -> {
                val startDate = formatRocDate(getPreviousWeekSunday())
                val endDate = formatRocDate(getPreviousWeekSaturday())
                _rangeLabel.value = "$startDate - $endDate"
            }

            "月" -> {
                monthLabels.value?.getOrNull(position)?.let {
                    // Example: label "11303" gives year "113" and month "03", shown as "113年03月".
                    // The month keeps any leading zero.
                    val year = it.substring(0, 3)
                    val month = it.substring(3)
                    _rangeLabel.value =
                        "${year}年${month}月"
                }
            }

            "年" -> {
                monthLabels.value?.getOrNull(position)?.let {
                    _rangeLabel.value =
                        "${it}年"
                }
            }
        }
    }

    private fun requestRangeData(
        position: Int,
        onSuccess: (MyReportMessage) -> Unit
    ) {
        // For "週", monthLabel may be null and is passed on as-is. For the other ranges, a missing
        // label returns without calling onSuccess, so nothing is published.
        val monthLabel = monthLabels.value?.getOrNull(position)
        if (rangeType != "週" && monthLabel == null) return

        sendApiWithLoading(
            apiAction = {
                analysisRepository.fetchAnalysisByPeriod(parseRangeType(rangeType), monthLabel)
            },
            successAction = {
                onSuccess(it)
            })
    }

    // =========================
    // Update selected item
    // =========================
    fun updateSelection(position: Int) {
        // Does nothing until some load has set listItems. Here position is a row index. The stored
        // page position p is kept.
        val cur = _listItems.value ?: return
        val p = cur.first
        // Only the four selectable row types are copied with a new isSelected flag. Timestamp rows
        // and shop rows pass through unchanged.
        val list = cur.second.mapIndexed { index, item ->
            when (item) {
                is AnalysisDetailItem.CarrierAnalysisItemVO -> item.copy(isSelected = index == position)
                is AnalysisDetailItem.CategoryAnalysisItemVO -> item.copy(isSelected = index == position)
                is AnalysisDetailItem.WinningAnalysisItemVO -> item.copy(isSelected = index == position)
                is AnalysisDetailItem.TimeAnalysisItemVO -> item.copy(isSelected = index == position)
                else -> item
            }
        }
        _listItems.value = p to list
    }

    // =========================
    // Load data
    // =========================
    fun loadChartData(position: Int) {
        requestRangeData(position) {
            // A null card map ends the callback, so neither chartData nor listItems changes.
            val parent = it.cardReportMapList ?: return@requestRangeData

            val items = mutableListOf<AnalysisDetailItem>()
            val entries = arrayListOf<BarEntry>()

            // Cards are sorted by count, highest first. Each card's rank index becomes its bar's x
            // value and the first card is selected, so bar 0 is the largest.
            parent.toList().sortedByDescending { it.second.count.toInt() }
                .forEachIndexed { index, it ->
                    val (type, item) = it
                    items += AnalysisDetailItem.CarrierAnalysisItemVO(
                        type,
                        item.name,
                        item.count,
                        index == 0
                    )

                    entries.add(BarEntry(index.toFloat(), item.count.toFloat()))
                }

            // The report time goes to formatDateDot the same way as the seconds value used in
            // loadDurationPie, with dots replaced by slashes.
            val updateTime = DateUtils.formatDateDot(it.time.toLong()).replace(".", "/")
            items.add(AnalysisDetailItem.AnalysisTimeVO("更新時間：$updateTime"))

            _chartData.value = position to CarrierAnalysis(
                rangeType, it.cardReportMapList.size, it.cardInvoiceAmount,
                it.cardInvoiceAmountRank, entries
            )
            _listItems.value = position to items
        }
    }

    /**
     * Reads from the local database only, inside viewModelScope, with no loading request.
     */
    fun loadDurationPie(position: Int) {
        viewModelScope.launch {
            val entities = loadEntities(position)

            // With no invoices or all-zero amounts, total is 0 and every slice becomes 0f.
            val total: Long = entities.sumOf { it.invoPrice }

            // There is one group per InvoiceCategory entry, and its index is matched against each
            // invoice's cateId.
            val categories = InvoiceCategory.entries
            val category = categories.map {
                BaseActivity2.getAppContext().getString(it.toResource().nameRes)
            }
            val colors = categories.map { it.toResource().colorRes }

            val entries = ArrayList<PieEntry>()
            val items = ArrayList<AnalysisDetailItem>()
            category.mapIndexed { index, _ ->
                index to entities.filter { it.cateId == index }
            }.sortedByDescending { (_, stats) ->
                stats.sumOf { it.invoPrice }
            }.forEachIndexed { index, (type, item) ->
                val countC: Long = item.sumOf { it.invoPrice }
                // type is the unsorted category index, so fromCode and category[type] describe the
                // group, not its sorted rank.
                val invoiceCategory: InvoiceCategory = InvoiceCategory.fromCode(type)
                // Each slice is the group's share of spending in percent. For example, 250 spent
                // out of a total of 1000 gives 25f.
                entries += PieEntry(if (total == 0L) 0f else countC.toFloat() / total.toFloat() * 100f, type)
                items += AnalysisDetailItem.CategoryAnalysisItemVO(
                    type,
                    invoiceCategory,
                    category[type],
                    invoiceCount = item.size,
                    cost = countC,
                    totalCost = total,
                    isSelected = index == 0,
                )

            }

            // Seconds since the epoch, the unit formatDateDot receives here.
            val now = System.currentTimeMillis() / 1000
            val updateTime = DateUtils.formatDateDot(now).replace(".", "/")
            items.add(AnalysisDetailItem.AnalysisTimeVO("更新時間：$updateTime"))

            _durationPie.value = position to DurationPieData(
                totalSpend = total,
                entries = entries,
                colors = colors
            )
            _listItems.value = position to items

        }
    }

    fun loadDetailRows(position: Int) {
        requestRangeData(position) { message ->
            val items = mutableListOf<AnalysisDetailItem>()
            // Shops are sorted by visit count, highest first. The map key links a shop to its
            // sprof and hourly entries.
            val shopRows = message.parentReportMapList.toList().sortedByDescending { it.second.count.toInt() }.map {
                val value = it.second
                //此店家在各小時的統計
                val savedKey = it.first
                // A shop with no sprof entry gets an empty type string.
                val sprof = message.sprofReportMapList[savedKey]
                val type = sprof?.value ?: ""
                val hourChild = mutableListOf<HourlyCount>()
                // Only hours whose store map contains this shop add a HourlyCount, so the list can
                // be shorter than 24. An hour key that is not numeric makes toInt throw.
                message.hourReportMapList.forEach { item ->
                    val store = item.value.store[savedKey] ?: return@forEach
                    val key = item.key.toInt()
                    // A null count is recorded as 0 rather than skipped.
                    hourChild += HourlyCount(key, store.count?.toInt() ?: 0)
                }

                AnalysisDetailItem.ShopAnalysisItemVO(
                    type,
                    value.amount.toInt(),
                    value.count.toInt(),
                    value.rank.toDouble(),
                    rangeType,
                    hourChild
                )
            }

            items += shopRows

            val updateTime = DateUtils.formatDateDot(message.time.toLong()).replace(".", "/")
            items.add(AnalysisDetailItem.AnalysisTimeVO("更新時間：$updateTime"))
            _listItems.value = position to items
        }
    }

    /**
     * Sums the hourly report into four six-hour buckets, each with a pie slice and a row, and
     * picks the busiest bucket.
     */
    fun loadTimeOfDay(position: Int) {
        requestRangeData(position) { fetch ->
            val hourList = fetch.hourReportMapList
            // spendSum is the total visit count over all hours. When it is 0, every slice below is
            // 0f.
            val spendSum = hourList.values.sumOf { it.count.toInt() }
            val entries = arrayListOf<PieEntry>()
            val items = arrayListOf<AnalysisDetailItem>()
            val timeRanges = listOf("00:00 ~ 05:59", "06:00 ~ 11:59", "12:00 ~ 17:59", "18:00 ~ 23:59")
            listOf(
                0..5 to "凌晨",
                6..11 to "早上",
                12..17 to "下午",
                18..23 to "晚上",
            ).forEachIndexed { index, (range, label) ->
                val filtered = hourList
                    .filterKeys {
                        // Hours outside 0..23 fall in no bucket but are still counted in spendSum.
                        it.toInt() in range
                    }
                val count = filtered.values.sumOf { it.count.toInt() }
                // Example: 10 visits in 06..11 out of 40 in total gives a 25f "早上" slice.
                entries += PieEntry(if (spendSum == 0) 0f else count.toFloat() / spendSum.toFloat() * 100f, label)
                val amount = filtered.values.sumOf { it.amount.toInt() }
                items += AnalysisDetailItem.TimeAnalysisItemVO(
                    timeRange = timeRanges[index],
                    spendCount = count,
                    cost = amount,
                    isSelected = index == 0
                )
            }

            val time = DateUtils.formatDateDot(fetch.time.toLong()).replace(".", "/")
            items += AnalysisDetailItem.AnalysisTimeVO("更新時間：$time")
            //找出消費次數最多的時段
            val max = items.filterIsInstance<AnalysisDetailItem.TimeAnalysisItemVO>()
                .maxWithOrNull(compareBy { it.spendCount })!!

            // max is never null, because four TimeAnalysisItemVO rows are always added. On a tie,
            // maxWithOrNull keeps the earliest bucket.
            _timeOfDay.value = position to AnalysisSummary(
                rangeType,
                spendSum,
                max.spendCount,
                max.timeRange,
                entries
            )
            _listItems.value = position to items

        }
    }

    /**
     * 依目前區間重新從 DB 讀取發票並載入分析。
     */
    fun reloadEntities(position: Int) {
        // The database read finishes first. loadAnalysis then starts its own remote request using
        // those invoices.
        viewModelScope.launch {
            val entities = loadEntities(position)
            loadAnalysis(position, entities)
        }
    }

    /**
     * rangeType changes at once, but labels arrive asynchronously. A load called in between uses
     * the new range with the old labels.
     */
    fun setRangeType(pendingOnly: Boolean, rangeType: String = "月") {
        this.rangeType = rangeType
        viewModelScope.launch {
            // "週" and any unknown range get the single label "0", so exactly one position exists.
            val list = when (rangeType) {
                "月" -> if (pendingOnly) invoiceRepository.fetchPendingUploads() else invoiceRepository.fetchEmptyInvoices()
                "年" -> if (pendingOnly) invoiceRepository.fetchInvoiceLog() else invoiceRepository.fetchInvoiceHistory()
                else -> listOf("0")
            }
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            _monthLabels.value = list
        }
    }

}
