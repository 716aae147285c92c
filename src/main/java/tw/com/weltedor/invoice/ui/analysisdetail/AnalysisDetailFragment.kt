/*
 * Shows one page of a carrier analysis: a bar chart, a summary header and a list of carriers, all
 * fed by a view model shared across the activity. Each instance carries a sequence index in its
 * arguments, and onResume asks the view model to load data for that index. Both LiveData streams
 * emit pairs tagged with an index, and this page ignores any pair whose index is not its own.
 * Tapping a bar sends its x index to the view model as the selection, and the next list emission
 * re-highlights the selected bar. A share button captures the window, stores it in the media store
 * and opens a share chooser.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.carrier.invoice.BaseBindingFragment
import analysis.CarrierAnalysis
import tw.com.weltedor.invoice.databinding.FragmentAnalysisCarrierBinding
import java.util.Calendar
import res.R
import app.resources2.ThemePack
import screenshot.ScreenshotCapture
import tw.com.weltedor.invoice.util.hasPermission
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.ui.base.BaseActivity2

class AnalysisDetailFragment : BaseBindingFragment<FragmentAnalysisCarrierBinding>() {

    companion object {
        /**
         * The sequence is stored under "extra_index", the key that onResume and observeViewModel
         * read back with a default of 0.
         */
        fun newInstance(sequence: Int): AnalysisDetailFragment {
            return AnalysisDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_index", sequence)
                }
            }
        }
    }

    /**
     * Scoped to the activity, so every page shares one instance, which is why each emission is
     * checked against this page's index.
     */
    private val viewModel: AnalysisDetailViewModel by activityViewModels()

    /**
     * Built lazily on first use in setupViews and kept for the fragment's lifetime.
     */
    private val adapter by lazy { AnalysisDetailAdapter(viewModel) }

    /**
     * items.first is the page index the list belongs to; lists meant for other pages are dropped
     * without touching the views.
     */
    private fun bindCarrierList(seq: Int, items: Pair<Int, List<AnalysisDetailItem>>) {
        if (items.first == seq) {
            binding.carrierAnalysisProgress.visibility = View.GONE
            adapter.submitList(items.second)

            // Highlight the bar of the first selected carrier, or -1 when none is selected
            var currentSelection =
                items.second.filterIsInstance<AnalysisDetailItem.CarrierAnalysisItemVO>()
                    .indexOfFirst { it.isSelected }
            // The position is counted only among CarrierAnalysisItemVO entries, so other row types
            // do not shift it, and it is used directly as the bar's x value; passing false keeps
            // the chart from calling onValueSelected, so re-highlighting does not call
            // updateSelection again.
            binding.chart.highlightValue(currentSelection.toFloat(), 0, false)
        }
    }

    private fun bindSummary(seq: Int, item: Pair<Int, CarrierAnalysis>) {
        if (item.first == seq) {
            showCarrierChart(item.second.bars)

            binding.emptyText.text = "該${item.second.monthLabel}分析"
            binding.titleText.text = "已歸戶載具共${item.second.groupCount}組"

            var str = SpannableString(
                "該${item.second.monthLabel}載具發票共${item.second.invoiceTotal}張"
            )
            // The span starts at 7, which is the prefix length "該" plus monthLabel plus "載具發票共"
            // only when monthLabel is one character, and it ends before the trailing "張"; e.g.
            // "該月載具發票共12張" has length 10, so [7, 9) colours "12".
            str.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.invoice_count_highlight
                    )
                ),
                7, str.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The size is 30 in dp because the second argument is true; the range matches the
            // colour span.
            str.setSpan(
                AbsoluteSizeSpan(30, true),
                7, str.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.subtitleText.text = str

            str = SpannableString(
                "您的省紙愛地球指數贏過${item.second.percentile}%的人"
            )
            // The 11-character prefix ends at "過", and length minus 2 drops "的人"; with percentile
            // 85 the text has length 16, so [11, 14) colours "85%". Color.parseColor throws on a
            // malformed colour string.
            str.setSpan(
                ForegroundColorSpan(Color.parseColor(BaseActivity2.getInstance().getSettings().colorContentBrandBoldValue)),
                11, str.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            binding.footerText.text = str
        }
    }

    /**
     * Every summary emission rebuilds the data set and re-applies all chart settings and the
     * selection listener.
     */
    private fun showCarrierChart(bars: List<BarEntry>) {
        with(binding.chart) {
            setNoDataText(resources.getString(R.string.chart_no_data))
            setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.chart_no_data_text))
            setHighlightFullBarEnabled(true)
            setHighlightPerTapEnabled(true)

            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {

                }

                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    e?.let {
                        // Bars are placed at integer x positions, so the truncated x is the bar
                        // index that becomes the selection.
                        viewModel.updateSelection(it.x.toInt())
                    }
                }
            })

            // One colour per bar, all the same, so only the highlight colour marks the selected
            // bar.
            val color = mutableListOf<Int>()

            for (i in 0 until bars.size) {
                color.add(ContextCompat.getColor(requireContext(), R.color.chart_bar))
            }

            val set = BarDataSet(bars, "")
            set.setColors(color)
            set.valueTextColor = ContextCompat.getColor(requireContext(), R.color.chart_text)
            set.setDrawIcons(false)

            set.isHighlightEnabled = true
            set.setHighLightAlpha(255)
            set.highLightColor = ContextCompat.getColor(requireContext(), R.color.chart_highlight)

            // Zero or negative values get no label, and positive ones are shown without decimals.
            set.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return if (value > 0) value.toInt().toString() else ""
                }
            })

            val data = BarData(set)
            data.barWidth = .4f
            this.data = data

            legend.isEnabled = false


            xAxis.apply {
                setDrawGridLines(false)
                position = XAxis.XAxisPosition.BOTTOM
                textColor = ContextCompat.getColor(requireContext(), R.color.chart_text)
                isEnabled = true
                // Built with no labels, so no x axis tick gets text.
                valueFormatter = IndexAxisValueFormatter()
            }

            axisLeft.apply {
                setDrawGridLines(false)
                isEnabled = true
                axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                // The left axis line stays visible while its value labels are hidden.
                axisLeft.setDrawLabels(false)
            }

            axisRight.apply {
                isEnabled = false
                setDrawGridLines(false)
            }

            setDrawBarShadow(false)
            setDrawGridBackground(false)

            description = Description().apply {
                isEnabled = false
                text = ""
            }

            // With zoom and scaling off, taps on the chart only select bars.
            setDoubleTapToZoomEnabled(false)
            setScaleEnabled(false)

            invalidate()


        }
    }

    /**
     * Uses the decor view's root, so the image covers the whole window, not just this fragment.
     */
    private fun takeScreenshot(): Bitmap {
        val top = requireActivity().window.decorView.rootView

        return ScreenshotCapture.getInstance().takeScreenShotOfView(top)
    }

    /**
     * Registered in a property initializer, since registerForActivityResult must be called before
     * the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { success: Boolean ->
        when {
            // A grant does nothing more; the user has to tap share again to capture.
            success -> {}
            else -> {
                SnackbarUtil.showGoToSettings(
                    binding.root,
                    resources.getString(R.string.permission_storage_denied)
                )
            }
        }
    }

    private fun setupViews(): FragmentAnalysisCarrierBinding {
        with(binding) {
            binding.shareButton.setOnClickListener {
                // Without write access the launcher asks for it, and nothing is captured on this
                // tap.
                if (!requireContext().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    logEvent("share_carrier")

                    var bitmap = takeScreenshot()

                    // The title includes the current time; insertImage returns the stored item's
                    // content URI as a string, or null if saving failed.
                    val path = MediaStore.Images.Media.insertImage(
                        requireContext().contentResolver,
                        bitmap,
                        "IMG_" + Calendar.getInstance().getTime(),
                        null
                    )

                    // A failed save ends the click without any message.
                    if (path == null) return@setOnClickListener
                    var uri: Uri = Uri.parse(path)


                    requireContext()
                        .grantUriPermission(
                            requireContext().packageName,
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    val i = Intent(Intent.ACTION_SEND)
                    i.type = "image/png"
                    i.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_text))
                    i.putExtra(Intent.EXTRA_STREAM, uri)
                    // This flag lets whichever app the user picks read the image URI.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(i, "Share"))
                }

            }

            recyclerList.apply {
                // Tells RecyclerView that content changes do not alter the list's own size, so it
                // can skip re-measuring.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@AnalysisDetailFragment.adapter
            }
        }

        return binding
    }

    private fun observeViewModel() {
        // Falls back to 0 when the argument is missing, matching onResume.
        val seq = requireArguments().getInt("extra_index", 0)

        // Observers are bound to the view's lifecycle, so they are removed when the view is
        // destroyed and get the latest value again when a new view observes.
        viewModel.chartData.observe(viewLifecycleOwner) {
            bindSummary(seq, it)
        }

        viewModel.listItems.observe(viewLifecycleOwner) {
            bindCarrierList(seq, it)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentAnalysisCarrierBinding {
        return FragmentAnalysisCarrierBinding.inflate(inflater, container, false)
    }

    /**
     * Data is requested on every resume; results reach the observers registered earlier in
     * onViewCreated.
     */
    override fun onResume() {
        super.onResume()

        val seq = requireArguments().getInt("extra_index", 0)
        viewModel.loadChartData(seq)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the adapter are set up before the observers, so the list has an adapter when
        // the first emission is bound.
        setupViews()
        observeViewModel()
    }

    /**
     * Theme colours are hex strings parsed here; a malformed value makes Color.parseColor throw.
     */
    override fun applyTheme(themePack: ThemePack) {
        binding.layoutTop.setBackgroundColor(Color.parseColor(themePack.colorContentBrandBoldValue))
        binding.titleText.setTextColor(Color.parseColor(themePack.colorContentBrandDefaultValue))
    }
}
