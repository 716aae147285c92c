/*
 * Holds one shared composable lambda for a text button's label, so every call site passes the same
 * instance instead of building a new one.
 */
package app.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.theme2.buttonTextStyle

/**
 * 快取登入頁用的可重複使用的 Composable lambda。
 * 將不會隨資料變動的內容 lambda 抽出以避免不必要的 recomposition。
 */
internal object ComposableSingletons {
    /**
     * Text, color and style all come from resources and the theme, so the lambda captures no
     * state.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIds2.textButtonLabel),
            color = colorResource(ColorRes.textButtonColor),
            style = buttonTextStyle())
    }
}
