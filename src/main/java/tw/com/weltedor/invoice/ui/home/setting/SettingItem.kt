/*
 * Draws one settings-list row: a leading icon, a title with an optional subtitle below it, a
 * trailing element chosen by the SettingItem variant, and an optional divider underneath. A Column
 * holds a ConstraintLayout for the row body and then the divider. The title's right edge depends
 * on whether a trailing element is drawn, and the subtitle and trailing element are placed
 * relative to the title. Clicks anywhere on the row go to onRowClick, which the WithButton button
 * also reuses, while SwitchButton carries its own checked value and change callback.
 */
package tw.com.weltedor.invoice.ui.home.setting

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.button.button as ButtonControl
import app.button.Switch as SwitchControl
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.subtitleTextStyle
import app.theme2.titleTextStyle

@Composable
fun SettingRow(
    @DrawableRes iconRes: Int,
    title: String,
    subtitle: String? = null,
    isBelongToLogout: Boolean = false,
    onRowClick: () -> Unit = {},
    isShowDivider: Boolean = true,
    trailing: SettingItem = SettingItem.Normal,
) {
    // The click handler is on the outer Column, so taps on the divider area and on non-interactive
    // parts of the body all call onRowClick.
    Column(modifier = Modifier.fillMaxWidth().background(colorResource(ColorRes.background)).clickable {
        onRowClick.invoke()
    }) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
        ) {
            // All four refs are created even when no subtitle or trailing element is drawn. The
            // title links to trailingRef only when a trailing composable is actually placed with
            // it.
            val (icon, titleRef, subtitleRef, trailingRef) = createRefs()
            // Despite its name, this flag is true for Normal, WithButton and SwitchButton, so only
            // NoTrailing drops the trailing slot.
            val isShowSwitch = trailing !is SettingItem.NoTrailing

            //left icon
            Icon(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = null,
                tint = colorResource(ColorRes.textPrimary),
                modifier = Modifier.size(24.dp).constrainAs(icon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                },
            )

            //title
            Text(
                text = title,
                color = colorResource(ColorRes.textPrimary),
                modifier = Modifier.constrainAs(titleRef) {
                    start.linkTo(icon.end, margin = 16.dp)
                    top.linkTo(parent.top)
                    // With a trailing element, the title spans from 16dp past the icon to 16dp
                    // before the trailing element. Without one, it runs to the parent's end.
                    // fillToConstraints then sizes it to that span, so long titles wrap instead of
                    // overlapping.
                    if (isShowSwitch) {
                        end.linkTo(trailingRef.start, margin = 16.dp)
                    } else {
                        end.linkTo(parent.end)
                    }
                    width = Dimension.fillToConstraints
                },
                style = titleTextStyle,
            )

            //subtitle
            subtitle?.let {
                Text(
                    text = it,
                    color = colorResource(if (isBelongToLogout) ColorRes.textAccent else ColorRes.textSecondary),
                    modifier = Modifier.constrainAs(subtitleRef) {
                        // The subtitle reuses the title's start and end anchors, so it gets
                        // exactly the title's width and sits 2dp below it.
                        start.linkTo(titleRef.start)
                        top.linkTo(titleRef.bottom, margin = 2.dp)
                        end.linkTo(titleRef.end)
                        width = Dimension.fillToConstraints
                    },
                    style = subtitleTextStyle,
                )
            }
            //trailing
            if (isShowSwitch) {
                // The else branch covers only NoTrailing, which the surrounding isShowSwitch check
                // already excludes.
                when (val switchButton = trailing) {
                    is SettingItem.SwitchButton -> {
                        SwitchControl(
                            modifier = Modifier.constrainAs(trailingRef) {
                                end.linkTo(parent.end)
                                // Every trailing variant is centered on the title's vertical
                                // extent rather than on the whole row, so a subtitle does not
                                // shift it downward.
                                top.linkTo(titleRef.top)
                                bottom.linkTo(titleRef.bottom)
                            },
                            checked = switchButton.isChecked,
                            onCheckedChange = { switchButton.onCheckedChange.invoke(it) },
                        )
                    }

                    is SettingItem.WithButton -> {
                        // a text resource, when set, takes precedence over the plain text
                        ButtonControl(
                            switchButton.buttonTextRes?.let { stringResource(it) }
                                ?: switchButton.buttonText,
                            onRowClick,
                            Modifier.constrainAs(trailingRef) {
                                end.linkTo(parent.end)
                                top.linkTo(titleRef.top)
                                bottom.linkTo(titleRef.bottom)
                            },
                        )
                    }

                    is SettingItem.Normal -> {
                        // Normal shows a fixed arrow icon that has no click handler of its own;
                        // taps on it reach the row's onRowClick.
                        Icon(
                            imageVector = ImageVector.vectorResource(DrawableIds.arrowRight),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp).constrainAs(trailingRef) {
                                end.linkTo(parent.end)
                                top.linkTo(titleRef.top)
                                bottom.linkTo(titleRef.bottom)
                            },
                            tint = colorResource(ColorRes.textPrimary),
                        )
                    }

                    else -> {}
                }
            }
        }

        if (isShowDivider) {
            // The divider is inset 16dp on both sides, matching the body's horizontal padding.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = colorResource(ColorRes.divider),
            )
        }
    }
}

/**
 * Selects what appears at the row's trailing end. NoTrailing lets the title take the full
 * remaining width.
 */
sealed interface SettingItem {
    data object NoTrailing : SettingItem
    data object Normal : SettingItem
    data class WithButton(
        val buttonText: String = "",
        val buttonTextRes: Int? = null,
    ) : SettingItem
    /**
     * Only this variant supplies its own callback; the others rely on the row's onRowClick.
     */
    data class SwitchButton(
        val isChecked: Boolean,
        val onCheckedChange: (Boolean) -> Unit,
    ) : SettingItem
}
