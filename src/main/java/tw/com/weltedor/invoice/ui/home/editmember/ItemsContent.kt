/*
 * Renders one row of a lazy list by index, passing each ProfileRow kind to its own renderer on the
 * activity.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ItemsContent(
    private val items: List<ProfileRow>,
    private val lookahead: List<ProfileRow?>,
    private val activity: EditMemberActivity,
    private val onEvent: (EditMemberEvent) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The next row decides whether a field row is told that another field follows it;
        // getOrNull gives null past the end, so the last row gets false.
        val next = lookahead.getOrNull(index + 1)
        when (item) {
            is ProfileRow.Photo -> activity.renderEditRowEntry(item.value.value, ClearAction(onEvent))
            is ProfileRow.Field -> activity.renderEditMemberContentEntry(item.member, next is ProfileRow.Field, onEvent)
            is ProfileRow.Title -> activity.renderTitleEntry(item.titleRes)
        }
        // Adds a 24dp spacer after the row at the last index of lookahead, for example index 4
        // when lookahead has 5 entries.
        if (index == lookahead.size - 1) {
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
