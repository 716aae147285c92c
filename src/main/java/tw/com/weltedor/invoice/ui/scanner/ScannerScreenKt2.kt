/*
 * Renders a screen listing winning invoice numbers for a chosen period. MissionScannerScreen
 * collects ScreenState from WinningNumberViewModel, sends Reload while the screen is active and
 * resumed, and shows only snackbar events. ScannerContent shows either an empty state, or a chip
 * row of selectable numbers above a scrollable list of prize rows. Tapping a chip sends
 * PeriodClicked with the chip's index back to the view model. Each prize number is styled by one
 * of two annotated-string builders, chosen by its length and prize tier.
 */
package tw.com.weltedor.invoice.ui.scanner

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.PrizeTier
import scan.ScreenState
import app.theme2.IconResources.actionTextStyle as bold
import app.theme2.IconResources.bodyStyle as regular
import app.theme2.IconResources.digitStyle as prizeText
import app.theme2.getPrimary as highlightColor
import app.ui.empty.EmptyState
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.showSnackbar
import resources.R

@Composable
private fun InvoiceDetailsColumn(scrollState: ScrollState, uiState: ScreenState) {
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .fillMaxSize()
            .background(colorResource(R.color.screen_background))
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // The string resource takes period.first and period.second as its two format arguments, in
        // that order.
        val invoiceDetailsText = stringResource(
            R.string.winning_numbers_header,
            uiState.period.first,
            uiState.period.second
        )

        Text(
            text = invoiceDetailsText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            color = colorResource(R.color.primary_text),
            textAlign = TextAlign.Center,
            style = bold()
        )

        uiState.prizeItems.forEach { item ->
            // Amount on the left, number in the middle, count on the right
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
            ) {
                val (amountRef, labelRef, countRef) = createRefs()

                // A null prizeImage resource id gives an empty string, so the left slot stays in
                // the layout but shows nothing.
                Text(
                    text = item.prizeImage?.let { stringResource(it) } ?: "",
                    modifier = Modifier.constrainAs(amountRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                    },
                    color = colorResource(R.color.primary_text),
                    style = bold()
                )

                // Numbers longer than eight characters get digit-run highlighting, and shorter
                // ones are styled by tier. For example, a nine-character value goes to
                // buildHighlightedNumbers, while "12345678" goes to buildPrizeAnnotatedText.
                val annotated = if (item.number.length > 8) {
                    buildHighlightedNumbers(
                        text = item.number
                    )
                } else {
                    buildPrizeAnnotatedText(
                        text = item.number,
                        invoicePrize = item.tier
                    )
                }
                Text(
                    text = annotated,
                    modifier = Modifier.constrainAs(labelRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )

                // textStyle is used as a string resource id here, and a null value leaves the
                // right slot empty.
                val text = item.textStyle?.let { stringResource(it) } ?: ""
                Text(
                    text = text,
                    modifier = Modifier.constrainAs(countRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    },
                    color = colorResource(R.color.secondary_text),
                    style = bold()
                )
            }
        }
    }
}


/**
 * Draws one pill-shaped chip per selectable number, centred and spaced 8dp apart. A chip's
 * position in selectableNumbers is the index sent on click, so that list's order must match what
 * the view model expects for PeriodClicked.
 */
@Composable
private fun PrizeSelector(
    uiState: ScreenState,
    onAction: (WinningInvoiceNumberAction) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
    ) {
        uiState.selectableNumbers.forEachIndexed { index, selectableNumber ->
            val modifier = Modifier
                .clickable {
                    dispatchPrizeSelected(onAction, index)
                }
                .background(
                    if (selectableNumber.selected) {
                        colorResource(R.color.chip_selected_background)
                    } else {
                        colorResource(R.color.screen_background)
                    },
                    RoundedCornerShape(999.dp)
                )
                .then(
                    // Only unselected chips get an outline
                    if (!selectableNumber.selected) {
                        Modifier.border(1.dp, colorResource(R.color.chip_border), RoundedCornerShape(999.dp))
                    } else {
                        Modifier
                    }
                )
                .padding(horizontal = 16.dp, vertical = 6.dp)
            Text(
                text = stringResource(R.string.chip_label, selectableNumber.value),
                modifier = modifier,
                color = if (selectableNumber.selected) {
                    colorResource(R.color.chip_selected_text)
                } else {
                    colorResource(R.color.secondary_text)
                },
                style = regular()
            )
        }
    }
}

/**
 * Wraps the chip index in a PeriodClicked action; the index comes straight from forEachIndexed and
 * is not checked here.
 */
private fun dispatchPrizeSelected(
    onAction: (WinningInvoiceNumberAction) -> Unit,
    index: Int
) {
    onAction(WinningInvoiceNumberAction.PeriodClicked(index))
}

@Composable
fun ScannerContent(
    uiState: ScreenState,
    onAction: (WinningInvoiceNumberAction) -> Unit,
) {
    // Init once
    LaunchedEffect(Unit) {
        onAction(WinningInvoiceNumberAction.PageView)
    }

    // Remembered before the branch, so the scroll position survives switching to the empty state
    // and back while this composable stays composed.
    val scrollState = rememberScrollState()

    // A non-null emptyType replaces the whole screen, chip row included.
    if (uiState.emptyType != null) {
        EmptyState(uiState.emptyType)
    } else {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.screen_background))
                .fillMaxSize()
        ) {
            PrizeSelector(uiState, onAction)
            InvoiceDetailsColumn(scrollState, uiState)
        }
    }
}

@Composable
fun MissionScannerScreen(
    viewModel: WinningNumberViewModel,
    isActive: Boolean,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Reading
    // .value makes this composable recompose on each new ScreenState.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // While active, notify the view model each time the screen is resumed
    LaunchedEffect(isActive, lifecycleOwner) {
        if (isActive) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.onAction(WinningInvoiceNumberAction.Reload)
            }
        }
    }
    // Keyed on coroutineScope, so BaseScreen receives the same handler instance across
    // recompositions.
    val handleEvent = remember(coroutineScope) {
        { event: ApiViewModel.ViewEvent ->
            handleScannerEvent(coroutineScope, event)
        }
    }

    BaseScreen(viewModel, handleEvent) {
        ScannerContent(
            uiState = uiState,
            onAction = viewModel::onAction
        )
    }
}

/**
 * Only ShowSnackBar events produce output, through showSnackbar in the given scope; every other
 * ViewEvent is ignored.
 */
private fun handleScannerEvent(
    coroutineScope: CoroutineScope,
    event: ApiViewModel.ViewEvent,
) {
    when (event) {
        is WinningNumberViewModel.UiEvent.ShowSnackBar -> showSnackbar(coroutineScope, event.message)
        else -> {}
    }
}

/**
 * Splits text into runs of digits and the text between them. Gaps are drawn in the secondary
 * colour and digit runs in the highlight colour, both at the body style's size and weight. For
 * "AB12-34C": "AB" is plain and "12" highlighted, setting lastIndex to 4; then "-" is plain and
 * "34" highlighted, setting lastIndex to 7; the trailing "C" is plain. Text with no digits comes
 * out wholly plain through the final append.
 */
@Composable
fun buildHighlightedNumbers(text: String): AnnotatedString {
    return buildAnnotatedString {
        var lastIndex = 0

        Regex("""\d+""").findAll(text).forEach { match ->
            withStyle(
                SpanStyle(
                    color = colorResource(R.color.secondary_text),
                    fontSize = regular().fontSize,
                    fontWeight = regular().fontWeight
                )
            ) {
                // Appends the non-digit gap since the previous match; this is empty when the text
                // starts with a digit run.
                append(text.substring(lastIndex, match.range.first))
            }

            withStyle(
                SpanStyle(
                    color = highlightColor().value,
                    fontSize = regular().fontSize,
                    fontWeight = regular().fontWeight
                )
            ) {
                append(match.value)
            }

            // range.last is inclusive, so adding 1 points just past the match.
            lastIndex = match.range.last + 1
        }

        withStyle(
            SpanStyle(
                color = colorResource(R.color.secondary_text),
                fontSize = regular().fontSize,
                fontWeight = regular().fontWeight
            )
        ) {
            append(text.substring(lastIndex))
        }
    }
}

/**
 * Styles a prize number at the digit style's size and weight, and only the PRIZE_20W tier gets a
 * highlighted part.
 */
@Composable
fun buildPrizeAnnotatedText(
    text: String,
    invoicePrize: PrizeTier
): AnnotatedString {
    return buildAnnotatedString {
        // For PRIZE_20W the text needs at least five characters, because substring(0, 5) throws on
        // shorter text. For example, "12345678" renders "12345" plain and "678" highlighted.
        if (invoicePrize == PrizeTier.PRIZE_20W) {
            // First five digits plain, the rest highlighted
            withStyle(
                SpanStyle(
                    color = colorResource(R.color.secondary_text),
                    fontSize = prizeText().fontSize,
                    fontWeight = prizeText().fontWeight
                )
            ) {
                append(text.substring(0, 5))
            }
            withStyle(
                SpanStyle(
                    color = highlightColor().value,
                    fontSize = prizeText().fontSize,
                    fontWeight = prizeText().fontWeight
                )
            ) {
                append(text.substring(5, text.length))
            }
        } else {
            // Every other tier shows the whole number in the secondary colour, with no highlight.
            withStyle(
                SpanStyle(
                    color = colorResource(R.color.secondary_text),
                    fontSize = prizeText().fontSize,
                    fontWeight = prizeText().fontWeight
                ),
            ) {
                append(text)
            }
        }
    }
}
