package app.backbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.button.textButton

/**
 * 頂部工具列內容的靜態快取模板，
 * 包含登入按鈕、返回圖示與空白內容。
 */
internal object TopBarSingletons {
    /** 空白的 actions 內容。 */
    var contentA: @Composable RowScope.() -> Unit = { }

    /**
     * 空白的 actions 內容。
     */
    var contentB: @Composable RowScope.() -> Unit = { }

    /**
     * 空白的 actions 內容。
     */
    var contentC: @Composable RowScope.() -> Unit = { }

    /**
     * 返回圖示。
     */
    var contentD: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.back),
            contentDescription = "返回",
            tint = colorResource(ColorRes.icon)
        )
    }

    /**
     * 會員登入按鈕。
     */
    var contentE: @Composable RowScope.() -> Unit = {
        textButton("會員登入", { }, Modifier.padding(12.dp))
    }
}
