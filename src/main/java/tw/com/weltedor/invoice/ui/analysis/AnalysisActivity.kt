/*
 * Shows an income and expense summary and sends taps to the detail and map screens. initScreen
 * wires the click listeners first. It then registers observers on the mode and summary LiveData
 * and calls loadSummary. Last, it acts on the launching intent's action after a delay. The mode
 * value (0 to 3, or null) decides which money-book views are visible and what updateSummary
 * writes. The export and auth buttons both log an event for the current mode and open the
 * summary's appLink.
 */
package tw.com.weltedor.invoice.ui.analysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.toArgb
import analysis.CityData
import app.theme2.getPrimary
import tw.com.weltedor.invoice.databinding.ActivityAnalysisBinding
import tw.com.weltedor.invoice.data.dto.message.MoneyBookAnalysisMessage
import tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity
import tw.com.weltedor.invoice.ui.map.CityMapActivity
import tw.com.weltedor.invoice.ui.map.InvoiceMapActivity
import tw.com.weltedor.invoice.ui.map.MapSelectActivity
import tw.com.weltedor.invoice.util.setVisibleIf
import binding.BindingInflater

class AnalysisActivity : AnalysisActivityBase() {

    /**
     * The cast is valid only once the base class has inflated screenContent, so it must not be
     * read before initScreen runs.
     */
    private val screenBinding: ActivityAnalysisBinding
        get() = binding as ActivityAnalysisBinding
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AnalysisActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModels<BudgetUiState>()

    override val screenContent: BindingInflater<ActivityAnalysisBinding> = ActivityAnalysisBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        routeByIntentAction()
    }

    // Opens the map screen requested by the launching intent after a short delay
    private fun routeByIntentAction() {
        // The coroutine runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before the 300 ms delay ends. Any action other than the three listed opens nothing.
        lifecycleScope.launch {
            delay(300)
            when (intent.action) {
                "geo" -> {
                    InvoiceMapActivity.start(this@AnalysisActivity)
                }

                "city" -> {
                    MapSelectActivity.start(this@AnalysisActivity)
                }

                "open_city" -> {
                    val city = intent.getStringExtra("city")
                    // A missing "city" extra becomes an empty string before the lookup. When
                    // findCity returns null, no screen is opened.
                    val item = CityData.findCity(city.orEmpty())

                    if (item != null) {
                        CityMapActivity.start(this@AnalysisActivity, item)
                    }
                }
            }
        }
    }

    private fun setupViews() {
        screenBinding.run {
            toolbar.setNavigationOnClickListener { onNavigationClick(it) }
            subtitleText.setOnClickListener { onCategoryClick(it) }
            detailTextB.setOnClickListener { onPrizeClick(it) }
            labelText.setOnClickListener { onMapClick(it) }
            titleText.setOnClickListener { onCarrierClick(it) }
            detailTextC.setOnClickListener { onStoreClick(it) }
            detailTextD.setOnClickListener { onTimeClick(it) }
            // The auth button starts disabled with placeholder text. applyModeVisibility later
            // enables it for every mode except 3, and updateSummary relabels it in mode 0.
            actionButtonB.run {
                text = "取得麻布授權"
                isEnabled = false
                setOnClickListener { onAuthClick(it) }
            }
            actionButtonA.setOnClickListener { onExportClick(it) }

            // The theme's primary colour is converted to an ARGB int, because setBackgroundColor
            // takes an int.
            toolbar.setBackgroundColor(getPrimary().value.toArgb())
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun onCategoryClick(view: View) {
        logEvent("cate_ana")
        // AnalysisDetailActivity is given a tab index: carrier 0, store 1, time 2, category 3 and
        // prize 4.
        AnalysisDetailActivity.start(this, 3)
    }

    private fun onExportClick(view: View) {
        // Before the first summary arrives, the value is null and the tap does nothing.
        viewModel.summaryLiveData().value?.let {
            exportAnalysis(it.appLink)
        }
    }

    private fun onPrizeClick(view: View) {
        logEvent("prize_ana")
        AnalysisDetailActivity.start(this, 4)
    }

    private fun onMapClick(view: View) {
        MapSelectActivity.start(this)
    }

    private fun onCarrierClick(view: View) {
        logEvent("carrier_ana")
        AnalysisDetailActivity.start(this, 0)
    }

    private fun onStoreClick(view: View) {
        logEvent("store_ana")
        AnalysisDetailActivity.start(this, 1)
    }

    private fun onTimeClick(view: View) {
        logEvent("time_ana")
        AnalysisDetailActivity.start(this, 2)
    }

    private fun onAuthClick(view: View) {
        // Does the same as export: it opens the summary's appLink once a summary has loaded.
        viewModel.summaryLiveData().value?.let {
            exportAnalysis(it.appLink)
        }
    }

    private fun exportAnalysis(link: String) {
        // A null mode or mode 3 logs no event, but the link is still opened.
        when (viewModel.modeLiveData().value) {
            0 -> logEvent("finance_ana_view")
            1 -> logEvent("finance_ana_auth")
            2 -> logEvent("finance_ana_dl")
        }

        bridge.openUrl(this, link)
    }

    override fun onResume() {
        super.onResume()
        logEvent("analysis__pageview_")
    }

    private fun observeViewModel() {
        viewModel.modeLiveData().observe(this, this::applyModeVisibility)
        viewModel.summaryLiveData().observe(this, this::updateSummary)
        // Both observers are registered before loading is requested.
        viewModel.loadSummary()
    }

    /**
     * For example, status 2 shows the money book and the blur and hides the auth button. Status 3
     * hides the money book and leaves the button visible but disabled. Null shows the money book
     * with no blur and an enabled button.
     */
    private fun applyModeVisibility(status: Int?) {
        screenBinding.analysisMoneyBook.setVisibleIf { status.isMoneyBookVisible() }
        screenBinding.analysisMoneyBookBlurView.setVisibleIf { status.isBlurVisible() }
        screenBinding.actionButtonB.run {
            isEnabled = status != 3

            setVisibleIf { status.isAuthButtonVisible() }
        }
    }

    private fun Int?.isMoneyBookVisible() = this != 3

    private fun Int?.isBlurVisible() = this == 2

    private fun Int?.isAuthButtonVisible() = this != 2

    private fun updateSummary(message: MoneyBookAnalysisMessage) {
        // The mode is read when the summary arrives. A later mode change alone does not rewrite
        // these views. A null mode or mode 3 leaves them unchanged.
        when (viewModel.modeLiveData().value) {
            0 -> {
                screenBinding.actionButtonB.text = "前往麻布記帳"
                screenBinding.captionText.text = "總收入  $ " + NumberFormat.getInstance(Locale.US).format(message.income)
                screenBinding.valueText.text = "總支出  $ " + NumberFormat.getInstance(Locale.US).format(message.expend)

                screenBinding.progressB.run {
                    // Both bars share max = income + expend. For example, income 300 and expend
                    // 100 give max 400, progressB 300 and progressA 100.
                    max = message.income + message.expend
                    progress = message.income
                }

                screenBinding.progressA.run {
                    max = message.income + message.expend
                    progress = message.expend
                }

                screenBinding.statusText.text = "$ " + NumberFormat.getInstance(Locale.US).format(message.sum)
            }

            1 -> {
                screenBinding.captionText.text = "總收入  $ ***"
                screenBinding.valueText.text = "總支出  $ ***"

                screenBinding.progressB.run {
                    // Only progress is set here, so how full the bar looks depends on whatever max
                    // was set earlier.
                    progress = 100
                }

                screenBinding.progressA.run {
                    progress = 100
                }

                screenBinding.statusText.text = "財不外露"
            }

            // Sample figures shown behind the blur overlay
            2 -> {
                screenBinding.captionText.text = "總收入  $ 9,000,000"
                screenBinding.valueText.text = "總支出  $ 1,000,000"

                screenBinding.progressB.run {
                    // These fixed values are set without touching max, just as in mode 1.
                    progress = 90
                }

                screenBinding.progressA.run {
                    progress = 10
                }

                screenBinding.statusText.text = "$ 8,000,000"
            }
        }
    }
}
