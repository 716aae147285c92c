/*
 * Shows one page of a spending analysis: a donut pie chart of per-category spend with the total in
 * its centre, a list of items below it, and a button that shares a screenshot. The page index
 * passed to newInstance selects which emissions of the activity-scoped AnalysisDetailViewModel
 * this page renders, since both LiveData streams carry Pair(index, payload). onResume asks the
 * view model to load that index, and the observers draw the chart and fill the list. A tapped
 * slice goes to the view model via updateSelection, and the list observer moves the chart
 * highlight to whichever category item is marked selected.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import tw.com.weltedor.invoice.databinding.FragmentAnalysisCategoryBinding

import java.text.NumberFormat
import java.util.Calendar

import app.carrier.invoice.BaseBindingFragment

import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.hasPermission

import app.resources2.ColorRes
import app.resources2.ResourceIds

import screenshot.ScreenshotCapture

class AnalysisDetailFragment2 : BaseBindingFragment<FragmentAnalysisCategoryBinding>() {

    companion object {
        /**
         * Bundle key for the page index; both observeLiveData and onResume read it back with a
         * default of 0.
         */
        private const val EXTRA_INDEX_KEY = "extra_index"

        /**
         * Putting the index in arguments, not a field, lets it survive fragment recreation,
         * because requireArguments returns the same Bundle.
         */
        fun newInstance(index: Int) =
            AnalysisDetailFragment2().apply {
                arguments =
                    Bundle().apply {
                        putInt(EXTRA_INDEX_KEY, index)
                    }
            }
    }

    /**
     * The view model is scoped to the activity, so every page of this fragment shares one
     * instance, and each observer must check the index itself.
     */
    private val viewModel by activityViewModels<AnalysisDetailViewModel>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAnalysisCategoryBinding {
        return FragmentAnalysisCategoryBinding.inflate(inflater, container, false)
    }

    /**
     * Registered as a field initializer because activity-result launchers must exist before the
     * fragment starts. A refusal shows a snackbar pointing to settings; a grant does nothing, so
     * the user has to tap share again.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            if (!it) {
                SnackbarUtil.showGoToSettings(
                    binding.root,
                    resources.getString(ResourceIds.permissionDenied)
                )
            }
        }

    private val adapter by lazy { AnalysisDetailAdapter(viewModel) }

    /**
     * Without write permission this only asks for it. Otherwise it captures the window, saves it
     * to the media store, and opens a share chooser for the saved image's content URI.
     */
    private fun shareImage(button: View) {
        if (!requireContext().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            trackEvent("share_cate")

            // insertImage returns null when it cannot store the bitmap, and the elvis return then
            // drops the share with no message. The title is built from the current date's string
            // form.
            val path =
                MediaStore.Images.Media.insertImage(
                    requireContext().contentResolver,
                    takeScreenshot(),
                    "IMG_${Calendar.getInstance().time}",
                    null
                ) ?: return
            val uri = Uri.parse(path)
            requireContext()
                .grantUriPermission(
                    requireContext().packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/png"
            intent.putExtra(
                Intent.EXTRA_TEXT,
                resources.getString(ResourceIds.shareText)
            )
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // The read-grant flag on the intent lets the receiving app open the URI from
            // EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivity(Intent.createChooser(intent, "Share"))
        }
    }

    private fun takeScreenshot(): Bitmap {
        // Captures the whole decor view, so the image holds everything on screen, not only the
        // chart.
        val rootView = requireActivity().window.decorView.rootView
        return ScreenshotCapture.getInstance().takeScreenShotOfView(rootView)
    }

    private fun setupViews() {
        binding.run {
            actionButton.setOnClickListener {
                shareImage(it)
            }
            itemList.run {
                setHasFixedSize(true)
                layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
                adapter = this@AnalysisDetailFragment2.adapter
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        observeLiveData()
    }

    private fun observeLiveData() {
        // Falls back to page 0 when the argument is missing.
        val index = requireArguments().getInt(EXTRA_INDEX_KEY, 0)
        viewModel.durationPie
            .observe(
                viewLifecycleOwner
            ) {
                // Skips emissions meant for other pages that share this view model.
                if (it.first == index) {
                    val total = it.second.totalSpend
                    val entries = it.second.entries
                    val colorIndexes = it.second.colors
                    showPieChart(total, entries, colorIndexes)
                }
            }
        viewModel.listItems
            .observe(
                viewLifecycleOwner
            ) {
                if (it.first == index) {
                    binding.run {
                        categoryAnalysisProgress.isVisible = false
                        adapter.submitList(it.second)
                        // highlight the selected category in the chart, or clear it when none is selected
                        it.second
                            .mapNotNull { item ->
                                if (item is AnalysisDetailItem.CategoryAnalysisItemVO) item else null
                            }.indexOfFirst { it.isSelected }
                            .let { selectedIndex ->
                                if (selectedIndex < 0) {
                                    // Only CategoryAnalysisItemVO entries are counted, so the
                                    // selected position must match the pie entry order. For
                                    // example, [header, A, B(selected)] filters to [A, B], giving
                                    // index 1 and highlighting slice 1.
                                    pieChart.highlightValues(null)
                                } else {
                                    // Passing false as callListener keeps this highlight from
                                    // firing onValueSelected, which would call updateSelection
                                    // again.
                                    pieChart.highlightValue(selectedIndex, 0, false)
                                }
                            }
                    }
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the page's data on every resume, so the chart and list refresh on each return to
        // this page.
        viewModel.loadDurationPie(requireArguments().getInt(EXTRA_INDEX_KEY, 0))
    }

    /**
     * Rebuilds the chart's style, listener and data on each durationPie emission for this page;
     * the animation replays each time.
     */
    private fun showPieChart(
        total: Long,
        entries: List<PieEntry>,
        colorIndexes: List<Number>
    ) {
        binding.pieChart.run {
            setNoDataText("查無資料")
            setNoDataTextColor(Color.BLACK)
            // Slices show each entry's share of the sum, which PercentFormatter turns into
            // percentages.
            setUsePercentValues(true)
            description.isEnabled = false
            isRotationEnabled = true
            isHighlightPerTapEnabled = true
            animateX(1000, Easing.EaseOutBack)

            setDrawHoleEnabled(true)
            setExtraOffsets(10f, 10f, 10f, 10f)
            // The hole and the transparent circle both have a radius of 75, so the ring shows only
            // the outer quarter of the radius.
            holeRadius = 75f
            setHoleColor(Color.TRANSPARENT)
            transparentCircleRadius = 75f
            setTransparentCircleAlpha(100)
            setTransparentCircleColor(Color.WHITE)

            setDrawCenterText(true)
            centerText =
                "總消費金額\n$" + NumberFormat.getInstance().format(total) + "元"
            setCenterTextSize(18f)
            setCenterTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    ColorRes.chartCenterText
                )
            )

            setOnChartValueSelectedListener(
                object : OnChartValueSelectedListener {
                    override fun onValueSelected(
                        entry: Entry?,
                        highlight: Highlight?
                    ) {
                        highlight?.let {
                            // Converts the highlight's x, the slice position within the data set,
                            // to an Int and passes it to updateSelection.
                            val index = it.x.toInt()
                            viewModel.updateSelection(index)
                        }
                    }

                    override fun onNothingSelected() {
                        // do nothing
                    }
                }
            )

            legend.isEnabled = false
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 7f

            // each entry's data holds the index of its color in colorIndexes
            dataSet.colors =
                entries.map {
                    // Each entry's data must be an Int that is a valid position in colorIndexes,
                    // or the cast or the lookup throws. The value found there is used as a colour
                    // resource id.
                    requireContext().let { ctx ->
                        ContextCompat.getColor(
                            ctx,
                            colorIndexes[it.data as Int].toInt()
                        )
                    }
                }
            dataSet.valueLinePart1OffsetPercentage = 80f // 80%

            dataSet.valueLinePart1OffsetPercentage = 80f // 80%
            dataSet.valueLinePart1Length = 0.3f
            dataSet.valueLinePart2Length = 0.4f
            dataSet.valueLineColor = Color.BLACK
            dataSet.valueLineWidth = 1.5f

            // Values are drawn outside the slices on lines set up by the valueLine settings above.
            dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            val data = PieData(dataSet)
            data.setDrawValues(true)
            data.setValueTextSize(15f)
            data.setValueTextColor(Color.WHITE)
            data.setValueFormatter(PercentFormatter())

            setData(data)

            // Forces a redraw with the new data.
            invalidate()
        }
    }
}
