/*
 * Loads one member belonging by id through the repository, turns the response into a
 * TicketDetailUiModel kept in a StateFlow, and turns screen events into one-off Actions for the UI
 * to carry out. onEvent is the entry point: GetTicketDetail calls loadBelonging, whose success
 * path stores the product id, builds the UI model and works out screen brightness from the saved
 * preference and the model's coupon flag, while failures set an empty-state type instead. The
 * brightness preference in AppPreferences is shared state: toggling writes it, and resume and
 * pause read it but act only when the loaded model is a coupon.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import analytics.Analytics
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import ui.actions.ButtonVariant
import app.ui.empty.EmptyType
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.member.MemberBelongingResponse
import app.member.MemberBelongingResponse.BarcodeType
import app.member.MemberBelongingResponse.BelongingStatus
import app.member.RecipientInfo
import app.myitems.ItemType
import app.myitems.UiEvent as TicketDetailEvent
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository2
import app.resources2.ResourceIds2
import app.delivery.state.TicketDetailUiState
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.AppContextHolder
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailUiModel.ActionButtonModel
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailUiModel.DeliveryItemFormModel
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailUiModel.FaqButtonModel
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailUiModel.ItemFormModel
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailUiModel.NoticeModel
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailUiModel.TextFreeItemFormModel
import tw.com.weltedor.invoice.util.BarcodeGenerator3
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.ScreenUtil

class BelongingDetailViewModel(
    val memberRepository: InvoiceRepository2
) : ApiViewModel() {
    /**
     * Holds lightOnState, the built UI model and the current emptyType; every write goes through
     * update with copy, so fields not named keep their values.
     */
    private val _uiState = MutableStateFlow(TicketDetailUiState())
    val uiState = _uiState.asStateFlow()
    /**
     * Set only from response.productId after a successful load, not from the id that was
     * requested; while null, trackCallToAction logs nothing.
     */
    private var belongingId: Int? = null
    /**
     * Compared verbatim with ServerErrorException.errorBody to pick the belonging-not-found empty
     * state over the generic system error.
     */
    private val notFoundErrorCode = "MEMBER_BELONGING_NOT_FOUND"

    fun onEvent(event: TicketDetailEvent) {
        when (event) {
            is TicketDetailEvent.OnLightOnChange -> {
                // Persisted before anything else so that later OnResume events and loads read the
                // new choice.
                AppPreferences.isTicketDetailBrightnessEnabled = event.lightOn
                // The Action lets the UI change the real window brightness, while updateBrightness
                // keeps lightOnState in step so the switch shows the same value.
                Action.UpdateBrightness(event.lightOn).let { emitEvent(it) }
                updateBrightness(event.lightOn)
                Analytics.logEvent("coupon_barcodeAutoBrighten_click_", "status" to if(event.lightOn) "on" else "off")
            }

            TicketDetailEvent.OnResume -> {
                // Re-applies brightness on resume only when the preference is on and the loaded
                // model is a coupon; if no model has loaded yet, nothing happens.
                if (AppPreferences.isTicketDetailBrightnessEnabled) {
                    _uiState.value.ticketDetailUiModel
                        ?.let { ticketDetailUiModel ->
                            if (!ticketDetailUiModel.isCoupon) return@let
                            updateBrightness(true)
                            Action.UpdateBrightness(true).let { emitEvent(it) }
                        }
                }
            }

            // Pause emits an off Action but leaves lightOnState and the preference untouched, so
            // the switch still reads on and the next OnResume turns brightness back up.
            TicketDetailEvent.OnPause -> {
                if (AppPreferences.isTicketDetailBrightnessEnabled) {
                    _uiState.value.ticketDetailUiModel
                        ?.let { ticketDetailUiModel ->
                            if (!ticketDetailUiModel.isCoupon) return@let
                            Action.UpdateBrightness(false).let { emitEvent(it) }
                        }
                }
            }

            is TicketDetailEvent.CopyVoucherCode -> {
                Action.CopyVoucherCode(event.voucherCode).let { emitEvent(it) }
                // The confirmation text is resolved from the application context each time the
                // code is copied.
                Action.ShowMessage(AppContextHolder.getAppContext().getString(ResourceIds2.voucherCodeCopied))
                    .let { emitEvent(it) }
                Analytics.logEvent("voucher_copy_click_")
            }

            is TicketDetailEvent.ClickFixBottomButton -> {
                Action.OpenChrome(event.actionUrl).let { emitEvent(it) }
                // The type comes from current state; with no model loaded it is null and nothing
                // is logged.
                trackCallToAction(_uiState.value.ticketDetailUiModel?.type)
            }

            is TicketDetailEvent.ShowLoading -> loadingState.value = event.showLoading
            is TicketDetailEvent.GetTicketDetail -> loadBelonging(event.belongingId)
        }
    }

    /**
     * Logs only for coupon and voucher types, and only after a load has set belongingId; other
     * types return early.
     */
    private fun trackCallToAction(type: ItemType?) {

        val s = when (type) {
            ItemType.COUPON -> "coupon_callToAction_click_"
            ItemType.VOUCHER -> "voucher_callToAction_click_"
            else -> return
        }

        val bid = belongingId ?: return

        Analytics.logEvent(s, "product_id" to bid)
    }

    // -------------------------
    // State updates (放在 ViewModel)
    // -------------------------
    private fun updateBrightness(on: Boolean) {
        _uiState.update {
            it.copy(
                lightOnState = on
            )
        }
    }

    /**
     * Maps a failure to the empty state shown. Example: a ServerErrorException whose errorBody
     * equals notFoundErrorCode gives PageNotExist with belonging-specific title and message; any
     * other body, or any exception that is neither network nor server, gives SystemError.
     */
    private fun updateErrorState(e: Exception) {
        when (e) {
            is NetworkErrorException -> {
                _uiState.update {
                    it.copy(
                        emptyType = EmptyType.NoNetWork()
                    )
                }
            }
            is tw.com.weltedor.invoice.data.util.ServerErrorException -> {
                if (e.errorBody == notFoundErrorCode) {
                    _uiState.update {
                        it.copy(
                            emptyType = EmptyType.PageNotExist(
                                ResourceIds2.belongingNotFoundTitle,
                                ResourceIds2.belongingNotFoundMessage
                            )
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            emptyType = EmptyType.SystemError()
                        )
                    }
                }
            }
            else -> {
                _uiState.update {
                    it.copy(
                        emptyType = EmptyType.SystemError()
                    )
                }
            }
        }
    }

    // -------------------------
    // API 載入福利詳細資料
    // -------------------------
    fun loadBelonging(belongingId: Int?) {
        // 檢查 belongingId 是否存在
        if (belongingId == null) {
            // This message is a fixed literal, not a string resource, and no request is made.
            Action.ShowMessage("belongingId is null").let { emitEvent(it) }
            return
        }

        // sendApiWithLoading from ApiViewModel runs the call with the loading indicator; the error
        // callback both sets the empty state and emits the error as an event.
        sendApiWithLoading(
            apiAction = { memberRepository.fetchMonthlyInvoices(belongingId) },
            errorAction = { exception ->
                // 更新錯誤狀態
                updateErrorState(exception)
                // 同時發送錯誤事件
                exception.emitError()
            },
            successAction = { result ->
                val response = result as MemberBelongingResponse
                val uiModel = response.toUiModel()
                this.belongingId = response.productId
                val on = AppPreferences.isTicketDetailBrightnessEnabled && uiModel.isCoupon
                _uiState.update {
                    // Clearing emptyType removes an error screen left by an earlier failed load
                    // once a retry succeeds.
                    it.copy(
                        lightOnState = on,
                        ticketDetailUiModel = uiModel,
                        emptyType = null
                    )
                }
                Action.UpdateBrightness(on).let { emitEvent(it) }
            }
        )
    }

    // -------------------------
    // 資料轉換（放在 ViewModel）
    // -------------------------
    private fun formatDateRange(start: Int, end: Int): String {
        // A zero timestamp means no date. Start and end both set gives " : start ~ end"; start
        // zero with an end gives only the end date; any case with end zero, even with a start,
        // falls to the unlimited text. Each result begins with " : ".
        return when {
            start != 0 && end != 0 -> {
                " : ${DateUtils.formatEpochSeconds(start.toLong(), "yyyy/MM/dd")} ~ ${DateUtils.formatEpochSeconds(end.toLong(), "yyyy/MM/dd")}"
            }
            start == 0 && end != 0 -> {
                // 僅有結束日期
                " : ${DateUtils.formatEpochSeconds(end.toLong(), "yyyy/MM/dd")}"
            }
            else -> {
                // 沒有結束日期時顯示預設文字
                " : ${AppContextHolder.getAppContext().getString(ResourceIds2.activeDatesUnlimited)}"
            }
        }
    }

    private fun createNoticeModel(
        isValid: Boolean,
        redeemedAt: Int,
        type: ItemType
    ): NoticeModel? {
        // Invalidity is checked first, so an expired item that was also redeemed shows only the
        // DANGER invalid notice, never the WARNING redeemed one.
        return when {
            !isValid -> {
                val text = when (type) {
                    // Tax-free items get their own invalid wording; every other type shares one
                    // message.
                    ItemType.TAX_FREE_ITEM -> ResourceIds2.taxFreeItemInvalidNotice
                    else -> ResourceIds2.itemInvalidNotice
                }
                NoticeModel(
                    noticeMessage = AppContextHolder.getAppContext().getString(text),
                    alertBannerType = ButtonVariant.DANGER
                )
            }

            // redeemedAt is epoch seconds, shown with time to the second; zero means not redeemed
            // and yields no notice.
            redeemedAt != 0 -> {
                NoticeModel(
                    noticeMessage = AppContextHolder.getAppContext().getString(
                        ResourceIds2.itemRedeemedAtNotice,
                        DateUtils.formatEpochSeconds(redeemedAt.toLong(), "yyyy/MM/dd HH:mm:ss")
                    ),
                    alertBannerType = ButtonVariant.WARNING
                )
            }

            else -> null
        }
    }

    private fun createItemForm(
        type: ItemType,
        recipientInfo: RecipientInfo,
        isSubmitted: Boolean,
        isValid: Boolean,
        productId: Int
    ): ItemFormModel? {
        // Only valid tax-free and delivery items get a form; delivery adds city, district, address
        // and zip code to the same contact fields, and every other type gets none.
        return when (type) {
            ItemType.TAX_FREE_ITEM -> {
                if (!isValid) {
                    null
                } else {
                    TextFreeItemFormModel(
                        name = recipientInfo.name,
                        phone = recipientInfo.phoneNumber,
                        email = recipientInfo.email,
                        isSubmitted = isSubmitted,
                        productId = productId
                    )
                }
            }


            ItemType.DELIVERY_ITEM -> {
                if (!isValid) {
                    null

                } else {
                    DeliveryItemFormModel(
                        name = recipientInfo.name,
                        phone = recipientInfo.phoneNumber,
                        email = recipientInfo.email,
                        isSubmitted = isSubmitted,
                        productId = productId,

                        city = recipientInfo.city,
                        district = recipientInfo.district,
                        address = recipientInfo.address,
                        zipCode = recipientInfo.zipCode
                    )
                }


            }

            else -> null
        }
    }

    private fun createNameInfo(
        actionLinkText: String,
        actionFixUrl: String,
        isValid: Boolean
    ): ActionButtonModel? {
        // 不可用或欄位為空時不顯示
        if (actionLinkText.isEmpty() || actionFixUrl.isEmpty() || !isValid) {
            return null
        }
        return ActionButtonModel(
            text = actionLinkText,
            actionUrl = actionFixUrl
        )
    }

    private fun createSerialInfo(
        faqText: String,
        faqUrl: String
    ): FaqButtonModel? {
        // Unlike the action button, the FAQ button ignores validity and appears for expired items
        // as long as both text and link are present.
        return if (faqText.isEmpty() ||
            faqUrl.isEmpty()
        ) null
        else {
            FaqButtonModel(
                text = faqText,
                actionUrl = faqUrl
            )
        }
    }

    /**
     * Encodes each code as a 160dp square QR image; an entry is null where the encoder returns
     * null, so the list stays the same length and order as codes. Returns null for any code type
     * other than QR_CODE.
     */
    private fun generateQrBitmaps(
        codes: List<String>,
        codeType: BarcodeType?
    ): List<ImageBitmap?>? =
        if(codeType == BarcodeType.QR_CODE) {
            codes.map {
                BarcodeGenerator3.INSTANCE.encodeToBitmap(
                    it,
                    "qr-code",
                    ScreenUtil.dpToPx(160),
                    ScreenUtil.dpToPx(160)
                )
                    ?.asImageBitmap()
            }
        } else null

    private fun MemberBelongingResponse.toUiModel(): TicketDetailUiModel {
        // A type that getType cannot resolve becomes UNKNOWN, which gets no form and no QR images.
        val type = getType() ?: ItemType.UNKNOWN
        val codeType = getCodeType()
        val status = getStatus()
        // Only EXPIRED counts as invalid; any other status value is treated as valid.
        val isValid = status != BelongingStatus.EXPIRED
        val dateRange = formatDateRange(startedAt, endedAt)
        val noticeModel = createNoticeModel(isValid, redeemedAt, type)
        val itemFormModel =
            createItemForm(type, recipientInfo, isSubmitted, isValid, productId)
        val nameInfo = createNameInfo(callToAction.text, callToAction.url, isValid)
        val serialInfo = createSerialInfo(faqText, faqLink)
        // QR images are made only for coupons whose code type is QR_CODE; vouchers with QR codes
        // get null here.
        val qrBitmaps = if (
            type != ItemType.COUPON ||
            codeType != BarcodeType.QR_CODE) {
            null
        }
        else {
            generateQrBitmaps(codes, codeType)
        }

        return TicketDetailUiModel(
            title = title,
            description = description,
            imageUrl = image,
            type = type,
            codeType = codeType,
            codes = codes,
            qrcodeImageBitmap = qrBitmaps?.toList(),
            isValid = isValid,
            activeDates = dateRange,
            notice = noticeModel,
            formData = itemFormModel,
            actionButton = nameInfo,
            faqButton = serialInfo,
        )
    }

    /**
     * CopyVoucherCode and UpdateBrightness are Action subtypes, while OpenChrome and ShowMessage
     * are nested here but extend ViewEvent directly, so a when over Action alone does not match
     * them.
     */
    sealed class Action : ViewEvent() {
        data class CopyVoucherCode(val code: String) : Action()
        data class OpenChrome(val url: String) : ViewEvent()
        data class UpdateBrightness(val lightOn: Boolean) : Action()
        class ShowMessage(val message: String) : ViewEvent()
    }
}
