/*
 * Shows one page of prize analysis, chosen by an index argument: a pie chart, two highlighted
 * summary lines, a list of analysis items and a share button. The view model is scoped to the
 * activity and shared with other pages, so both observers drop any emission whose index differs
 * from this fragment's. Each resume asks the view model to reload this page's data, and the data
 * then arrives through the observers set up in onViewCreated. Tapping a slice sends its index to
 * the view model, and list updates set the chart highlight from the items' selected flags. Sharing
 * needs storage permission: it saves a screenshot of the window to MediaStore and opens a chooser.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.carrier.invoice.BaseBindingFragment
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import tw.com.weltedor.invoice.databinding.FragmentAnalysisPrizeBinding
import java.util.Calendar
import app.resources2.ColorRes
import tw.com.weltedor.invoice.R.string as StringRes
import screenshot.ScreenshotCapture
import app.theme2.getPrimary
import tw.com.weltedor.invoice.util.ThemeManager
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.hasPermission

class AnalysisDetailFragment5 : BaseBindingFragment<FragmentAnalysisPrizeBinding>() {
    companion object {
        /**
         * Argument key for the page index; each read falls back to 0 when it is absent.
         */
        private const val KEY_INDEX = "extra_index"

        /**
         * The index goes into the arguments bundle, which the framework restores when it recreates
         * the fragment.
         */
        fun newInstance(index: Int): AnalysisDetailFragment5 {
            val fragment = AnalysisDetailFragment5()
            val args = Bundle()
            args.putInt(KEY_INDEX, index)
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel: AnalysisDetailViewModel by activityViewModels()

    /**
     * Registered as a property initializer, so registration happens before the fragment is
     * created. Granting does nothing more, so the user must tap share again.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (!isGranted) {
            SnackbarUtil.showGoToSettings(binding.root, getString(StringRes.permission_denied))
        }
    }

    private fun captureScreen(): Bitmap {
        // Captures the activity's whole decor view, not just this fragment's layout.
        return ScreenshotCapture.getInstance().takeScreenShotOfView(requireActivity().window.decorView.rootView)
    }

    /**
     * Precondition: every entry's data must be an Int from 0 to 2. Anything else fails the cast or
     * the colour lookup.
     */
    private fun showPieChart(count: Int, items: List<PieEntry>) {
        binding.chart.also { chart ->
            chart.setNoDataText("查無資料")
            chart.setNoDataTextColor(ContextCompat.getColor(requireContext(), ColorRes.highlight_text))

            // Slice values are shown as shares of the total. For example, entries of 3 and 9 are
            // labelled 25.0 % and 75.0 % by the PercentFormatter.
            chart.setUsePercentValues(true)
            chart.description.isEnabled = false
            chart.setRotationEnabled(true)
            chart.isHighlightPerTapEnabled = true
            chart.animateX(1000, Easing.EaseOutBack)
            chart.isDrawHoleEnabled = true
            chart.setExtraOffsets(10f, 10f, 10f, 10f)
            chart.holeRadius = 75f
            chart.setHoleColor(ContextCompat.getColor(requireContext(), ColorRes.chart_hole))
            chart.transparentCircleRadius = 75f
            chart.setTransparentCircleAlpha(100)
            chart.setTransparentCircleColor(Color.WHITE)
            chart.setDrawCenterText(true)
            chart.centerText = "總發票張數\n${count}張"
            chart.setCenterTextSize(18f)

            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
                    // On a pie chart the highlight's x is the entry's position, so the view model
                    // receives the slice index.
                    highlight?.let { viewModel.updateSelection(it.x.toInt()) }
                }

                // Deselecting a slice leaves the view model's selection unchanged.
                override fun onNothingSelected() {}
            })

            chart.legend.isEnabled = false

            // The three slices take the theme's brand content colours, boldest first.
            val themePack = ThemeManager.getThemeConfig()
            val colors = listOf(Color.parseColor(themePack.colorContentBrandBoldValue), Color.parseColor(themePack.colorContentBrandDefaultValue), Color.parseColor(themePack.colorContentBrandSubtleValue))

            val dataSet: PieDataSet = PieDataSet(items, "")
            dataSet.sliceSpace = 7f
            // Each entry's data holds the index of its slice color
            dataSet.colors = items.map {
                // This lookup uses the entry's data value, not its position in the list, as the
                // colour index.
                colors[it.data as Int]
            }
            dataSet.valueLinePart1OffsetPercentage = 80f
            dataSet.valueLinePart1Length = 0.3f
            dataSet.valueLinePart2Length = 0.4f

            dataSet.valueLineColor = Color.BLACK
            dataSet.valueLineWidth = 1.5f
            // Labels sit outside the slices, joined by lines whose offset and lengths are set
            // above.
            dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            val data: PieData = PieData(dataSet)
            data.setDrawValues(true)
            data.setValueTextSize(15f)
            data.setValueTextColor(Color.WHITE)
            data.setValueFormatter(PercentFormatter())

            chart.setData(data)

            // Forces a redraw with the new data.
            chart.invalidate()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAnalysisPrizeBinding {
        return FragmentAnalysisPrizeBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the page refreshes its data.
        viewModel.reloadEntities(requireArguments().getInt(KEY_INDEX, 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeData()
    }

    private fun setupViews() {
        binding.actionButton.setOnClickListener {
            // Writing the screenshot needs this permission, so without it the tap only requests
            // it.
            if (!requireContext().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                logEvent("share_prize")

                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"

                    putExtra(Intent.EXTRA_TEXT, getString(StringRes.share_message))

                    // insertImage returns null when it fails. The early return then leaves the
                    // listener without starting a share.
                    val path = MediaStore.Images.Media.insertImage(requireContext().contentResolver, captureScreen(), "IMG_" + Calendar.getInstance().time, null)
                        ?: return@setOnClickListener
                    val uri = Uri.parse(path)

                    requireContext().grantUriPermission(requireContext().packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    putExtra(Intent.EXTRA_STREAM, uri)
                    // This flag on the intent lets the chosen app read the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                }.let {
                    Intent.createChooser(it, "Share")
                }
                startActivity(intent)
            }
        }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified name is needed because a bare `adapter` inside apply would be the
            // RecyclerView's own property. This is also the first access, which creates the lazy
            // adapter.
            adapter = this@AnalysisDetailFragment5.adapter
        }
    }

    private fun observeData() {
        val index = requireArguments().getInt(KEY_INDEX, 0)
        // Each emission is an index paired with that page's pie data.
        viewModel.countPie.observe(viewLifecycleOwner) { (i, util) ->
            if (i == index) {
                with(util) {
                    // Keeps the last two digits of period. For example, 11306 gives 6, and the
                    // text reads "(5~6月)".
                    val currentMonth = period % 100
                    binding.detailText.text = SpannableString("(${currentMonth - 1}~${currentMonth}月)累積發票中獎機率$winRank%").apply {
                        // The colour runs from the rate to the end of the text. The 30sp size
                        // stops one character short, so with winRank 12 the colour covers "12%"
                        // and only "12" is enlarged.
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), ColorRes.highlight_text)), indexOf("$winRank%"), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(AbsoluteSizeSpan(30, true), indexOf("$winRank%"), length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    // This string's only '%' is its last character, so the colour span ends just
                    // before it.
                    binding.titleText.text = SpannableString("您的發票魔人指數贏過$invoRank%的人").apply {
                        // Colors the text from the first occurrence of invoRank up to the first
                        // '%'.
                        setSpan(ForegroundColorSpan(getPrimary().value.toArgb()), indexOf(invoRank), indexOf("%"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    // totalCount becomes the chart's centre text.
                    showPieChart(totalCount, entries)
                }
            }
        }

        viewModel.listItems.observe(viewLifecycleOwner) { (i, items) ->
            if (i == index) {
                // The progress indicator hides only once this page's list has arrived.
                binding.winningAnalysisProgress.visibility = View.GONE
                adapter.submitList(items)

                // Highlight the slice of the first selected winning item, or clear the highlight
                val winingItems = items.filterIsInstance<AnalysisDetailItem.WinningAnalysisItemVO>()
                // Trace with selected flags [false, true, false]: takeWhile gives size 1, so slice
                // 1 is highlighted. With all flags false the result is -1, which clears the
                // highlight. This relies on winning items being in the same order as the pie
                // entries.
                val i = if (winingItems.all { !it.isSelected }) {
                    -1
                } else {
                    winingItems.takeWhile { !it.isSelected }.size
                }

                if (i < 0) {
                    binding.chart.highlightValues(null)
                } else {
                    // callListener is false, so setting the highlight from the list does not fire
                    // onValueSelected or call back into updateSelection.
                    binding.chart.highlightValue(i.toFloat(), 0, false)
                }
            }
        }
    }

    /**
     * Lazy, so the view model is not read until the adapter is first needed in setupViews, after
     * the fragment is attached.
     */
    private val adapter: AnalysisDetailAdapter by lazy {
        AnalysisDetailAdapter(viewModel)
    }
}
