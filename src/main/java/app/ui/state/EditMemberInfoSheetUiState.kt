/*
 * Pairs an observable Compose flag for the member-info edit sheet with an optional EditMemberInfo;
 * the defaults are closed and null.
 */
package app.ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo

data class EditMemberInfoSheetUiState(
    val openEditMemberInfoSheet: MutableState<Boolean> = mutableStateOf(false),
    val editMemberInfo: EditMemberInfo? = null
)
