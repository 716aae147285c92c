/*
 * Builds the carrier login screen in Compose: a full-screen surface whose ConstraintLayout places
 * a logo area above a form pinned to the bottom, plus an agreement dialog. The form holds a title,
 * a primary login button, an outlined signup button and an agreement checkbox whose text carries a
 * clickable link. The screen is stateless: the checkbox value and the dialog's visibility come
 * from uiState, and every user action is passed up through the caller's callbacks.
 */
package app.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.button.ButtonSize
import app.button.ConfigCheckbox
import app.button.ConfirmButtonType
import app.button.button as buttonImpl
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.theme2.IconResources
import app.ui.highlight.AnnotatedTextConfig

/**
 * The image fills the width and takes its height from the 0.63 width-to-height ratio when space
 * allows, so a 360.dp width asks for about 571.dp. Fit scales the whole logo into its bounds, and
 * the Box centers it within whatever height the caller's constraints give.
 */
@Composable
private fun drawLogoSection(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
    ) {
        Image(
            painter = painterResource(id = DrawableIds.loginLogo),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.63f)
                .align(Alignment.Center),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Nothing here changes agreementChecked itself, so the checkbox changes only when the caller
 * passes in a new value after onAgreementCheckedChange fires.
 */
@Composable
private fun drawLoginForm(
    modifier: Modifier = Modifier,
    onCarrierLoginClick: () -> Unit,
    onCarrierSignupClick: () -> Unit,
    onAgreementCheckedChange: (Boolean) -> Unit,
    onAgreementLinkClick: () -> Unit,
    agreementChecked: Boolean = false
) {
    val checked = agreementChecked
    // Clipping comes before background so the form color follows the rounded top corners; the
    // bottom corners stay square because the form sits on the screen's bottom edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(colorResource(ColorRes.formBackground))
            .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(ResourceIds2.loginTitle),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(ColorRes.primaryText),
            textAlign = TextAlign.Center,
            style = IconResources.titleStyle()
        )
        Spacer(Modifier.height(24.dp))
        // Both buttons take the full form width, and their Primary and Outline types set the login
        // action apart from signup.
        buttonImpl(
            text = stringResource(ResourceIds2.carrierLogin),
            onClick = onCarrierLoginClick,
            modifier = Modifier.fillMaxWidth(),
            type = ConfirmButtonType.Primary,
            size = ButtonSize.Large
        )
        Spacer(Modifier.height(16.dp))
        buttonImpl(
            text = stringResource(ResourceIds2.carrierSignup),
            onClick = onCarrierSignupClick,
            modifier = Modifier.fillMaxWidth(),
            type = ConfirmButtonType.Outline,
            size = ButtonSize.Large
        )
        Spacer(Modifier.height(40.dp))
        // The link string is inserted into agreementText and also listed in spanTexts, so the same
        // text appears in fullText and is marked as the part that gets the link color and style.
        val config = AnnotatedTextConfig(
            fullText = stringResource(
                ResourceIds2.agreementText,
                stringResource(ResourceIds2.agreementLink)
            ),
            descriptionColor = colorResource(ColorRes.primaryText),
            spanColor = colorResource(ColorRes.linkText),
            spanTexts = listOf(stringResource(ResourceIds2.agreementLink)),
            style = IconResources.current(),
            spanStyle = IconResources.linkStyle()
        )
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Taps on the link go to onAgreementLinkClick, while toggling the box goes to
            // onAgreementCheckedChange, so each action reaches its own callback.
            ConfigCheckbox(
                modifier = Modifier.align(Alignment.Center),
                checked = checked,
                onCheckedChange = onAgreementCheckedChange,
                config = config,
                onAnnotationClick = {
                    onAgreementLinkClick()
                }
            )
        }
    }
}

/**
 * Every callback defaults to a no-op, so a caller can wire only the actions it needs, but uiState
 * must always be supplied.
 */
@Composable
fun CarrierLoginScreen(
    onCarrierLoginClick: () -> Unit = {},
    onCarrierSignupClick: () -> Unit = {},
    onForgotPasswordClick: () -> Unit = {},
    onAgreementCheckedChange: (Boolean) -> Unit = {},
    onAgreementLinkClick: () -> Unit = {},
    onAgreeClick: () -> Unit = {},
    onDisagreeClick: () -> Unit = {},
    onDismissClick: () -> Unit = {},
    onPolicyClick: () -> Unit = {},
    onDialogVisible: () -> Unit = {},
    uiState: LoginIndexUiState
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(ColorRes.screenBackground)
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            val (logoRef, linkRef) = createRefs()
            // The negative margin lets the logo area reach 24.dp past the top of the form.
            drawLogoSection(
                Modifier
                    .constrainAs(logoRef) {
                        // The logo's top is pinned to the parent and its bottom to the form, and
                        // fillToConstraints makes its height equal the space between them.
                        top.linkTo(parent.top)
                        bottom.linkTo(linkRef.top, (-24).dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        height = Dimension.fillToConstraints
                    }
                    .fillMaxWidth()
            )

            drawLoginForm(
                modifier = Modifier
                    .constrainAs(linkRef) {
                        // Only the bottom and sides are constrained, so the form keeps the height
                        // of its content and the logo gets whatever height is left above it.
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                onCarrierLoginClick = onCarrierLoginClick,
                onCarrierSignupClick = onCarrierSignupClick,
                onAgreementCheckedChange = onAgreementCheckedChange,
                onAgreementLinkClick = onAgreementLinkClick,
                agreementChecked = uiState.isAgreementChecked
            )
        }
    }
    // The dialog is composed next to the Surface rather than inside the layout, and
    // uiState.showAgreementDialog decides whether it is shown.
    AgreementDialog(
        showDialog = uiState.showAgreementDialog,
        onShown = onDialogVisible,
        onAgree = onAgreeClick,
        onDisagree = onDisagreeClick,
        onDismissed = onDismissClick,
        onPolicyClick = onPolicyClick
    )
}
