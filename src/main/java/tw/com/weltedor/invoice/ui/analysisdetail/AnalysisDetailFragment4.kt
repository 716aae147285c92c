/*
 * Shows one page of a time-of-day spending analysis, picked by the "extra_index" argument. On
 * resume, the page asks the activity-scoped view model to load data for that index. Two LiveData
 * streams are then filtered by the same index: one fills the texts and the donut chart, the other
 * fills the list and moves the chart highlight to the selected list row. Tapping a slice passes
 * its position to updateSelection. The action button saves a screenshot of the whole window and
 * shares it, asking for storage permission first when it is missing.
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
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import tw.com.weltedor.invoice.databinding.FragmentAnalysisTimeBinding
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import java.util.Calendar
import app.carrier.invoice.BaseBindingFragment
import androidx.core.content.ContextCompat
import screenshot.ScreenshotCapture
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.hasPermission

class AnalysisDetailFragment4 : BaseBindingFragment<FragmentAnalysisTimeBinding>() {

  /**
   * Scoped to the activity, so sibling pages share this instance, and each observer must check the
   * index that comes with the data.
   */
  private val viewModel: AnalysisDetailViewModel by activityViewModels()
  private val adapter: AnalysisDetailAdapter by lazy { AnalysisDetailAdapter(viewModel) }

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAnalysisTimeBinding {
    return FragmentAnalysisTimeBinding.inflate(inflater, container, false)
  }

  override fun onResume() {
    super.onResume()
    // Data is reloaded on every resume, not only the first time; a missing argument falls back to
    // index 0.
    val index: Int = requireArguments().getInt("extra_index", 0)
    viewModel.loadTimeOfDay(index)
  }

  /**
   * Registered in a field initializer so that registration happens before the fragment is created,
   * as the Activity Result API requires.
   */
  private val permissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
      onPermissionResult(isGranted)
    }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    observeData()
  }

  override fun applyTheme(themePack: ThemePack) {
    binding.contentLayout.setBackgroundColor(
      Color.parseColor(themePack.colorContentBrandBoldValue)
    )
  }

  /**
   * Uses the root of the window's decor view, so the image covers the whole activity window and
   * not only this fragment.
   */
  private fun captureScreen(): Bitmap {
    val view = requireActivity().window.decorView
    val rootView = view.rootView
    return ScreenshotCapture.getInstance().takeScreenShotOfView(rootView)
  }

  private fun onPermissionResult(isGranted: Boolean) {
    // Only a denial is handled here; a grant does not restart the share, so the user has to tap
    // the button again.
    if (!isGranted) {
      SnackbarUtil.showGoToSettings(
        binding.root,
        resources.getString(ResourceIds2.common_storage_permission_denied)
      )
    }
  }

  companion object {

    fun newInstance(index: Int): AnalysisDetailFragment4 {
      val fragment = AnalysisDetailFragment4()
      val args = Bundle()
      args.putInt("extra_index", index)
      fragment.arguments = args
      return fragment
    }
  }

  private fun setupPieChart(totalCount: Int, data: List<PieEntry>) {
    binding.pieChart.apply {
      setNoDataText("查無資料")
      setNoDataTextColor(ContextCompat.getColor(requireContext(), ColorRes.chart_no_data_text))
      // Slice values are shown as shares of the sum; for example, 3 of 12 invoices is drawn as 25
      // %.
      setUsePercentValues(true)
      description.isEnabled = false
      isRotationEnabled = true
      isHighlightPerTapEnabled = true
      animateX(1000, Easing.EaseOutBack)
      isDrawHoleEnabled = true
      setExtraOffsets(10f, 10f, 10f, 10f)
      holeRadius = 75f
      setHoleColor(ContextCompat.getColor(requireContext(), ColorRes.chart_hole))
      transparentCircleRadius = 75f
      setTransparentCircleAlpha(100)
      setTransparentCircleColor(Color.WHITE)
      setDrawCenterText(true)
      centerText = "總發票張數${totalCount}張"
      setCenterTextSize(18f)
      setOnChartValueSelectedListener(
        object : OnChartValueSelectedListener {
          override fun onValueSelected(e: Entry?, h: Highlight?) {
            h?.let {
              // The highlight's x is the entry's position in the data set, and the view model
              // receives that position as the selection.
              val position = h.x.toInt()
              viewModel.updateSelection(position)
            }
          }

          override fun onNothingSelected() {
          }
        }
      )
      legend.isEnabled = false
    }

    // The colour list follows the order of data, so colours[i] paints slice i; any label not
    // listed here gets white.
    val colors =
      data.map { entry ->
        when (entry.label) {
          "下午" -> Color.parseColor("#f90b75")
          "凌晨" -> Color.parseColor("#00aeef")
          "早上" -> Color.parseColor("#f0b900")
          "晚上" -> Color.parseColor("#b0c4de") // 淺藍色
          else -> Color.WHITE // 預設顏色（以防其他未定義的標籤）
        }
      }
    // An empty label is given because the legend is turned off.
    val pieDataSet =
      PieDataSet(data, "").apply {
        sliceSpace = 7f
        setColors(colors)
        // entry value
        valueLinePart1OffsetPercentage = 80f
        valueLinePart1Length = 0.3f
        valueLinePart2Length = 0.4f
        valueLineColor = Color.BLACK
        valueLineWidth = 1.5f
        // Both the value and the label are drawn outside the slice, joined by the value line
        // configured above.
        yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
      }

    binding.pieChart.apply {
      this.data =
        PieData(pieDataSet).apply {
          setDrawValues(true)
          setValueTextSize(15f)
          setValueTextColor(Color.WHITE)
          setValueFormatter(PercentFormatter())
        }
      invalidate()
    }
  }

  private fun setupViews() {
    binding.actionButton.setOnClickListener { view -> shareImage(view) }
    binding.recyclerList.apply {
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(requireContext())
      adapter = this@AnalysisDetailFragment4.adapter
    }
  }

  private fun shareImage(view: View) {
    if (
      !(requireContext().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    ) {
      permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    } else {
      trackEvent("share_time")
      // insertImage gives null when the save fails, and then the method returns without sharing.
      val path =
        MediaStore.Images.Media.insertImage(
          requireContext().contentResolver,
          captureScreen(),
          "IMG_" + Calendar.getInstance().time,
          null
        ) ?: return
      val screenshotUri = Uri.parse(path)
      // The read grant is made to this app's own package, and the intent flag below carries read
      // access to the app that receives the share.
      requireContext()
        .grantUriPermission(
          requireContext().packageName,
          screenshotUri,
          Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
      val intent = Intent(Intent.ACTION_SEND)
      intent.type = "image/png"
      intent.putExtra(Intent.EXTRA_TEXT, resources.getString(ResourceIds2.share_email_text))
      intent.putExtra(Intent.EXTRA_STREAM, screenshotUri)
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      startActivity(Intent.createChooser(intent, "Share"))
    }
  }

  private fun observeData() {
    val index: Int = requireArguments().getInt("extra_index", 0)
    // The data's index is compared with this page's index, because all pages observe the same
    // shared stream.
    viewModel.timeOfDay.observe(viewLifecycleOwner) { (receivedIndex, data) ->
      if (receivedIndex == index) {
        binding.footerText1.text = "該${data.period}分析"
        binding.footerText2.text = "總消費次數${data.totalCount}次"
        binding.titleText.text =
          "該${data.period}您最熱門的消費時段(${data.topSlotCount}次)"
        binding.subtitleText.text = data.topSlotName

        setupPieChart(data.totalCount, data.timeSlots)
      }
    }

    viewModel.listItems.observe(viewLifecycleOwner) { (receivedIndex, items) ->
      if (receivedIndex == index) {
        binding.timeAnalysisProgress.visibility = View.GONE
        adapter.submitList(items)
        // The position counts only TimeAnalysisItemVO rows, so other row types do not shift it.
        // For example, [other, slot, selected slot] gives 1, which highlights slice x = 1.
        val selectedIndex =
          items.filterIsInstance<AnalysisDetailItem.TimeAnalysisItemVO>().indexOfFirst {
            it.isSelected
          }
        // No selected row gives -1, and passing null clears any highlight.
        if (selectedIndex == -1) {
          binding.pieChart.highlightValues(null)
        } else {
          // The last argument is false, so the chart does not call onValueSelected again, which
          // would otherwise send the same selection back to updateSelection.
          binding.pieChart.highlightValue(selectedIndex.toFloat(), 0, false)
        }
      }
    }
  }
}
