/*
 * Shows a modal sheet that lists a fixed set of invoice categories, lets the user mark one, and
 * reports it only when the confirm button is pressed. CategoryPickerDialog owns the category list
 * and visibility state and hands both to the modal sheet. CategoryList keeps the pending choice
 * locally, seeded from the caller's selection, and each CategoryItem row reports its taps back to
 * it. Tapping a row only moves the check mark; the confirm callback and an analytics event fire
 * together on confirm.
 */
package app.category.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.button.CategoryBadgeStyle
import app.sheet.DragHandleType
import app.theme2.getPrimary
import app.theme2.bodyTextStyle

@Composable
private fun CategoryItem(
    category: InvoiceCategory,
    selectedCategory: InvoiceCategory?,
    onClick: (InvoiceCategory) -> Unit = { }
) {
    // composed gives each row its own remembered interaction source, and the null indication means
    // rows show no press ripple.
    val clickableModifier = Modifier.composed {
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = { onClick(category) }
        )
    }
    Row(
        modifier = clickableModifier
            .padding(
                vertical = 16.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        app.button.CategoryBadge(category, CategoryBadgeStyle.Small)
        Text(
            text = stringResource(category.toIconType().nameRes),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            color = colorResource(R.color.category_text),
            style = bodyTextStyle
        )
        // The check mark follows the pending choice, so a null selection marks no row.
        if (category == selectedCategory) {
            Icon(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = category.name,
                tint = getPrimary().value
            )
        }
    }
}

@Composable
private fun CategoryList(
    categoryList: SnapshotStateList<InvoiceCategory>,
    initialCategory: InvoiceCategory?,
    onCategoryClick: (InvoiceCategory) -> Unit = { }
) {
    val scrollState = rememberScrollState()
    // Keyed on initialCategory, so a new initial value from the caller discards the local choice
    // and starts again from that value.
    var selectedCategory by remember(initialCategory) {
        mutableStateOf(initialCategory)
    }

    Column(
        modifier = Modifier
            .background(colorResource(R.color.sheet_background))
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .verticalScroll(scrollState),

        ) {
            // Dividers go only between rows, so seven categories get six inner dividers, plus the
            // one drawn above the button.
            for (i in 0 until categoryList.size) {
                val invoiceCategory = categoryList.get(i)

                CategoryItem(
                    category = invoiceCategory,
                    selectedCategory = selectedCategory,
                    onClick = {
                        selectedCategory = it
                    }
                )
                if (i != categoryList.size - 1) HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
            }
        }
        HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
        // Confirm does nothing while no category is picked; otherwise the callback runs before the
        // analytics event is logged.
        app.button.button(
            text = stringResource(R.string.category_picker_confirm),
            onClick = {
                val category = selectedCategory
                if (category != null) {
                    onCategoryClick(category)
                    app.analytics.Analytics.logEvent(
                        "categoryDetail_categoryConfirm_click_",
                        "type" to category.toIconType().event
                    )
                }
            },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        )
    }
}

/**
 * onConfirmClick is passed straight through as the list's confirm handler, and this function
 * changes no visibility state on confirm.
 */
@Composable
fun CategoryPickerDialog(
    showDialog: Boolean,
    selectedCategory: InvoiceCategory?,
    onDismiss: () -> Unit,
    onConfirmClick: (InvoiceCategory) -> Unit,
) {
    // Remembered once, so the order stays fixed for the composable's lifetime, with ALL first.
    val categoryList = remember {
        mutableStateListOf(
            InvoiceCategory.ALL,
            InvoiceCategory.RESTAURANT,
            InvoiceCategory.HOME,
            InvoiceCategory.TRANSPORT,
            InvoiceCategory.GROCERY,
            InvoiceCategory.ENTERTAINMENT,
            InvoiceCategory.OTHER,
        )
    }
    // Passed as mutable state so the sheet can change visibility itself, and a new showDialog
    // value recreates it, overriding any such change.
    val isVisible = remember(showDialog) {
        mutableStateOf(showDialog)
    }

    app.sheet.ModalSheet(
        dragHandleType = app.sheet.DialogConfig.Handle(
            DragHandleType.Start(stringResource(R.string.category_picker_title))
        ),
        isShown = isVisible,
        onDismiss = {
            onDismiss()
        },
        content = {
            CategoryList(categoryList = categoryList, initialCategory = selectedCategory, onConfirmClick)
        }
    )
}
