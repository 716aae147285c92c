/*
 * Runs a manual prize check: the user enters digits on a keypad, sees them in three boxes, picks a
 * prize term from a row of pill buttons and reads error or prize lines under the boxes. Data flows
 * one way. ManualPrizeCheckScreen collects ScannerViewModel.uiState and hands it to
 * ScannerContent, whose keypad, term buttons and volume icon send ScannerAction values back
 * through viewModel.onAction. Setup actions are sent when the screen enters composition, OnResume
 * is sent on each resume only while shouldResume is true, and snackbar events are passed to
 * handleViewModelEvent.
 */
package tw.com.weltedor.invoice.ui.scanner

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.keypad.Keypad
import app.resources2.ColorRes
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.showSnackbar
import app.theme2.IconResources
import kotlinx.coroutines.CoroutineScope
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.PrizeTier

@Composable
fun ManualPrizeCheckScreen(viewModel: ScannerViewModel, shouldResume: Boolean) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so this
    // screen does not recompose from the view model while it is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The scroll position is remembered here, not inside ScannerContent, and passed down to the
    // input column.
    val scrollState = rememberScrollState()
    // This scope belongs to the composition and is cancelled when the screen leaves it, which also
    // cancels any snackbar it launched.
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // The Unit key makes this run once each time the screen enters composition, not on
    // recomposition, and it sends UpdateWinningNumbers before SetDefaultState.
    LaunchedEffect(Unit) {
        viewModel.onAction(
            action = ScannerAction.UpdateWinningNumbers
        )
        viewModel.onAction(
            action = ScannerAction.SetDefaultState
        )
    }
    // Handle Resume only when shouldResume is true
    LaunchedEffect(shouldResume, lifecycleOwner) {
        if (shouldResume) {
            // repeatOnLifecycle runs the block each time the lifecycle reaches RESUMED and cancels
            // it when the lifecycle drops below that state. The block only sends one action, so
            // each resume sends exactly one OnResume. If shouldResume becomes false, the effect
            // restarts with the new key and no longer sends it.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.onAction(
                    action = ScannerAction.OnResume
                )
            }
        }
    }
    // Events from the scaffold are forwarded with the composition's coroutine scope.
    BaseScreen(
        viewModel = viewModel,
        onEvent = { viewEffect ->
            handleViewModelEvent(
                coroutineScope,
                viewEffect
            )
        }
    ) {
        ScannerContent(
            uiState = uiState,
            onAction = viewModel::onAction,
            scrollState = scrollState
        )
    }
}

/**
 * Only ShowSnackBar is handled, using its message. Any other ViewEvent is ignored.
 */
private fun handleViewModelEvent(
    coroutineScope: CoroutineScope,
    viewEffect: ApiViewModel.ViewEvent
) {
    if (viewEffect is ScannerViewModel.ViewEffect.ShowSnackBar) {
        showSnackbar(coroutineScope, viewEffect.message)
    }
}

// For the 20W prize the last three digits are drawn in the highlight color
@Composable
private fun DescriptionText(prizeInfo: ManualPrizeUiState.ManualPrizeEffect.PrizeInfo) {
    // Both styles use the body font size and weight and differ only in color, so the highlighted
    // digits line up with the rest of the text.
    val repeatText = SpanStyle(
        color = colorResource(
            id = ColorRes.textPrimary
        ),
        fontSize = IconResources.bodyStyle().fontSize,
        fontWeight = IconResources.bodyStyle().fontWeight
    )
    val highlightText = SpanStyle(
        color = colorResource(
            id = ColorRes.textHighlight
        ),
        fontSize = IconResources.bodyStyle().fontSize,
        fontWeight = IconResources.bodyStyle().fontWeight
    )
    val resultText = buildAnnotatedString {
        // Example: the text "12345678" is drawn as "12345" in the normal color and "678" in the
        // highlight color. If the text has fewer than three characters, dropLast gives "" and
        // takeLast gives the whole text, so all of it is highlighted and nothing throws.
        if (prizeInfo.invoicePrize == PrizeTier.PRIZE_20W) {
            withStyle(repeatText) {
                append(prizeInfo.text.dropLast(3))
            }
            withStyle(highlightText) {
                append(prizeInfo.text.takeLast(3))
            }
        } else {
            withStyle(repeatText) {
                append(prizeInfo.text)
            }
        }
    }
    Text(
        text = resultText,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

/**
 * Pill-shaped term button. index is its position in prizeTermButtonStates, and it is sent with the
 * button's type so the view model can tell which button was tapped.
 */
@Composable
private fun PrizeTermButton(
    onAction: (ScannerAction) -> Unit,
    index: Int,
    prizeTermButtonState: PrizeTermButtonState
) {
    Text(
        text = prizeTermButtonState.text,
        modifier = Modifier
            .clickable {
                onAction(
                    ScannerAction.OnTermClick(
                        index,
                        prizeTermButtonState.type
                    )
                )
            }
            .background(
                color = if (prizeTermButtonState.isSelect) {
                    colorResource(id = ColorRes.selectedBackground)
                } else {
                    colorResource(id = ColorRes.background)
                },
                shape = RoundedCornerShape(999.dp)
            )
            .then(
                if (!prizeTermButtonState.isSelect) {
                    Modifier.border(
                        width = 1.dp,
                        color = colorResource(id = ColorRes.buttonBorder),
                        shape = RoundedCornerShape(999.dp)
                    )
                } else {
                    Modifier
                }
            )
            .padding(
                horizontal = 16.dp,
                vertical = 6.dp
            ),
        color = if (prizeTermButtonState.isSelect) {
            colorResource(id = ColorRes.textOnSelected)
        } else {
            colorResource(id = ColorRes.textPrimary)
        },
        style = IconResources.buttonStyle()
    )
}

@Composable
private fun ScannerContent(
    uiState: ManualPrizeUiState,
    onAction: (ScannerAction) -> Unit,
    scrollState: ScrollState
) {
    // Three rows are stacked from the bottom up: keypad, term row, then the input column, which
    // fills the rest. The volume icon sits over the top-right corner.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = colorResource(
                    id = ColorRes.background
                )
            )
    ) {
        val (keypadRef, termRowRef, volumeIconRef, inputRef) = createRefs()
        // fillToConstraints sizes this column to the space between the top and the term row, and
        // verticalScroll lets long description lists scroll inside that space.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .constrainAs(inputRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(termRowRef.top)
                    height = Dimension.fillToConstraints
                }
                .verticalScroll(state = scrollState)
        ) {
            // The hint text and its color both come from resource ids in inputState, so the view
            // model can change the prompt by changing state.
            Text(
                text = stringResource(
                    id = uiState.inputState.hintRes
                ),
                modifier = Modifier
                    .padding(
                        top = 40.dp
                    ),
                color = colorResource(
                    id = uiState.inputState.labelRes
                ),
                style = IconResources.titleStyle()
            )
            // 數字方格
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // There are always three boxes. For example, inputTexts ["1","2"] gives the boxes
                // "1", "2" and an empty box. Any entries after the third are not shown.
                for (i in 0..<3) {
                    val text = uiState.inputTexts.getOrNull(i) ?: ""
                    Box(
                        modifier = Modifier
                            .size(
                                size = 56.dp
                            )
                            .border(
                                width = 1.dp,
                                color = colorResource(
                                    id = ColorRes.inputBorder
                                ),
                                shape = RoundedCornerShape(8.dp)
                            )
                    ) {
                        Text(
                            text = text,
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = ColorRes.textPrimary),
                            textAlign = TextAlign.Center,
                            style = IconResources.digitStyle()
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Each entry is drawn in list order. An Error is shown as plain centered text, and
                // a PrizeInfo goes through DescriptionText for its highlight rule.
                uiState.descriptionInfos.fastForEach {
                    when (it) {
                        is ManualPrizeUiState.ManualPrizeEffect.Error -> Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = it.errorMessage,
                            color = colorResource(id = ColorRes.textPrimary),
                            textAlign = TextAlign.Center,
                            style = IconResources.bodyStyle()
                        )

                        is ManualPrizeUiState.ManualPrizeEffect.PrizeInfo -> DescriptionText(
                            prizeInfo = it
                        )
                    }
                }
            }
        }
        // The term row is anchored to the keypad's top, so it always sits directly above the
        // keypad.
        Row(
            modifier = Modifier
                .constrainAs(termRowRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(keypadRef.top)
                }
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The list position is passed as index, and OnTermClick depends on it to identify the
            // button.
            uiState.prizeTermButtonStates.forEachIndexed { index, prizeTermButtonState ->
                PrizeTermButton(
                    onAction = onAction,
                    index = index,
                    prizeTermButtonState = prizeTermButtonState
                )
            }
        }
        // The keypad is pinned to the bottom, and each key press is wrapped in OnKeyboardClick
        // with the value the keypad reports.
        Keypad(
            modifier = Modifier
                .constrainAs(keypadRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
            onKeyboardClick = {
                onAction(
                    ScannerAction.OnKeyboardClick(it)
                )
            }
        )
        // The icon is declared last, so it is drawn on top of the input column it overlaps at the
        // top-right.
        Icon(
            painter = painterResource(uiState.volumeUiState.icon),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(volumeIconRef) {
                    top.linkTo(parent.top, margin = 8.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                }
                .clickable {
                    // The click sends the opposite of the current isTurnOn value. The icon changes
                    // only after the view model updates volumeUiState.
                    onAction(
                        ScannerAction.ClickVolume(
                            isTurnOn = uiState.volumeUiState.isTurnOn.not()
                        )
                    )
                }
                .padding(8.dp)
                .size(24.dp),
            tint = colorResource(id = ColorRes.textPrimary)
        )
    }
}
