package app.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes

/**
 * The header of a draggable sheet: its drag handle. A tap on the header closes the sheet
 * (onClose); dragging is the sheet's own.
 */
@Composable
fun SheetHeader(onClose: () -> Unit) {
    Box(modifier = Modifier.clickable { onClose() }.padding(horizontal = 24.dp, vertical = 12.dp)) {
        Surface(
            modifier = Modifier.width(48.dp).height(4.dp),
            shape = RoundedCornerShape(2.dp),
            color = colorResource(ColorRes.dragHandle)
        ) {}
    }
}
