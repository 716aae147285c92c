/*
 * Shows the member carrier settings screen: a fixed top bar above a scrollable list of rows for
 * the carrier barcode, carrier password, prize account, invoice export, carrier binding and the
 * barcode home-screen widget. Row taps become CarrierAction values passed to
 * CarrierViewModel.onAction. The view model answers with CarrierEvent values, which the onEvent
 * handler in contentSlot turns into navigation, widget pinning or a snackbar. Screen data comes
 * back through uiStateFlow, collected with collectAsStateWithLifecycle, so it is only gathered
 * while the activity is at least started. App-wide events from EventBus are also fed into the view
 * model as HandleAppEvent actions.
 */
package tw.com.weltedor.invoice.ui.home.setting.carrier

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.Analytics
import app.backbar.topAppBarFromStringRes
import app.member2.MemberCarrierUiState
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.snackbar.ContentScaffoldSimple
import app.snackbar.SnackbarType
import app.snackbar.showSnackbar
import widget.VipCardWidgetUpdater
import tw.com.weltedor.invoice.ui.home.setting.SettingItem
import tw.com.weltedor.invoice.ui.home.setting.SettingRow
import tw.com.weltedor.invoice.ui.home.setting.carrier.CarrierViewModel.CarrierEvent
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.ui.web.WebNavigator
import tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.widget.glance.carrier.BarcodeWidgetGlanceReceiver
import androidx.compose.foundation.layout.PaddingValues

/**
 * Supplies contentSlot and the lifecycle hooks to MemberCarrierActivityBase; the slot lambda takes
 * PaddingValues but never reads it.
 */
class MemberCarrierActivity : MemberCarrierActivityBase() {

    /**
     * Activity-scoped through viewModels(), so the same instance survives configuration changes
     * and is shared by the event handler, the content, onResume and the EventBus forwarding.
     */
    private val viewModel: CarrierViewModel by viewModels()

    /**
     * The getter builds a fresh lambda on each read. Inside it, context and the composition-bound
     * coroutine scope are captured by onEvent, so navigation uses the composition's Context and
     * snackbars are launched in a scope that is cancelled when this content leaves composition.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit
        get() = {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            ContentScaffoldSimple(
                viewModel = viewModel,
                onEvent = { event ->
                    when (event) {
                        is CarrierEvent.UpdateCarrierPassword -> {
                            // The target page inside LoginContainerActivity is selected by a plain
                            // string key.
                            LoginContainerActivity.startWithPage(
                                context = context,
                                page = "UPDATE_CARRIER_PASSWORD"
                            )
                        }

                        is CarrierEvent.StartAddBankWebView -> {
                            WebNavigator.openAddBank(
                                context = context
                            )
                        }

                        is CarrierEvent.OpenMyItemPage -> {
                            MyItemsActivity.Companion.start(context = context, page = event.page)
                        }

                        is CarrierEvent.OpenCarrierBinding -> {
                            // The title is read from resources when the event arrives, so it
                            // follows the current locale.
                            val title: String = context.getString(ResourceIds2.carrierBindingWebTitle)
                            WebNavigator.openAddCarrier(
                                context = context,
                                url = "https://www.einvoice.nat.gov.tw/portal/btc/mobile/btc504w",
                                javascript = "",
                                title = title
                            )
                        }

                        is CarrierEvent.OpenWidgetSetting -> {
                            // Only the analytics event name depends on pin support;
                            // requestPinWidget below is called in both branches.
                            if (VipCardWidgetUpdater.isPinSupported(context)) {
                                Analytics.track("carrier_oneStepwidgetSetting_click_")
                            } else {
                                Analytics.track("carrier_widgetSetting_click")
                            }
                            // The tutorial screen is opened only through the onLegacySuccess
                            // callback.
                            VipCardWidgetUpdater.requestPinWidget(
                                context = context,
                                widgetClass = BarcodeWidgetGlanceReceiver::class.java,
                                onLegacySuccess = {
                                    WidgetTutorialActivity.Companion.launch(context)
                                }
                            )
                        }

                        is CarrierEvent.ShowCarrierUpdateSnackbar -> {
                            // The message is resolved here and shown with the Check snackbar style
                            // in the scope captured above.
                            val title: String = context.getString(ResourceIds2.carrierUpdatedMessage)
                            showSnackbar(
                                scope = scope,
                                message = title,
                                type = SnackbarType.Check
                            )
                        }
                    }
                },
                content = {
                    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
                    MemberCarrierScreen(
                        uiState = uiState,
                        onAction = { action -> viewModel.onAction(action) },
                        onBackPressed = { onBackPressedDispatcher.onBackPressed() },
                    )
                }
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is added enabled and never disabled, so every back press is handled here:
        // it logs the event and finishes the activity. The toolbar back arrow reaches this too,
        // because MemberCarrierScreen's onBackPressed routes through onBackPressedDispatcher, so
        // both paths log the same event.
        onBackPressedDispatcher.addCallback {
            Analytics.track("carrierSetting_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not just the first, so the view model re-reads member data each
        // time the screen comes back to the foreground, for example after returning from the
        // password or binding pages. The pageview is logged at the same point, once per resume.
        viewModel.observeMember()
        Analytics.track("carrierSetting__pageview_")
    }

    /**
     * Stateless apart from the EventBus registration: it draws uiState and reports taps only
     * through onAction and onBackPressed.
     */
    @Composable
    private fun MemberCarrierScreen(
        uiState: MemberCarrierUiState,
        onAction: (CarrierAction) -> Unit,
        onBackPressed: () -> Unit,
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Forwards app events to the view model
        LaunchedEffect(Unit) {
            // Keyed on Unit, so the observer is registered once while this composable stays in
            // composition instead of on every recomposition. It runs again only if the screen
            // leaves and re-enters composition.
            EventBus.observe(lifecycleOwner) { event ->
                viewModel.onAction(action = CarrierAction.HandleAppEvent(event))
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(ColorRes.screenBackground)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            topAppBarFromStringRes(
                title = ResourceIds2.memberCarrierTitle,
                onBackPressed = onBackPressed
            )
            // Only this inner column scrolls; the top app bar above it stays in place.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // Display-only row: no onRowClick and no trailing button, so tapping the barcode
                // does nothing.
                SettingRow(
                    iconRes = DrawableIds.icBarcode,
                    title = stringResource(id = ResourceIds2.carrierBarcodeTitle),
                    subtitle = uiState.barcode,
                    trailing = SettingItem.NoTrailing
                )

                // The view model's showPasswordWarningColor flag is passed into isBelongToLogout,
                // which controls how this row is styled.
                SettingRow(
                    iconRes = DrawableIds.icPassword,
                    title = stringResource(id = ResourceIds2.carrierPasswordTitle),
                    subtitle = uiState.password,
                    isBelongToLogout = uiState.showPasswordWarningColor,
                    onRowClick = { emitUpdatePassword(onAction = onAction) },
                    trailing = SettingItem.WithButton(
                        buttonTextRes = ResourceIds2.rowButtonText,
                    ),
                )
                SettingRow(
                    iconRes = DrawableIds.icPrizeAccount,
                    title = stringResource(id = ResourceIds2.prizeAccountTitle),
                    subtitle = stringResource(id = ResourceIds2.prizeAccountDescription),
                    onRowClick = { emitSetPrizeWinningAccount(onAction = onAction) }
                )
                SettingRow(
                    iconRes = DrawableIds.icExportInvoice,
                    title = stringResource(id = ResourceIds2.exportInvoiceTitle),
                    subtitle = stringResource(id = ResourceIds2.exportInvoiceDescription),
                    onRowClick = { emitExportInvoice(onAction = onAction) }
                )
                SettingRow(
                    iconRes = DrawableIds.icCarrierBinding,
                    title = stringResource(id = ResourceIds2.carrierBindingTitle),
                    subtitle = stringResource(id = ResourceIds2.carrierBindingDescription),
                    onRowClick = { emitCarrierBinding(onAction = onAction) }
                )
                // Last row in the list, so its divider is turned off.
                SettingRow(
                    iconRes = DrawableIds.icWidget,
                    title = stringResource(id = ResourceIds2.barcodeWidgetTitle),
                    subtitle = stringResource(id = ResourceIds2.barcodeWidgetTitle),
                    onRowClick = { emitWidgetSetting(onAction = onAction) },
                    isShowDivider = false,
                    trailing = SettingItem.WithButton(
                        buttonTextRes = ResourceIds2.rowButtonText,
                    ),
                )
            }
        }
    }

    /**
     * The emit helpers each forward one fixed CarrierAction and keep no state. Because they are
     * private, only this screen's row clicks produce these actions.
     */
    companion object {
        private fun emitCarrierBinding(onAction: (CarrierAction) -> Unit) {
            onAction(CarrierAction.CarrierBinding)
        }

        private fun emitWidgetSetting(onAction: (CarrierAction) -> Unit) {
            onAction(CarrierAction.WidgetSetting)
        }

        private fun emitUpdatePassword(onAction: (CarrierAction) -> Unit) {
            onAction(CarrierAction.OnUpdatePassword)
        }

        private fun emitSetPrizeWinningAccount(onAction: (CarrierAction) -> Unit) {
            onAction(CarrierAction.SetPrizeWinningAccount)
        }

        private fun emitExportInvoice(onAction: (CarrierAction) -> Unit) {
            onAction(CarrierAction.ExportInvoice)
        }

        /**
         * Starts the screen with a bare Intent that carries no extras; all data is loaded by the
         * view model.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, MemberCarrierActivity::class.java)
            )
        }
    }
}
