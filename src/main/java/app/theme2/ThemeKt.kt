/*
 * Holds seventeen app-wide theme colors as lazily created Compose states, fills them from a
 * ThemePack, and builds text field color sets from caller colors. Each state starts as
 * Color.Unspecified and is created on its first getter call. Every getter returns the same cached
 * MutableState, so writing its value from applyThemePack or applyThemeSurface recomposes any
 * composable that read it. A ThemeModeColor becomes a Color either through a color resource, when
 * defaultColor is set, or through its own packed color values. The colors functions spread a few
 * caller colors over the focused, unfocused, disabled and error states of the Material 3 text
 * field defaults.
 */
package app.theme2

import android.content.Context
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import app.resources2.ThemeModeColor
import app.resources2.ThemePack
import tw.com.weltedor.invoice.ui.base.BaseActivity2

// Theme colors, each held in observable state so composables recompose when a theme pack is applied.
private val primary: Lazy<MutableState<Color>> = lazy { createDefaultPrimary() }

private val onPrimary: Lazy<MutableState<Color>> = lazy { createDefaultOnPrimary() }

private val primaryContainer: Lazy<MutableState<Color>> = lazy { createDefaultPrimaryContainer() }

private val secondary: Lazy<MutableState<Color>> = lazy { createDefaultSecondary() }

private val surface: Lazy<MutableState<Color>> = lazy { createDefaultSurface() }

private val onSurface: Lazy<MutableState<Color>> = lazy { createDefaultOnSurface() }

private val tertiary: Lazy<MutableState<Color>> = lazy { createDefaultTertiary() }

private val error: Lazy<MutableState<Color>> = lazy { createDefaultError() }

private val outline: Lazy<MutableState<Color>> = lazy { createDefaultOutline() }

private val background: Lazy<MutableState<Color>> = lazy { createDefaultBackground() }

private val onBackground: Lazy<MutableState<Color>> = lazy { createDefaultOnBackground() }

private val onError: Lazy<MutableState<Color>> = lazy { createDefaultOnError() }

private val scrim: Lazy<MutableState<Color>> = lazy { createDefaultScrim() }

private val shadow: Lazy<MutableState<Color>> = lazy { createDefaultShadow() }

private val onSecondary: Lazy<MutableState<Color>> = lazy { createDefaultOnSecondary() }

/**
 * surfaceVariant and onSurfaceVariant are written only by applyThemeSurface, never by
 * applyThemePack.
 */
private val surfaceVariant: Lazy<MutableState<Color>> = lazy { createDefaultSurfaceVariant() }

private val onSurfaceVariant: Lazy<MutableState<Color>> = lazy { createDefaultOnSurfaceVariant() }

/**
 * Resolves one ThemeModeColor into one state. A non-null defaultColor is read as a color resource
 * id through the given context. Otherwise the mode's color field is taken as a packed ARGB value,
 * so an opaque black value gives Color.Black. Assigning the value replaces the previous color and
 * recomposes every reader of that state.
 */
private fun applyThemeColor(context: Context, state: MutableState<Color>, themeMode: ThemeModeColor) {
    val defaultColor = themeMode.defaultColor
    state.value = if (defaultColor != null)
        Color(
            ContextCompat.getColor(context, defaultColor))
    else
        Color(themeMode.color)
}

/**
 * Writes fifteen of the seventeen states from one theme pack, each from a fixed pack field, and
 * uses this context to resolve resource-backed colors. The order of calls does not matter, since
 * each call touches only its own state. Each state touched here is created on first use if no
 * getter has run yet. The two surface variant states keep their values until applyThemeSurface
 * runs.
 */
public fun Context.applyThemePack(themePack: ThemePack) {
    applyThemeColor(this, getPrimary(), themePack.colorContentBrandDefault)
    applyThemeColor(this, getOnPrimary(), themePack.colorContentInverseBrand)
    applyThemeColor(this, getPrimaryContainer(), themePack.colorContentFixedBrand)

    applyThemeColor(this, getSecondary(), themePack.colorContentBrandHover)
    applyThemeColor(this, getSurface(), themePack.colorContentBrandActive)
    applyThemeColor(this, getOnSurface(), themePack.colorContentBrandBold)
    applyThemeColor(this, getTertiary(), themePack.colorContentBrandSubtle)

    applyThemeColor(this, getError(), themePack.colorBackgroundBrandDefault)
    applyThemeColor(this, getOutline(), themePack.colorBackgroundBrandHover)
    applyThemeColor(this, getBackground(), themePack.colorBackgroundBrandActive)
    applyThemeColor(this, getOnBackground(), themePack.colorBackgroundBrandSubtlest)

    applyThemeColor(this, getOnError(), themePack.colorBackgroundBrandSubtle)
    applyThemeColor(this, getScrim(), themePack.colorBackgroundBrandBold)
    applyThemeColor(this, getShadow(), themePack.colorBackgroundBrandBoldest)

    applyThemeColor(this, getOnSecondary(), themePack.colorBorderBrand)
}

// A fixed default color, when set, is used for both states; otherwise each gets its own mode color.
private fun applyColorPair(lightState: MutableState<Color>, darkState: MutableState<Color>, themeMode: ThemeModeColor) {
    // The resource lookup uses the application context from BaseActivity2 rather than a
    // caller-supplied one, so this function takes no Context argument.
    val defaultColor = themeMode.defaultColor
    val brandColor = if (defaultColor != null)
        Color(
            ContextCompat.getColor(BaseActivity2.Companion.getAppContext(), defaultColor)) else null
    lightState.value = brandColor ?: Color(themeMode.lightColor)
    darkState.value = brandColor ?: Color(themeMode.darkColor)
}

/**
 * Fills the two states that applyThemePack skips. surfaceVariant receives the light side and
 * onSurfaceVariant the dark side of the pack's colorContentBrandDefault.
 */
public fun applyThemeSurface(themePack: ThemePack) {
    applyColorPair(getSurfaceVariant(), getOnSurfaceVariant(), themePack.colorContentBrandDefault)
}

/**
 * Builds outlined text field colors where each argument fills one role in all four states. The
 * first argument sets text, the second the container, the third the border and the fourth the
 * placeholder. An argument left at Color.Unspecified is passed on unchanged, and roles not named
 * here, such as the cursor and labels, keep the OutlinedTextFieldDefaults values.
 */
@Composable
public fun buttonColors(
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    disabledContainerColor: Color = Color.Unspecified,
    disabledContentColor: Color = Color.Unspecified
): TextFieldColors {
    return OutlinedTextFieldDefaults
        .colors(
            focusedTextColor = containerColor,
            unfocusedTextColor = containerColor,
            disabledTextColor = containerColor,
            errorTextColor = containerColor,
            focusedContainerColor = contentColor,
            unfocusedContainerColor = contentColor,
            disabledContainerColor = contentColor,
            errorContainerColor = contentColor,
            focusedBorderColor = disabledContainerColor,
            unfocusedBorderColor = disabledContainerColor,
            disabledBorderColor = disabledContainerColor,
            errorBorderColor = disabledContainerColor,
            focusedPlaceholderColor = disabledContentColor,
            unfocusedPlaceholderColor = disabledContentColor,
            disabledPlaceholderColor = disabledContentColor,
            errorPlaceholderColor = disabledContentColor)
}

/**
 * Builds filled text field colors from eight arguments, and some of them set more than one role.
 * containerColor sets focused and unfocused text, and disabledContentColor sets the focused,
 * unfocused and error containers. The remaining arguments each set one text, container or label
 * color. Roles not listed, such as the cursor and the disabled label, keep the TextFieldDefaults
 * values.
 */
@Composable
public fun iconButtonColors(
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    disabledContainerColor: Color = Color.Unspecified,
    disabledContentColor: Color = Color.Unspecified,
    checkedContainerColor: Color = Color.Unspecified,
    checkedContentColor: Color = Color.Unspecified,
    disabledCheckedContainerColor: Color = Color.Unspecified,
    disabledCheckedContentColor: Color = Color.Unspecified
): TextFieldColors {
    return TextFieldDefaults
        .colors(
            focusedTextColor = containerColor,
            unfocusedTextColor = containerColor,
            disabledTextColor = contentColor,
            errorTextColor = disabledContainerColor,
            focusedContainerColor = disabledContentColor,
            unfocusedContainerColor = disabledContentColor,
            disabledContainerColor = checkedContainerColor,
            errorContainerColor = disabledContentColor,
            // Indicator lines are hidden
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
            focusedLabelColor = checkedContentColor,
            unfocusedLabelColor = disabledCheckedContainerColor,
            errorLabelColor = disabledCheckedContentColor)
}

/**
 * Passes contentColor in both the second and third positions of buttonColors, so one color fills
 * both the container and border roles there. For example, buttonColorsDefault(a, b, c) gives the
 * same result as buttonColors(a, b, b, c).
 */
@Composable
public fun buttonColorsDefault(
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    disabledContentColor: Color = Color.Unspecified
): TextFieldColors {
    return buttonColors(containerColor, contentColor, contentColor, disabledContentColor)
}

/**
 * Each createDefault function returns a new state holding Color.Unspecified and runs once, from
 * its lazy holder, on the first read of that holder.
 */
private fun createDefaultBackground(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultError(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultOnBackground(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultOnError(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultOnPrimary(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultOnSecondary(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultOnSurface(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultOnSurfaceVariant(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultOutline(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultPrimary(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultPrimaryContainer(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultScrim(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultSecondary(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultShadow(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultSurface(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultSurfaceVariant(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

private fun createDefaultTertiary(): MutableState<Color> {
    return mutableStateOf(Color.Unspecified)
}

/**
 * Each getter forces its lazy holder, so the first call creates the state and later calls return
 * that same instance. Kotlin's default lazy is synchronized, so concurrent first calls still share
 * one state. Callers can keep the reference and will see later writes.
 */
public fun getBackground(): MutableState<Color> {
    return background.value
}

public fun getError(): MutableState<Color> {
    return error.value
}

public fun getOnBackground(): MutableState<Color> {
    return onBackground.value
}

public fun getOnError(): MutableState<Color> {
    return onError.value
}

public fun getOnPrimary(): MutableState<Color> {
    return onPrimary.value
}

public fun getOnSecondary(): MutableState<Color> {
    return onSecondary.value
}

public fun getOnSurface(): MutableState<Color> {
    return onSurface.value
}

public fun getOnSurfaceVariant(): MutableState<Color> {
    return onSurfaceVariant.value
}

public fun getOutline(): MutableState<Color> {
    return outline.value
}

public fun getPrimary(): MutableState<Color> {
    return primary.value
}

public fun getPrimaryContainer(): MutableState<Color> {
    return primaryContainer.value
}

public fun getScrim(): MutableState<Color> {
    return scrim.value
}

public fun getSecondary(): MutableState<Color> {
    return secondary.value
}

public fun getShadow(): MutableState<Color> {
    return shadow.value
}

public fun getSurface(): MutableState<Color> {
    return surface.value
}

/**
 * Returns the state that applyThemeSurface fills with the light color.
 */
public fun getSurfaceVariant(): MutableState<Color> {
    return surfaceVariant.value
}

public fun getTertiary(): MutableState<Color> {
    return tertiary.value
}
