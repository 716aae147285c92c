/*
 * Renders a mixed list of analysis items in a RecyclerView, using a different layout for each item
 * subclass. getItemViewType maps each subclass to a view-type constant, onCreateViewHolder
 * inflates the matching binding and holder, and onBindViewHolder casts the item at that position
 * back to the subclass the holder expects. Carrier, category, winning and time rows pass their
 * position to the view model's updateSelection when tapped. When a new list arrives, DiffCallback
 * turns a change that touched only isSelected into a Boolean payload, so only the highlight view
 * is toggled. Shop rows draw a 24-bar hourly chart and report taps on their action button through
 * onItemClick; any other item becomes a plain centered TextView showing its time text.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.card.MaterialCardView

import app.ui.binding.BarChartCardBinding
import tw.com.weltedor.invoice.databinding.ItemCarrierAnalysisBinding
import tw.com.weltedor.invoice.databinding.ItemTimeAnalysisBinding
import tw.com.weltedor.invoice.databinding.ItemWinningAnalysisBinding
import tw.com.weltedor.invoice.databinding.ItemCategoryAnalysisBinding

import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.resources2.ThemePack

import java.text.DecimalFormat
import java.text.NumberFormat

import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.dpToPx

/**
 * AnalysisDetailAdapter 类用于处理分析详情的数据展示
 * 它是一个复杂的RecyclerView适配器，能够处理多种类型的分析数据，并根据不同类型渲染不同的视图。
 * 它通过DiffUtil优化列表更新，并支持点击事件和选择状态管理。
 */
class AnalysisDetailAdapter(
    private val viewModel: AnalysisDetailViewModel,  // 数据模型，用于处理业务逻辑
    private val onItemClick: ((String, MaterialCardView) -> Unit)? = null  // 可选的项目点击事件处理
) : ListAdapter<AnalysisDetailItem, RecyclerView.ViewHolder>(DiffCallback) {

    // 视图类型常量
    companion object {
        /**
         * getItemViewType returns one of these values for each item subclass, and
         * onCreateViewHolder reads it back. The two when blocks must stay in step, or
         * onBindViewHolder would cast an item to a subclass that its holder does not match.
         */
        private const val VIEW_TYPE_DEFAULT = 0
        private const val VIEW_TYPE_CARRIER_ANALYSIS = 1
        private const val VIEW_TYPE_CATEGORY_ANALYSIS = 2
        private const val VIEW_TYPE_WINNING_ANALYSIS = 3
        private const val VIEW_TYPE_TIME_ANALYSIS = 4
        private const val VIEW_TYPE_SHOP_ANALYSIS = 5
    }

    // 发票类型对应的高亮颜色资源
    private val highlightColors = listOf(ColorRes.winningChipDefault, ColorRes.winningChipBold, ColorRes.winningChipSubtle)

    // 用于列表更新的DiffUtil回调，用于减少不必要的UI更新
    private object DiffCallback : DiffUtil.ItemCallback<AnalysisDetailItem>() {
        // Relies on the item's own equals. DiffUtil asks getChangePayload only for pairs where
        // areItemsTheSame is true and this returns false.
        override fun areContentsTheSame(oldItem: AnalysisDetailItem, newItem: AnalysisDetailItem): Boolean {
            // 直接比较对象是否相等
            return oldItem == newItem
        }

        // Each subclass has its own identity key, so a row whose key is unchanged is treated as
        // the same row and updated in place. Pairs of different subclasses, and AnalysisTimeVO
        // rows, fall to the else branch and match only when they are equal, so a changed time
        // header is removed and re-inserted.
        override fun areItemsTheSame(oldItem: AnalysisDetailItem, newItem: AnalysisDetailItem): Boolean {
            return when {
                //载具列表
                oldItem is AnalysisDetailItem.CarrierAnalysisItemVO && newItem is AnalysisDetailItem.CarrierAnalysisItemVO ->                   oldItem.id == newItem.id
                //消费类品
                oldItem is AnalysisDetailItem.CategoryAnalysisItemVO && newItem is AnalysisDetailItem.CategoryAnalysisItemVO ->
                    oldItem.cateId == newItem.cateId
                //中奖发票
                oldItem is AnalysisDetailItem.WinningAnalysisItemVO && newItem is AnalysisDetailItem.WinningAnalysisItemVO ->                    oldItem.invoiceType == newItem.invoiceType
                //消费历程
                oldItem is AnalysisDetailItem.TimeAnalysisItemVO && newItem is AnalysisDetailItem.TimeAnalysisItemVO ->                    oldItem.timeRange == newItem.timeRange
                //常用店家
                oldItem is AnalysisDetailItem.ShopAnalysisItemVO && newItem is AnalysisDetailItem.ShopAnalysisItemVO ->                    oldItem.shopName == newItem.shopName
                else -> oldItem == newItem
            }
        }


        // The payload is the new isSelected flag when only the selection changed; any other
        // change returns null for a full rebind. Shop items always return null.
        override fun getChangePayload(oldItem: AnalysisDetailItem, newItem: AnalysisDetailItem): Any? {
            // 仅选择状态变化时只更新选择状态
            return when {
                // Only carrierName and invoiceCount are compared. If both are unchanged, the
                // payload is newItem.isSelected, even when another field with the same id has
                // changed. If either differs, takeIf yields null and the row gets a full bind.
                oldItem is AnalysisDetailItem.CarrierAnalysisItemVO && newItem is AnalysisDetailItem.CarrierAnalysisItemVO ->
                    newItem.isSelected.takeIf { oldItem.carrierName == newItem.carrierName && oldItem.invoiceCount == newItem.invoiceCount }
                // A category row counts as a selection-only change only when name, count, cost,
                // totalCost and category all match. For example, cost changing from 100 to 120
                // yields null and a full rebind.
                oldItem is AnalysisDetailItem.CategoryAnalysisItemVO && newItem is AnalysisDetailItem.CategoryAnalysisItemVO ->
                    newItem.isSelected.takeIf { oldItem.cateName == newItem.cateName && oldItem.invoiceCount == newItem.invoiceCount && oldItem.cost == newItem.cost && oldItem.totalCost == newItem.totalCost && oldItem.category == newItem.category }
                // A winning row must keep its typeName, invoiceCount and totalInvoiceCount for the
                // payload to be just the selection flag.
                oldItem is AnalysisDetailItem.WinningAnalysisItemVO && newItem is AnalysisDetailItem.WinningAnalysisItemVO ->
                    newItem.isSelected.takeIf { oldItem.typeName == newItem.typeName && oldItem.invoiceCount == newItem.invoiceCount && oldItem.totalInvoiceCount == newItem.totalInvoiceCount }
                // A time row needs the same spendCount and cost. timeRange is already equal,
                // because it is the identity key in areItemsTheSame.
                oldItem is AnalysisDetailItem.TimeAnalysisItemVO && newItem is AnalysisDetailItem.TimeAnalysisItemVO ->
                    newItem.isSelected.takeIf { oldItem.spendCount == newItem.spendCount && oldItem.cost == newItem.cost }
                else -> null
            }
        }
    }

    // 支持部分更新，当只需要更新某些载荷时可以使用
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // RecyclerView can merge several payloads for one row, so the last one holds the newest
        // selection state.
        if (payloads.isNotEmpty()) {
            // Only DiffCallback supplies payloads, and it only ever produces Booleans. Shop and
            // text rows never get a non-null payload, so they have no branch below.
            val isSelected = payloads.last() as Boolean
            // 根据不同类型的ViewHolder更新选择状态
            when (holder) {
                is CarrierViewHolder -> {
                    // INVISIBLE keeps the highlight's layout space, so toggling selection never
                    // changes the row's size.
                    holder.binding.itemCarrierAnalysisSelectedHighlight.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                }
                is CategoryViewHolder -> {
                    holder.binding.itemCategoryAnalysisSelected.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                }
                is WinningViewHolder -> {
                    holder.binding.itemWinningAnalysisSelected.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                }
                is TimeViewHolder -> {
                    holder.binding.itemTimeAnalysisSelected.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
                }
            }
        } else {
            // With no payload, the base class calls the two-argument overload below for a full
            // bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Full bind: each holder type is paired with the item subclass that getItemViewType sent it.
     * The else branch assumes every other item is an AnalysisTimeVO.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CarrierViewHolder -> holder.bind(getItem(position) as AnalysisDetailItem.CarrierAnalysisItemVO)
            is CategoryViewHolder -> holder.bind(getItem(position) as AnalysisDetailItem.CategoryAnalysisItemVO)
            is WinningViewHolder -> holder.bind(getItem(position) as AnalysisDetailItem.WinningAnalysisItemVO)
            is TimeViewHolder -> holder.bind(getItem(position) as AnalysisDetailItem.TimeAnalysisItemVO)
            is ShopViewHolder -> holder.bind(getItem(position) as AnalysisDetailItem.ShopAnalysisItemVO)
            else -> (holder.itemView as TextView).text = (getItem(position) as AnalysisDetailItem.AnalysisTimeVO).time
        }
    }

    // 根据数据项返回对应的视图类型
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AnalysisDetailItem.CarrierAnalysisItemVO -> VIEW_TYPE_CARRIER_ANALYSIS
            is AnalysisDetailItem.CategoryAnalysisItemVO -> VIEW_TYPE_CATEGORY_ANALYSIS
            is AnalysisDetailItem.WinningAnalysisItemVO -> VIEW_TYPE_WINNING_ANALYSIS
            is AnalysisDetailItem.TimeAnalysisItemVO -> VIEW_TYPE_TIME_ANALYSIS
            is AnalysisDetailItem.ShopAnalysisItemVO -> VIEW_TYPE_SHOP_ANALYSIS
            else -> VIEW_TYPE_DEFAULT
        }
    }

    // 根据视图类型创建相应的ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every inflate passes attachToParent false, because RecyclerView attaches the returned
        // view itself.
        return when (viewType) {
            VIEW_TYPE_CARRIER_ANALYSIS -> {
                val binding = ItemCarrierAnalysisBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CarrierViewHolder(binding)
            }
            VIEW_TYPE_CATEGORY_ANALYSIS -> {
                val binding = ItemCategoryAnalysisBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CategoryViewHolder(binding)
            }
            VIEW_TYPE_WINNING_ANALYSIS -> {
                val binding = ItemWinningAnalysisBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WinningViewHolder(binding)
            }
            VIEW_TYPE_TIME_ANALYSIS -> {
                val binding = ItemTimeAnalysisBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TimeViewHolder(binding)
            }
            VIEW_TYPE_SHOP_ANALYSIS -> {
                val binding = BarChartCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ShopViewHolder(binding)
            }
            else -> TextView(parent.context).apply {
                // Fixed row height obtained from dpToPx with 40f. MATCH_PARENT width together with
                // CENTER gravity centers the text across the row.
                val height = parent.context.dpToPx(1,40f)
                this.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                this.gravity = android.view.Gravity.CENTER
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f)
                setTextColor(ContextCompat.getColor(parent.context, ColorRes.textPrimary))
            }.run {
                // TextViewHolder only wraps the view; onBindViewHolder writes its text directly.
                TextViewHolder(this)
            }
        }
    }

    // 各种类型的ViewHolder内部类
    private inner class ShopViewHolder(private val binding: BarChartCardBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Theme colors come from the settings of the current BaseActivity2 instance.
         * Color.parseColor throws IllegalArgumentException if colorContentBrandDefaultValue is not
         * a parsable color string.
         */
        fun bind(item: AnalysisDetailItem.ShopAnalysisItemVO) {
            val webSettings: ThemePack = BaseActivity2.getInstance().getSettings()
            binding.barChart.setTag("SHOP_BARCHART")
            binding.barChart.setNoDataText(binding.root.context.resources.getString(ResourceIds2.chartNoData) )
            binding.barChart.setNoDataTextColor(Color.parseColor(webSettings.colorContentBrandDefaultValue))
            binding.footnoteText.setBackgroundColor(Color.parseColor(webSettings.colorContentBrandDefaultValue))
            binding.amountText.text = item.shopName
            // The amount is grouped by the default locale's NumberFormat; for example, 12345 may
            // show as "12,345元".
            binding.labelTwo.text = "${NumberFormat.getInstance().format(item.amount)}元"
            binding.labelThree.text = "該${item.rankType}總消費金額"
            // Daily visit average, by dividing count by 365, 30 or 7 according to rankType. For
            // example, rankType "月" with count 15 gives 0.5, shown as "0.500". Any other rankType
            // gives 0.0.
            when (item.rankType) {
                "年" -> item.count.toDouble() / 365.toDouble()
                "月" -> item.count.toDouble() / 30.toDouble()
                "週" -> item.count.toDouble() / 7.toDouble()
                else -> 0.0
            }.let {
                // The prefix 平均一天前往 is six characters, so the span runs from index 6 to just
                // before the trailing 次 and covers only the number. In "平均一天前往0.500次" it colors
                // "0.500".
                binding.titleText.text  = SpannableString("平均一天前往${DecimalFormat("0.000").format(it)}次").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor(webSettings.colorContentBrandDefaultValue)),
                        6, this.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(
                        AbsoluteSizeSpan(12, true),
                        6, this.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // Index 7 counts 該, one rankType character and 總消費次數, so the span starts at the
                // count only when rankType is a single character. For rankType "月" and count 12,
                // "該月總消費次數12次" styles "12" at 30sp.
                binding.subtitleText.text = SpannableString("該${item.rankType}總消費次數${item.count}次").apply {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(binding.root.context, ColorRes.textEmphasis)),
                        7, this.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    setSpan(
                        AbsoluteSizeSpan(30, true),
                        7, this.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // 您的消費次數贏過 is eight characters, so the span covers the formatted rank up to the
                // first %. A rank of 87.5 shows as "87.50".
                binding.labelOne.text = SpannableString("您的消費次數贏過${DecimalFormat("0.00").format(item.rank)}%的人").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor(webSettings.colorContentBrandDefaultValue)),
                        8, this.indexOf("%"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(
                        AbsoluteSizeSpan(12, true),
                        8, this.indexOf("%"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // absoluteAdapterPosition is read at bind time. Only the row at position 0 gets
                // the NO.1 wording and the top-rank color; every other row reads 分析.
                binding.labelFour.apply {
                    text = "該${item.rankType}${
                        if (absoluteAdapterPosition == 0) "消費次數NO.1" else "分析"
                    }"
                    setTextColor(ContextCompat.getColor(binding.root.context, if (absoluteAdapterPosition == 0) ColorRes.textTopRank else ColorRes.textEmphasis))
                }

                // The icon follows the same position-0 rule as labelFour.
                binding.iconImage.setImageResource(if (absoluteAdapterPosition == 0) DrawableIds.iconTopRank else DrawableIds.iconRank)
            }

            // colorList is filled in the same loop as the bar entries, so color i belongs to the
            // bar for hour i.
            val colorList: ArrayList<Int> = arrayListOf()

            // 找出消费次数最多的时段
            val highestBarIndex = item.chartData.maxByOrNull { it.count }?.hour ?: 0
            // 初始化数据列表
            val intradayData = ArrayList<BarEntry>()
            // The chart always has 24 bars, for hours 0 to 23. Hours missing from chartData get a
            // zero-height bar, and if an hour appears twice, find uses its first entry.
            for (i in 0 until 24) {
                colorList.add(if (i == highestBarIndex) Color.parseColor(webSettings.colorContentBrandDefaultValue) else ContextCompat.getColor(binding.root.context, ColorRes.chartNeutral))
                val amount = item.chartData.find { it.hour == i }
                if (amount != null) {
                    intradayData.add(BarEntry(i.toFloat(), amount.count.toFloat()))
                } else {
                    intradayData.add(BarEntry(i.toFloat(), 0.toFloat()))
                }
           }

            // 构建条形图数据集合
            val barChartDataSet = BarDataSet(intradayData, "")
            // 设置图表颜色
            barChartDataSet.colors = colorList
            barChartDataSet.valueTextColor = ContextCompat.getColor(binding.root.context, ColorRes.chartNeutral)
            barChartDataSet.setDrawIcons(false)
            barChartDataSet.isHighlightEnabled = false
            // NonZeroValueFormatter leaves the zero-height bars unlabeled.
            barChartDataSet.valueFormatter = NonZeroValueFormatter()

            // Data is attached before the axes and flags are configured; invalidate at the end
            // redraws with all of them applied.
            binding.barChart.data = BarData(barChartDataSet)
            binding.barChart.legend.isEnabled = false
            val xAxis = binding.barChart.xAxis
            xAxis.setDrawGridLines(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.textColor = ContextCompat.getColor(binding.root.context, ColorRes.chartNeutral)
            xAxis.isEnabled = true
            // Labels each x position i as hour "ii:00".
            xAxis.valueFormatter = HourAxisFormatter()

            val leftAxis: YAxis = binding.barChart.axisLeft
            leftAxis.setDrawGridLines(false)
            leftAxis.isEnabled = true
            leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // The left axis stays enabled but draws no labels.
            leftAxis.setDrawLabels(false)

            val rightAxis: YAxis = binding.barChart.axisRight
            rightAxis.setDrawGridLines(false)
            rightAxis.isEnabled = false
            binding.barChart.description.isEnabled = false
            binding.barChart.setDrawBarShadow(false)
            binding.barChart.setDrawGridBackground(false)
            // Double-tap zoom and scaling are both turned off, so the 24 bars stay fixed inside
            // the card.
            binding.barChart.setDoubleTapToZoomEnabled(false)
            binding.barChart.setScaleEnabled(false)
            binding.barChart.invalidate()

            // onItemClick takes a MaterialCardView, so the root of this layout is a
            // MaterialCardView. The shop's name and that card are passed on.
            binding.actionButton.setOnClickListener {
                onItemClick?.invoke(item.shopName, binding.root)
            }
        }
    }

    /**
     * binding is public so the payload overload of onBindViewHolder can toggle the highlight
     * without a full bind.
     */
    private inner class CarrierViewHolder(val binding: ItemCarrierAnalysisBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AnalysisDetailItem.CarrierAnalysisItemVO) {
            binding.itemCarrierAnalysisSelectedHighlight.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            binding.titleText.text = item.carrierName
            binding.subtitleText.text = item.invoiceCount.toString()
            binding.root.setOnClickListener {
                // The position is read when the tap happens, not when the row is bound, so it
                // follows moves. RecyclerView reports NO_POSITION (-1) if the row is already being
                // removed.
                viewModel.updateSelection(absoluteAdapterPosition)
            }
        }
    }

    private inner class CategoryViewHolder(val binding: ItemCategoryAnalysisBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AnalysisDetailItem.CategoryAnalysisItemVO) {
            binding.itemCategoryAnalysisSelected.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            // The icon and the background color both come from the resource pair returned by
            // item.category.toResource().
            binding.imageView.setImageDrawable(ContextCompat.getDrawable(binding.root.context, item.category.toResource().iconRes))
            binding.imageView.setBackgroundColor(ContextCompat.getColor(binding.root.context, item.category.toResource().colorRes))
            binding.valueText.text = item.cateName
            binding.subtitleText.text = "${item.invoiceCount}筆"
            // The first $ is a literal, so a cost of 1200 shows as "$1,200元" in a locale that
            // groups by thousands.
            binding.titleText.text = "$${NumberFormat.getInstance().format(item.cost)}元"
            // The bar shows cost as a share of totalCost. For example, a cost of 250 against a
            // totalCost of 1000 fills a quarter of the track.
            binding.progressBar.max = item.totalCost.toInt()
            binding.progressBar.progress = item.cost.toInt()
            binding.progressBar.setIndicatorColor(ContextCompat.getColor(binding.root.context, item.category.toResource().colorRes))
            // The track uses the category color at alpha 51 (0.2 * 255, truncated).
            binding.progressBar.setTrackColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(binding.root.context, item.category.toResource().colorRes), (0.2 * 255).toInt()))
            binding.root.setOnClickListener {
                viewModel.updateSelection(absoluteAdapterPosition)
            }
        }
    }

    private inner class WinningViewHolder(val binding: ItemWinningAnalysisBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AnalysisDetailItem.WinningAnalysisItemVO) {
            val webSettings: ThemePack = BaseActivity2.getInstance().getSettings()
            binding.itemWinningAnalysisSelected.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            // invoiceType indexes highlightColors directly, so only 0, 1 and 2 are valid; any
            // other value throws IndexOutOfBoundsException.
            binding.status.setChipBackgroundColorResource(highlightColors[item.invoiceType])
            // The chip shows only the first character of typeName.
            binding.status.text = item.typeName.take(1)
            // Only type 2 gets the brand color for its text; the other types use textPrimary.
            binding.status.setTextColor(if (item.invoiceType == 2) Color.parseColor(webSettings.colorContentBrandDefaultValue) else ContextCompat.getColor(binding.root.context, ColorRes.textPrimary))
            binding.subtitle.text = "${item.typeName}發票張數"
            binding.title.text = "${item.invoiceCount}張"
            // For example, 3 winning invoices out of a totalInvoiceCount of 12 fills a quarter of
            // the bar.
            binding.progress.max = item.totalInvoiceCount
            binding.progress.progress  = item.invoiceCount
            // The indicator color follows invoiceType: 0 uses the default brand color, 1 the bold
            // one, and anything else the subtle one.
            val color = when (item.invoiceType) {
                0 -> webSettings.colorContentBrandDefaultValue
                1 -> webSettings.colorContentBrandBoldValue
                else -> webSettings.colorContentBrandSubtleValue
            }

            binding.progress.setIndicatorColor(Color.parseColor(color))
            // Same 20% track alpha as the category bar, applied to the color chosen above.
            binding.progress.setTrackColor(ColorUtils.setAlphaComponent(Color.parseColor(color), (0.2 * 255).toInt()))

            binding.root.setOnClickListener {
                viewModel.updateSelection(absoluteAdapterPosition)
            }
        }
    }

    private inner class TimeViewHolder(val binding: ItemTimeAnalysisBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AnalysisDetailItem.TimeAnalysisItemVO) {
            binding.itemTimeAnalysisSelected.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            // timeRange is shown unchanged; it is also the row's identity key in DiffCallback.
            binding.date.text = item.timeRange
            binding.amount.text = "${item.spendCount}次"
            binding.title.text = "${NumberFormat.getInstance().format(item.cost)}元"
            binding.root.setOnClickListener {
                viewModel.updateSelection(absoluteAdapterPosition)
            }
        }
    }

    /**
     * Has no bind method; the default view type's text is written directly in onBindViewHolder.
     */
    private class TextViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
