package tw.com.weltedor.invoice.ui.home.editmember

import T0.D1_2
import T0.s1_2
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.base.BaseActivity2

/**
 * Defaults make a row editable and required, with no error text; subclasses override only what
 * differs.
 */
sealed class EditMemberInfo(
    val titleRes: Int,
    val iconRes: Int,
    open val infoValue: D1_2<*> = s1_2.j(null),
    val isEditable: Boolean = true,
    val isRequired: Boolean = true,
    val hintState: D1_2<Int> = s1_2.j(ResourceIds2.j7),
    val inputType: Int = ColorRes.w0,
    val errorRes: Int? = null,
) {
    data class NickName(override val infoValue: D1_2<String>) : EditMemberInfo(
        titleRes = DrawableIds.q1,
        iconRes = ResourceIds2.p7,
        infoValue = infoValue,
        errorRes = ResourceIds2.A1
    )

    /**
     * Birthday holds a nullable Long and, unlike the nickname, gender and address rows, sets no
     * errorRes.
     */
    data class Birthday(override val infoValue: D1_2<Long?>) : EditMemberInfo(
        titleRes = DrawableIds.M,
        iconRes = ResourceIds2.i7,
        infoValue = infoValue
    )

    /**
     * Email is the only row built with isEditable = false.
     */
    data class Email(override val infoValue: D1_2<String>) : EditMemberInfo(
        titleRes = DrawableIds.m0,
        iconRes = ResourceIds2.k7,
        infoValue = infoValue,
        isEditable = false
    )

    data class Phone(override val infoValue: D1_2<String>) : EditMemberInfo(
        titleRes = DrawableIds.Q0,
        iconRes = ResourceIds2.t7,
        infoValue = infoValue,
        isEditable = true,
        hintState = s1_2.j(ResourceIds2.s7)
    )

    data class Address(override val infoValue: D1_2<String>) : EditMemberInfo(
        titleRes = DrawableIds.B0,
        iconRes = ResourceIds2.h7,
        infoValue = infoValue,
        errorRes = ResourceIds2.y1
    )

    /**
     * The raw selection stays in gender; infoValue gets a text label, and a null gender gives an
     * empty label.
     */
    data class Gender(val gender: D1_2<app.model3.Gender?>) : EditMemberInfo(
        titleRes = DrawableIds.w0,
        iconRes = ResourceIds2.n7,
        infoValue = s1_2.e {
            when (gender.value) {
                app.model3.Gender.MALE -> BaseActivity2.appContext.getString(ResourceIds2.m7)
                app.model3.Gender.FEMALE -> BaseActivity2.appContext.getString(ResourceIds2.l7)
                else -> ""
            }
        },
        errorRes = ResourceIds2.z1
    )

    /**
     * No infoValue is passed, so the base default is used; the hint switches between two resources
     * on isConnected.
     */
    data class PiWallet(val isConnected: D1_2<Boolean>) : EditMemberInfo(
        titleRes = DrawableIds.R2,
        iconRes = ResourceIds2.w7,
        isRequired = false,
        hintState = s1_2.e { if (isConnected.value) ResourceIds2.x7 else ResourceIds2.u7 },
        inputType = ColorRes.f1
    )
}
