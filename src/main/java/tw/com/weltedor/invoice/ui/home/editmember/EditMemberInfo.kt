/*
 * Describes each row of the edit-member screen as a sealed subtype that fixes its title, icon,
 * hint, icon colour, error text and whether it is editable or required. The shown value arrives as
 * Compose State, so a row recomposes when that state changes. Most rows pass a State<String?>
 * straight through. GenderField and PiWalletField instead derive their text or hint from their own
 * state through derivedStateOf.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.base.BaseActivity2

/**
 * When a row passes no infoValue, as PiWalletField does, it gets a fresh State holding null and
 * shows no value. A row that passes no hintState gets the same fixed hint.
 */
sealed class EditMemberInfo(
    val titleRes: Int,
    val iconRes: Int,
    open val infoValue: State<*> = mutableStateOf(null),
    val isEditable: Boolean = true,
    val isRequired: Boolean = true,
    val hintState: State<Int> = mutableStateOf(ResourceIds2.j7),
    val iconColorRes: Int = ColorRes.w0,
    val errorRes: Int? = null,
) {
    data class NickNameField(override val infoValue: State<String?>) : EditMemberInfo(
        titleRes = DrawableIds.q1,
        iconRes = ResourceIds2.p7,
        infoValue = infoValue,
        errorRes = ResourceIds2.A1
    )

    /**
     * Birthday holds the shown date text and, unlike the nickname, gender and address rows, sets no
     * errorRes.
     */
    data class BirthdayField(override val infoValue: State<String?>) : EditMemberInfo(
        titleRes = DrawableIds.M,
        iconRes = ResourceIds2.i7,
        infoValue = infoValue
    )

    /**
     * Email is the only row that sets isEditable to false.
     */
    data class EmailField(override val infoValue: State<String?>) : EditMemberInfo(
        titleRes = DrawableIds.m0,
        iconRes = ResourceIds2.k7,
        infoValue = infoValue,
        isEditable = false
    )

    data class PhoneField(override val infoValue: State<String?>) : EditMemberInfo(
        titleRes = DrawableIds.Q0,
        iconRes = ResourceIds2.t7,
        infoValue = infoValue,
        isEditable = true,
        hintState = mutableStateOf(ResourceIds2.s7)
    )

    data class AddressField(override val infoValue: State<String?>) : EditMemberInfo(
        titleRes = DrawableIds.B0,
        iconRes = ResourceIds2.h7,
        infoValue = infoValue,
        errorRes = ResourceIds2.y1
    )

    data class GenderField(val gender: State<app.model3.Gender?>) : EditMemberInfo(
        titleRes = DrawableIds.w0,
        iconRes = ResourceIds2.n7,
        infoValue = derivedStateOf {
            /**
             * The label is looked up from the app context each time the state is derived, and a
             * null gender gives an empty string rather than null.
             */
            when (gender.value) {
                app.model3.Gender.MALE -> BaseActivity2.getAppContext().getString(ResourceIds2.m7)
                app.model3.Gender.FEMALE -> BaseActivity2.getAppContext().getString(ResourceIds2.l7)
                else -> ""
            }
        },
        errorRes = ResourceIds2.z1
    )

    /**
     * The hint switches between two strings as isConnected changes, and this is the only row that
     * sets isRequired to false.
     */
    data class PiWalletField(val isConnected: State<Boolean>) : EditMemberInfo(
        titleRes = DrawableIds.R2,
        iconRes = ResourceIds2.w7,
        isRequired = false,
        hintState = derivedStateOf { if (isConnected.value) ResourceIds2.x7 else ResourceIds2.u7 },
        iconColorRes = ColorRes.f1
    )
}
