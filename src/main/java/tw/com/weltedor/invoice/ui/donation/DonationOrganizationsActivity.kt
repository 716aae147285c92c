/*
 * Shows a searchable, pull-to-refresh list of donation organizations and lets the user pick one,
 * either to donate a specific invoice after a confirmation dialog or in the fallback
 * SaveDonateBarcode mode. The activity reads a DonationResult from its intent, assigns it to
 * DonationViewModel.donateMode and starts the fetch in onCreate. The Compose content collects
 * three view model flows (list state, query text, dialog state) and sends every user event back
 * through handleAction. One-off effects from the view model either finish with RESULT_OK or scroll
 * the shared LazyListState to the top. Callers open it through the Launcher companion.
 */
package tw.com.weltedor.invoice.ui.donation

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog.showDialogWindow as AppDialog
import app.dialog.DialogType
import app.ui.empty.EmptyState as ErrorView
import kotlinx.coroutines.launch
import app.refresh.SwipeRefreshWithIndicator as PullRefreshBox
import resources.R
import app.snackbar.ContentScaffoldSimple as BaseScreen
import ui.search.SearchBar as SearchTextField
import app.spinner.shimmerBrush
import app.backbar.BackAppBar as AppTopBar
import tw.com.weltedor.invoice.util.hideKeyboard
import app.theme2.organizationCodeTextStyle
import app.theme2.organizationNameTextStyle
import app.theme2.sectionTitleTextStyle
import app.donate.state.DonationOrganizationUiState as DonationOrganizationsUiState
import app.resources2.DrawableIds
import androidx.compose.ui.text.AnnotatedString

class DonationOrganizationsActivity : DonationOrganizationsActivityBase() {
    private val viewModel: DonationViewModel by viewModels()
    /**
     * Evaluated once, on first access in onCreate; the dialog's confirm handler later reads this
     * same cached value to get the invoice number and term.
     */
    private val action: DonationResult by lazy { readActionFromIntent() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mode is assigned before the fetch is triggered, so the view model already holds it
        // when loading starts.
        viewModel.donateMode = action
        viewModel.fetchDonationItems()
        // Replaces the default back handling: it logs and finishes without calling setResult, so a
        // caller launched through startWithAction receives RESULT_CANCELED.
        onBackPressedDispatcher.addCallback {
            Analytics.log("donateGroupSelect_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so coming back to this screen from
        // another one logs another page view.
        Analytics.log("donateGroupSelect__pageview_", "type" to viewModel.donateType)
    }

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        val lazyListState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()
        BaseScreen(viewModel, { event ->
            if (event is DonationViewModel.DonationEffect.FinishActivityWithResultSuccess) {
                // The result must be set before finish so the caller's ActivityResultLauncher sees
                // success; the keyboard is hidden first so it does not stay open over the previous
                // screen.
                setResult(Activity.RESULT_OK)
                hideKeyboard()
                finish()
            } else if (event is DonationViewModel.DonationEffect.ScrollToTop) {
                // scrollToItem suspends, so it needs a coroutine; this is the same LazyListState
                // passed down to OrganizationList, so the visible list jumps to its first entry.
                coroutineScope.launch {
                    lazyListState.scrollToItem(0)
                }
            }
        }) {
            val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
            // This flow may hold null, which is turned into an empty string below because the
            // search field takes a non-null String.
            val searchResult by viewModel.queryFlow.collectAsStateWithLifecycle()
            val donateInvoiceDialogUiState by viewModel.groupSelectionFlow.collectAsStateWithLifecycle()
            DonationOrganizationsScreen(uiState, lazyListState, searchResult ?: "", viewModel::handleAction)
            // Visibility is driven entirely by openDonateInvoiceDialog; the message inserts
            // donationNo and then donationName into the string resource.
            AppDialog(
                donateInvoiceDialogUiState.openDonateInvoiceDialog,
                stringResource(R.string.donate_dialog_title),
                AnnotatedString(stringResource(
                    R.string.donate_dialog_message,
                    donateInvoiceDialogUiState.donationNo,
                    donateInvoiceDialogUiState.donationName
                )),
                stringResource(R.string.donate_dialog_confirm),
                cancelText = stringResource(R.string.cancel),
                onConfirm = confirm@{
                    // With no selected organization number, confirming does nothing.
                    if (donateInvoiceDialogUiState.donationNo.isBlank()) {
                        return@confirm
                    }
                    // Only a DonateInvoice action carries an invoice number and term; in any other
                    // mode confirming neither dispatches an action nor logs analytics.
                    val donateInvoice = action as? DonationResult.DonateInvoice
                    if (donateInvoice != null) {
                        viewModel.handleAction(
                            DonationAction.ConfirmDonateInvoice(
                                donateInvoice.invoiceNumber,
                                donateInvoice.term,
                                donateInvoiceDialogUiState.donationNo,
                                donateInvoiceDialogUiState.donationName
                            )
                        )
                        Analytics.log("donateGroupSelect_dialogConfirm_click_")
                    }
                },
                onCancel = { Analytics.log("donateGroupSelect_dialogCancel_click_") },
                dialogType = DialogType.Default
            )
        }
    }

    /**
     * Stateless apart from a focus requester: it renders only what it is given and reports every
     * interaction through onAction.
     */
    @Composable
    private fun DonationOrganizationsScreen(
        uiState: DonationOrganizationsUiState,
        lazyListState: LazyListState,
        searchResult: String,
        onAction: (DonationAction) -> Unit = {}
    ) {
        val focusRequester = remember { FocusRequester() }
        // Keyed on isFocus, so the effect reruns only when the flag changes; a change to false
        // does not clear focus here.
        LaunchedEffect(uiState.isFocus) {
            if (uiState.isFocus) {
                focusRequester.requestFocus()
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.background))
            ) {
                // Goes through the dispatcher so the back arrow runs the same callback registered
                // in onCreate, logging and finishing.
                AppTopBar(
                    title = stringResource(R.string.donation_organizations_title),
                    showDivider = false, iconRes = DrawableIds.navigationIcon,
                    onBackPressed = { onBackPressedDispatcher.onBackPressed() }
                )
                // The displayed text comes from the view model's query flow and each keystroke is
                // sent as OnTextChanged, so the view model owns the field's contents.
                SearchTextField(
                    Modifier
                        .background(colorResource(R.color.surface))
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                        .focusRequester(focusRequester),
                    searchResult,
                    stringResource(R.string.donation_search_hint),
                    { onAction(DonationAction.OnTextChanged(it)) }
                )
                HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
                // The indicator follows showRefreshView; a pull gesture only sends ShowRefresh and
                // leaves reloading to the view model.
                PullRefreshBox(
                    Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.background)),
                    uiState.showRefreshView,
                    { onAction(DonationAction.ShowRefresh) }
                ) {
                    // Priority is initial loading first, then the empty view; the list is shown
                    // only when neither applies.
                    if (uiState.showInitializeLoading) {
                        LoadingPlaceholder()
                    } else if (uiState.emptyView != null) {
                        ErrorView(uiState.emptyView)
                    } else {
                        OrganizationList(uiState.organizations, lazyListState, onAction)
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun OrganizationList(
        organizations: List<DonationOrganizationUiModel>,
        lazyListState: LazyListState,
        onAction: (DonationAction) -> Unit = {}
    ) {
        // Hide the keyboard whenever scrolling starts or stops
        LaunchedEffect(lazyListState.isScrollInProgress) {
            // Also runs once when the list first enters composition, because LaunchedEffect
            // launches on entry as well as on key changes.
            hideKeyboard()
        }
        LazyColumn(state = lazyListState) {
            // Entries become lazy items in list order. Organization items are keyed by code, so
            // each code must be unique among them or LazyColumn throws. SingleOrganization items
            // have no key.
            organizations.forEachIndexed { index, uiModel ->
                when (uiModel) {
                    is DonationOrganizationUiModel.SectionTitle -> stickyHeader {
                        // SectionTitle and GroupTitle both render as identical sticky headers.
                        SectionHeader(uiModel.title)
                    }

                    is DonationOrganizationUiModel.SingleOrganization -> item {
                        // Clicks here send LastDonateItemClick, while regular Organization rows
                        // send ItemClick.
                        OrganizationItem(uiModel.code, uiModel.name) {
                            onAction(
                                DonationAction.LastDonateItemClick(uiModel.code, uiModel.name)
                            )
                        }
                        // Followed by a 16dp gap rather than a divider line.
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    is DonationOrganizationUiModel.GroupTitle -> stickyHeader {
                        SectionHeader(uiModel.title)
                    }

                    is DonationOrganizationUiModel.Organization -> item(key = uiModel.code) {
                        OrganizationItem(uiModel.code, uiModel.name) {
                            onAction(DonationAction.ItemClick(uiModel.code, uiModel.name))
                        }
                        // The divider is skipped only for the last entry of the whole list; an
                        // Organization followed by a header still gets one. In a list of five
                        // entries, only index 4 has no divider.
                        if (index != organizations.size - 1) {
                            // Modifier order matters: the surface colour fills the full width,
                            // then the 16dp padding insets the divider colour, so the line has
                            // surface-coloured margins at both ends.
                            Spacer(
                                modifier = Modifier
                                    .background(colorResource(R.color.surface))
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .padding(horizontal = 16.dp)
                                    .background(colorResource(R.color.divider))
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun SectionHeader(title: String) {
        // The opaque surface background keeps rows scrolling beneath the sticky header from
        // showing through.
        Text(
            text = title,
            modifier = Modifier
                .background(colorResource(R.color.surface))
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
            color = colorResource(R.color.text_primary),
            style = sectionTitleTextStyle
        )
    }

    @Composable
    private fun OrganizationItem(code: String, name: String, onClick: () -> Unit) {
        Column(
            modifier = Modifier
                .composed {
                    val interactionSource = remember { MutableInteractionSource() }
                    // A null indication removes the press ripple; the interaction source is
                    // remembered inside composed so each row keeps its own.
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true
                    ) { onClick() }
                }
                .background(colorResource(R.color.surface))
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text(
                text = name,
                color = colorResource(R.color.text_secondary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = organizationNameTextStyle()
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = code,
                color = colorResource(R.color.text_primary),
                style = organizationCodeTextStyle()
            )
        }
    }

    @Composable
    private fun LoadingPlaceholder() {
        val brush = shimmerBrush()
        // screenWidthDp is an Int, so the division below is integer division: a 360dp-wide screen
        // gives 120dp bars.
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.surface))
                .padding(horizontal = 16.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Draws two placeholder rows, each a full-width bar and a one-third-width bar, with a
            // divider only after the first row.
            repeat(2) { index ->
                Spacer(
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(brush)
                        .height(16.dp)
                        .fillMaxWidth()
                )
                Spacer(
                    modifier = Modifier
                        .clip(RoundedCornerShape(999.dp))
                        .background(brush)
                        .height(16.dp)
                        .width((screenWidthDp / 3).dp)
                )
                if (index == 0) {
                    HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
                }
            }
        }
    }

    /**
     * The suppression covers the untyped getParcelable used below API 33.
     */
    @Suppress("DEPRECATION")
    private fun readActionFromIntent(): DonationResult {
        val bundle = intent.extras
        // Missing extras, a missing "data" entry, or a value of another type all fall back to
        // SaveDonateBarcode, which is the mode start() always produces.
        return if (bundle != null) {
            // API 33 added the type-checked getParcelable overload; older versions only have the
            // untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("data", DonationResult::class.java)
            } else {
                bundle.getParcelable("data")
            }
        } else {
            null
        } ?: DonationResult.SaveDonateBarcode
    }

    companion object Launcher {
        /**
         * Sends no extras and uses startActivity, so the screen runs in SaveDonateBarcode mode and
         * no result reaches the caller.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, DonationOrganizationsActivity::class.java)
            activity.startActivity(intent)
        }

        fun startWithAction(
            context: Context,
            action: DonationResult,
            activityResultLauncher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(context, DonationOrganizationsActivity::class.java)
            val bundle = Bundle()
            // The key must match the one read in readActionFromIntent.
            bundle.putParcelable("data", action)
            intent.putExtras(bundle)
            // Launching through the launcher is what lets the RESULT_OK set on success reach the
            // caller.
            activityResultLauncher.launch(intent)
        }
    }
}
