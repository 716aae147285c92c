/*
 * Builds the invoice scanning screen in Compose. ScanPageContent collects four view-model flows,
 * turns view effects into navigation or snackbars, and passes the state to ScanScreenEntry.
 * ScanScreenEntry asks for camera permission and then composes ScanScreenBody: a camera preview, a
 * canvas overlay that frames detected codes, a torch and volume row, scan-type chips, and a bottom
 * panel whose content depends on the ScanView subtype. User input goes back up as
 * ScanScreenUiAction values through one onAction callback, usually viewModel::onAction. Term
 * selection appears as a dialog and a bottom sheet whose visibility is mutable state held inside
 * their UI state objects.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.sheet.ModalSheet as AppBottomSheet
import app.sheet.DialogConfig as BottomSheetStyle
import app.sheet.DragHandleType as BottomSheetTitle
import app.button.button as AppButton
import app.button.ButtonSize
import app.button.ConfirmButtonType as ButtonType
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.mlkit.vision.barcode.common.Barcode
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.OnLifecycleEvent as ObserveLifecycleEvent
import app.snackbar.SnackBarEvent as ScanResultPayload
import app.snackbar.showSnackbar
import highlight.AppText
import app.dialog.showDialogWithStrings as showDialogState
import app.member.InvoiceResponse.WinningStatus
import scan.QrCodeBoundingBoxesData as BarcodeUiState
import scan.InvoiceType as ScanInvoiceType
import scan.ScanMode as ScanPage
import scan.TextBoundingBoxesData as ScanResultUiState
import scan.ScanScreenUiState
import scan.ScanToolRowUiState
import scan.ScanTypeUiState
import scan.SelectTermBottomUiState
import scan.SelectTermDialogUiState
import app.theme2.getPrimary as actionContentColor
import app.theme2.captionTextStyle
import app.theme2.chipTextStyle
import app.theme2.headlineTextStyle
import app.theme2.bodyTextStyle as messageTextStyle
import app.theme2.titleTextStyle
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceType
import tw.com.weltedor.invoice.ui.scanner.ScanView.ErrorView.ErrorAction

/**
 * Lists each term as a tappable row. A tap reports the row's index in terms, not the term itself,
 * through onSelect. It then closes the sheet by writing false to the shared isOpen state, so the
 * sheet hides without going through onDismiss.
 */
@Composable
fun SelectTermBottomSheet(
    selectTermBottomUiState: SelectTermBottomUiState
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each termState is a pair. Its first and second values fill the two placeholders of
        // invoice_term in that order.
        selectTermBottomUiState.terms.forEachIndexed { index, termState ->
            Text(
                text = stringResource(R.string.invoice_term, termState.first, termState.second),
                modifier = Modifier
                    .clickable {
                        // The selection is reported before the sheet is closed, so the handler
                        // runs while isOpen is still true.
                        selectTermBottomUiState.onSelect(index)
                        selectTermBottomUiState.isOpen.value = false
                    }
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
            )
            // Dividers go only between rows. With three terms, a divider follows index 0 and index
            // 1 but not lastIndex 2.
            if (index < selectTermBottomUiState.terms.lastIndex) {
                HorizontalDivider()
            }
        }
    }
}

/**
 * Resolves the dialog's strings and passes everything to showDialogState. A text is resolved only
 * when its resource id is non-null; otherwise null is passed for that text.
 */
@Composable
fun SelectTermDialog(
    selectTermDialogUiState: SelectTermDialogUiState
) {
    showDialogState(
        titleRes = selectTermDialogUiState.titleRes,
        message = selectTermDialogUiState.messageRes?.let {
            // messageArgs is spread as varargs, and each element fills one placeholder of
            // messageRes in order.
            stringResource(it, *selectTermDialogUiState.messageArgs.toTypedArray())
        },
        confirmText = selectTermDialogUiState.confirmTextRes?.let {
            // The confirm and cancel texts each take exactly one format argument.
            stringResource(it, selectTermDialogUiState.confirmTextArg)
        },
        cancelText = selectTermDialogUiState.cancelTextRes?.let {
            stringResource(it, selectTermDialogUiState.cancelTextArg)
        },
        onConfirm = selectTermDialogUiState.onConfirm,
        onCancel = selectTermDialogUiState.onCancel,
        openDialog = selectTermDialogUiState.isOpen,
        confirmButtonType = selectTermDialogUiState.confirmButtonType,
        cancelable = selectTermDialogUiState.cancelable
    )
}

/**
 * Renders one scan-type chip. A selected chip has a highlight background and the selected text
 * color. An unselected chip moves the highlight color onto its text over the unselected
 * background.
 */
@Composable
fun ScanActionButton(
    scanTypeUiState: ScanTypeUiState,
    onAction: (ScanScreenUiAction) -> Unit
) {
    // Keyed on the state and the callback, remember returns the same lambda instance until one of
    // them changes, so clickable does not get a new lambda on every recomposition.
    val onClick = remember(scanTypeUiState, onAction) {
        { onAction(ScanScreenUiAction.ScanTypeClick(scanTypeUiState.type)) }
    }
    val backgroundColor = if (scanTypeUiState.isSelect) {
        R.color.scan_highlight
    } else {
        R.color.scan_type_unselected_background
    }
    val textColor = if (scanTypeUiState.isSelect) {
        R.color.scan_type_selected_text
    } else {
        R.color.scan_highlight
    }
    // clickable is the outermost modifier, so the tap area covers the whole pill, padding
    // included. The 999.dp corner radius makes the ends fully round at any chip height.
    Text(
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(
                color = colorResource(id = backgroundColor),
                shape = RoundedCornerShape(999.dp)
            )
            .padding(horizontal = 16.dp, vertical = 6.dp),
        text = stringResource(scanTypeUiState.textRes),
        style = chipTextStyle,
        color = colorResource(id = textColor)
    )
}

/**
 * Shows an icon and a label only when actionLabel is non-null; otherwise it returns early and
 * emits nothing. A tap sends ScanInfoClick carrying that label.
 */
@Composable
private fun ScanInfoSection(
    scanInfoUiState: ScanView.ResultView,
    onAction: (ScanScreenUiAction) -> Unit
) {
    val uiState = scanInfoUiState.actionLabel ?: return
    val onClick = remember(scanInfoUiState, onAction) {
        { onAction(ScanScreenUiAction.ScanInfoClick(uiState)) }
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The painter is loaded from uiState.titleColorRes, used here as a drawable resource id.
        // Both the icon and the text are tinted with actionContentColor.
        Icon(
            painter = painterResource(id = uiState.titleColorRes),
            contentDescription = "",
            tint = actionContentColor().value
        )
        AppText(
            text = stringResource(uiState.titleRes),
            color = actionContentColor().value,
            style = chipTextStyle
        )
    }
}

/**
 * Places one ScanActionButton per entry of scanTypeButtons, in list order and 8.dp apart. An empty
 * list gives an empty row.
 */
@Composable
private fun ScanScreenContent(
    modifier: Modifier,
    scanScreenUiState: ScanScreenUiState,
    onAction: (ScanScreenUiAction) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        scanScreenUiState.scanTypeButtons.forEach { scanTypeUiState ->
            ScanActionButton(
                scanTypeUiState = scanTypeUiState,
                onAction = onAction
            )
        }
    }
}

/**
 * Requests the camera permission when first composed and reports the result through onAction. The
 * check sits in the composable body, so it is evaluated again on every recomposition.
 */
@Composable
@OptIn(ExperimentalPermissionsApi::class)
fun CameraPermissionGate(
    onAction: (ScanScreenUiAction) -> Unit
) {
    // Starts false and becomes true only in the permission callback. It is kept for as long as the
    // gate stays in composition.
    val permissionAnswered = remember { mutableStateOf(false) }
    val cameraPermissionState: PermissionState =
        rememberPermissionState(android.Manifest.permission.CAMERA) { permissionAnswered.value = true }
    // Keyed on Unit, so the request launches once each time the gate enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        cameraPermissionState.launchPermissionRequest()
    }
    when {
        // While permission stays granted, every recomposition of the gate dispatches
        // CameraPermissionIsGranted again.
        cameraPermissionState.status.isGranted ->
            onAction(ScanScreenUiAction.CameraPermissionIsGranted)

        // shouldShowRationale is also false before the user has answered the first request, so
        // Denied is dispatched only after the request has returned a result. When a rationale
        // should be shown, nothing is dispatched.
        permissionAnswered.value && !cameraPermissionState.status.shouldShowRationale ->
            onAction(ScanScreenUiAction.CameraPermissionDenied)
    }
}

/**
 * Always shows the invoice-type tag. A second prize tag appears only when both prizeTagTextRes and
 * tagColor are set; it uses tagColor.colorRes as background and tagColor.labelRes as text color.
 */
@Composable
private fun ScanInfoDetail(
    scanInfoUiState: ScanView.ResultView
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        AppText(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.scan_tag_background),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 8.dp, vertical = 4.dp),
            text = stringResource(scanInfoUiState.invoiceType.textRes),
            color = colorResource(R.color.text_primary),
            style = chipTextStyle
        )

        // With both values checked here, the nested code reads them directly as non-null.
        if (scanInfoUiState.prizeTagTextRes != null && scanInfoUiState.tagColor != null) {
            AppText(
                modifier = Modifier
                    .background(
                        color = colorResource(scanInfoUiState.tagColor.colorRes),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                text = stringResource(scanInfoUiState.prizeTagTextRes),
                color = colorResource(scanInfoUiState.tagColor.labelRes),
                style = chipTextStyle
            )
        }
    }
}

/**
 * Composes the permission gate and the body side by side. The body renders while the request is
 * still pending; the camera preview inside it depends only on isCamaraOpen.
 */
@Composable
fun ScanScreenEntry(
    modifier: Modifier,
    cameraHeight: Dp,
    barcodeUiState: BarcodeUiState?,
    scanResultUiState: ScanResultUiState?,
    scanToolRowUiState: ScanToolRowUiState,
    scanScreenUiState: ScanScreenUiState,
    onAction: (ScanScreenUiAction) -> Unit
) {
    // The gate emits no UI. It only launches the request and dispatches the outcome.
    CameraPermissionGate(onAction)
    ScanScreenBody(
        modifier,
        cameraHeight,
        barcodeUiState,
        scanResultUiState,
        scanToolRowUiState,
        scanScreenUiState,
        onAction
    )
}

/**
 * Centers the error message. An action button appears only when action is not NONE, and its click
 * handler comes from dispatchScanError.
 */
@Composable
private fun ScanErrorSection(
    errorView: ScanView.ErrorView,
    onAction: (ScanScreenUiAction) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            text = stringResource(errorView.messageRes),
            color = colorResource(id = R.color.text_primary),
            style = messageTextStyle
        )
        if (errorView.action != ErrorAction.NONE) {
            AppButton(
                text = stringResource(R.string.scan_action),
                onClick = dispatchScanError(errorView, onAction),
                leadingIcon = R.drawable.ic_scan_error_action,
                type = ButtonType.Outline,
                size = ButtonSize.Small
            )
        }
    }
}

/**
 * Puts the scanning animation above the tip text. weight(1f) gives the animation all leftover
 * height, which pushes the tip to the bottom of the column.
 */
@Composable
private fun ScanStatusDisplay(
    status: ScanView.InitialView,
    onAction: (ScanScreenUiAction) -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScanningAnimation(Modifier.weight(1f), status, onAction)
        AppText(
            text = status.tipText,
            color = colorResource(id = R.color.text_primary),
            style = messageTextStyle
        )
    }
}

/**
 * Plays the winning animation once, and only for WINNING. Any other status leaves an empty column
 * at the given size.
 */
@Composable
private fun WinningStatusDisplay(
    modifier: Modifier,
    winningStatus: WinningStatus
) {
    Column(modifier = modifier) {
        if (winningStatus == WinningStatus.WINNING) {
            // The composition is null until the raw resource has loaded.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.winning))
            LottieAnimation(
                composition = composition,
                iterations = 1
            )
        }
    }
}

/**
 * Lays out the scanner with ConstraintLayout. The preview, the canvas overlay and the tool row are
 * anchored to the top. The type chips sit just above a fixed-height info panel at the bottom, and
 * the winning animation is centered. Later children draw over earlier ones.
 */
@Composable
fun ScanScreenBody(
    modifier: Modifier = Modifier,
    cameraHeight: Dp,
    barcodeUiState: BarcodeUiState?,
    scanResultUiState: ScanResultUiState?,
    scanToolRowUiState: ScanToolRowUiState,
    scanScreenUiState: ScanScreenUiState,
    onAction: (ScanScreenUiAction) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Stroke and fill use the same color; the fill is that color at 10% alpha so the framed area
    // stays visible. remember parses both colors once per composition.
    val strokeColor by remember {
        mutableStateOf(Color(android.graphics.Color.parseColor("#1AFF50")))
    }
    val fillColor by remember {
        mutableStateOf(Color(android.graphics.Color.parseColor("#1AFF50")).copy(alpha = 0.1f))
    }
    // One PreviewView is created per composition and shared by the AndroidView factory and the
    // torch effect. This is how the effect reaches the controller the preview installs.
    val previewView by remember { mutableStateOf(PreviewView(context)) }
    val textMeasurer = rememberTextMeasurer()

    // Turn the torch on or off only when the camera actually has a flash unit
    LaunchedEffect(scanToolRowUiState.thunderUiState.isTurnOn) {
        // The controller is null until the factory has run and whenever the camera view is not
        // shown; in those cases the toggle is skipped. The effect reruns only when isTurnOn
        // changes, so a value skipped this way is not applied once a controller appears.
        val cameraInfo = previewView.controller?.cameraInfo
        if (cameraInfo != null && cameraInfo.hasFlashUnit()) {
            previewView.controller?.cameraControl?.enableTorch(scanToolRowUiState.thunderUiState.isTurnOn)
        }
    }

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // Six constraint references are created, one for each child placed below.
        val (camera, canvas, infoPanel, toolRow, winning, typeRow) = createRefs()

        // The preview is left out in inspection mode, where no camera exists, and whenever
        // isCamaraOpen is false.
        if (scanScreenUiState.isCamaraOpen && !LocalInspectionMode.current) {
            AndroidView(
                factory = { viewContext ->
                    previewView.apply {
                        // The factory installs a new LifecycleCameraController bound to the
                        // screen's lifecycle owner, so the camera follows that lifecycle. The
                        // update block then dispatches BindCamera with the view.
                        controller = LifecycleCameraController(viewContext).apply {
                            bindToLifecycle(lifecycleOwner)
                        }
                    }
                },
                modifier = Modifier
                    .constrainAs(camera) { top.linkTo(parent.top) }
                    .fillMaxWidth()
                    .height(cameraHeight)
                    .clipToBounds(),
                update = { view -> onAction(ScanScreenUiAction.BindCamera(view)) }
            )
        }

        // The canvas covers the whole layout over the preview. Bounding boxes are drawn with their
        // coordinates as given, with no scaling, so they must already be in this canvas's pixel
        // space.
        Canvas(
            modifier = Modifier
                .constrainAs(canvas) { top.linkTo(parent.top) }
                .fillMaxSize()
        ) {
            // Barcodes with a null boundingBox are skipped. Every barcode is labelled with the
            // same displayInvoiceNumber.
            barcodeUiState?.barcodes?.forEach { barcode ->
                barcode.boundingBox?.let { rect -> drawBarcodeResult(
                    rect,
                    strokeColor,
                    fillColor,
                    barcode,
                    context,
                    barcodeUiState.displayInvoiceNumber,
                    textMeasurer
                ) }
            }
            // The text-result overlay is drawn after the barcode frames, so it paints over them.
            scanResultUiState?.let {
                drawBarcodeOverlays(strokeColor, fillColor, it.invoiceNumberBoundingBox, it.displayInvoiceNumber, textMeasurer)
            }
        }

        // The chip row's bottom is linked to the info panel's top, which keeps it just above the
        // panel and horizontally centered.
        ScanScreenContent(
            Modifier.constrainAs(typeRow) {
                bottom.linkTo(infoPanel.top)
                centerHorizontallyTo(parent)
            },
            scanScreenUiState,
            onAction
        )

        // The panel has a fixed 233.dp height and is anchored to the parent's bottom.
        ScanScreenLayout(
            Modifier
                .constrainAs(infoPanel) { bottom.linkTo(parent.bottom) }
                .fillMaxWidth()
                .height(233.dp),
            scanScreenUiState,
            onAction
        )

        // The tool row is declared after the canvas, so it draws above the overlay and receives
        // taps first.
        ScanToolRow(
            Modifier.constrainAs(toolRow) { top.linkTo(parent.top) },
            scanToolRowUiState,
            onAction
        )

        // The winning display appears only for a ResultView whose winningStatus is non-null. The
        // 360×360 size is already square, and aspectRatio(1f) keeps it that way.
        if (scanScreenUiState.scanInfoUiState is ScanView.ResultView) {
            (scanScreenUiState.scanInfoUiState as ScanView.ResultView).winningStatus?.let { winningStatus ->
                WinningStatusDisplay(
                    Modifier
                        .constrainAs(winning) { centerTo(parent) }
                        .size(360.dp, 360.dp)
                        .aspectRatio(1f),
                    winningStatus
                )
            }
        }
    }
}

/**
 * Draws a 4.dp outline, then a translucent fill over the same rectangle. The stroke is centered on
 * the edge, so the fill, drawn second, covers the stroke's inner half.
 */
private fun DrawScope.drawBarcodeFrame(
    strokeColor: Color,
    fillColor: Color,
    rect: Rect
) {
    // The android.graphics.Rect holds integer pixel edges, which are converted to floats here.
    // width() is right minus left.
    drawRect(
        color = strokeColor,
        topLeft = Offset(rect.left.toFloat(), rect.top.toFloat()),
        size = Size(rect.width().toFloat(), rect.height().toFloat()),
        style = Stroke(width = 4.dp.toPx())
    )
    drawRect(
        color = fillColor,
        topLeft = Offset(rect.left.toFloat(), rect.top.toFloat()),
        size = Size(rect.width().toFloat(), rect.height().toFloat()),
        style = Fill
    )
}

/**
 * Uses the traditional-invoice animation for TRADITIONAL_INVOICE and the e-invoice animation for
 * every other type. Each plays three iterations while its own play flag is true. AnimationFinished
 * is dispatched when progress equals 1.0f.
 */
@Composable
private fun ScanningAnimation(
    modifier: Modifier = Modifier,
    scanStatus: ScanView.InitialView,
    onAction: (ScanScreenUiAction) -> Unit
) {
    if (scanStatus.scanType == ScanInvoiceType.TRADITIONAL_INVOICE) {
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.scanning_traditional_invoice)
        )
        val progress by animateLottieCompositionAsState(
            composition = composition,
            isPlaying = scanStatus.isTextLottiePlay,
            iterations = 3
        )
        // Keyed on progress, this effect relaunches for each new progress value. It dispatches
        // only on an exact match with 1.0f.
        LaunchedEffect(progress) {
            if (progress == 1.0f) {
                onAction(ScanScreenUiAction.AnimationFinished)
            }
        }
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = modifier
        )
    } else {
        // The e-invoice branch works like the one above but is driven by isQrCodeLottiePlay.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.scanning_e_invoice)
        )
        val progress by animateLottieCompositionAsState(
            composition = composition,
            isPlaying = scanStatus.isQrCodeLottiePlay,
            iterations = 3
        )
        LaunchedEffect(progress) {
            if (progress == 1.0f) {
                onAction(ScanScreenUiAction.AnimationFinished)
            }
        }
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = modifier
        )
    }
}

/**
 * Draws a filled box below the rectangle with the text inside it. Example at density 2: padding is
 * 16px, so with bottom 500 the box top is 516. The box is text width plus 32 wide and exactly text
 * height tall, and the text starts at left+16, 516.
 */
private fun DrawScope.drawBarcodeLabel(
    rect: Rect,
    textMeasurer: TextMeasurer,
    text: String,
    color: Color
) {
    val left = rect.left.toFloat()
    val bottom = rect.bottom.toFloat()
    val horizontalPadding = 8.dp.toPx()
    val verticalPadding = 8.dp.toPx()
    // The text is measured first because the box size depends on its width and height.
    val textLayoutResult = textMeasurer.measure(text, style = captionTextStyle)
    drawRect(
        color = color,
        topLeft = Offset(left, bottom + horizontalPadding),
        size = Size(
            textLayoutResult.size.width + 2 * horizontalPadding,
            textLayoutResult.size.height.toFloat()
        )
    )
    drawText(
        textLayoutResult,
        topLeft = Offset(left + horizontalPadding, bottom + verticalPadding)
    )
}

/**
 * Always draws the frame. For a QR code whose cleaned value passes the pattern check, it also
 * draws a label above the frame and a validity icon at its center. Other formats and non-matching
 * values get only the frame.
 */
internal fun DrawScope.drawBarcodeResult(
    rect: Rect,
    strokeColor: Color,
    fillColor: Color,
    barcode: Barcode,
    context: Context,
    text: String,
    textMeasurer: TextMeasurer
) {
    val left = rect.left.toFloat()
    val top = rect.top.toFloat()
    val width = rect.width().toFloat()
    val height = rect.height().toFloat()
    val horizontalPadding = 8.dp.toPx()
    val verticalPadding = 8.dp.toPx()
    drawRect(
        color = strokeColor,
        topLeft = Offset(left, top),
        size = Size(width, height),
        style = Stroke(width = 4.dp.toPx())
    )
    drawRect(
        color = fillColor,
        topLeft = Offset(left, top),
        size = Size(width, height),
        style = Fill
    )
    // Falls back from rawValue to decoded rawBytes and then to "". A barcode with neither gives an
    // empty string, which fails the length check below.
    val rawValue = barcode.rawValue ?: barcode.rawBytes?.decodeToString() ?: ""
    // The value is cleaned by trimming and removing every U+FEFF character, and the result must be
    // longer than 53 characters.
    if (barcode.format == Barcode.FORMAT_QR_CODE &&
        rawValue.trim().replace("\uFEFF", "").length > 53
    ) {
        var content = rawValue.trim().replace("\uFEFF", "")
        // A ':' at index 59 means six extra characters sit at 17..23 and are removed before matching
        if (content.length > 60 && content.substring(59, 60) == ":") {
            content = StringBuilder(content).delete(17, 23).toString()
        }
        // matches needs the whole 37-character prefix to fit: 2 letters, 15 digits, 4 letters or
        // digits, then 16 hex digits. A cleaned length above 53, or above 54 after the deletion,
        // keeps substring(0, 37) in range.
        if (Regex("^[a-zA-Z]{2}\\d{15}[0-9a-zA-Z]{4}[0-9a-fA-F]{16}").matches(content.substring(0, 37))) {
            // The icon is scaled without filtering to 40% of the frame. A 200×100 frame gives an
            // 80×40 bitmap.
            val bitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_barcode_valid),
                (width * 0.4).toInt(),
                (height * 0.4).toInt(),
                false
            )
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val textLayoutResult = textMeasurer.measure(text, style = captionTextStyle)
            // The label box sits above the frame. Its top is top − padding − text height and its
            // height equals the text height. Example: top 300, padding 16px and text height 40
            // give a box from 244 to 284, with the text drawn from 244.
            drawRect(
                color = strokeColor,
                topLeft = Offset(left, top - horizontalPadding - textLayoutResult.size.height),
                size = Size(
                    textLayoutResult.size.width + 2f * horizontalPadding,
                    textLayoutResult.size.height.toFloat()
                )
            )
            drawText(
                textLayoutResult,
                topLeft = Offset(
                    left + horizontalPadding,
                    top - verticalPadding - textLayoutResult.size.height
                )
            )
            // Centers the icon in the frame. bitmapWidth / 2 is integer division. Example: left
            // 100, width 200 and an 80px bitmap give x = 100 + 100 − 40 = 160.
            drawImage(
                bitmap.asImageBitmap(),
                topLeft = Offset(
                    left + width / 2f - bitmapWidth / 2,
                    top + height / 2f - bitmapHeight / 2
                )
            )
        }
    }
}

/**
 * Draws the frame and then the label below it. The text-result overlay uses this instead of
 * drawBarcodeResult.
 */
internal fun DrawScope.drawBarcodeOverlays(
    strokeColor: Color,
    fillColor: Color,
    rect: Rect,
    text: String,
    textMeasurer: TextMeasurer
) {
    drawBarcodeFrame(strokeColor, fillColor, rect)
    drawBarcodeLabel(rect, textMeasurer, text, strokeColor)
}

/**
 * Returns a click lambda that reads errorView.action when clicked. NO_NETWORK maps to
 * OpenNetworkSetting and SETTING_CAMERA_PERMISSION to OpenCameraPermissionSetting; any other
 * action does nothing.
 */
private fun dispatchScanError(
    errorView: ScanView.ErrorView,
    onAction: (ScanScreenUiAction) -> Unit
): () -> Unit = {
    when (errorView.action) {
        ErrorAction.NO_NETWORK -> onAction(ScanScreenUiAction.OpenNetworkSetting)
        ErrorAction.SETTING_CAMERA_PERMISSION -> onAction(ScanScreenUiAction.OpenCameraPermissionSetting)
        else -> Unit
    }
}

/**
 * Bottom panel with rounded top corners. A centered title, colored by titleColorRes, appears only
 * when titleRes is non-null. The remaining height, padded by 16.dp, shows content chosen by the
 * ScanView subtype.
 */
@Composable
fun ScanScreenLayout(
    modifier: Modifier,
    scanScreenUiState: ScanScreenUiState,
    onAction: (ScanScreenUiAction) -> Unit
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = colorResource(R.color.scan_panel_background)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            val scanInfoUiState = scanScreenUiState.scanInfoUiState
            // A null state or a null titleRes shows no title.
            scanInfoUiState?.titleRes?.let { titleRes ->
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    text = stringResource(titleRes),
                    color = colorResource(scanInfoUiState.titleColorRes),
                    textAlign = TextAlign.Center,
                    style = titleTextStyle
                )
            }
            Box(
                modifier = Modifier
                    .background(colorResource(R.color.scan_panel_background))
                    .padding(16.dp)
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.scan_panel_background))
                ) {
                    // A null state, or a type not listed here, leaves the panel body empty.
                    when (scanInfoUiState) {
                        is ScanView.ErrorView -> ScanErrorSection(scanInfoUiState, onAction)
                        is ScanView.InitialView -> ScanStatusDisplay(scanInfoUiState, onAction)
                        is ScanView.ResultView -> ScanInfoCardContent(scanInfoUiState, onAction)
                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Stacks centered items: the term built from year and monthRange, the display number, the tag row,
 * and the optional action row, which adds nothing when actionLabel is null.
 */
@Composable
private fun ScanInfoCardContent(
    scanInfoUiState: ScanView.ResultView,
    onAction: (ScanScreenUiAction) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            text = stringResource(R.string.invoice_term, scanInfoUiState.year, scanInfoUiState.monthRange),
            modifier = Modifier,
            color = colorResource(R.color.text_primary),
            style = headlineTextStyle
        )
        AppText(
            text = scanInfoUiState.displayInvoiceNumber,
            modifier = Modifier,
            color = colorResource(R.color.text_secondary),
            style = captionTextStyle
        )
        ScanInfoDetail(scanInfoUiState)
        ScanInfoSection(scanInfoUiState, onAction)
    }
}

/**
 * Puts the torch and volume icons at opposite ends over a half-transparent gradient. Each click
 * sends the negation of the current flag. The row holds no state of its own, so the new icon and
 * flag arrive back through scanToolRowUiState.
 */
@Composable
private fun ScanToolRow(
    modifier: Modifier,
    scanToolRowUiState: ScanToolRowUiState,
    onAction: (ScanScreenUiAction) -> Unit
) {
    Row(
        modifier = modifier
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        colorResource(R.color.scan_tool_gradient_start),
                        colorResource(R.color.scan_tool_gradient_end)
                    )
                ),
                alpha = 0.5f
            )
            .fillMaxWidth()
            .padding(top = 8.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        Icon(
            painter = painterResource(scanToolRowUiState.thunderUiState.icon),
            contentDescription = "",
            modifier = Modifier
                .clickable { onAction(ScanScreenUiAction.ClickThunder(!scanToolRowUiState.thunderUiState.isTurnOn)) }
                .padding(8.dp)
                .size(24.dp),
            tint = colorResource(id = R.color.scan_highlight)
        )
        Icon(
            painter = painterResource(scanToolRowUiState.volumeUiState.icon),
            contentDescription = "",
            modifier = Modifier
                .clickable { onAction(ScanScreenUiAction.ClickVolume(!scanToolRowUiState.volumeUiState.isTurnOn)) }
                .padding(8.dp)
                .size(24.dp),
            tint = colorResource(id = R.color.scan_highlight)
        )
    }
}

/**
 * Forwards to ScanPageContent with the arguments reordered. fromPage defaults to PRIZE_SCAN.
 */
@Composable
fun ScanPageScreen(
    modifier: Modifier,
    viewModel: InvoiceScanViewModel,
    fromPage: ScanPage = ScanPage.PRIZE_SCAN,
    cameraHeight: Dp,
    isPrizesPage: Boolean
) {
    ScanPageContent(modifier, viewModel, cameraHeight, fromPage, isPrizesPage)
}

/**
 * Connects the view model to the screen. It shows the input page's result as a snackbar, reloads
 * the prize check on each resume of a prizes page, maps view effects to intents, collects the
 * flows with lifecycle awareness, and forwards lifecycle events as actions.
 */
@Composable
fun ScanPageContent(
    modifier: Modifier,
    viewModel: InvoiceScanViewModel,
    cameraHeight: Dp,
    fromPage: ScanPage,
    isPrizesPage: Boolean
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // This launcher is passed into InputInvoiceComposeActivity.launch, so that activity's result
    // returns to this callback. A snackbar is shown only for RESULT_OK with a payload parcelable
    // under "data"; any other result is ignored.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.extras?.let { extras ->
                    val payload = if (Build.VERSION.SDK_INT >= 33) {
                        // API 33 and later use the typed getParcelable; older versions use the
                        // deprecated untyped overload.
                        extras.getParcelable("data", ScanResultPayload::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        extras.getParcelable<ScanResultPayload>("data")
                    }
                    payload?.let {
                        showSnackbar(scope, it.message, type = it.type)
                    }
                }
            }
        }
    )

    // Restarts when isPrizesPage or the owner changes. repeatOnLifecycle runs the block each time
    // the lifecycle reaches RESUMED and cancels it when the lifecycle drops below, so the value
    // returned by fetchPrizeCheck(false) is sent as PrizeLoaded on every resume.
    LaunchedEffect(isPrizesPage, lifecycleOwner) {
        if (isPrizesPage) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.handleAction(ScanAction.PrizeLoaded(viewModel.fetchPrizeCheck(false)))
            }
        }
    }

    BaseScreen(
        viewModel = viewModel,
        onEvent = {
            when (it) {
                is InvoiceScanViewModel.ViewEffect.GoToSetting -> {
                    // Opens the top-level system Settings screen.
                    context.startActivity(Intent(Settings.ACTION_SETTINGS))
                }

                is InvoiceScanViewModel.ViewEffect.GoToApplicationDetailSetting -> {
                    // The package URI limits the details screen to this app.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .apply {
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                    context.startActivity(intent)
                }

                is InvoiceScanViewModel.ViewEffect.ShowSnackBar -> {
                    showSnackbar(scope, it.message)
                }

                is InvoiceScanViewModel.ViewEffect.GoToInputInvoicePage -> {
                    // Opens the input page in ManualScan mode with the tag "scan", prefilled with
                    // the effect's invoice number.
                    val type = InputInvoiceType.ManualScan("scan")
                    InputInvoiceComposeActivity.launch(
                        context = context,
                        inputType = type,
                        launcher = launcher,
                        invoiceNo = it.invoiceNumber
                    )
                }
            }
        },
        modifier = modifier
    ) {
        // Each flow is collected only while the lifecycle is at least STARTED, and each new value
        // recomposes this content.
        val scanResultUiState by viewModel.traditionalNumberFlow.collectAsStateWithLifecycle()
        val barcodeUiState by viewModel.electronicNumberFlow.collectAsStateWithLifecycle()
        val scanToolRowUiState by viewModel.cameraSettingsFlow.collectAsStateWithLifecycle()
        val scanScreenUiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

        // ON_CREATE sends Init with fromPage and ON_PAUSE sends Pause; every other event is
        // ignored.
        ObserveLifecycleEvent { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> viewModel.onAction(ScanScreenUiAction.Init(fromPage))
                Lifecycle.Event.ON_PAUSE -> viewModel.onAction(ScanScreenUiAction.Pause)
                else -> Unit
            }
        }

        ScanScreenEntry(
            modifier,
            cameraHeight,
            barcodeUiState,
            scanResultUiState,
            scanToolRowUiState,
            scanScreenUiState,
            viewModel::onAction
        )
        // These overlays are composed after the scanner, so they appear above it. Each one's
        // visibility comes from the state passed in.
        SelectTermDialog(scanScreenUiState.selectTermDialogUiState)
        SelectTermSheet(scanScreenUiState.selectTermBottomUiState)
        showDialog(scanScreenUiState.isPrizesReminderDialogShow, viewModel::onAction)
    }
}

/**
 * Wraps the term list in the app's bottom sheet with a start-aligned title. isOpen is shared with
 * SelectTermBottomSheet, which closes the sheet after a selection. onDismiss is called when the
 * sheet reports a dismissal.
 */
@Composable
private fun SelectTermSheet(
    selectTermBottomUiState: SelectTermBottomUiState
) {
    AppBottomSheet(
        dragHandleType = BottomSheetStyle.Toolbar(
            BottomSheetTitle.Start(stringResource(R.string.select_term))
        ),
        isShown = selectTermBottomUiState.isOpen,
        onDismiss = { selectTermBottomUiState.onDismiss() },
        content = { _ ->
            SelectTermBottomSheet(selectTermBottomUiState)
        }
    )
}
