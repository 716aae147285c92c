/*
 * Holds the display data for a ticket or coupon detail screen as immutable value types. The notice
 * banner, form data, action button and FAQ button are each nullable, so an absent part is null.
 * Form data is typed through ItemFormModel, which has two implementations: a contact-only form and
 * a delivery form.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import app.member.MemberBelongingResponse
import app.myitems.ItemType
import ui.actions.ButtonVariant

data class TicketDetailUiModel(
    val title: String,
    val description: String,
    val imageUrl: String,
    val isValid: Boolean,
    val activeDates: String,
    val notice: NoticeModel?,
    val type: ItemType,
    val codeType: MemberBelongingResponse.BarcodeType?,
    val codes: List<*>,
    val qrcodeImageBitmap: List<*>?,
    val formData: ItemFormModel?,
    val actionButton: ActionButtonModel?,
    val faqButton: FaqButtonModel?
) {
    /**
     * Computed from type on every read, so it always agrees with type, including after copy().
     */
    val isCoupon get() = type == ItemType.COUPON

    data class NoticeModel(val noticeMessage: String, val alertBannerType: ButtonVariant)

    /**
     * Lets formData hold either form variant while the shared contact fields stay readable without
     * a cast.
     */
    interface ItemFormModel {
        val productId: Int?
        val isSubmitted: Boolean
        val email: String
        val name: String
        val phone: String
    }

    data class TextFreeItemFormModel(
        override val name: String,
        override val phone: String,
        override val email: String,
        override val isSubmitted: Boolean,
        override val productId: Int?
    ) : ItemFormModel

    /**
     * Adds the address fields to the shared contact fields; code reading formData must check for
     * this type to reach them.
     */
    data class DeliveryItemFormModel(
        override val name: String,
        override val phone: String,
        override val email: String,
        override val isSubmitted: Boolean,
        override val productId: Int?,
        val city: String,
        val district: String,
        val address: String,
        val zipCode: String
    ) : ItemFormModel

    data class ActionButtonModel(
        val text: String,
        val actionUrl: String
    )

    data class FaqButtonModel(
        val text: String,
        val actionUrl: String
    )
}
