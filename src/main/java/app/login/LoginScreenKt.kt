/*
 * Builds the Compose screen that asks a member to link a carrier and connects it to
 * ForceLinkCarrierViewModel. LoginRoute takes the view model and sends resume events and every
 * button tap to its onAction. It collects uiState to show a dialog and turns navigation events
 * from ContentScaffoldSimple into caller callbacks. LoginContent only draws the page and reports
 * CarrierActions through one lambda, and LoginFeatureItem draws one row of the feature list. State
 * flows down from uiState and actions flow up through onAction, so the page itself never
 * navigates.
 */
package app.login

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.backbar.LayoutSize
import app.backbar.dialog
import app.button.ConfirmButtonType
import app.button.button
import app.dialog.showDialogState
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.snackbar.ContentScaffoldSimple
import app.snackbar.OnLifecycleEvent
import app.theme2.IconResources
import tw.com.weltedor.invoice.ui.base.ApiViewModel

// The forced link-carrier page: a member without a carrier links an existing carrier or applies
// for a new one, or logs out from the top bar.

// One feature line: icon, a small gap and a text that fills the rest of the row.
@Composable
private fun LoginFeatureItem(text: String) {
    // The Row fills the width, so the weighted Text gets whatever is left after the 16dp icon and
    // the 8dp spacer. On a 360dp row that leaves the text 336dp. Long text wraps instead of
    // pushing the icon off screen.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it and read only the text.
        Icon(
            painter = painterResource(DrawableIds.featureIcon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(ColorRes.featureIconTint)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colorResource(ColorRes.primaryText),
            style = IconResources.bodyText()
        )
    }
}

/**
 * The page body. The top-bar action logs out; the primary button links an existing carrier and
 * the secondary one applies for a new carrier.
 */
@Composable
private fun LoginContent(onAction: (CarrierActions) -> Unit = {}) {
    // Scaffold measures the top bar and passes its height in paddingValues. The outer Column
    // applies that padding so the body starts below the bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            dialog(
                title = stringResource(ResourceIds2.screenTitle),
                layoutSize = LayoutSize.Regular,
                content = {
                    Text(
                        text = stringResource(ResourceIds2.topBarAction),
                        modifier = Modifier
                            .clickable { onAction(CarrierActions.Logout.INSTANCE) }
                            .padding(end = 12.dp),
                        color = colorResource(ColorRes.primaryText),
                        style = IconResources.actionText()
                    )
                }
            )
        },
        containerColor = colorResource(ColorRes.screenBackground)
    ) { paddingValues: PaddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(colorResource(ColorRes.screenBackground)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The body takes the remaining height above the buttons.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    // On a short screen the body scrolls above the buttons.
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The logo has no contentDescription, so accessibility services treat it as
                // decorative.
                Image(
                    painter = painterResource(DrawableIds.logo),
                    contentDescription = null,
                    modifier = Modifier.size(120.dp)
                )
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = stringResource(ResourceIds2.headline),
                    color = colorResource(ColorRes.titleText),
                    textAlign = TextAlign.Center,
                    style = IconResources.headlineText()
                )
                Spacer(modifier = Modifier.height(16.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The four rows appear in this fixed order with 8dp between them from
                    // spacedBy. Each label is resolved from string resources when the page is
                    // composed.
                    LoginFeatureItem(stringResource(ResourceIds2.featureOne))
                    LoginFeatureItem(stringResource(ResourceIds2.featureTwo))
                    LoginFeatureItem(stringResource(ResourceIds2.featureThree))
                    LoginFeatureItem(stringResource(ResourceIds2.featureFour))
                }
            }
            // This button column sits outside the scrolling column. Because the body above takes
            // all the remaining height through weight(1f), the buttons stay pinned at the bottom
            // while only the body scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each tap sends a singleton CarrierActions object to onAction. What happens next
                // is left to the receiver, which for LoginRoute is the view model.
                button(
                    text = stringResource(ResourceIds2.primaryButton),
                    onClick = { onAction(CarrierActions.BindExistingCarrier.INSTANCE) },
                    modifier = Modifier.fillMaxWidth(),
                    type = ConfirmButtonType.Primary
                )
                button(
                    text = stringResource(ResourceIds2.secondaryButton),
                    onClick = { onAction(CarrierActions.RegisterNewCarrier.INSTANCE) },
                    modifier = Modifier.fillMaxWidth(),
                    type = ConfirmButtonType.Outline
                )
            }
        }
    }
}

/**
 * Back is swallowed: the page can only be left by linking a carrier or logging out. Bind and
 * register events go to onSecondaryClick and onTertiaryClick.
 */
@Composable
fun LoginRoute(
    viewModel: ForceLinkCarrierViewModel = hiltViewModel(),
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onTertiaryClick: () -> Unit = {}
) {
    // The handler is enabled for as long as LoginRoute stays in composition. Its empty body
    // consumes each back press, so the default back behaviour never runs.
    BackHandler(enabled = true) {}
    // Only ON_RESUME is forwarded, as CarrierActions.OnResume. Every other lifecycle event is
    // dropped here.
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) viewModel.onAction(CarrierActions.OnResume.INSTANCE)
    }
    // collectAsStateWithLifecycle collects uiState only while the lifecycle is at least STARTED.
    // The delegated dialogState triggers recomposition whenever a new value arrives.
    val dialogState by viewModel.uiState.collectAsStateWithLifecycle()
    ContentScaffoldSimple(
        viewModel = viewModel,
        onEvent = { event: ApiViewModel.ViewEvent ->
            if (event is ForceLinkCarrierViewModel.NavigationEvent.NavigateToBindCarrier) {
                // The event is matched by type. Any ViewEvent other than these two navigation
                // events fails both checks and is ignored by this lambda.
                onSecondaryClick()
            } else if (event is ForceLinkCarrierViewModel.NavigationEvent.NavigateToRegisterCarrier) {
                onTertiaryClick()
            }
        }
    ) {
        // The method reference sends every action from the body, including Logout, into the same
        // viewModel.onAction that receives OnResume.
        LoginContent(viewModel::onAction)
        // The dialog is placed after the page content, in the same block.
        showDialogState(dialogState)
    }
}
