package app.backbar

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.button.AppButton
import w0.ColumnWeight

/**
 * Composable contents for the top title bar's action slots.
 *
 * The first four slots render nothing; the rest render a logout button.
 */
internal object TopBarSlots {

    /** Slot 1. Default: empty. */
    val BlankContentSlot: @Composable ColumnWeight.() -> Unit = {
    }

    /** Slot 2. Default: empty. */
    val BlankContentSlotAlt: @Composable ColumnWeight.() -> Unit = {
    }

    /** Slot 3. Default: empty. */
    val BlankContentSlotSecond: @Composable ColumnWeight.() -> Unit = {
    }

    /** Slot 4. Default: empty. */
    val BlankContentSlotThird: @Composable ColumnWeight.() -> Unit = {
    }

    /**
     * Logout top-bar slot — renders the app button labelled "登出".
     * Its click handler does nothing.
     */
    val LogoutTopBarSlot: @Composable ColumnWeight.() -> Unit = {
        AppButton (
            buttonContent = "登出",
            onButtonClick = {
            }
        )
    }

    /** [LogoutTopBarSlot] 的带内边距（12dp）版本。 */
    val PaddedLogoutTopBarSlot: @Composable ColumnWeight.() -> Unit = {
        AppButton (
            buttonContent = "登出",
            onButtonClick = {
            },
            modifier = Modifier.padding(12.dp),
        )
    }

    /**
     * Logout top-bar slot — renders the app button labelled "登出" without a modifier.
     * Its click handler does nothing.
     */
    val LogoutTopBarSlotPlain: @Composable ColumnWeight.() -> Unit = {
        AppButton (
            buttonContent = "登出",
            onButtonClick = {
            }
        )
    }

    /** [LogoutTopBarSlotPlain] 的带内边距（12dp）版本。 */
    val PaddedLogoutTopBarSlotPlain: @Composable ColumnWeight.() -> Unit = {
        AppButton (
            buttonContent = "登出",
            onButtonClick = {
            },
            modifier = Modifier.padding(12.dp),
        )
    }

}
