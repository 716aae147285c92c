/*
 * Hosts the scanner tab's three pages in one Compose tab row over a fragment-scoped view model for
 * each page, plus the activity's view model for deep links. Hilt injection is wired by hand:
 * either onAttach wraps the context once and injects once, and getContext, the layout inflater and
 * the view model factory all go through that wrapper. onCreateView reads the start page from the
 * arguments. The composition sends Init to PrizeCheckViewModel and then turns its effects into
 * page changes, snackbars, the FAQ page and winning-number updates for the manual-check and
 * winning-number pages. Deep links observed in onViewCreated reach the same view model.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.injection.ShopThemeViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.Preconditions
import scan.ScanMode as ScanPage
import scanner.InvoicePrizeCheckFragmentInjector
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.Deeplink

/**
 * MainActivity's scanner tab: scan an invoice, check one by hand, or read the winning numbers
 * (the pages of [ScannerTab]). PrizeCheckViewModel loads the winning numbers once for all pages.
 * A deep link to the tab (MainActivity's, shared through its view model) picks the page and asks
 * for the prize check, as the other tabs follow theirs.
 */
class InvoicePrizeCheckFragment : Fragment(), GeneratedComponentManagerHolder {

    /**
     * viewModels() scopes these four to this fragment, so they are kept across configuration
     * changes and cleared when the fragment is destroyed.
     */
    private val prizeCheckViewModel: PrizeCheckViewModel by viewModels()
    private val scanViewModel: InvoiceScanViewModel by viewModels()
    private val manualViewModel: ScannerViewModel by viewModels()
    private val winningNumberViewModel: WinningNumberViewModel by viewModels()
    /**
     * Activity-scoped, so this is the same instance MainActivity and its other fragments get.
     */
    private val mainViewModel: ShopThemeViewModel by activityViewModels()

    /**
     * A tab's position in this list is its index everywhere: in selected, in the saved start page
     * and in TabRow. create repeats this order, and the two must stay in step.
     */
    private val pages = listOf(ScannerTab.ScannerInvoice, ScannerTab.ManualPrizeCheck, ScannerTab.PrizeNumber)

    // ----- injection, as the app's other injected fragments do it -----
    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Created at most once, by initContextWrapper; once set it is never reset to null, which is
     * what the check in onAttach(Activity) relies on.
     */
    private var contextWrapper: ContextWrapper? = null
    private var hasGeneratedContext = false
    /**
     * Set before the injector call, so every later onAttach skips injection even if the first call
     * throws.
     */
    private var injected = false

    /**
     * If both onAttach overloads run, the null check and the injected flag make the second call a
     * no-op.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws IllegalStateException when the fragment is attached again under a different
        // activity, because the existing wrapper still points at the old one.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        inject()
    }

    private fun initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // Taken from the host context at the moment the wrapper is made; getContext uses it to
            // decide whether a detached fragment still returns the wrapper.
            hasGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as InvoicePrizeCheckFragmentInjector).inject(this)
        }
    }

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Before attach, or after detach with the flag false, this returns null like a plain Fragment;
     * otherwise it returns the Hilt wrapper, creating it if needed.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !hasGeneratedContext) return null
        initContextWrapper()
        return contextWrapper
    }

    /**
     * Views inflated with this inflater see a context wrapped for this fragment, so Hilt can
     * inject into them.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Every viewModels() and activityViewModels() call above goes through this factory, which lets
     * Hilt build the view models.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    // ----- screen -----
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view, not with the fragment, so it
            // is rebuilt each time the view is recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // With no arguments, or no stored key, the scan page (index 0) is shown.
            val startPage = arguments?.getInt(KEY_START_PAGE, 0) ?: 0
            setContent { PrizeCheckContent(startPage) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to the view's lifecycle, so it is removed when the view is
        // destroyed. Deep links of any other type are ignored.
        mainViewModel.deeplink.observe(viewLifecycleOwner) { deeplink ->
            (deeplink as? Deeplink.ScannerInvoiceDeeplink)?.let(::handleDeeplink)
        }
    }

    /** A deep link without a start page leaves the page as is; one that asks for the prize check loads the numbers anew. */
    private fun handleDeeplink(deeplink: Deeplink.ScannerInvoiceDeeplink) {
        // The page change goes first, then the reload, so a link that carries both shows its page
        // before the numbers are loaded again.
        deeplink.startPage?.let { prizeCheckViewModel.onUiAction(PrizeCheckUiAction.Navigate(it)) }
        if (deeplink.needCheckPrize) prizeCheckViewModel.onUiAction(PrizeCheckUiAction.Init)
    }

    @Composable
    private fun PrizeCheckContent(startPage: Int) {
        // rememberSaveable keeps the tab across recreation. coerceIn fixes bad input: -1 (from
        // indexOf in create) becomes 0, and 7 becomes 2.
        var selected by rememberSaveable { mutableStateOf(startPage.coerceIn(0, pages.lastIndex)) }
        val snackbarHostState = remember { SnackbarHostState() }
        // Keyed on Unit, so this runs once each time the composition starts. The collector lives
        // inside the effect and is cancelled when the composition is disposed.
        LaunchedEffect(Unit) {
            prizeCheckViewModel.onUiAction(PrizeCheckUiAction.Init)
            // showSnackbar suspends until the snackbar is dismissed, so later effects wait behind
            // it. For StartPage, indexOf gives -1 for a page not in pages, and coerceAtLeast turns
            // that into 0.
            prizeCheckViewModel.eventFlow.collect { effect ->
                when (effect) {
                    // One load feeds every page that shows winning numbers.
                    is PrizeCheckViewModel.PrizeCheckEffect.RefreshPrizeNumber -> {
                        // The same load result goes to both pages that show winning numbers, so
                        // neither page has to load it itself.
                        manualViewModel.onAction(ScannerAction.UpdatePrizeResultState(effect.prizeUpdateResult))
                        winningNumberViewModel.onAction(WinningInvoiceNumberAction.ResultLoaded(effect.prizeUpdateResult))
                    }
                    is PrizeCheckViewModel.PrizeCheckEffect.GoToFaqWebPage ->
                        CustomTabsLauncher(requireContext()).openUrl(requireContext(), effect.url)
                    is PrizeCheckViewModel.PrizeCheckEffect.StartPage ->
                        selected = pages.indexOf(effect.page).coerceAtLeast(0)
                    is PrizeCheckViewModel.PrizeCheckEffect.ShowSnackBar ->
                        snackbarHostState.showSnackbar(effect.message)
                    else -> Unit
                }
            }
        }
        Column(modifier = Modifier.fillMaxSize()) {
            TabRow(selectedTabIndex = selected) {
                // A tap switches the page locally and only then reports the page's trackingKey;
                // tracking does not decide which tab is shown.
                pages.forEachIndexed { index, page ->
                    Tab(
                        selected = index == selected,
                        onClick = {
                            selected = index
                            prizeCheckViewModel.onUiAction(PrizeCheckUiAction.Track(page.trackingKey))
                        },
                        text = { Text(stringResource(page.id)) }
                    )
                }
            }
            // This indexing is in range because every write to selected is clamped to the valid
            // range or is a list index.
            when (pages[selected]) {
                ScannerTab.ScannerInvoice -> ScanPageScreen(
                    modifier = Modifier,
                    viewModel = scanViewModel,
                    fromPage = ScanPage.PRIZE_SCAN,
                    // The camera takes the screen height less the tab bar, the result card and
                    // the bottom navigation.
                    cameraHeight = (LocalConfiguration.current.screenHeightDp - 289).dp,
                    isPrizesPage = true
                )
                ScannerTab.ManualPrizeCheck -> ManualPrizeCheckScreen(manualViewModel, shouldResume = true)
                ScannerTab.PrizeNumber -> MissionScannerScreen(winningNumberViewModel, isActive = true)
            }
        }
        // Placed after the Column and outside it, so snackbars are not pushed down by the tab
        // content.
        SnackbarHost(hostState = snackbarHostState)
    }

    companion object {
        private const val KEY_START_PAGE = "start_page"

        fun create(startPage: ScannerTab = ScannerTab.ScannerInvoice): InvoicePrizeCheckFragment =
            InvoicePrizeCheckFragment().apply {
                arguments = Bundle().apply {
                    // indexOf gives -1 for a tab missing from this list; PrizeCheckContent's
                    // coerceIn then shows the first page.
                    putInt(KEY_START_PAGE, listOf(ScannerTab.ScannerInvoice, ScannerTab.ManualPrizeCheck, ScannerTab.PrizeNumber).indexOf(startPage))
                }
            }
    }
}
