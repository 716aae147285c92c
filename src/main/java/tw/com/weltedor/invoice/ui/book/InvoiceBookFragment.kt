/*
 * Drives the invoice book screen, which is an XML binding holding a toolbar, an expanding
 * add-invoice FAB menu and three Compose hosts for the pager, the announcement banner and the
 * dialogs. Clicks are logged with trackEvent, then either start other activities or call into
 * bookViewModel. The Compose screen sends its view events back through dispatchBaseEvent. App-wide
 * EventBus events and the activity-scoped deeplink LiveData also end in bookViewModel calls. The
 * visibility of the binding's group is the shared open/closed flag for the FAB menu, and the
 * toolbar's filter badge is rebuilt from bookViewModel.filter on every resume.
 */
package tw.com.weltedor.invoice.ui.book

import analytics.Analytics
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.invoice2.HiltFragment
import filter.InvoiceFilter
import app.ui.binding.FabScreenBinding
import app.ui.binding.FiveButtonBarBinding
import app.dialog.showDialogState
import app.myinvoice.InvoiceFeatureScreen
import app.invoice2.AnnouncementBanner
import app.invoice.PrizeType
import app.snackbar.SnackBarEvent
import app.snackbar.SnackbarType
import app.resources2.AppEvent
import tw.com.weltedor.invoice.R
import app.resources2.ThemePack
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.analysis.AnalysisActivity
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.ApiViewModel.UiEvent
import tw.com.weltedor.invoice.ui.book.InvoiceBookViewModel2.ViewAction
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceType
import tw.com.weltedor.invoice.ui.scanner.ScannerInvoiceActivity
import tw.com.weltedor.invoice.ui.search.InvoiceSearchActivity
import tw.com.weltedor.invoice.util.CarrierPasswordDialog
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.Deeplink
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.InputValidator
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.createElevatedPopup
import tw.com.weltedor.invoice.util.setVisibleIf
import tw.com.weltedor.invoice.util.ToastUtil
import app.injection.ShopThemeViewModel

class InvoiceBookFragment : HiltFragment<FabScreenBinding>() {

    companion object {
        fun newInstance() = InvoiceBookFragment()
    }

    /**
     * Calls getBinding() on every access instead of caching the result, so each use sees whatever
     * the base class currently holds.
     */
    private val binding get() = getBinding()
    /**
     * These aliases give the layout's generic ids screen-specific names; for example,
     * invoiceBookMenu is the binding's badgeImage and invoiceBookScanInput is its subtitleText.
     */
    private val FabScreenBinding.invoiceBookToolBar get() = toolbar
    private val FabScreenBinding.invoiceBookFilter get() = iconPrimary
    private val FabScreenBinding.invoiceBookMenu get() = badgeImage
    private val FabScreenBinding.invoiceBookFABManual get() = fabSecondary
    private val FabScreenBinding.invoiceBookFABScan get() = fabTertiary
    private val FabScreenBinding.invoiceBookManualInput get() = titleText
    private val FabScreenBinding.invoiceBookScanInput get() = subtitleText
    /**
     * The brand colour values are passed to Color.parseColor in render and toggleFabMenu, so they
     * must be colour strings that it accepts, or parsing throws IllegalArgumentException.
     */
    private val ThemePack.primaryColor get() = colorContentBrandDefaultValue
    private val ThemePack.accentColor get() = colorContentBrandBoldValue

    // Lazy activity-scoped list viewmodel
    private val listViewModel by activityViewModels<ShopThemeViewModel>()

    // Fragment-scoped book viewmodel
    private val bookViewModel by viewModels<InvoiceBookViewModel2>()

    // ActivityResult API
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onScanResult(result)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FabScreenBinding.inflate(inflater, container, false)

    /**
     * setupViews runs before the observers attach. Both observers use viewLifecycleOwner, so they
     * stop when the view is destroyed, not when the fragment is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeDataEvents(listViewModel)
        EventBus.observe(viewLifecycleOwner, ::handleAppEvent)
    }

    /**
     * Reapplies the view model's current filter on each resume, so the toolbar matches a filter
     * chosen elsewhere. The page view is logged on every resume, not once.
     */
    override fun onResume() {
        super.onResume()
        updateFilterState(bookViewModel.filter)
        trackPageView()
    }

    // Reflect selected filter
    private fun updateFilterState(filter: InvoiceFilter) {
        // Any filter other than FILTER_ALL swaps the menu icon for the filter icon plus a badge.
        // The badge is drawn only when both iconRes() and iconTintRes() are non-null, and it is
        // created at size 14.
        binding.apply {
            // isInvisible keeps the menu's layout space. Setting isVisible to false, as the two
            // lines below do, collapses a view to GONE.
            invoiceBookMenu.isInvisible = (filter != InvoiceFilter.FILTER_ALL)
            invoiceBookFilter.isVisible = (filter != InvoiceFilter.FILTER_ALL)
            avatarImage.isVisible = (filter != InvoiceFilter.FILTER_ALL)
            filter.iconRes()?.let { iconUrl ->
                filter.iconTintRes() ?.let { iconName ->
                    avatarImage.setImageDrawable(ImageHelper.createBadgeDrawable(requireContext(), iconUrl, requireContext().getColor(iconName), 14))
                }
            }
        }
    }

    /**
     * Wires the listeners and Compose content once per view. It also paints the divider with a
     * bottom-to-top gradient of fab_menu_background, going from alpha 242 (about 95%) to alpha 216
     * (about 85%). The returned binding is not used by onViewCreated.
     */
    private fun setupViews(): FabScreenBinding {
        return binding.apply {
            // Init toolbar
            applyInsets(invoiceBookToolBar)

            // Toolbar actions
            invoiceBookFilter.setOnClickListener(::onFilterClick)
            invoiceBookMenu.setOnClickListener(::onMoreClick)
            backgroundImage.setOnClickListener(::onSearchClick)

            // Listen for FABs
            fabPrimary.setOnClickListener(::onAddInvoiceClick)

            // Setup gradient background
            divider.background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(
                    ColorUtils.setAlphaComponent(ContextCompat.getColor(requireContext(), R.color.fab_menu_background), 242),
                    ColorUtils.setAlphaComponent(ContextCompat.getColor(requireContext(), R.color.fab_menu_background), 216)
                )
            )

            // The manual and scan FABs (and their labels below) are the menu entries that
            // toggleFabMenu scales and fades in and out.
            invoiceBookFABManual.setOnClickListener(::onAddManualClick)
            invoiceBookFABScan.setOnClickListener(::onScanButtonClick)

            // Setup manual, scanner input
            invoiceBookManualInput.setOnClickListener(::onManualInputClick)
            invoiceBookScanInput.setOnClickListener(::onScanInputClick)

            // Each Compose host is disposed when the view tree's lifecycle is destroyed, not when
            // it is detached, so the content survives being temporarily detached.
            composeBody.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            composeBody.setContent {
                // Adapts a SnackBarEvent to showSnackBar: a no-argument onAction is wrapped into a
                // (View) -> Unit that ignores the view, and it stays null when there is no action.
                val onSnackBar: (SnackBarEvent) -> Unit = { data ->
                    showSnackBar(data.message, data.actionLabel, data.type, data.onAction?.let { onAction -> { _ -> onAction() } })
                }
                // Each pager page builds its own InvoiceListContent from its term index and
                // whether it is the page on screen. Null list events are dropped before they reach
                // the pager's onEvent.
                InvoiceBookScreen(
                    viewModel = bookViewModel,
                    onNextPageSelected = { Analytics.logEvent("myinvoice_monthNext_click_") },
                    onPreviousPageSelected = { Analytics.logEvent("myinvoice_monthPrevious_click_") },
                    onShowSnackBar = onSnackBar,
                    onEventCollect = ::dispatchBaseEvent,
                    invoiceListContent = { term, isInViewPage, onEvent ->
                        InvoiceListContent(
                            isVisible = isInViewPage,
                            tabIndex = term,
                            parentViewModel = bookViewModel,
                            onBaseInvoiceListEvent = { event -> event?.let(onEvent) }, // the pager opens an invoice's detail
                            onShowSnackBar = onSnackBar
                        )
                    }
                )
            }

            composeFooter.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            composeFooter.setContent {
                AnnouncementBanner()
            }

            composeTop.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // The dialog host is a Compose host. The prize, pending and e-prize states are
            // StateFlows collected with collectAsState, so a new value recomposes this block and
            // showDialogState receives it.
            composeTop.setContent {
                CarrierPasswordDialog.showCarrierPasswordDialog(
                    requireContext(),
                    bookViewModel.errorVisible
                )
                val prizeState = bookViewModel.prizeUiState.collectAsState()
                showDialogState(prizeState.value)

                val pendingState = bookViewModel.pendingState.collectAsState()
                showDialogState(pendingState.value)

                val ePrizeState = bookViewModel.ePrizeState.collectAsState()
                showDialogState(ePrizeState.value)

                InvoiceFeatureScreen()
            }
        }
    }

    /**
     * The scanner is started directly, not through resultLauncher, so its result never reaches
     * onScanResult. The call to toggleFabMenu flips the menu that revealed this button.
     */
    private fun onScanButtonClick(view: View) {
        trackEvent("myinvoice_addScan_click_")
        ScannerInvoiceActivity.start(requireContext()) // launch scanner activity
        toggleFabMenu()  // closing FAB
    }

    /**
     * Tapping a label replays a click on its FAB, so logging and launching live in one handler.
     */
    private fun onManualInputClick(view: View) {
        binding.invoiceBookFABManual.performClick()
    }

    private fun onScanInputClick(view: View) {
        binding.invoiceBookFABScan.performClick()
    }

    /**
     * The dialog opens with the current filter preselected. A selection updates the view model and
     * logs a per-filter event. The dialog is shown with an empty tag.
     */
    private fun onFilterClick(view: View) {
        // Open dialog and notify VM on selected item
        InvoiceFilterDialogFragment
            .newInstance(bookViewModel.filter)
            .apply {
                setOnFilterSelectedListener {
                    bookViewModel.setFilter(it)
                    trackFilterClick(it)
                }
            }
            .show(childFragmentManager, "")
    }

    private fun onMoreClick(view: View) {
        trackEvent("myinvoice_moreFeature_click_")
        val popupWindow = createPopupMenu()
        // Needs contentView.measuredWidth, which is available because createPopupMenu has already
        // measured the content. Integer division runs first. With a popup width of 300 and a view
        // height of 112, 112/7*6 = 96, so xOff = -204, and yOff = -(112/16) = -7.
        val xOff: Int = -(popupWindow.contentView.measuredWidth - view.measuredHeight / 7 * 6)
        val yOff: Int = -(view.measuredHeight / 16)
        popupWindow.showAsDropDown(view, xOff, yOff)
    }

    private fun onSearchClick(view: View) {
        trackEvent("myinvoice_search_click_")
        InvoiceSearchActivity.start(requireContext())
    }

    /**
     * Returns early while the fragment is not visible. The snackbar is anchored to the activity's
     * bottom navigation view.
     */
    private fun showSnackBar(
        snackText: String,
        actionText: String? = null,
        type: SnackbarType = SnackbarType.Warn,
        action: ((View) -> Unit)? = null
    ) {
        if (!isVisible) return
        SnackbarUtil.showSnackbar(
            view = binding.root,
            text = snackText,
            duration = 0,
            actionTextRes = actionText,
            anchorView = requireActivity().findViewById(R.id.bottomNavigationId),
            action = action,
            type = type
        )
    }

    /**
     * Flips the group's visibility, then reads it back as showMenu, so every later step follows
     * the group's actual state. In themeColors, index 0 is primary, 1 is accent and 2 is
     * fab_menu_icon.
     */
    private fun toggleFabMenu() {
        with(binding) {
            group.apply { setVisibleIf { visibility != View.VISIBLE } }
            val showMenu = group.visibility == View.VISIBLE

            // The tab mask is looked up only when the host is MainActivity, and it follows the
            // menu state.
            if (requireActivity() is MainActivity) {
                requireActivity().findViewById<View>(R.id.main_bottom_tab_mask)?.setVisibleIf { showMenu }
            }

            val themeColors = listOf(
                Color.parseColor(getConfig().getSettings().primaryColor),
                Color.parseColor(getConfig().getSettings().accentColor),
                ContextCompat.getColor(requireContext(), R.color.fab_menu_icon)
            )

            // Opening the menu animates the icon tint from fab_menu_icon to accent and the
            // background from primary to fab_menu_icon; closing reverses both. Both animations run
            // over 200 ms.
            ValueAnimator.ofObject(
                ArgbEvaluator(),
                if (showMenu) themeColors[2] else themeColors[1],
                if (showMenu) themeColors[1] else themeColors[2]
            ).run {
                duration = 200L
                addUpdateListener { fabPrimary.setSupportImageTintList(ColorStateList.valueOf(it.animatedValue as Int)) }
                start()
            }

            ValueAnimator.ofObject(
                ArgbEvaluator(),
                if (showMenu) themeColors[0] else themeColors[2],
                if (showMenu) themeColors[2] else themeColors[0]
            ).run {
                duration = 200L
                addUpdateListener { fabPrimary.setBackgroundTintList(ColorStateList.valueOf(it.animatedValue as Int)) }
                start()
            }

            // Rotates the main FAB 135 degrees when the menu opens and back to 0 when it closes.
            fabPrimary.animate()
                .rotation(if (showMenu) 135f else 0f)
                .setDuration(200L)
                .start()

            animateButton(if (showMenu) 1f else 0f, 200L, invoiceBookFABManual)
            animateButton(if (showMenu) 1f else 0f, 200L, invoiceBookManualInput)

            // The scan entry runs for 250 ms against 200 ms for the manual entry, so it finishes
            // slightly later.
            animateButton(if (showMenu) 1f else 0f, 250L, invoiceBookFABScan)
            animateButton(if (showMenu) 1f else 0f, 250L, invoiceBookScanInput)
        }
    }

    /**
     * Scale and alpha move together: 1 gives full size and opaque, 0 gives zero size and fully
     * transparent.
     */
    private fun animateButton(value: Float, duration: Long, view: View) {
        view.animate()
            .scaleX(value)
            .scaleY(value)
            .alpha(value)
            .setDuration(duration)
            .start()
    }

    /**
     * The main FAB only opens or closes the menu; it launches nothing itself.
     */
    private fun onAddInvoiceClick(view: View) {
        trackEvent("myinvoice_addInvoice_click_")
        toggleFabMenu()
    }

    /**
     * Manual entry goes through resultLauncher, so a RESULT_OK from InputInvoiceComposeActivity is
     * handled in onScanResult.
     */
    private fun onAddManualClick(view: View) {
        trackEvent("myinvoice_addManual_click_")
        InputInvoiceComposeActivity.launch(
            context = requireContext(),
            inputType = InputInvoiceType.ManualAdd("manual"),
            launcher = resultLauncher
        )
        toggleFabMenu()
    }

    /**
     * A new popup binding is inflated on every call. The content is measured with UNSPECIFIED
     * specs so that its width is known before it is shown.
     */
    private fun createPopupMenu(): PopupWindow {
        val binding = FiveButtonBarBinding.inflate(LayoutInflater.from(context))
        val popupWindow = binding.root.createElevatedPopup()
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        binding.apply {
            // Every button handler receives the popup so it can dismiss it.
            secondButton.setOnClickListener { onEPrizeCheckClick(popupWindow, it) }
            thirdButton.setOnClickListener { onFilterMenuClick(popupWindow, it) }
            fourthButton.setOnClickListener { onAnalyticsClick(popupWindow, it) }
            fifthButton.setOnClickListener { onShareResultClick(popupWindow, it) }
            firstButton.setOnClickListener { onDeleteAllClick(popupWindow, it) }
        }
        return popupWindow
    }

    /**
     * Shows a toast when the network is unavailable. Otherwise it asks the view model to check
     * PrizeType.E_PRIZE for the code that DateUtils.getRocYearMonthCode returns for 0.
     */
    private fun onEPrizeCheckClick(popupWindow: PopupWindow, view: View) {
        trackEvent("myinvoice_eprize_check_")
        popupWindow.dismiss()
        if (!InputValidator.isNetworkAvailable(requireContext())) {
            ToastUtil.show(requireContext(), getString(R.string.network_unavailable))
        } else {
            bookViewModel.checkPrizeType(
                DateUtils.getRocYearMonthCode(0), PrizeType.E_PRIZE
            )
        }
    }

    /**
     * Unlike onFilterClick, this dialog opens with FILTER_ALL preselected rather than the current
     * filter.
     */
    private fun onFilterMenuClick(popupWindow: PopupWindow, view: View) {
        trackEvent("myinvoice_filter_click_")
        popupWindow.dismiss()
        // Open dialog and notify VM on selected item
        InvoiceFilterDialogFragment
            .newInstance(InvoiceFilter.FILTER_ALL)
            .apply {
                setOnFilterSelectedListener {
                    bookViewModel.setFilter(it)
                    trackFilterClick(it)
                }
            }
            .show(childFragmentManager, "")
    }

    /**
     * overridePendingTransition must follow the activity start so that it applies the custom enter
     * and exit animations to that transition.
     */
    private fun onAnalyticsClick(popupWindow: PopupWindow, view: View) {
        popupWindow.dismiss()
        trackEvent("myinvoice_analytics_click_")
        AnalysisActivity.start(requireContext())
        requireActivity().overridePendingTransition(
            R.anim.activity_enter,
            R.anim.activity_exit
        )
    }

    /**
     * The menu is dismissed before the view model validates the period.
     */
    private fun onShareResultClick(popupWindow: PopupWindow, view: View) {
        popupWindow.dismiss()
        trackEvent("myinvoice_sharePrizeResult_click_")
        bookViewModel.validatePeriod()
    }

    /**
     * Delegates to the view model's showPrizeNotPublishedDialog after dismissing the menu.
     */
    private fun onDeleteAllClick(popupWindow: PopupWindow, view: View) {
        trackEvent("myinvoice_deleteAllInvoice_click_")
        popupWindow.dismiss()
        bookViewModel.showPrizeNotPublishedDialog()
    }

    /**
     * Invoice input and deletion both move the pager to the term of the affected invoice. AppEvent
     * kinds not listed here are ignored.
     */
    private fun handleAppEvent(event: AppEvent) {
        when (event) {
            is AppEvent.InvoiceInput -> bookViewModel.setPeriodIndex(event.invoiceTerm)
            is AppEvent.InvoiceDeleted -> bookViewModel.setPeriodIndex(event.invoiceTerm)
            AppEvent.OfferItemUpdated -> bookViewModel.triggerSyncTask()
            is AppEvent.NewInvoiceClicked -> bookViewModel.removeInvoice(event.invoiceNo)
            is AppEvent.InvoiceListUpdated -> bookViewModel.reloadInvoices()
            else -> { /* Ignore */ }
        }
    }

    private fun trackPageView() {
        trackEvent("myinvoice__pageview_")
    }

    private fun trackFilterClick(it: InvoiceFilter) {
        when (it) {
            InvoiceFilter.FILTER_SCAN -> trackEvent("myinvoice_filterScanInvoice_click_")
            InvoiceFilter.FILTER_CARRIER -> trackEvent("myinvoice_filterEInvoice_click_")
            InvoiceFilter.FILTER_MANUAL -> trackEvent("myinvoice_filterManualInvoice_click_")
            InvoiceFilter.FILTER_FOOD -> trackEvent("myinvoice_filterEat_click_")
            InvoiceFilter.FILTER_HOME -> trackEvent("myinvoice_filterHome_click_")
            InvoiceFilter.FILTER_TRAFFIC -> trackEvent("myinvoice_filterTransport_click_")
            InvoiceFilter.FILTER_CONSUME -> trackEvent("myinvoice_filterShopping_click_")
            InvoiceFilter.FILTER_ENTERTAINMENT -> trackEvent("myinvoice_filterEntertain_click_")
            InvoiceFilter.FILTER_OTHER -> trackEvent("myinvoice_filterOther_click_")
            InvoiceFilter.FILTER_ALL -> trackEvent("myinvoice_filterAll_click_")
        }
    }

    /**
     * Acts only on RESULT_OK with extras present. It reads a SnackBarEvent stored under "data",
     * using the type-safe getParcelable on API 33 and above and the deprecated form below that.
     * Unlike showSnackBar, there is no visibility check and no action is attached.
     */
    private fun onScanResult(result: ActivityResult) { // flow of scan
        if (result.resultCode == Activity.RESULT_OK) result.data?.extras?.let { bundle ->
            val snackData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelable("data", SnackBarEvent::class.java)
            else @Suppress("DEPRECATION") bundle.getParcelable<SnackBarEvent>("data")
            snackData?.also {
                SnackbarUtil.showSnackbar(
                    view = binding.root,
                    text = it.message,
                    anchorView = requireActivity().findViewById(R.id.bottomNavigationId),
                    type = it.type,
                )
            }
        }
    }

    /**
     * The deeplink LiveData lives in the activity-scoped view model, so deeplinks set by the
     * activity reach this fragment.
     */
    private fun observeDataEvents(viewModel: ShopThemeViewModel) {
        viewModel.deeplink.observe(viewLifecycleOwner) { dispatchDataEvent(it) }
    }

    /**
     * The == true comparison treats a null shouldCheckBarcodePasswordStatus as false. When
     * switchTerm is non-null, the term index is set before initializeTerms runs.
     */
    private fun dispatchDataEvent(evt: Deeplink?) {
        when (evt) {
            is Deeplink.InvoiceBookDeeplink -> {
                if (evt.shouldCheckBarcodePasswordStatus == true) {
                    bookViewModel.resetMemberStatus()
                }
                evt.switchTerm?.let { term ->
                    bookViewModel.setCurrentTermIndex(term).also { bookViewModel.initializeTerms() }
                }
            }
            else -> { /* Ignore */ }
        }
    }

    /**
     * The term is converted with toInt() and passed together with whether it is the current prize
     * term. ShowForceAgreementDialog acts only when isShow is true, and event types not listed are
     * ignored.
     */
    private fun dispatchBaseEvent(event: ApiViewModel.ViewEvent) {
        when (event) {
            is ViewAction.ShowSnackBar -> {
                showSnackBar(getString(event.text))
            }
            is ViewAction.OnInvoiceFiltered -> {
                updateFilterState(event.filter)
            }
            is ViewAction.StartToSharingActivity -> {
                val termCode = event.term.toInt()
                bookViewModel.agreementViewModel.showAgreement(
                    termCode,
                    bookViewModel.isCurrentPrizeTerm(termCode)
                )
            }
            is UiEvent.ShowForceAgreementDialog -> {
                if (event.isShow) notifyActivityEvents()
            }
            is ViewAction.OnMenuShown -> {
                // Uses GONE, whereas updateFilterState uses INVISIBLE on the same view; whichever
                // runs last decides its state.
                binding.invoiceBookMenu.isVisible = event.isShown
            }
            else -> { /* Ignore */ }
        }
    }

    /**
     * The sync listener is tied to the fragment's lifecycle, not the view's, and is unregistered
     * before super.onDestroy().
     */
    override fun onDestroy() {
        bookViewModel.unregisterSyncListener()
        super.onDestroy()
    }

    /**
     * Paints the toolbar and main FAB in the primary colour and the menu entries in the accent
     * colour. toggleFabMenu reads these colours from getConfig().getSettings() instead of from the
     * pack passed here.
     */
    override fun render(themePack: ThemePack) {
        binding.apply {
            invoiceBookToolBar.setBackgroundColor(Color.parseColor(themePack.primaryColor))
            fabPrimary.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themePack.primaryColor)))
            invoiceBookFABManual.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themePack.accentColor)))
            invoiceBookFABScan.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themePack.accentColor)))
            invoiceBookManualInput.setTextColor(Color.parseColor(themePack.accentColor))
            invoiceBookScanInput.setTextColor(Color.parseColor(themePack.accentColor))
        }
    }
}
