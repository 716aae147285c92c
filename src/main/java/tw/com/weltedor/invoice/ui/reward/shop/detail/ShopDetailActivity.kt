/*
 * Shows one shop product's detail screen as an activity. launch packs the product and an optional
 * entry screen into the intent. On ON_CREATE, contentSlot reads both back into
 * ShopDetailViewModel, then sends OnCreate and installs a logging back handler; ON_RESUME sends
 * OnResume. Effects from the view model open the earn-coin route, a deep-link target or a ticket
 * detail. The body is a top bar over a tabbed list of sections, with a bottom bar pinned below
 * whose measured height pads the list; its buttons send ShopDetailEvent actions back to the view
 * model.
 */
package tw.com.weltedor.invoice.ui.reward.shop.detail

import analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.backbar.topAppBarFromStringRes
import app.shop.state.Carrier
import app.button.button
import app.button.ConfirmButtonType
import coil.compose.AsyncImage
import app.snackbar.ContentScaffoldSimple
import app.snackbar.OnLifecycleEvent
import app.dialog.showDialogState
import app.ui.highlight.DetectableText
import app.reward.home.InvoiceScreen
import app.model.InvoiceTask
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import brivinix.renderScreen as renderExchangeResult
import app.shop.BaseShopViewModel
import tabs.NavigationTabScrollCompose
import app.theme2.bodyTextStyle
import app.theme2.IconResources
import app.theme2.smallTextStyle
import app.theme2.titleTextStyle
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailActivity
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.ScreenUtil
import tw.com.weltedor.invoice.ui.reward.shop.detail.Section.DescriptionSection
import tw.com.weltedor.invoice.ui.reward.shop.detail.Section.InfoSection
import tw.com.weltedor.invoice.ui.reward.shop.detail.Section.OtherSection

/**
 * Supplies contentSlot to BaseShopDetailActivity; every other composable in the class is a private
 * helper reached from it.
 */
class ShopDetailActivity : BaseShopDetailActivity() {

    companion object {
        /**
         * The bundle keys "data" and "EXTRA_ENTRY" must match the keys read back in contentSlot. A
         * null entry is stored as is and later reads back as a null promoSource.
         */
        fun launch(context: Context, shopProduct: InvoiceTask, entry: InvoiceScreen? = null) {
            val intent = Intent(context, ShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("data", shopProduct)
            bundle.putParcelable("EXTRA_ENTRY", entry)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * The activity-scoped view model is created lazily by the viewModels delegate and survives
     * configuration changes, so state set on ON_CREATE outlives a rotation.
     */
    private val viewModel by viewModels<ShopDetailViewModel>()

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        OnLifecycleEvent { _, event ->
            when (event) {
                // ON_CREATE fires once per activity instance, so the intent is parsed and the back
                // callback is registered once each time the activity is created.
                Lifecycle.Event.ON_CREATE -> {
                    val extras = intent.extras
                    val shopProduct: InvoiceTask? = if (extras != null) {
                        // From API 33 the typed getParcelable overload is used; older releases
                        // fall back to the generic form. Either way a missing key gives null.
                        if (Build.VERSION.SDK_INT >= 33) {
                            extras.getParcelable("data", InvoiceTask::class.java)
                        } else {
                            extras.getParcelable<InvoiceTask>("data")
                        }
                    } else {
                        null
                    }
                    // The product is required: without it the activity finishes at once, and no
                    // OnCreate is sent and no back callback is added.
                    if (shopProduct != null) {
                        viewModel.selectedProduct = shopProduct
                        // The entry screen is optional and read the same version-dependent way; it
                        // stays null when launch was called without one.
                        viewModel.promoSource = (
                            intent.extras?.let {
                                if (Build.VERSION.SDK_INT >= 33) {
                                    it.getParcelable("EXTRA_ENTRY", InvoiceScreen::class.java)
                                } else {
                                    it.getParcelable<InvoiceScreen>("EXTRA_ENTRY")
                                }
                            }
                        )
                        // OnCreate is sent only after selectedProduct and promoSource are
                        // assigned, so the view model's handler can rely on both.
                        viewModel.onAction(ShopDetailEvent.OnCreate.INSTANCE)
                        // The callback has no lifecycle owner and stays registered while enabled.
                        // Both the system back gesture and the top bar's back icon, which calls
                        // onBackPressed, pass through it, so both log the event before finishing.
                        onBackPressedDispatcher.addCallback {
                            AnalyticsLogger.logEvent("shopDetail_backToPrevious_click_")
                            this@ShopDetailActivity.finish()
                        }
                    } else {
                        // Nothing to show without the product passed in the intent.
                        finish()
                    }
                }
                // ON_RESUME lets the view model refresh each time the screen returns to the
                // foreground, including the first resume after ON_CREATE.
                Lifecycle.Event.ON_RESUME -> viewModel.onAction(ShopDetailEvent.OnResume.INSTANCE)
                else -> {}
            }
        }
        ContentScaffoldSimple(viewModel, { event ->
            when (event) {
                is ShopDetailViewModel.ShopDetailEffect.OpenMissionHomeTab -> {
                    // Opens the EarnCoin route with a string tag passed as the third argument,
                    // then finishes so this detail screen does not stay under the new one.
                    DeepLinkHandler.navigate(
                        context,
                        InvoiceScreenRoute.EarnCoin(),
                        "itemDetail_coinInsufficient_click",
                    )
                    finish()
                }
                is BaseShopViewModel.ShopDetailEffect.NavigateToTarget -> DeepLinkHandler.navigate(context, event.deeplinkTarget)
                is BaseShopViewModel.ShopDetailEffect.StartToTicketDetail -> TicketDetailActivity.start(context, event.belongingId)
                else -> {}
            }
        }) {
            // The back lambda goes through the dispatcher rather than calling finish directly, so
            // the analytics callback added on ON_CREATE still runs.
            renderScreen(
                viewModel.viewModel,
                viewModel::onAction,
                { onBackPressedDispatcher.onBackPressed() },
            )
            // The dialog and the exchange result are composed after the screen inside the same
            // scaffold. Each collects its own flow with lifecycle awareness, so collection pauses
            // while the activity is stopped.
            showDialogState(viewModel.uiState4.collectAsStateWithLifecycle().value)
            renderExchangeResult(viewModel.uiStateFlow.collectAsStateWithLifecycle().value)
        }
    }

    /**
     * Needs BoxScope so the bottom bar can be aligned to the bottom. The bar is composed after the
     * column, so it draws above the list. The list's bottom padding equals the bar's height: it
     * starts at 0 px, and after the first layout onSizeChanged stores the real height. That
     * triggers a recomposition in which the list is padded by ScreenUtil.pxToDp of that height.
     */
    @Composable
    private fun BoxScope.renderScreen(
        uiState: Carrier,
        onAction: (ShopDetailEvent) -> Unit,
        onBackPressed: () -> Unit,
    ) {
        // Measured height of the bottom bar in pixels; the tab list is padded by it.
        var bottomButtonHeight by remember { mutableStateOf(0) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorRes.screenBackground)),
        ) {
            topAppBarFromStringRes(
                title = ResourceIds2.shopDetailTitle,
                backIcon = true,
                onBackPressed = { onBackPressed() },
            )
            renderTabs(
                Modifier.padding(bottom = ScreenUtil.pxToDp(bottomButtonHeight.toFloat()).dp),
                uiState,
            )
        }
        renderBottomBar(
            Modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged { bottomButtonHeight = it.height },
            uiState,
            onAction,
        )
    }

    /**
     * Only the section value picks the renderer; the index passed by NavigationTabScrollCompose is
     * ignored. Each section is followed by a 16dp gap.
     */
    @Composable
    private fun renderTabs(modifier: Modifier, uiState: Carrier) {
        NavigationTabScrollCompose(uiState.sections, modifier) { _, section ->
            when (section) {
                is DescriptionSection -> renderNoticeSection(section)
                is InfoSection -> renderBannerSection(section)
                is OtherSection -> renderDetailsSection(section)
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    /**
     * Either button may be absent: banner drives the in-coin button and notice drives the wider
     * button. With both null, only the divider and an empty padded row remain.
     */
    @Composable
    private fun renderBottomBar(
        modifier: Modifier,
        uiState: Carrier,
        onAction: (ShopDetailEvent) -> Unit,
    ) {
        val actionButton = uiState.banner.value
        val tipText = uiState.notice.value
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(colorResource(ColorRes.sectionBackground)),
        ) {
            HorizontalDivider(thickness = 1.dp, color = colorResource(ColorRes.divider))
            // The bottom padding drops to 8dp when tipText.dark is true, because the hint row
            // below the button adds its own height and 4dp of top padding. Otherwise it is 16dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(
                        top = 16.dp,
                        bottom = if (tipText != null && tipText.dark) 8.dp else 16.dp,
                    ),
            ) {
                if (actionButton != null) {
                    // Clickable only while enabled is true and loading is false. For example,
                    // enabled=true with loading=true gives a disabled button.
                    button(
                        text = actionButton.text,
                        onClick = { onAction(ShopDetailEvent.OnInCoinButtonClick.INSTANCE) },
                        leadingIcon = DrawableIds.inCoinIcon,
                        enabled = (actionButton.enabled) && !(actionButton.loading),
                        type = ConfirmButtonType.Outline,
                    )
                    // The 16dp gap is added only with the in-coin button, so a lone notice button
                    // starts flush at the row's padding.
                    Spacer(modifier = Modifier.width(16.dp))
                }
                if (tipText != null) {
                    // weight(1f) gives this column the width left after the in-coin button and its
                    // spacer, or the full row when that button is absent.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        button(
                            text = tipText.text,
                            onClick = { onAction(ShopDetailEvent.OnIbActionButtonClick.INSTANCE) },
                            modifier = Modifier.fillMaxWidth(),
                            leadingIcon = if (tipText.hidden) DrawableIds.priceIcon else null,
                            enabled = (tipText.visible) && !(tipText.loading),
                            type = tipText.buttonType,
                        )
                        // The hint row appears only when dark is true; its text is limited to one
                        // line.
                        if (tipText.dark) {
                            Row(
                                modifier = Modifier.padding(top = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Image(
                                    painter = painterResource(DrawableIds.priceIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(10.dp),
                                )
                                Text(
                                    text = stringResource(ResourceIds2.bottomHint),
                                    modifier = Modifier.padding(2.dp),
                                    color = colorResource(ColorRes.textHint),
                                    maxLines = 1,
                                    style = smallTextStyle,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The product image is forced square and shows the same placeholder while loading and on
     * failure. Under it, a ConstraintLayout places the title at the top start, an optional round
     * logo below the title, and the optional iNCoin and iBCoin rows 16dp after the title's end.
     */
    @Composable
    private fun renderBannerSection(section: InfoSection) {
        Column(
            modifier = Modifier
                .background(colorResource(ColorRes.sectionBackground))
                .fillMaxWidth(),
        ) {
            AsyncImage(
                model = section.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(colorResource(ColorRes.imageBackground)),
                placeholder = painterResource(DrawableIds.imagePlaceholder),
                error = painterResource(DrawableIds.imagePlaceholder),
            )
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                // All four refs are always created, but logoRef, inCoinRef and priceRef are
                // attached to a composable only when their data is present.
                val (titleRef, logoRef, inCoinRef, priceRef) = createRefs()
                Text(
                    text = section.title,
                    modifier = Modifier.constrainAs(titleRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        // Keeps the title above the logo with a 16dp gap, or on the parent's
                        // bottom when there is no logo.
                        if (section.shopLogo.isNullOrBlank()) {
                            bottom.linkTo(parent.bottom)
                        } else {
                            bottom.linkTo(logoRef.top, 16.dp)
                        }
                        width = Dimension.fillToConstraints
                    },
                    color = colorResource(ColorRes.textPrimary),
                    style = IconResources.nameTextStyle(),
                )
                // A blank logo string counts as missing, the same as null, so no empty image is
                // laid out.
                val shopLogo = section.shopLogo.takeUnless { it.isNullOrBlank() }
                shopLogo?.let {
                    AsyncImage(
                        model = it,
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .border(0.5.dp, colorResource(ColorRes.divider), CircleShape)
                            .clip(CircleShape)
                            .constrainAs(logoRef) {
                                // The logo shares the title's start edge and sits on the parent's
                                // bottom, so the 16dp title-to-logo gap sets the spacing between
                                // them.
                                start.linkTo(titleRef.start)
                                bottom.linkTo(parent.bottom)
                            },
                    )
                }
                if (section.iNCoin != null) {
                    Row(
                        modifier = Modifier.constrainAs(inCoinRef) {
                            top.linkTo(titleRef.top)
                            start.linkTo(titleRef.end, 16.dp)
                        },
                    ) {
                        Image(
                            painter = painterResource(DrawableIds.inCoinIcon),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                        )
                        Text(
                            text = section.iNCoin,
                            modifier = Modifier.padding(start = 4.dp),
                            color = colorResource(ColorRes.textSecondary),
                            style = bodyTextStyle,
                        )
                        // The trailing 16dp spacer lies inside the row, so it widens the row
                        // rather than adding space between constrained items.
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
                if (section.iBCoin != null) {
                    Row(
                        modifier = Modifier.constrainAs(priceRef) {
                            // The iBCoin row stacks under the iNCoin row when both exist. If
                            // iNCoin is null, it moves up to the title's top. For example, with
                            // only iBCoin set, it lines up with the title exactly where the iNCoin
                            // row would have been.
                            top.linkTo(if (section.iNCoin == null) titleRef.top else inCoinRef.bottom)
                            start.linkTo(titleRef.end, 16.dp)
                        },
                    ) {
                        Image(
                            painter = painterResource(DrawableIds.priceIcon),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                        )
                        Text(
                            text = section.iBCoin,
                            modifier = Modifier.padding(start = 4.dp),
                            color = colorResource(ColorRes.textSecondary),
                            style = bodyTextStyle,
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows a fixed heading above section.content, which is rendered through DetectableText in the
     * secondary colour.
     */
    @Composable
    private fun renderNoticeSection(section: DescriptionSection) {
        Column(
            modifier = Modifier
                .background(colorResource(ColorRes.sectionBackground))
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            Text(
                text = stringResource(ResourceIds2.descriptionTitle),
                color = colorResource(ColorRes.textPrimary),
                style = titleTextStyle,
            )
            Spacer(modifier = Modifier.height(16.dp))
            DetectableText(
                text = section.content,
                baseColor = colorResource(ColorRes.textSecondary),
                style = bodyTextStyle,
            )
        }
    }

    /**
     * Lists detail rows under a heading. The company and expiry rows appear only when their values
     * are non-null; the exchange deadline and quantity left rows are always shown.
     */
    @Composable
    private fun renderDetailsSection(section: OtherSection) {
        Column(
            modifier = Modifier
                .background(colorResource(ColorRes.sectionBackground))
                .fillMaxWidth(),
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(ResourceIds2.detailsTitle),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = colorResource(ColorRes.textPrimary),
                style = titleTextStyle,
            )
            Spacer(modifier = Modifier.height(8.dp))
            section.companyName?.let {
                renderPriceRow(DrawableIds.companyIcon, stringResource(ResourceIds2.companyTitle), it)
            }
            renderPriceRow(
                DrawableIds.deadlineIcon,
                stringResource(ResourceIds2.exchangeDeadlineTitle),
                section.exchangeDeadline,
            )
            section.expiredDate?.let {
                renderPriceRow(DrawableIds.expiredIcon, stringResource(ResourceIds2.expiredDateTitle), it)
            }
            // This row passes false so it draws no divider, because it is always the last row in
            // the section.
            renderPriceRow(
                DrawableIds.quantityIcon,
                stringResource(ResourceIds2.quantityLeftTitle),
                section.quantityLeft,
                false,
            )
        }
    }

    /**
     * Draws one labelled row: a tinted 24dp icon, a one-line title, then the value end-aligned.
     * With highlight at its default of true, a divider is drawn under the row.
     */
    @Composable
    private fun renderPriceRow(
        icon: Int,
        title: String,
        description: String,
        highlight: Boolean = true,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(colorResource(ColorRes.textSecondary)),
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = title,
                    color = colorResource(ColorRes.textSecondary),
                    maxLines = 1,
                    style = bodyTextStyle,
                )
                Spacer(modifier = Modifier.width(16.dp))
                // The title is measured first and fillMaxWidth takes whatever width is left, so a
                // long value is cut off with an ellipsis rather than the title being squeezed.
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(ColorRes.textSecondary),
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = bodyTextStyle,
                )
            }
            // Divider below the row
            if (highlight) {
                HorizontalDivider(thickness = 1.dp, color = colorResource(ColorRes.divider))
            }
        }
    }
}
