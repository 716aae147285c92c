/*
 * Each banner severity maps to a leading icon and to background and content colours. PRIMARY takes
 * both colours from the theme getters, while WARNING and DANGER read fixed colour resources and
 * share one error icon.
 */
package app.ui.policy

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.getOnBackground
import app.theme2.getOnSurface

/**
 * How urgent a policy banner is: its colours and leading icon.
 */
enum class Severity(val iconRes: Int) {
    PRIMARY(DrawableIds.infoIcon),
    WARNING(DrawableIds.ic_error),
    DANGER(DrawableIds.ic_error);

    /**
     * It is composable because colorResource reads the current composition's context, so it can
     * only be called during composition.
     */
    @Composable
    fun backgroundColor(): Color = when (this) {
        PRIMARY -> getOnBackground().value
        WARNING -> colorResource(ColorRes.warning_background)
        DANGER -> colorResource(ColorRes.danger_background)
    }

    @Composable
    fun contentColor(): Color = when (this) {
        PRIMARY -> getOnSurface().value
        WARNING -> colorResource(ColorRes.warning_content)
        DANGER -> colorResource(ColorRes.danger_content)
    }
}
