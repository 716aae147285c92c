package app.backbar

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.RowScope
import app.button.button

/**
 * Composable contents for the top title bar's action slots.
 *
 * The first four slots render nothing; the rest render a logout button.
 */
internal object TopBarSlots {

    /** Slot 1. Default: empty. */
    val BlankContentSlot: @Composable RowScope.() -> Unit = {
    }

    /** Slot 2. Default: empty. */
    val BlankContentSlotAlt: @Composable RowScope.() -> Unit = {
    }

    /** Slot 3. Default: empty. */
    val BlankContentSlotSecond: @Composable RowScope.() -> Unit = {
    }

    /** Slot 4. Default: empty. */
    val BlankContentSlotThird: @Composable RowScope.() -> Unit = {
    }

    /**
     * Logout top-bar slot — renders the app button labelled "登出".
     * Its click handler does nothing.
     */
    val LogoutTopBarSlot: @Composable RowScope.() -> Unit = {
        button (
            text = "登出",
            onClick = {
            }
        )
    }

    /** [LogoutTopBarSlot] 的带内边距（12dp）版本。 */
    val PaddedLogoutTopBarSlot: @Composable RowScope.() -> Unit = {
        button (
            text = "登出",
            onClick = {
            },
            modifier = Modifier.padding(12.dp),
        )
    }

    /**
     * Logout top-bar slot — renders the app button labelled "登出" without a modifier.
     * Its click handler does nothing.
     */
    val LogoutTopBarSlotPlain: @Composable RowScope.() -> Unit = {
        button (
            text = "登出",
            onClick = {
            }
        )
    }

    /** [LogoutTopBarSlotPlain] 的带内边距（12dp）版本。 */
    val PaddedLogoutTopBarSlotPlain: @Composable RowScope.() -> Unit = {
        button (
            text = "登出",
            onClick = {
            },
            modifier = Modifier.padding(12.dp),
        )
    }

}
