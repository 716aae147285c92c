/*
 * Shows a bottom-sheet picker for choosing a contact subject. SubjectDialog places SubjectList
 * inside a ModalSheet, and SubjectList draws one SubjectItem for each ContactSubject entry.
 * Tapping a row only marks it in SubjectList's remembered state. The choice reaches the caller
 * only when the confirm button is pressed. The sheet's visibility is the caller's MutableState,
 * which is passed straight to ModalSheet.
 */
package invoice.ui

import app.sheet.DialogConfig
import app.sheet.DragHandleType
import app.sheet.ModalSheet
import app.theme2.getPrimary
import app.theme2.itemTextStyle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.button.button as Button
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.StringIds

@Composable
fun SubjectItem(
    subject: ContactSubject,
    selected: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .composed {
                // The interaction source is remembered inside composed, so each use of this
                // modifier keeps one source across recompositions. A null indication means a tap
                // draws no ripple or press highlight.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = ClickAction(onClick)
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the row width left over after the icon, which keeps
            // the icon at the end. The 24dp minimum height matches the icon size, so selected and
            // unselected rows stay the same height.
            Text(
                text = stringResource(subject.titleRes),
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 24.dp),
                color = colorResource(ColorRes.subjectText),
                style = itemTextStyle
            )

            if (selected) {
                Icon(
                    painter = painterResource(DrawableIds.icSelected),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = getPrimary().value
                )
            }
        }
    }
}

// Default no-op selection handler.
private fun ignoreSubject(subject: ContactSubject) {
}

@Composable
fun SubjectDialog(
    isVisible: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onSubmit: (ContactSubject) -> Unit
) {
    val dialogConfig = DialogConfig.Handle(DragHandleType.Start(stringResource(StringIds.subjectDialogTitle)), showDivider = true)

    // onSubmit is handed straight to SubjectList as onSelect. SubjectDialog itself never changes
    // isVisible when a subject is submitted.
    ModalSheet(dialogConfig, isVisible, onDismiss) { modifier ->
        SubjectList(modifier, onSubmit)
    }
}

@Composable
fun SubjectList(modifier: Modifier = Modifier, onSelect: (ContactSubject) -> Unit = ::ignoreSubject) {
    // Selection starts as null, so the confirm button stays disabled until a row is tapped. The
    // choice lives only while this list stays in composition.
    var selectedSubject by remember { mutableStateOf<ContactSubject?>(null) }
    // The entries are copied once and reused across recompositions. Rows appear in the enum's
    // declaration order.
    val subjects = remember { ContactSubject.entries.toTypedArray() }
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .background(colorResource(ColorRes.sheetBackground))
            .fillMaxWidth()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keying by index is stable here because the subject array never changes after the first
        // composition.
        subjects.forEachIndexed { index, subject ->
            key(index) {
                SubjectItem(
                    subject = subject,
                    selected = selectedSubject == subject,
                    onClick = { selectedSubject = subject }
                )

                // Dividers go only between rows. With three subjects, indices 0 and 1 get one and
                // index 2 does not. The full-width divider below separates the list from the
                // button.
                if (index < subjects.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        thickness = 1.dp,
                        color = colorResource(ColorRes.divider)
                    )
                }
            }
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = colorResource(ColorRes.divider)
        )

        // The button is enabled only when a subject is selected. The let repeats that null check
        // before calling onSelect with the chosen subject.
        Button(
            text = stringResource(StringIds.confirm),
            onClick = { selectedSubject?.let { selected -> onSelect(selected) } },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            enabled = selectedSubject != null,
        )
    }
}
