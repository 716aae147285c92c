package app.backbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * 工具列可重用的空白 actions 內容。
 */
internal object LoginBarSingletons {
    /**
     * 空白的 actions 內容。
     */
    var contentA: @Composable RowScope.() -> Unit = { }

    /**
     * 空白的 actions 內容。
     */
    var contentB: @Composable RowScope.() -> Unit = { }

    /**
     * 空白的 actions 內容。
     */
    var contentC: @Composable RowScope.() -> Unit = { }
}
