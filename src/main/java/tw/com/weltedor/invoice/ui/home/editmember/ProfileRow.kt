package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.runtime.State

/**
 * One row of the member profile list: the profile picture, a section title, or a profile field.
 */
sealed class ProfileRow {
    data class Photo(val value: State<String?>) : ProfileRow()

    data class Title(val titleRes: Int) : ProfileRow()

    data class Field(val member: EditMemberInfo) : ProfileRow()
}
