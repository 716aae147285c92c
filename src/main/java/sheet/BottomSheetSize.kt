package sheet

import androidx.compose.ui.unit.Dp

/** The visible height of the carrier sheet, reported when it is measured. */
data class BottomSheetSize(val height: Dp)
