/*
 * Shows a modal sharing dialog for a prize-check result. It draws a dimmed full-screen backdrop
 * and a constraint layout that holds header, background and top-bar animations, the date and
 * summary, a rolling amount pager, an optional badge, the claim date and two action buttons.
 * SharingDialog collects uiState2 from SharingActivityViewModel and turns composition and
 * lifecycle moments into SharingAction calls. It also hands each eventFlow effect to
 * ShareCollector. uiState.startAnimation starts every animation at once, and the rolling pager
 * sends OnSubmit when it settles. createSharingImageView builds the same content as a classic View
 * and reuses the rolling-amount text and size helpers.
 */
package app.prize.state

import app.prize.state.PrizeDisplay as RollingAmountState
import app.prize.state.TopBarLottieState as TopBarState
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.button.ButtonSize
import app.button.ConfirmButtonType
import app.button.button
import app.resources2.R
import app.theme2.AppTypography
import app.ui.highlight.stringTextImpl
import app.snackbar.OnLifecycleEvent
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.BaseApplication
import app.decor.ShareHelper

/**
 * Places the claim and share buttons side by side with equal weights, so each gets half the row
 * width left after the 16 dp gap. A click does nothing here but forward a SharingAction to
 * onAction.
 */
@Composable
fun SharingActionButtons(modifier: Modifier, onAction: (SharingAction) -> Unit) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The neutral button maps to OnClaimPrize, and the primary button below maps to OnShare.
        button(
            text = stringResource(R.string.sharing_button_neutral),
            onClick = { onAction(SharingAction.OnClaimPrize) },
            modifier = Modifier.weight(1f),
            type = ConfirmButtonType.Neutral,
            size = ButtonSize.Large,
        )
        button(
            text = stringResource(R.string.sharing_button_primary),
            onClick = { onAction(SharingAction.OnShare) },
            modifier = Modifier.weight(1f),
            type = ConfirmButtonType.Primary,
            size = ButtonSize.Large,
        )
    }
}

/**
 * Passes the claim date string through unchanged and centres it in caption style and sharing text
 * colour.
 */
@Composable
fun PrizeClaimDate(modifier: Modifier, prizeClaimDate: String) {
    Text(
        text = prizeClaimDate,
        modifier = modifier,
        color = colorResource(R.color.sharing_text),
        textAlign = TextAlign.Center,
        style = AppTypography.caption,
    )
}

/**
 * Builds an off-screen, fully measured and laid out view of the sharing card so it can be drawn into an image.
 */
fun createSharingImageView(
    context: Context,
    dateYearMonthRange: String,
    winCount: Int,
    prizeResultSummary: String,
    rollingAmountState: RollingAmountState,
): ConstraintLayout {
    // With a null parent, the layout_ attributes on the XML root are not applied, so the explicit
    // measure below sets the card size instead.
    val layout = LayoutInflater.from(context).inflate(R.layout.view_sharing_image, null) as ConstraintLayout
    // Any positive winCount picks the win background, while zero or a negative count uses the
    // plain one.
    val backgroundRes = if (winCount > 0) R.drawable.bg_sharing_image_win else R.drawable.bg_sharing_image
    // Uses the same helpers as RollingAmountItem, so the image shows the text and size of the
    // single state passed in.
    val text = rollingAmountText(rollingAmountState)
    val fontSize = rollingAmountFontSize(rollingAmountState)
    // The !! means every id must exist in view_sharing_image, and a missing view throws a
    // NullPointerException here.
    layout.findViewById<ConstraintLayout>(R.id.sharing_image_container)!!.setBackgroundResource(backgroundRes)
    layout.findViewById<TextView>(R.id.date_range_text)!!.text = dateYearMonthRange
    val rollingAmountText = layout.findViewById<TextView>(R.id.rolling_amount_text)!!
    rollingAmountText.text = text
    // Only the numeric part of the Compose TextUnit is taken and applied as SP, so an em-based
    // size would still be read as sp.
    rollingAmountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.value)
    val rollingAmountLabel = layout.findViewById<TextView>(R.id.rolling_amount_label)!!
    // The label is only ever made visible here and never hidden, so for Init and NotWin its
    // visibility is whatever the XML declares.
    if (rollingAmountState is RollingAmountState.Amount) {
        rollingAmountLabel.visibility = View.VISIBLE
    }
    layout.findViewById<TextView>(R.id.prize_result_summary_text)!!.text = prizeResultSummary
    // Converts dp to pixels for the fixed card size. For example, at density 2.75 the card
    // measures 400 × 2.75 = 1100 px wide and 560 × 2.75 = 1540 px tall, and toInt truncates any
    // fraction.
    val density = context.resources.displayMetrics.density
    layout.measure(
        View.MeasureSpec.makeMeasureSpec((400 * density).toInt(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec((560 * density).toInt(), View.MeasureSpec.EXACTLY),
    )
    // Lays the card out at the origin with its measured size. A view that is never attached has no
    // bounds until measure and layout run, so it would draw nothing.
    layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
    return layout
}

/**
 * This when expression has no else branch, so every PrizeDisplay subtype must be listed, and a new
 * subtype stops compilation here until it is handled.
 */
private fun rollingAmountFontSize(state: RollingAmountState): TextUnit = when (state) {
    is RollingAmountState.Amount -> state.fontSize
    is RollingAmountState.Init -> state.fontSize
    is RollingAmountState.NotWin -> state.fontSize
}

/**
 * Amount is formatted by formatAmount, and Init supplies its own text. NotWin resolves its string
 * resource through the application context instead of a Compose context, so this works outside
 * composition, as in createSharingImageView.
 */
private fun rollingAmountText(state: RollingAmountState): String = when (state) {
    is RollingAmountState.Amount -> state.formatAmount()
    is RollingAmountState.Init -> state.text
    is RollingAmountState.NotWin -> BaseApplication.getAppContext().getString(state.textRes)
}

/**
 * Returns before emitting anything when hidden, so the badge takes no space. SharingScreen also
 * moves the claim date's anchor in that case.
 */
@Composable
fun SharingBadge(modifier: Modifier, isVisible: Boolean) {
    if (!isVisible) return
    Row(
        modifier = modifier
            .background(colorResource(R.color.sharing_badge_background), RoundedCornerShape(24.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(R.drawable.ic_sharing_badge),
            null,
            Modifier.size(12.dp),
            colorResource(R.color.sharing_highlight_text),
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.sharing_badge_text),
            color = colorResource(R.color.sharing_highlight_text),
            style = AppTypography.caption,
        )
    }
}

/**
 * Layers a placeholder image and a Lottie animation in one Box. The same modifier, including its
 * size, is applied to the Box and to each child, so they overlap at identical bounds. While
 * lottieRes is null only the placeholder shows. Once it is set, the composition loads and plays as
 * isPlaying says, and the placeholder fades out over 1000 ms.
 */
@Composable
private fun HeaderAnimation(modifier: Modifier, isPlaying: Boolean, lottieRes: Int?) {
    Box(modifier = modifier) {
        // The placeholder image fades out once an animation resource is available.
        AnimatedVisibility(
            visible = lottieRes == null,
            modifier = modifier,
            enter = fadeIn(),
            exit = fadeOut(animationSpec = tween(durationMillis = 1000)),
        ) {
            Image(
                painter = painterResource(R.drawable.img_sharing_header_placeholder),
                contentDescription = null,
                modifier = modifier,
            )
        }
        if (lottieRes != null) {
            // The composition stays null until the raw resource is parsed, and LottieAnimation
            // draws nothing until then.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieRes))
            LottieAnimation(
                composition = composition,
                modifier = modifier,
                isPlaying = isPlaying,
            )
        }
    }
}

/**
 * Centres a 20 dp icon in whatever box the caller's modifier gives. In SharingScreen that box is a
 * 32 dp circle.
 */
@Composable
private fun CloseIcon(modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Icon(
            painterResource(R.drawable.ic_close),
            null,
            Modifier.size(20.dp),
            colorResource(R.color.sharing_close_icon),
        )
    }
}

/**
 * The image is centred in the parent, with the date pinned above it and the summary below it. Both
 * texts are centred horizontally, so the whole block is centred on the image.
 */
@Composable
private fun PrizeSummary(modifier: Modifier, dateYearMonthRange: String, prizeResultSummary: String) {
    ConstraintLayout(modifier = modifier) {
        val (dateText, image, summaryText) = createRefs()
        Text(
            text = dateYearMonthRange,
            modifier = Modifier.constrainAs(dateText) {
                bottom.linkTo(image.top)
                centerHorizontallyTo(parent)
            },
            color = colorResource(R.color.sharing_text),
            style = AppTypography.body,
        )
        Image(
            painter = painterResource(R.drawable.img_sharing_summary),
            contentDescription = null,
            modifier = Modifier
                .size(280.dp, 96.dp)
                .constrainAs(image) {
                    centerTo(parent)
                },
        )
        Text(
            text = prizeResultSummary,
            modifier = Modifier.constrainAs(summaryText) {
                top.linkTo(image.bottom)
                centerHorizontallyTo(parent)
            },
            color = colorResource(R.color.sharing_text),
            style = AppTypography.body,
        )
    }
}

/**
 * Animates a slot-machine roll through the list of states. When isRolling turns true, it waits 300
 * ms, then flips one page at a time with 50 ms linear scrolls until 1300 ms after the start. It
 * then jumps to the last entry and sends OnSubmit. Before rolling starts, the pager shows page 0.
 */
@Composable
fun RollingAmount(
    modifier: Modifier,
    rollingAmountState: List<RollingAmountState>,
    isRolling: Boolean,
    onAction: (SharingAction) -> Unit,
) {
    // The effect's coroutine outlives recompositions, so rememberUpdatedState lets the finally
    // block read the latest list's last index instead of the list captured at launch.
    val currentRollingAmountState by rememberUpdatedState(rollingAmountState)
    var rollingStartTime by remember { mutableLongStateOf(0L) }
    // The page-count lambda reads the list size each time the pager asks for it.
    val pagerState = rememberPagerState(initialPage = 0) { rollingAmountState.size }
    // Keyed on isRolling, so turning it true starts a run and a change of the key cancels a
    // running one. A false value exits at once.
    LaunchedEffect(isRolling) {
        if (!isRolling) return@LaunchedEffect
        rollingStartTime = System.currentTimeMillis()
        // Worked timing: starting at time t, the loop runs from t + 300 to t + 1300. That is about
        // 1000 ms of 50 ms flips, or roughly 20 page steps if each scroll takes its full duration.
        val rollingEndTime = rollingStartTime + 1300
        try {
            delay(300L)
            // Keep flipping pages until the rolling time is over, then settle on the last page.
            while (System.currentTimeMillis() < rollingEndTime) {
                pagerState.animateScrollToPage(
                    pagerState.currentPage + 1,
                    animationSpec = tween(durationMillis = 50, easing = LinearEasing),
                )
            }
        } finally {
            // After the loop the pager jumps straight to the last entry, which is the final value
            // shown. OnSubmit then tells the view model that rolling has ended.
            pagerState.scrollToPage(currentRollingAmountState.lastIndex)
            onAction(SharingAction.OnSubmit)
        }
    }
    RollingAmountPager(modifier, pagerState, rollingAmountState)
}

/**
 * index must fall inside the list. RollingAmountPager passes page numbers bounded by the pager's
 * count, which is the list size.
 */
@Composable
private fun RollingAmountItem(rollingAmountStateList: List<RollingAmountState>, index: Int) {
    val state = rollingAmountStateList[index]
    val text = rollingAmountText(state)
    val fontSize = rollingAmountFontSize(state)
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        stringTextImpl(
            text = text,
            color = colorResource(R.color.sharing_highlight_text),
            fontSize = fontSize,
            fontWeight = FontWeight(600),
        )
        // Only Amount states get the label. It is a 20 sp text aligned to the bottom of a
        // full-height Box and lifted by the state's lineHeight.
        if (state is RollingAmountState.Amount) {
            val labelBottomPadding = state.lineHeight
            Box(modifier = Modifier.fillMaxHeight()) {
                stringTextImpl(
                    text = stringResource(R.string.rolling_amount_label_text),
                    modifier = Modifier
                        .padding(bottom = labelBottomPadding)
                        .align(Alignment.BottomCenter),
                    color = colorResource(R.color.sharing_highlight_text),
                    fontSize = 20.sp,
                    fontWeight = FontWeight(600),
                )
            }
        }
    }
}

/**
 * Turns off user scrolling, so only RollingAmount's programmatic scrolls move the pager. Each page
 * renders the state at that index.
 */
@Composable
fun RollingAmountPager(
    modifier: Modifier,
    pagerState: PagerState,
    rollingAmountStateList: List<RollingAmountState>,
) {
    VerticalPager(
        state = pagerState,
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        userScrollEnabled = false,
    ) { page ->
        RollingAmountItem(rollingAmountStateList, page)
    }
}

/**
 * Hosts the sharing screen in a full-window dialog and wires it to the view model. It sends
 * OnLoadPrize, sends OnEnter on every resume and sends OnReset when it leaves composition. The
 * view model's one-off effects run through ShareCollector.
 */
@Composable
fun SharingDialog(
    prizeCount: Int,
    showBadge: Boolean,
    viewModel: SharingActivityViewModel = viewModel(),
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    val shareHelper = ShareHelper
    val uiState by viewModel.uiState2.collectAsStateWithLifecycle()
    // Keyed on showBadge, so a new state is made whenever the parameter changes. Nothing else sets
    // it, so it mirrors the parameter.
    val isBadgeVisible by remember(showBadge) { mutableStateOf(showBadge) }
    val onAction = viewModel::onAction

    // Sent on first composition and again whenever prizeCount changes.
    LaunchedEffect(prizeCount) {
        onAction(SharingAction.OnLoadPrize(prizeCount))
    }
    // ON_RESUME fires on every resume, not just the first, so OnEnter can be sent many times while
    // the dialog is shown.
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            onAction(SharingAction.OnEnter)
        }
    }
    // OnReset is sent once, when the dialog leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            onAction(SharingAction.OnReset)
        }
    }
    // Each effect is emitted in its own child coroutine, so a slow emission does not block
    // collecting the next one. CustomTabsLauncher is wrapped in lazy, so it is only built if the
    // collector reads it.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { effect ->
            // ShareCollector opens the chooser with the captured result image, or the claim page.
            launch { ShareCollector(context, lazy { CustomTabsLauncher(context) }, this).emit(effect) }
        }
    }

    // usePlatformDefaultWidth = false lets SharingScreen's fillMaxSize scrim cover the whole
    // window. Both the platform dismiss and the close icon call onDismissRequest.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        SharingScreen(
            uiState = uiState,
            showBadge = isBadgeVisible,
            onAction = onAction,
            onDismissRequest = onDismissRequest,
        )
    }
}

/**
 * Stacks the parts in a constraint layout over a 50% black scrim. The close button, header and
 * background animation form a top-down chain. The summary is centred on the background, and the
 * rolling amount sits under the summary. The top bar overlaps the background's top edge. The
 * badge, claim date and buttons follow below the background.
 */
@Composable
fun SharingScreen(
    uiState: SharingActivityUiState,
    showBadge: Boolean,
    onAction: (SharingAction) -> Unit = {},
    onDismissRequest: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center,
    ) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            val (
                closeButton,
                headerAnimation,
                backgroundAnimation,
                topBar,
                prizeSummary,
                badge,
                claimDate,
                actionButtons,
                rollingAmount,
            ) = createRefs()

            // A clickable 32 dp target at the top-end corner with a circular background behind the
            // centred icon.
            CloseIcon(
                Modifier
                    .clickable { onDismissRequest() }
                    .size(32.dp)
                    .constrainAs(closeButton) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .background(colorResource(R.color.sharing_close_background), CircleShape),
            )
            HeaderAnimation(
                Modifier
                    .size(240.dp, 120.dp)
                    .constrainAs(headerAnimation) {
                        top.linkTo(closeButton.bottom)
                        centerHorizontallyTo(parent)
                    },
                uiState.startAnimation,
                uiState.headLottieRes,
            )
            BackgroundAnimation(
                Modifier
                    .size(352.dp, 296.dp)
                    .constrainAs(backgroundAnimation) {
                        top.linkTo(headerAnimation.bottom)
                        centerHorizontallyTo(parent)
                    },
                uiState.startAnimation,
            )
            PrizeSummary(
                Modifier.constrainAs(prizeSummary) {
                    centerTo(backgroundAnimation)
                },
                uiState.dateYearMonthRange,
                uiState.prizeResultSummary,
            )
            RollingAmount(
                Modifier
                    .size(264.dp, 80.dp)
                    .constrainAs(rollingAmount) {
                        top.linkTo(prizeSummary.bottom)
                        centerHorizontallyTo(parent)
                    },
                uiState.rollingAmountState,
                uiState.startAnimation,
                onAction,
            )
            // Declared after the background and summary, so it draws over the top edge of the
            // background animation, because later children are drawn on top.
            PrizeTopBar(
                Modifier
                    .size(320.dp, 64.dp)
                    .constrainAs(topBar) {
                        top.linkTo(backgroundAnimation.top)
                        centerHorizontallyTo(parent)
                    },
                uiState.topBarLottie,
                uiState.startAnimation,
            )
            SharingBadge(
                Modifier.constrainAs(badge) {
                    top.linkTo(backgroundAnimation.bottom)
                    centerHorizontallyTo(parent)
                },
                showBadge,
            )
            PrizeClaimDate(
                Modifier.constrainAs(claimDate) {
                    // When showBadge is false, SharingBadge emits nothing, so the claim date
                    // anchors to the background instead of an empty badge reference.
                    top.linkTo(if (showBadge) badge.bottom else backgroundAnimation.bottom)
                    centerHorizontallyTo(parent)
                },
                uiState.prizeClaimDate,
            )
            // fillToConstraints between the parent edges, with 20 dp of horizontal padding, gives
            // the full width minus 40 dp, which the two weighted buttons then split.
            SharingActionButtons(
                Modifier
                    .padding(horizontal = 20.dp)
                    .constrainAs(actionButtons) {
                        top.linkTo(claimDate.bottom)
                        linkTo(start = parent.start, end = parent.end)
                        width = Dimension.fillToConstraints
                    },
                onAction,
            )
        }
    }
}

/**
 * Shows the INIT animation while the status is INIT and fades it out for any other status. For WIN
 * or NOT_WIN, it also plays the animation for that status with that status's iteration count. Both
 * play only while isPlaying is true.
 */
@Composable
private fun PrizeTopBar(modifier: Modifier, topBarState: TopBarState, isPlaying: Boolean) {
    // Keyed on the current status's resource, so a status change loads that status's animation.
    // During INIT it loads the same resource as initComposition.
    val resultComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(topBarState.status.lottieRes))
    Box(modifier = modifier) {
        val initStatus = TopBarState.Status.INIT
        val initComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(initStatus.lottieRes))
        AnimatedVisibility(
            visible = topBarState.status == initStatus,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            LottieAnimation(
                composition = initComposition,
                modifier = Modifier,
                isPlaying = isPlaying,
                iterations = TopBarState.Status.INIT.iterations,
            )
        }
        val status = topBarState.status
        if (status == TopBarState.Status.WIN || status == TopBarState.Status.NOT_WIN) {
            LottieAnimation(
                composition = resultComposition,
                modifier = Modifier,
                isPlaying = isPlaying,
                iterations = topBarState.status.iterations,
            )
        }
    }
}

/**
 * Plays the fixed background animation with Lottie's default iteration count, running only while
 * isPlaying is true.
 */
@Composable
private fun BackgroundAnimation(modifier: Modifier, isPlaying: Boolean) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_sharing_background))
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        isPlaying = isPlaying,
    )
}
