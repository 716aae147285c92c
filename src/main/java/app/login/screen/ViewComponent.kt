package app.login.screen

import androidx.compose.runtime.Composable
import app.login.LoginRoute

/**
 * The LINK_CARRIER page of LoginContainerActivity: a member without a carrier links an existing
 * one (the MOF link page) or applies for a new one (the MOF apply page).
 */
class ViewComponent : BaseFragmentV() {

    @Composable
    override fun Content() = LoginRoute(
        onSecondaryClick = { shareViewModel().openBrimeFenLogin() },
        onTertiaryClick = { shareViewModel().openLoginWebView() }
    )

    companion object
}
