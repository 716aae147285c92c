/*
 * Composes one member row inside a ConstraintLayout scope: a tinted icon, a title, an optional
 * subtitle and an optional clickable action text, each placed by its own constraint block. The
 * subtitle appears only when isRequired is set, and the action text only when isEditable is set.
 * The scope is reset at the start of every pass, so refs and constraints are rebuilt from scratch
 * each time. The scope's helper hash is read before and after composing, and the layout-changed
 * callback runs when the two values differ.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.theme2.getActionStyle
import app.theme2.titleTextStyle
import app.theme2.getPrimary
import app.theme2.getSubtitleStyle

class MemberItemContent(
    private val layoutScope: ConstraintLayoutScope,
    private val changed: Int,
    private val onLayoutChanged: () -> Unit,
    private val item: EditMemberInfo,
    private val outerComposer: Composer,
    private val changedBits: Int,
    private val onEvent: (EditMemberEvent) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Read before reset, so the end of the pass can compare it against the helpers created
        // during this pass.
        val beforeHash = layoutScope.helpersHashCode
        layoutScope.reset()
        // All four refs are created even when the subtitle or the action text is not shown. The
        // title's constraints use valueRef only when isEditable is true.
        val refs = layoutScope.createRefs()
        val iconRef = refs.component1()
        val titleRef = refs.component2()
        val subtitleRef = refs.component3()
        val valueRef = refs.component4()

        val iconPainter = painterResource(item.iconRes)
        // The icon is drawn in the item's own colour resource, whatever colours the painter holds.
        val iconFilter = ColorFilter.tint(colorResource(item.iconColorRes))
        Image(
            painter = iconPainter,
            contentDescription = "icon",
            modifier = with(layoutScope) { Modifier.size(24.dp).constrainAs(iconRef, IconConstraints) },
            colorFilter = iconFilter
        )

        val titleText = stringResource(item.titleRes)
        val titleColor = colorResource(ColorRes.titleText)
        val titleStyle = titleTextStyle
        Text(
            text = titleText,
            modifier = with(layoutScope) { Modifier.constrainAs(titleRef, TitleConstraints(iconRef, item, valueRef)) },
            color = titleColor,
            style = titleStyle
        )

        if (item.isRequired) {
            // The state's value must be a String or null for this cast. Null or blank text, such
            // as "   ", falls back to the placeholder string.
            val inputRaw = item.infoValue.value as String?
            val inputText = if (inputRaw.isNullOrBlank()) null else inputRaw
            val subtitle = inputText ?: stringResource(ResourceIds2.subtitlePlaceholder)
            val subtitleColor = colorResource(ColorRes.subtitleText)
            val subtitleStyle = getSubtitleStyle()
            Text(
                text = subtitle,
                modifier = with(layoutScope) { Modifier.constrainAs(subtitleRef, SubtitleConstraints(titleRef)) },
                color = subtitleColor,
                style = subtitleStyle
            )
        }

        // The action label's string resource id is read from hintState on each composition.
        if (item.isEditable) {
            val hint = stringResource(item.hintState.value)
            val hintColor = getPrimary().value
            val hintStyle = getActionStyle()
            Text(
                text = hint,
                modifier = with(layoutScope) {
                    // A click sends OnEditActionClick with this row's item. The title ends 16dp
                    // before this element, so long titles leave room for it.
                    Modifier.clickable(onClick = ClickAction(onEvent, item))
                        .constrainAs(valueRef, ValueConstraints(titleRef))
                },
                color = hintColor,
                style = hintStyle
            )
        }

        // Notify when the layout helpers changed during this pass
        if (layoutScope.helpersHashCode != beforeHash) {
            onLayoutChanged()
        }
    }
}
