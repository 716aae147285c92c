/*
 * Shows the detail screen for one owned item, identified by an integer id taken from the launching
 * intent, as Jetpack Compose content. onCreate hands the id to BelongingDetailViewModel, whose
 * uiState drives ScreenContent: an empty state with optional retry, or TicketDetailContent with a
 * header, an optional type-specific section and a description. One-off events from that view model
 * are handled in contentSlot and become snackbars, brightness changes, clipboard writes or an
 * opened URL. Coupons get a barcode or QR block and vouchers a code with a copy button. The two
 * form types use PersonalInfoViewModel or TicketDetailViewModel through BaseFormContent, whose
 * success event sets isInfoConfirmed so the back callback returns result code 111 with the id.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlin.math.roundToInt
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.ScreenUtil
import analytics.Analytics
import app.backbar.BackAppBar
import barcode.BarcodeView
import barcode.BitmapCodeView
import app.button.button
import app.button.textButton
import app.button.ButtonSize
import app.button.Checkbox as LabeledCheckbox
import app.button.Switch as SwitchControl
import app.button.TextButtonSize
import app.member.MemberBelongingResponse
import app.snackbar.ContentScaffoldSimple
import app.snackbar.OnLifecycleEvent
import app.snackbar.SnackbarType
import app.snackbar.showSnackbar
import app.delivery.state.CityMenuUiState
import app.delivery.state.DeliveryInfoState
import app.delivery.state.DistrictMenuUiState
import app.delivery.state.TicketDetailUiState
import app.ui.empty.EmptyState
import app.ui.empty.EmptyType
import notice.NoticeBar
import app.ui.options.MenuSelector
import app.ui.options.MenuSelectorUiState
import resources.R
import app.sheet.DragHandleType
import app.ui.options.SelectorItem
import app.ui.options.dialog
import app.ui.highlight.DetectableText
import textfield.FormTextField
import app.myitems.UiEvent
import myitems.MyItemImage
import app.myitems.ItemType
import app.theme2.captionTextStyle
import app.theme2.labelTextStyle
import app.theme2.sectionTextStyle
import app.theme2.titleTextStyle

/**
 * Holds the item id and three activity-scoped view models, and supplies its Compose content by
 * overriding contentSlot from TicketDetailActivityBase.
 */
class TicketDetailActivity : TicketDetailActivityBase() {

    /**
     * Used again for the retry action, the form submit action and the result intent, so the same
     * value reaches every request made from this screen.
     */
    private var belongId: Int? = null
    /**
     * Set only by the form success callbacks and read only when leaving, to decide whether a
     * result is returned.
     */
    private var isInfoConfirmed = false

    /**
     * The viewModels delegate creates each model on first access and scopes it to this activity,
     * so all three survive configuration changes and are shared by every composable below; this
     * one is internal rather than private, so other code in the same module can reach it.
     */
    internal val detailViewModel by viewModels<BelongingDetailViewModel>()
    /**
     * Backs the TAX_FREE_ITEM form: its detail, confirm and loading flows and its eventFlow feed
     * ItemFormSection and BaseFormContent.
     */
    private val myItemsViewModel by viewModels<PersonalInfoViewModel>()
    /**
     * Backs the DELIVERY_ITEM form, adding the delivery info and the city and district menu flows
     * to the same set of form flows.
     */
    private val deliveryViewModel by viewModels<TicketDetailViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // Bundle.getInt returns 0 when the key is absent. belongId is null only when the intent
        // carries no extras at all.
        belongId = extras?.getInt("belongId")
        // The view model receives the id before the first composition, so it is available for the
        // first load.
        detailViewModel.onEvent(UiEvent.GetTicketDetail(belongId))
        // This callback replaces the default back handling, so it must call finish() itself.
        // Without that call, back would do nothing.
        onBackPressedDispatcher.addCallback {
            // Tell the caller the info was sent so it can refresh this item.
            if (isInfoConfirmed) {
                // The result is set only after a form reported success. Otherwise the activity
                // finishes without setting a result.
                setResult(111, Intent().apply {
                    putExtra("belongId", belongId)
                })
            }
            // finish() runs on every back press, whether or not a result was set just above.
            finish()
        }
    }

    /**
     * A getter, so each read builds a new lambda; the lambda reads the context and clipboard from
     * composition locals and remembers a coroutine scope for the snackbars.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit get() {
        return {
            val context = LocalContext.current
            // The scope is tied to this point in composition, so snackbar coroutines started from
            // events are cancelled when the content leaves composition.
            val coroutineScope = rememberCoroutineScope()
            val clipboardManager = LocalClipboardManager.current
            // Events from detailViewModel come through onEvent, and content renders its uiState.
            // The platform calls for clipboard, window brightness and opening a URL are made here
            // with the composition's context, and any event type not listed falls to else and is
            // ignored.
            ContentScaffoldSimple(
                viewModel = detailViewModel,
                onEvent = { event ->
                    when (event) {
                        is ApiViewModel.UiEvent.ErrorEvent ->
                            showSnackbar(coroutineScope, event.message, type = SnackbarType.Warn)
                        is BelongingDetailViewModel.Action.UpdateBrightness ->
                            ScreenUtil.setScreenBrightness(context, if (event.lightOn) 1.0f else -1.0f)
                        is BelongingDetailViewModel.Action.CopyVoucherCode ->
                            clipboardManager.setText(AnnotatedString(event.code))
                        is BelongingDetailViewModel.Action.ShowMessage ->
                            showSnackbar(coroutineScope, event.message, type = SnackbarType.Check)
                        is BelongingDetailViewModel.Action.OpenChrome ->
                            helper.openUrl(context, event.url)
                        else -> Unit
                    }
                },
                content = {
                    val uiState by detailViewModel.uiState.collectAsStateWithLifecycle()
                    ScreenContent(uiState = uiState, onAction = detailViewModel::onEvent)
                }
            )
        }
    }

    @Composable
    fun ScreenContent(
        uiState: TicketDetailUiState,
        onAction: (UiEvent) -> Unit = {},
    ) {
        // Resume and pause are forwarded so the view model sees the screen leave and return to the
        // foreground, not only the first load.
        OnLifecycleEvent { _, event ->
            when (event) {
                // Only resume and pause are forwarded; create, start, stop and destroy events are
                // dropped by the else branch.
                Lifecycle.Event.ON_RESUME -> onAction(UiEvent.OnResume)
                Lifecycle.Event.ON_PAUSE -> onAction(UiEvent.OnPause)
                else -> Unit
            }
        }
        Column(
            modifier = Modifier
                .background(colorResource(R.color.background))
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top bar's back arrow goes through the dispatcher, so it runs the same callback
            // registered in onCreate and can return the result just like the system back.
            BackAppBar(
                title = stringResource(R.string.ticket_detail_title),
                iconRes = R.drawable.back,
                onBackPressed = { onBackPressedDispatcher.onBackPressed() }
            )
            // An empty state always wins over content. The ticket is drawn only when emptyType is
            // null and a model exists; if both are null, only the top bar shows.
            uiState.emptyType?.let { emptyType ->
                // Only these states offer a retry action.
                val onRetry: (() -> Unit)? =
                    if (emptyType is EmptyType.NoNetWork || emptyType is EmptyType.SystemError) {
                        { onAction(UiEvent.GetTicketDetail(belongId)) }
                    } else {
                        // A null onAction means EmptyState gets no retry handler for other empty
                        // types.
                        null
                    }
                EmptyState(
                    emptyType = emptyType,
                    modifier = Modifier.fillMaxSize(),
                    onAction = onRetry
                )
            } ?: run {
                // With no empty state and no model yet, nothing is drawn below the top bar.
                uiState.ticketDetailUiModel?.let { model ->
                    TicketDetailContent(model, uiState, onAction)
                }
            }
        }
    }

    @Composable
    private fun TicketDetailContent(
        ticketDetailUiModel: TicketDetailUiModel,
        uiState: TicketDetailUiState,
        onAction: (UiEvent) -> Unit
    ) {
        // The scroll state is remembered, so the position survives recomposition but starts at the
        // top each time this content enters composition.
        val scrollState = rememberScrollState(0)
        // Starts at 0, so the first frame has no bottom padding until the button is measured. It
        // stays 0 when there is no action button.
        var buttonHeight by remember { mutableIntStateOf(0) }
        // The Box stacks the fixed bottom button over the scrolling column, which is why the
        // column takes the measured button height as bottom padding.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    // Keep the last items visible above the fixed bottom button.
                    .padding(bottom = buttonHeight.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TicketHeader(
                    title = ticketDetailUiModel.title,
                    imageUrl = ticketDetailUiModel.imageUrl,
                    activeDates = ticketDetailUiModel.activeDates,
                    notice = ticketDetailUiModel.notice,
                    type = ticketDetailUiModel.type
                )
                // Types not listed here get only the header and description, with no code or form
                // section.
                when (ticketDetailUiModel.type) {
                    // isLightOn is read from uiState rather than from the model, so toggling
                    // brightness only needs a new uiState. filterIsInstance drops entries that are
                    // not ImageBitmap or String, such as nulls; a null bitmap list stays null.
                    ItemType.COUPON -> {
                        CodeSection(
                            codeType = ticketDetailUiModel.codeType,
                            barcodeImages = ticketDetailUiModel.qrcodeImageBitmap?.filterIsInstance<ImageBitmap>(),
                            isLightOn = uiState.lightOnState,
                            codes = ticketDetailUiModel.codes.filterIsInstance<String>(),
                            onAction = onAction
                        )
                    }
                    ItemType.VOUCHER -> {
                        // A voucher shows only its first code. An empty code list shows no code
                        // block at all.
                        ticketDetailUiModel.codes.filterIsInstance<String>().firstOrNull()?.let { code ->
                            BarcodeButton(code, onAction)
                        }
                    }
                    ItemType.TAX_FREE_ITEM -> {
                        // For TAX_FREE_ITEM the form model must be a TextFreeItemFormModel. Any
                        // other subtype throws a ClassCastException at this cast.
                        ticketDetailUiModel.formData?.let { formData ->
                            val personalInfo = myItemsViewModel.detailStateFlow.collectAsStateWithLifecycle()
                            val confirmationData = myItemsViewModel.confirmStateFlow.collectAsStateWithLifecycle()
                            // isChecked is taken from the view model's loadingFlow; it decides
                            // whether the fields are enabled and whether the confirmation block
                            // shows.
                            val isChecked = myItemsViewModel.loadingFlow.collectAsStateWithLifecycle()
                            val viewModel = myItemsViewModel
                            // sendInfoSuccess only sets a plain var, so it causes no
                            // recomposition; the flag matters only when back is pressed.
                            ItemFormSection(
                                personalInfo = personalInfo.value,
                                confirmationData = confirmationData.value,
                                isChecked = isChecked.value,
                                formData = formData as TicketDetailUiModel.TextFreeItemFormModel,
                                onAction = viewModel::handleAction,
                                onLoading = { onAction(UiEvent.ShowLoading(it)) },
                                sendInfoSuccess = { isInfoConfirmed = true }
                            )
                        }
                    }
                    ItemType.DELIVERY_ITEM -> {
                        // For DELIVERY_ITEM the form model must be a DeliveryItemFormModel, or the
                        // cast throws.
                        ticketDetailUiModel.formData?.let { formData ->
                            val personalInfo = deliveryViewModel.detailStateFlow.collectAsStateWithLifecycle()
                            val confirmationData = deliveryViewModel.confirmStateFlow.collectAsStateWithLifecycle()
                            val isChecked = deliveryViewModel.loadingFlow.collectAsStateWithLifecycle()
                            // Reading these with by recomposes this branch whenever the delivery
                            // info or either menu state changes.
                            val deliveryInfoState by deliveryViewModel.deliveryInfo.collectAsStateWithLifecycle()
                            val citySelectorUiState by deliveryViewModel.cityMenu.collectAsStateWithLifecycle()
                            val districtSelectorUiState by deliveryViewModel.districtMenu.collectAsStateWithLifecycle()
                            val viewModel = deliveryViewModel
                            // eventsFlow is passed in explicitly here, while ItemFormSection reads
                            // myItemsViewModel.eventFlow itself; both end up in BaseFormContent's
                            // collector.
                            TicketDetailScreen(
                                personalInfo = personalInfo.value,
                                confirmationData = confirmationData.value,
                                isChecked = isChecked.value,
                                deliveryInfoState = deliveryInfoState,
                                citySelectorUiState = citySelectorUiState,
                                districtMenuUiState = districtSelectorUiState,
                                formData = formData as TicketDetailUiModel.DeliveryItemFormModel,
                                onAction = viewModel::handleAction,
                                eventsFlow = deliveryViewModel.eventFlow,
                                onLoading = { onAction(UiEvent.ShowLoading(it)) },
                                sendInfoSuccess = { isInfoConfirmed = true }
                            )
                        }
                    }
                    else -> {}
                }
                // The description block follows any type-specific section for every item type,
                // including types with no section of their own.
                DescriptionSection(ticketDetailUiModel.description, ticketDetailUiModel.faqButton, onAction)
            }
            // onSizeChanged reports the button's height in pixels after layout. ScreenUtil.pxToDp
            // converts it, roundToInt rounds it (108.6 becomes 109), and writing buttonHeight
            // recomposes the column with that bottom padding.
            ticketDetailUiModel.actionButton?.let { actionButton ->
                FixBottomButton(
                    modifier = Modifier.onSizeChanged { size ->
                        buttonHeight = ScreenUtil.pxToDp(size.height.toFloat()).roundToInt()
                    },
                    actionButtonModel = actionButton,
                    action = onAction
                )
            }
        }
    }

    @Composable
    fun TicketHeader(
        title: String,
        imageUrl: String,
        activeDates: String,
        notice: TicketDetailUiModel.NoticeModel? = null,
        type: ItemType
    ) {
        // Image, title, the type and dates row, and the optional notice stack with 16 dp gaps on a
        // surface background.
        Column(
            modifier = Modifier
                .background(colorResource(R.color.surface))
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MyItemImage(
                width = 120.dp,
                height = 120.dp,
                placeholderSize = 48.dp,
                imageUrl = imageUrl
            )
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.text_primary),
                style = titleTextStyle
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only TAX_FREE_ITEM has its own type label; every other type shows the general
                // one.
                val typeRes = when (type) {
                    ItemType.TAX_FREE_ITEM -> R.string.tax_free_item
                    else -> R.string.ticket_type_general
                }
                Text(
                    text = stringResource(typeRes),
                    modifier = Modifier,
                    color = colorResource(R.color.text_secondary),
                    style = captionTextStyle
                )
                // fillMaxWidth inside the Row gives the dates whatever width the type label
                // leaves.
                Text(
                    text = activeDates,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.text_secondary),
                    style = captionTextStyle
                )
            }
            // With no notice model no banner is drawn; alertBannerType picks the banner style.
            notice?.let {
                NoticeBar(
                    text = it.noticeMessage,
                    iconRes = R.drawable.ic_notice,
                    type = it.alertBannerType
                )
            }
        }
    }

    @Composable
    fun DescriptionSection(
        description: String,
        faqButton: TicketDetailUiModel.FaqButtonModel?,
        onAction: (UiEvent) -> Unit = {}
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.surface))
                .padding(16.dp)
        ) {
            TextLabel(stringRes = R.string.description_title)
            DetectableText(
                modifier = Modifier.padding(top = 8.dp),
                text = description,
                baseColor = colorResource(R.color.text_secondary),
                style = captionTextStyle
            )
            // The FAQ link reuses ActionClick, so it follows the same URL handling as the bottom
            // action button.
            faqButton?.let { button ->
                textButton(
                    text = button.text,
                    onClick = { onAction(UiEvent.ClickFixBottomButton(button.actionUrl)) },
                    modifier = Modifier.padding(top = 16.dp),
                    size = TextButtonSize.Small
                )
            }
        }
    }

    @Composable
    fun CodeSection(
        codeType: MemberBelongingResponse.BarcodeType?,
        barcodeImages: List<ImageBitmap>?,
        isLightOn: Boolean = false,
        codes: List<String>,
        onAction: (UiEvent) -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.surface))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextLabel(modifier = Modifier.weight(1f), stringRes = R.string.barcode_title)
                Text(
                    text = stringResource(R.string.screen_brightness),
                    color = colorResource(R.color.text_secondary),
                    style = captionTextStyle
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The switch only sends OnLightOnChange; its position follows isLightOn, so it
                // moves only after the view model publishes a new lightOnState.
                SwitchControl(
                    checked = isLightOn,
                    onCheckedChange = { onAction(UiEvent.OnLightOnChange(it)) }
                )
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // A null codeType, or any barcode type other than these three, falls to else and
                // leaves only the title row with the brightness switch.
                when (codeType) {
                    // Linear formats draw one barcode per code, in list order.
                    MemberBelongingResponse.BarcodeType.CODE_39, MemberBelongingResponse.BarcodeType.CODE_128 -> {
                        // With three codes the loop draws barcode, gap, barcode, gap, barcode: at
                        // index 2 the check 2 < 2 fails, so no gap follows the last one.
                        codes.forEachIndexed { index, code ->
                            BarcodeSection(code, codeType.value)
                            // The gap goes only between barcodes, never after the last one.
                            if (index < codes.size - 1) {
                                Spacer(modifier = Modifier.height(16.dp))
                            }
                        }
                    }
                    // A QR code uses only the first image and the first code. With no image
                    // nothing is drawn; with no codes the caption under the image is empty.
                    MemberBelongingResponse.BarcodeType.QR_CODE -> {
                        barcodeImages?.firstOrNull()?.let { bitmap ->
                            BarcodeImage(bitmap, codes.firstOrNull() ?: "")
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    @Composable
    private fun BarcodeSection(barcodeValue: String, barcodeType: String) {
        // Tapping a barcode only logs an analytics event; the same value is also shown as text
        // below it.
        BarcodeView(
            value = barcodeValue,
            type = barcodeType,
            colorRes = R.color.barcode,
            onClick = { Analytics.logEvent("home_barcodeCarrierBarcode_click_") }
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = barcodeValue,
            color = colorResource(R.color.text_secondary),
            style = captionTextStyle
        )
    }

    @Composable
    private fun BarcodeImage(bitmap: ImageBitmap, ticketNumber: String) {
        // The QR bitmap is prebuilt in the model, while linear barcodes are rendered from the code
        // string.
        BitmapCodeView(bitmap = bitmap, colorRes = R.color.barcode)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = ticketNumber,
            color = colorResource(R.color.text_secondary),
            style = captionTextStyle
        )
    }

    @Composable
    fun BarcodeButton(code: String, onAction: (UiEvent) -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.surface))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            TextLabel(stringRes = R.string.voucher_code_title)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, colorResource(R.color.divider), RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.background), RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One line with ellipsis, plus weight(1f), gives a long code only the width the
                // copy button leaves, so the button is never pushed out of the row.
                Text(
                    text = code,
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.text_primary),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = labelTextStyle
                )
                // Copying goes through the view model, which answers with a CopyText event; only
                // that event handler touches the clipboard.
                button(
                    text = stringResource(R.string.copy),
                    onClick = { onAction(UiEvent.CopyVoucherCode(code)) },
                    size = ButtonSize.Small,
                )
            }
        }
    }

    /**
     * Both checkbox states and the submit button's enabled flag are read from ConfirmState; each
     * tap is sent as a BaseFormAction, so a box changes only when the view model returns a new
     * state.
     */
    @Composable
    private fun ConfirmationSection(
        confirmationData: ConfirmState,
        onAction: (BaseFormAction) -> Unit
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The section shows only while the form can still be sent, so both checkboxes are
            // enabled here.
            CheckboxRow(
                text = stringResource(R.string.info_confirm_correct),
                checked = confirmationData.isInfoConfirmCorrect,
                enabled = true,
                onCheckedChange = { checked ->
                    onAction(BaseFormAction.OnInfoCheckBoxClick(checked))
                }
            )
            CheckboxRow(
                text = stringResource(R.string.agree_rules),
                checked = confirmationData.isRuleCheckBoxChecked,
                enabled = true,
                onCheckedChange = { checked ->
                    onAction(BaseFormAction.OnRuleCheckBoxClick(checked))
                }
            )
            // The button's enabled state comes only from confirmationData.isSendInfoButtonEnabled. Neither
            // checkbox is consulted here.
            button(
                text = stringResource(R.string.submit),
                onClick = { onAction(BaseFormAction.OnFormConfirmClick(belongId)) },
                modifier = Modifier.fillMaxWidth(),
                enabled = confirmationData.isSendInfoButtonEnabled,
                size = ButtonSize.Large,
            )
        }
    }

    /**
     * enabled defaults to false, so a caller that omits it gets a checkbox that cannot be toggled.
     */
    @Composable
    fun CheckboxRow(
        text: String,
        checked: Boolean = false,
        enabled: Boolean = false,
        onCheckedChange: (Boolean) -> Unit
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Top alignment keeps the checkbox level with the first line when a long label wraps.
            LabeledCheckbox(
                checked = checked,
                enabled = enabled,
                onCheckedChange = { onCheckedChange(it) }
            )
            Text(
                text = text,
                color = colorResource(R.color.text_secondary),
                style = captionTextStyle
            )
        }
    }

    @Composable
    private fun PersonalInfoSection(
        personalInfo: PersonalInfoState,
        confirmationData: ConfirmState,
        isChecked: Boolean,
        onAction: (BaseFormAction) -> Unit = {}
    ) {
        // The 16 dp gap after the fields is drawn even when the confirmation block below is
        // hidden.
        BasicFormSection(personalInfo, isChecked, onAction)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
        // The confirmation checkboxes and submit button appear only when isChecked. The fields
        // above are also enabled only then.
        if (isChecked) {
            ConfirmationSection(confirmationData, onAction)
        }
    }

    /**
     * Declared both as a member and with TicketDetailActivity as receiver, so it can be called
     * wherever the activity is an implicit receiver, including inside the ColumnScope form
     * lambdas.
     */
    @Composable
    private fun TicketDetailActivity.BasicFormSection(
        personalInfo: PersonalInfoState,
        isChecked: Boolean,
        onAction: (BaseFormAction) -> Unit
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            TextLabel(stringRes = R.string.personal_info_title)
            // Length caps are 30 for name, 10 for phone and 100 for email. Each field is marked in
            // error when its entry in personalInfo.errors is non-null, and that same text is shown
            // as the message.
            FormTextField(
                value = personalInfo.name,
                label = stringResource(R.string.name),
                placeholder = stringResource(R.string.name),
                onValueChange = { onAction(BaseFormAction.OnNameTextFieldChange(it)) },
                enabled = isChecked,
                isError = personalInfo.errors.nameError != null,
                maxLength = 30,
                error = personalInfo.errors.nameError
            )
            // KeyboardType.Phone only requests a phone keypad; any check on the typed value shows
            // up through errors.phoneError.
            FormTextField(
                value = personalInfo.phone,
                label = stringResource(R.string.phone),
                placeholder = stringResource(R.string.phone),
                onValueChange = { onAction(BaseFormAction.OnPhoneTextFieldChange(it)) },
                enabled = isChecked,
                isError = personalInfo.errors.phoneError != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                maxLength = 10,
                error = personalInfo.errors.phoneError
            )
            FormTextField(
                value = personalInfo.email,
                label = stringResource(R.string.email),
                placeholder = stringResource(R.string.email),
                onValueChange = { onAction(BaseFormAction.OnEmailTextFieldChange(it)) },
                enabled = isChecked,
                isError = personalInfo.errors.emailError != null,
                maxLength = 100,
                error = personalInfo.errors.emailError
            )
        }
    }

    @Composable
    fun ItemFormSection(
        personalInfo: PersonalInfoState,
        confirmationData: ConfirmState,
        isChecked: Boolean,
        formData: TicketDetailUiModel.TextFreeItemFormModel,
        onAction: (BaseFormAction) -> Unit,
        onLoading: (Boolean) -> Unit,
        sendInfoSuccess: () -> Unit
    ) {
        // The event flow and onAction both come from myItemsViewModel, so InitialFromData and the
        // form's events go to the same view model that renders this form.
        BaseFormContent(
            formData = formData,
            onAction = onAction,
            onLoading = onLoading,
            sendInfoSuccess = sendInfoSuccess,
            eventsFlow = myItemsViewModel.eventFlow,
            formContent = {
                PersonalInfoSection(personalInfo, confirmationData, isChecked, onAction)
            }
        )
    }

    @Composable
    private fun DeliveryInfoSection(
        deliveryInfoState: DeliveryInfoState,
        cityMenuUiState: CityMenuUiState,
        districtMenuUiState: DistrictMenuUiState,
        isLoading: Boolean,
        onAction: (BaseFormAction) -> Unit = {}
    ) {
        TextLabel(stringRes = R.string.delivery_info_title, style = sectionTextStyle())
        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // A tap on either selector only sends a click action; the sheets themselves are drawn
            // by CitySelector and DistrictSelector and open only when their state's show is true.
            MenuSelector(
                modifier = Modifier.weight(1f),
                style = cityMenuUiState.cityStyle,
                status = cityMenuUiState.status,
                onClick = { onAction(DeliveryFormAction.CityMenuClick) }
            )
            MenuSelector(
                modifier = Modifier.weight(1f),
                style = districtMenuUiState.districtStyle,
                status = districtMenuUiState.status,
                onClick = { onAction(DeliveryFormAction.DistrictMenuClick) }
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The address field is enabled by the isLoading parameter, which TicketDetailScreen fills
        // with isChecked. It has no length cap and never shows an error.
        FormTextField(
            value = deliveryInfoState.address,
            label = stringResource(R.string.address),
            placeholder = stringResource(R.string.address),
            onValueChange = { onAction(DeliveryFormAction.AddressChanged(it)) },
            enabled = isLoading,
            isError = false,
            error = null
        )
    }

    @Composable
    private fun CitySelector(
        citySelectorUiState: MenuSelectorUiState,
        onAction: (BaseFormAction) -> Unit
    ) {
        // The view model hides the sheet on a pick (show = false). The chosen index is sent as an action, and
        // the view model maps it back to dataList.
        dialog(
            isOpen = citySelectorUiState.show,
            titleStyle = DragHandleType.Start(citySelectorUiState.title),
            list = citySelectorUiState.dataList.filterIsInstance<SelectorItem>(),
            selectedIndex = citySelectorUiState.selectedIndex,
            onClick = { index: Int ->
                onAction(DeliveryFormAction.CitySelected(index))
            }
        )
    }

    /**
     * The same pattern as CitySelector for districts; the index sent back is a position in the
     * list after filtering to SelectorItem.
     */
    @Composable
    private fun DistrictSelector(
        districtSelectorUiState: MenuSelectorUiState,
        onAction: (BaseFormAction) -> Unit
    ) {
        dialog(
            isOpen = districtSelectorUiState.show,
            titleStyle = DragHandleType.Start(districtSelectorUiState.title),
            list = districtSelectorUiState.dataList.filterIsInstance<SelectorItem>(),
            selectedIndex = districtSelectorUiState.selectedIndex,
            onClick = { index: Int ->
                onAction(DeliveryFormAction.DistrictSelected(index))
            }
        )
    }

    /**
     * Shared by every section title in this screen; callers may pass another style, as
     * DeliveryInfoSection does.
     */
    @Composable
    fun TextLabel(
        modifier: Modifier = Modifier,
        @StringRes stringRes: Int,
        style: TextStyle = labelTextStyle
    ) {
        Text(
            text = stringResource(stringRes),
            modifier = modifier,
            color = colorResource(R.color.text_primary),
            style = style
        )
    }

    /**
     * The BoxScope receiver is needed for align(BottomCenter), so this can only be called inside a
     * Box, as TicketDetailContent does.
     */
    @Composable
    fun BoxScope.FixBottomButton(
        modifier: Modifier = Modifier,
        actionButtonModel: TicketDetailUiModel.ActionButtonModel,
        action: (UiEvent) -> Unit
    ) {
        Column(
            modifier = modifier
                .background(colorResource(R.color.surface))
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            // A 1 dp divider followed by 16 dp spacers above and below the button make up the
            // height measured for the scroll padding.
            Spacer(
                modifier = Modifier
                    .background(colorResource(R.color.divider))
                    .fillMaxWidth()
                    .height(1.dp)
            )
            Spacer(
                modifier = Modifier
                    .background(colorResource(R.color.surface))
                    .fillMaxWidth()
                    .height(16.dp)
            )
            // Horizontal padding applies to the button only, while the divider and both spacers
            // span the full width.
            button(
                text = actionButtonModel.text,
                onClick = { action(UiEvent.ClickFixBottomButton(actionButtonModel.actionUrl)) },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
            )
            Spacer(
                modifier = Modifier
                    .background(colorResource(R.color.surface))
                    .fillMaxWidth()
                    .height(16.dp)
            )
        }
    }

    @Composable
    fun BaseFormContent(
        formData: TicketDetailUiModel.ItemFormModel,
        onAction: (BaseFormAction) -> Unit = {},
        onLoading: (Boolean) -> Unit = {},
        sendInfoSuccess: () -> Unit = {},
        eventsFlow: Flow<ApiViewModel.ViewEvent>,
        formContent: @Composable ColumnScope.() -> Unit
    ) {
        // The context is captured here for the Toast shown by the event collector below.
        val context = LocalContext.current
        // InitForm is sent again whenever formData compares unequal to the previous value. A
        // recomposition with an equal model does not re-initialise the form or wipe what the user
        // typed.
        LaunchedEffect(formData) {
            onAction(BaseFormAction.InitialFromData(formData))
        }
        // Keyed on Unit, so collection starts once and keeps the eventsFlow and callbacks from the
        // first composition. It stops only when this form leaves composition, for example when the
        // ticket type changes.
        LaunchedEffect(Unit) {
            // collect suspends for the life of the effect. A success event calls sendInfoSuccess
            // whatever it carries, and any event type not listed is ignored.
            eventsFlow.collect { event ->
                when (event) {
                    is ItemDetailViewModel.UiEvent.ShowLoading -> onLoading(event.showLoading)
                    is ItemDetailViewModel.UiEvent.ShowSuccessMessage -> sendInfoSuccess()
                    is ItemDetailViewModel.UiEvent.ShowErrorMessage ->
                        Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                    else -> Unit
                }
            }
        }
        // formContent runs with this Column as its ColumnScope receiver, so each form's parts
        // stack vertically inside the shared surface background and 16 dp padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.surface))
                .padding(16.dp)
        ) {
            formContent()
        }
    }

    @Composable
    fun TicketDetailScreen(
        personalInfo: PersonalInfoState,
        confirmationData: ConfirmState,
        isChecked: Boolean,
        deliveryInfoState: DeliveryInfoState,
        citySelectorUiState: MenuSelectorUiState,
        districtMenuUiState: MenuSelectorUiState,
        formData: TicketDetailUiModel.DeliveryItemFormModel,
        eventsFlow: Flow<ApiViewModel.ViewEvent>,
        onAction: (BaseFormAction) -> Unit,
        onLoading: (Boolean) -> Unit,
        sendInfoSuccess: () -> Unit
    ) {
        // Inside the form come the personal fields, then the delivery section, then the
        // confirmation block only when isChecked. The two selector sheets are composed last, and
        // whether they show depends only on their show flag.
        BaseFormContent(
            formData = formData,
            onAction = onAction,
            onLoading = onLoading,
            sendInfoSuccess = sendInfoSuccess,
            eventsFlow = eventsFlow,
            formContent = {
                BasicFormSection(personalInfo, isChecked, onAction)
                Spacer(modifier = Modifier.height(16.dp))
                DeliveryInfoSection(
                    deliveryInfoState,
                    deliveryInfoState.cityMenu,
                    deliveryInfoState.districtMenu,
                    isChecked,
                    onAction
                )
                if (isChecked) {
                    // The gap is added only together with the confirmation block, so no empty
                    // space is left when it is hidden.
                    Spacer(modifier = Modifier.height(16.dp))
                    ConfirmationSection(confirmationData, onAction)
                }
                CitySelector(citySelectorUiState, onAction)
                DistrictSelector(districtMenuUiState, onAction)
            }
        )
    }

    companion object {

        /**
         * Use this when no result is needed: the result set on back is delivered only to a caller
         * that launched through startForResult.
         */
        fun start(context: Context, belongId: Int) {
            context.startActivity(
                Intent(context, TicketDetailActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        // The key must match the one read in onCreate, or the screen receives no
                        // id.
                        putInt("belongId", belongId)
                    })
                }
            )
        }

        /**
         * The result code set on back reaches the caller through this launcher's callback.
         */
        fun startForResult(
            context: Context,
            activityResultLauncher: ActivityResultLauncher<Intent>,
            belongId: Int
        ) {
            // Builds the same intent as start but launches it through the caller's registered
            // launcher instead of startActivity, so the result set on back reaches the caller.
            activityResultLauncher.launch(
                Intent(context, TicketDetailActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        putInt("belongId", belongId)
                    })
                }
            )
        }
    }
}
