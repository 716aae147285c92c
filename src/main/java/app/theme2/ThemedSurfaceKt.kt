/*
 * Wraps composable content in a MaterialTheme whose scheme combines the runtime primary state with
 * color resources, on a dark or light baseline.
 */
package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.resources2.ColorRes

/**
 * darkTheme defaults to the system setting. Both scheme functions override the same roles, so the
 * choice changes only the roles they leave at baseline.
 */
@Composable
public fun ThemedSurface(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val pair = if (darkTheme) darkSurfaceColors() else lightSurfaceColors()
    val scheme = pair
    MaterialTheme(colorScheme = scheme, content = content)
}

@Composable
public fun darkSurfaceColors(): ColorScheme {
    // Reading the value here subscribes this composable, so a new theme pack recomposes the
    // scheme. Before any pack is applied, the value is Color.Unspecified.
    val primary = getPrimary().value
    val onPrimary = colorResource(ColorRes.onPrimary)
    val onSurface = colorResource(ColorRes.onSurface)

    // The onSurface resource fills both onSurface and onSurfaceVariant, and the outline resource
    // fills both surface container levels. Every other role keeps the darkColorScheme default.
    return darkColorScheme(
            primary = primary, onPrimary = onPrimary,
            onSurface = colorResource(ColorRes.onSurface), onSurfaceVariant = onSurface,
            surfaceContainer = colorResource(ColorRes.outline), surfaceContainerHigh = colorResource(ColorRes.outline))
}

@Composable
public fun lightSurfaceColors(): ColorScheme {
    val primary = getPrimary().value
    val onPrimary = colorResource(ColorRes.onPrimary)
    val onSurface = colorResource(ColorRes.onSurface)

    return lightColorScheme(
            primary = primary, onPrimary = onPrimary,
            onSurface = colorResource(ColorRes.onSurface), onSurfaceVariant = onSurface,
            surfaceContainer = colorResource(ColorRes.outline), surfaceContainerHigh = colorResource(ColorRes.outline))
}
