package app.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.CoroutineScope
import app.R
import app.analytics.Analytics
import app.panel.Panel
import app.panel.PanelState
import app.theme.bodyTextStyle
import app.theme.titleTextStyle

/**
 * Implemented as a class rather than a lambda so that remember(onEvent) can hand clickable the
 * same instance on every recomposition until onEvent changes.
 */
private class CoinClickAction(
    private val onEvent: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The screen event is dispatched before the analytics call, so the click is handled even
        // if logging is slow.
        onEvent(HomeEvent.ClickCoin)
        Analytics.logEvent("home_coin_click_")
    }
}

private class CouponClickAction(
    private val onEvent: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(HomeEvent.ClickVoucher)
        Analytics.logEvent("home_coupon_click_")
    }
}

/**
 * The divider is centred horizontally and stretched to the full parent height by
 * fillToConstraints.
 */
private object IconConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        height = Dimension.fillToConstraints
    }
}

/**
 * The width is filled between the parent start and 16dp before the anchor, so the label shrinks
 * rather than overlapping the divider.
 */
private class CoinLabelConstraint(
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        start.linkTo(parent.start)
        end.linkTo(icon.start, margin = 16.dp)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
    }
}

private class CouponLabelConstraint(
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        start.linkTo(icon.start, margin = 16.dp)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
    }
}

private class LinkedConstraints(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(anchor.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

private object TopMarginConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(parent.top, margin = 16.dp)
    }
}

/**
 * Only top, start and end are linked, so the image keeps its own height and the card's height
 * follows from it.
 */
private object ChartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

private class BottomAnchorConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        // The bottom is linked to the anchor's bottom, not its top, so this element sits 8dp
        // inside the anchor's lower edge and overlaps it.
        bottom.linkTo(anchor.bottom, margin = 8.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

private class TopAnchorConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(anchor.bottom, margin = 8.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

// Card with image, title, text and action button
private fun loadedCardContent(
    screen: HomeScreen,
    card: CardState.Loaded
): @Composable ConstraintLayoutScope.() -> Unit = {
    val cardRef = createRef()
    ConstraintLayout(modifier = Modifier.constrainAs(cardRef, TopMarginConstraints)) {
        // Each ref is bound by exactly one constrainAs below; a ref used as an anchor but never
        // bound would leave its dependants unplaced.
        val (imageRef, titleRef, textRef, actionRef) = createRefs()
        CardImage(
            card.image,
            Modifier.constrainAs(imageRef, ChartConstraints),
            placeholder = card.theme.accentColor,
            error = card.theme.accentColor
        )
        // The title is linked below textRef, so it always sits under the body text.
        Text(
            stringResource(R.string.card_title),
            Modifier.constrainAs(titleRef, remember(textRef) { LinkedConstraints(textRef) }),
            color = colorResource(R.color.card_title),
            style = titleTextStyle
        )
        Text(
            card.text,
            Modifier.constrainAs(textRef, remember(imageRef) { BottomAnchorConstraint(imageRef) }),
            color = colorResource(card.theme.accentColor),
            style = bodyTextStyle
        )
        // The button hangs 8dp below the image, outside the image bounds.
        screen.ActionButton(
            Modifier.constrainAs(actionRef, remember(imageRef) { TopAnchorConstraint(imageRef) }),
            card.actionText,
            card.action
        )
    }
}

// Coin and coupon balances separated by a vertical divider
private fun balanceRowContent(
    screen: HomeScreen,
    wallet: WalletState.Loaded,
    enabled: Boolean,
    onEvent: (HomeEvent) -> Unit
): @Composable ConstraintLayoutScope.() -> Unit = {
    val (coinRef, couponRef, dividerRef) = createRefs()
    VerticalDivider(
        modifier = Modifier.constrainAs(dividerRef, IconConstraint),
        thickness = 1.dp,
        color = colorResource(R.color.divider)
    )
    val coinClickAction = remember(onEvent) { CoinClickAction(onEvent) }
    screen.BalanceItem(
        Modifier.clickable(onClick = coinClickAction)
            .constrainAs(coinRef, remember(dividerRef) { CoinLabelConstraint(dividerRef) }),
        wallet.coins.value,
        stringResource(R.string.coins_title),
        enabled
    )
    val couponClickAction = remember(onEvent) { CouponClickAction(onEvent) }
    screen.BalanceItem(
        Modifier.clickable(onClick = couponClickAction)
            .constrainAs(couponRef, remember(dividerRef) { CouponLabelConstraint(dividerRef) }),
        wallet.coupons.value,
        stringResource(R.string.coupons_title),
        enabled
    )
}

/**
 * The caller supplies the modifier, so the panel's size and position are set by the slot host.
 */
private fun panelSlot(state: PanelState): @Composable (Modifier) -> Unit = {
    Panel(state, it)
}

/**
 * Sends Load once every time the returned block runs; re-running the block loads again.
 */
private fun loadOnStart(onEvent: (HomeEvent) -> Unit): suspend CoroutineScope.() -> Unit = {
    onEvent(HomeEvent.Load)
}

// Chooses the page content from the item type and, for dynamic items, their current state
private fun pagerContent(
    screen: HomeScreen,
    pages: List<PagerItem>,
    modifier: Modifier,
    onEvent: (HomeEvent) -> Unit
): @Composable PagerScope.(Int) -> Unit = { index ->
    when (val item = pages[index]) {
        is PagerItem.Fixed -> screen.FixedPage(modifier, item, onEvent)
        is PagerItem.Dynamic -> when (val state = item.state.value) {
            is CardState.Loaded -> screen.LoadedCard(state, modifier, onEvent)
            // Only Empty and Loaded are handled here; a Dynamic item in any other state renders
            // nothing.
            CardState.Empty -> screen.EmptyCard(modifier, onEvent)
        }
    }
}
