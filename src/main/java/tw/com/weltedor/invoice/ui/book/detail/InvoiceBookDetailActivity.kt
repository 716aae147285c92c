/*
 * Shows invoices in a swipeable pager, one invoice number per page. The companion's start helpers
 * pack the number list, start index, status list and flags into intent extras, and
 * readIntentExtras unpacks them into fields, both at setup and on each new intent. The pager
 * adapter is built from the same invoiceNumbers list. Selecting a page updates currentIndex, tells
 * the view model which invoice is shown and posts it on the EventBus; the view model's
 * OnInvoiceUpdated events then fill the subtitle and donation tag. App events can close the screen
 * with a result or swap the number shown on the current page.
 */
package tw.com.weltedor.invoice.ui.book.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.resources2.AnimationResources
import app.resources2.AppEvent
import app.resources2.ColorRes
import binding.BindingInflater
import tw.com.weltedor.invoice.databinding.ActivityInvoiceBookDetailBinding
import app.invoice.entity.Invoice
import app.invoice.InvoiceDetailIntentData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.activity.result.ActivityResultLauncher as ResultLauncher
import app.member.InvoiceResponse.WinningStatus
import tw.com.weltedor.invoice.util.EventBus
import analytics.Analytics
import tw.com.weltedor.invoice.util.setNavigationIconTint
import tw.com.weltedor.invoice.util.unwrapBaseContext

/**
 * Invoice book detail, one invoice per pager page.
 */

class InvoiceBookDetailActivity : InvoiceBookDetailActivityBase() {
    /**
     * Built once in setupPager from the fields read out of the first intent; later intents reuse
     * it and only trigger a redraw.
     */
    private lateinit var pagerAdapter: InvoicePagerAdapter
    /**
     * Index of the last selected page. onPageSelected reads it before updating it to tell next
     * from back, and it picks the invoice for the more-settings action and for in-place number
     * replacement.
     */
    private var currentIndex = 0
    /**
     * Matched to invoiceNumbers by position; it stays null when the extra is absent, and page-view
     * analytics are then skipped.
     */
    private var invoiceStatusList: java.util.ArrayList<WinningStatus>? = null
    private var initialIndex = 0
    private var isRepeatInvoice = false
    private var hasGift = false
    /**
     * Cleared and refilled in place rather than reassigned, so the instance handed to the pager
     * adapter is the same one later intents update.
     */
    private val invoiceNumbers = ArrayList<String>()
    /**
     * Used when the launching intent has no page extra; forwarded to the pager adapter.
     */
    private var page = "myinvoice"
    private val viewModel by viewModels<InvoiceDetailViewModel>()

    companion object Launcher {
        internal fun buildIntent(
            context: Context,
            invoiceDetailIntentData: InvoiceDetailIntentData,
            isRepeatInvoice: Boolean,
        ): Intent {
            val intent = Intent(context, InvoiceBookDetailActivity::class.java)
            intent.putStringArrayListExtra("extra_list", invoiceDetailIntentData.invoiceNoList)
            intent.putExtra("extra_index", invoiceDetailIntentData.index)
            intent.putExtra("page", invoiceDetailIntentData.page)
            intent.putParcelableArrayListExtra(
                "invoiceStatusList",
                invoiceDetailIntentData.invoiceStatusList
            )
            intent.putExtra("isRepeatInvoice", isRepeatInvoice)
            intent.putExtra("hasGift", invoiceDetailIntentData.hasGift)
            // With both flags, an instance of this screen already in the task is brought to the
            // top and given the new intent, instead of a second copy being created.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }

        fun start(
            context: Context,
            invoiceDetailIntentData: InvoiceDetailIntentData,
            isRepeatInvoice: Boolean = false,
        ) {
            val intent = buildIntent(context, invoiceDetailIntentData, isRepeatInvoice)
            context.startActivity(intent)
            // The cast throws ClassCastException if the context does not unwrap to an Activity, so
            // callers must launch from an activity-based context. The transition is set after
            // starting because overridePendingTransition applies to the transition just requested.
            applyCloseTransition(unwrapBaseContext(context) as Activity)
        }

        fun startForResult(
            context: Context,
            launcher: ResultLauncher<Intent>,
            invoiceDetailIntentData: InvoiceDetailIntentData,
            isRepeatInvoice: Boolean = false,
        ) {
            val intent = buildIntent(context, invoiceDetailIntentData, isRepeatInvoice)
            // handleAppEvent sets RESULT_FIRST_USER when the invoice is deleted, so the launcher's
            // callback can recognise a deletion.
            launcher.launch(intent)
            applyCloseTransition(unwrapBaseContext(context) as Activity)
        }

        private fun applyCloseTransition(
            context: Context,
        ) {
            // On API 34 and up the animations are registered in onCreate through
            // overrideActivityTransition, so the older call is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return
            }
            (unwrapBaseContext(context) as Activity).overridePendingTransition(
                AnimationResources.enterAnim,
                AnimationResources.exitAnim
            )
        }
    }

    override val screenContent: BindingInflater<ActivityInvoiceBookDetailBinding> =
        ActivityInvoiceBookDetailBinding::inflate

    override fun finish() {
        super.finish()
        // On API 34+ the close animation was already registered in onCreate; only older versions
        // set it here, after super.finish().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return
        }
        overridePendingTransition(
            AnimationResources.enterAnim,
            AnimationResources.exitAnim
        )
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        readIntentExtras(intent)
        // Every new intent redraws the pager, since the shared invoice list was refilled.
        if (::pagerAdapter.isInitialized) {
            pagerAdapter.notifyDataSetChanged()
        }
    }

    override fun initScreen(bundle: Bundle?) {
        // Both back gestures and the toolbar navigation button end here, so the analytics event
        // fires for either.
        onBackPressedDispatcher.addCallback {
            Analytics.trackEvent("invoiceDetail_backToPrevious_click_")
            finish()
        }

        // Must run before setupPager, which builds the adapter from the fields this fills.
        readIntentExtras(intent)

        (binding as ActivityInvoiceBookDetailBinding).toolbar.apply {
            setNavigationIconTint(
                ContextCompat.getColor(this@InvoiceBookDetailActivity, ColorRes.toolbarIcon)
            )
            setNavigationOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        (binding as ActivityInvoiceBookDetailBinding).closeImage.setOnClickListener {
            // getOrNull passes null instead of throwing when the list is empty or the index is out
            // of range.
            viewModel.handleAction(DetailEvent.OnMoreSettingClick(invoiceNumbers.getOrNull(currentIndex)))
            Analytics.trackEvent("invoiceDetail_more_click_")
        }

        val pager = (binding as ActivityInvoiceBookDetailBinding).viewPager
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val size = invoiceNumbers.size
                if (size > 1) {
                    // Compares against the previous currentIndex before onPageChanged overwrites
                    // it. Moving from page 2 to 3 logs details_next; moving from 3 to 2 logs
                    // details_back. Lists with a single invoice log neither.
                    if (currentIndex < position) {
                        Analytics.trackEvent("details_next")
                    } else {
                        Analytics.trackEvent("details_back")
                    }
                }
                onPageChanged(position)
                invoiceStatusList?.getOrNull(position)?.let { status ->
                    Analytics.trackEvent(
                        "invoiceDetail__pageview_",
                        "type" to if (status == WinningStatus.WINNING) "win" else "normal"
                    )
                }
                // Unlike the getOrNull lookups above, direct indexing here throws if position is
                // outside the adapter's list.
                viewModel.selectInvoice(pagerAdapter.invoiceNoList[position])
                EventBus.post(AppEvent.NewInvoiceClicked(pagerAdapter.invoiceNoList[position]))
            }
        })
        setupPager()
        // Jumps without animation. The page change callback is registered above, so a move to the
        // start page is handled by onPageSelected.
        pager.setCurrentItem(initialIndex, false)
        EventBus.observe(this, this::handleAppEvent)
        collectUiState(viewModel)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // 34 is UPSIDE_DOWN_CAKE; below it, the launch helpers and finish() apply the animations
        // instead.
        if (Build.VERSION.SDK_INT < 34) {
            return
        }
        overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_OPEN,
            AnimationResources.enterAnim,
            AnimationResources.exitAnim,
        )
        overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_CLOSE,
            AnimationResources.enterAnim,
            AnimationResources.exitAnim,
        )
    }

    private fun collectUiState(viewModel: InvoiceDetailViewModel) {
        // flowWithLifecycle collects only while the activity is at least STARTED, and launchIn
        // ties the collector to lifecycleScope, which cancels it on destroy. Events other than
        // OnInvoiceUpdated are ignored.
        viewModel.eventFlow
            .flowWithLifecycle(lifecycle)
            .onEach { event ->
                when (event) {
                    is InvoiceDetailViewModel.DetailEvent.OnInvoiceUpdated -> {
                        bindInvoice(event.invoice)
                    }
                    else -> {}
                }
            }
            .launchIn(lifecycleScope)
    }

    // Donated invoices only show part of the number.
    private fun formatInvoiceNumber(invoice: Invoice): String {
        // For "AB12345678", a donated invoice shows "AB-12345***" and any other shows
        // "AB-12345678". substring throws if invoNo is shorter than 7 characters (donated) or 10
        // characters (otherwise).
        return if (invoice.invoIsDonated == "Y") {
            "${invoice.invoNo.substring(0, 2)}-${
                invoice.invoNo.substring(
                    2,
                    7
                )
            }***"
        } else {
            "${invoice.invoNo.substring(0, 2)}-${
                invoice.invoNo.substring(
                    2,
                    10
                )
            }"
        }
    }

    private fun onPageChanged(position: Int) {
        currentIndex = position
        // A position outside the list still updates currentIndex but sends no change action.
        val invoiceNo = invoiceNumbers.getOrNull(position) ?: return
        viewModel.handleAction(DetailEvent.OnInvoiceChange(invoiceNo))
    }

    private fun readIntentExtras(intent: Intent?) {
        // A null intent leaves every field as it was.
        if (intent == null) return
        if (invoiceNumbers.isNotEmpty()) {
            invoiceNumbers.clear()
        }
        // A missing list extra yields an empty pager rather than an error.
        invoiceNumbers.addAll(intent.getStringArrayListExtra("extra_list") ?: arrayListOf())
        invoiceStatusList =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getParcelableArrayList(
                    "invoiceStatusList",
                    WinningStatus::class.java
                )
            } else {
                intent.extras?.getParcelableArrayList("invoiceStatusList")
            }
        initialIndex = intent.getIntExtra("extra_index", 0)
        page = intent.getStringExtra("page") ?: "myinvoice"
        isRepeatInvoice = intent.getBooleanExtra("isRepeatInvoice", false)
        hasGift = intent.getBooleanExtra("hasGift", false)
    }

    private fun bindInvoice(invoice: Invoice) {
        (binding as ActivityInvoiceBookDetailBinding).donateTag.visibility =
            if (invoice.invoIsDonated == "Y") View.VISIBLE else View.GONE
        (binding as ActivityInvoiceBookDetailBinding).subtitleText.text = formatInvoiceNumber(invoice)
    }

    private fun setupPager(): ViewPager2 {
        return (binding as ActivityInvoiceBookDetailBinding).viewPager
            .also { pager ->
                pagerAdapter = InvoicePagerAdapter(this, this.invoiceNumbers, invoiceStatusList.orEmpty(), page, hasGift)
                pager.adapter = pagerAdapter
            }
    }

    private fun handleAppEvent(event: AppEvent) {
        if (event is AppEvent.InvoiceDeleted) {
            // Lets a startForResult caller tell that the invoice was deleted before this screen
            // closes.
            setResult(RESULT_FIRST_USER)
            this.finish()
        } else if (event is AppEvent.InvoiceInput) {
            viewModel.handleAction(DetailEvent.OnInvoiceChange(event.invoiceNo))
            // The view model is told about the new number even when it is unchanged. Only the
            // current page's slot is rewritten and redrawn, and only when the number actually
            // differs.
            invoiceNumbers.getOrNull(currentIndex)?.let { oldNumber ->
                if (oldNumber != event.invoiceNo) {
                    invoiceNumbers[currentIndex] = event.invoiceNo
                    pagerAdapter.notifyItemChanged(currentIndex)
                }
            }
        }
    }
}
