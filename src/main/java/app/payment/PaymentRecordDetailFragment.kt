/*
 * Shows the detail screen for one payment record, rebuilding its rows each time the
 * activity-shared view model's pendingAction emits a PaymentRecord. bindRecord writes values into
 * the rows, then picks which rows are visible with predicates on the record's type, status and
 * payBankId, so several rows can hold the same value while only the matching one shows. When type
 * equals tuitionStatus it also shows a toolbar menu in PaymentActivity whose popup button calls
 * submitPayment. The outcome comes back through payResult, which toggles loading, opens the
 * returned URL and finishes the activity, or shows a toast. A nested adapter lists the record's
 * bills horizontally as read-only cards.
 */
package app.payment

import app.carrier.invoice.BaseBindingFragment
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.MaterialShapeDrawable
import app.billing.Bill
import app.billing.PaymentRecord
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.ui.binding.ButtonBarBinding2
import app.ui.binding.CheckableCardBinding
import app.ui.binding.InvoiceDetailBinding2
import ralvonex.Result
import tw.com.weltedor.invoice.databinding.ActivityPaymentBinding
import tw.com.weltedor.invoice.ui.payment.PaymentActivity
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setVisibleIf
import java.text.NumberFormat
import java.util.Locale

/**
 * 繳費紀錄明細
 */
class PaymentRecordDetailFragment :
    BaseBindingFragment<InvoiceDetailBinding2>() {

    /**
     * Scoped to the host activity, so this fragment reads the same PaymentViewModel instance as
     * the activity and any other fragment it hosts.
     */
    private val viewModel by activityViewModels<PaymentViewModel>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = InvoiceDetailBinding2.inflate(inflater, container, false)

    /**
     * The toolbar menu lives in the activity's binding, so it outlives this fragment; hiding it
     * here keeps it from lingering once this screen is paused, and bindRecord shows it again on
     * the next emission.
     */
    override fun onPause() {
        super.onPause()
        ((requireActivity() as PaymentActivity).binding as ActivityPaymentBinding).paymentRecordMenu.isVisible = false
    }
    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed and re-attach
     * with the new view; LiveData then redelivers the latest record.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every emission rebinds the whole screen, including a new PopupWindow and fresh click
        // listeners, so no state carries over from a previous record.
        viewModel.pendingAction.observe(viewLifecycleOwner, Observer {
            binding.bindRecord(this, it)
        })
        // Download results from submitPayment arrive here and are routed through observeActions.
        viewModel.payResult.observe(viewLifecycleOwner, Observer {
            observeActions(it)
        })
    }

    companion object {
        /**
         * The type value compared against by most of the predicates below; it drives the text,
         * colours, row visibility and toolbar menu in bindRecord.
         */
        private const val tuitionStatus: Int = 8

        fun newInstance(): PaymentRecordDetailFragment {
            return PaymentRecordDetailFragment()
        }

        /**
         * Controls the notice in titleText: it can appear only for type 5, and not when status is
         * 1.
         */
        private fun isFixedReceipt(entity: PaymentRecord): Boolean {
            return entity.type == 5 && entity.status != 1
        }

        private fun isTuitionStatus(entity: PaymentRecord): Boolean {
            return entity.type == tuitionStatus
        }

        /**
         * Three different types share one row, dateItem, which shows billAccount.
         */
        private fun showCreditCardPayNo(entity: PaymentRecord): Boolean {
            return entity.type == 2 ||
                entity.type == 7 ||
                entity.type == tuitionStatus
        }

        private fun showMobileNo(entity: PaymentRecord): Boolean {
            return entity.type == 3
        }

        /**
         * An empty paymentDueTime hides the due-date row even for types that would otherwise show
         * it.
         */
        private fun showPaymentDueDate(entity: PaymentRecord): Boolean {
            return entity.paymentDueTime.isNotEmpty() &&
                entity.type != tuitionStatus
        }

        private fun showGetPaymentDate(entity: PaymentRecord): Boolean {
            return entity.type == 4
        }

        private fun showSerialNo(entity: PaymentRecord): Boolean {
            return entity.type == 4
        }

        private fun showVehicleType(entity: PaymentRecord): Boolean {
            return entity.type == 5
        }

        private fun showVehicleNo(entity: PaymentRecord): Boolean {
            return entity.type == 5 ||
                entity.type == 6
        }

        private fun showBillRvTitle(entity: PaymentRecord): Boolean {
            return entity.type == 5
        }

        private fun showBillRv(entity: PaymentRecord): Boolean {
            return entity.type == 5
        }

        private fun showIdenticalNo(entity: PaymentRecord): Boolean {
            return entity.type == 7
        }

        private fun showRefundAmount(entity: PaymentRecord): Boolean {
            // Only a type-5 record with status 2 shows methodItem, the sum of its bills whose
            // status is 2.
            return entity.type == 5 && entity.status == 2
        }

        /**
         * Uses OR while the two bank predicates below use AND: a record whose type equals
         * tuitionStatus shows the fee row even when payBankId is "999", but never the bank rows.
         */
        private fun showTransactionFee(entity: PaymentRecord): Boolean {
            return entity.payBankId != "999" || entity.type == tuitionStatus
        }

        private fun showTransferBank(entity: PaymentRecord): Boolean {
            return entity.payBankId != "999" &&
                entity.type != tuitionStatus
        }

        private fun showTransferBankAccount(entity: PaymentRecord): Boolean {
            return entity.payBankId != "999" &&
                entity.type != tuitionStatus
        }

        private fun showTransactionTime(entity: PaymentRecord): Boolean {
            return entity.type != tuitionStatus
        }

        private fun showTuitionSchool(entity: PaymentRecord): Boolean {
            return entity.type == tuitionStatus
        }

        private fun showTuitionStudent(entity: PaymentRecord): Boolean {
            return entity.type == tuitionStatus
        }

        private fun showIdCardNo(entity: PaymentRecord): Boolean {
            return entity.type != tuitionStatus
        }

        /**
         * Private in the companion, so it takes the fragment explicitly for resources, context,
         * view model and launcher. Values are written first and visibility is applied afterwards,
         * so every row is reset on each call whatever the previous record showed.
         */
        private fun InvoiceDetailBinding2.bindRecord(
            fragment: PaymentRecordDetailFragment,
            record: PaymentRecord
        ) {
            with(ImageHelper) { logoImage.load(record.image) }

            val topicBar = "學雜費 帳單繳費"
            // Records of type tuitionStatus get a fixed heading; every other type prefixes the
            // record's own name.
            statusText.text = if (record.type == tuitionStatus)
                topicBar
            else record.name + "帳單繳費"

            feeItem.description.text = record.transactionTime
            currencyItem.description.text = record.paymentDueTime
            sellerItem.description.text = record.getPaymentTime
            noteItem.description.text = record.billAccount
            // dateItem, amountItem, noteItem and paidItem all show billAccount; the visibility
            // predicates further down decide which of them appears, for example only amountItem
            // for type 3.
            dateItem.description.text = record.billAccount
            amountItem.description.text = record.billAccount
            // Type 4 gets its own title for the identity row; every other type uses the shared
            // one.
            buyerItem.title.text = fragment.getString(if (record.type == 4) ResourceIds2.identityNoTitleType4 else ResourceIds2.identityNoTitle)
            buyerItem.description.text = record.idCardNo + " (末4碼)"
            discountItem.description.text = record.payBankId + " " + record.payBankName
            shippingItem.description.text = record.payBankAccount + " (末6碼)"
            invoiceNumberItem.title.text = fragment.getString(if (record.type == 5) ResourceIds2.parkingAmountTitle else ResourceIds2.billAmountTitle)
            // Formats with US grouping, so a billAmount of 12345 shows as "$12,345".
            invoiceNumberItem.description.text = ("$" + NumberFormat.getInstance(Locale.US).format(record.billAmount))
            // Only type tuitionStatus gets a "$" prefix on the fee; other types show the bare
            // number in the error colour set just below.
            referenceItem.description.text = if (record.type == tuitionStatus) {
                "$" + record.transactionFee
            } else {
                record.transactionFee.toString()
            }
            refundItem.description.text = fragment.getString(if (record.vehicle == 1) ResourceIds2.vehicleTypeCode1 else ResourceIds2.vehicleTypeOther)
            paidItem.description.text = record.billAccount
            tipItem.description.text = record.schoolName
            balanceItem.description.text = record.studentName
            if (record.type == tuitionStatus) {
                referenceItem.description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorRes.tuitionFeeText))
            } else {
                referenceItem.description.setTextColor(ContextCompat.getColor(fragment.requireContext(), ColorRes.errorText))
            }

            // The span starts at index 4, after the four leading characters, so with three bills
            // only the part from " (共3張)" onward is tinted with highlightText.
            totalText.text = SpannableString("繳費選擇 (共" + record.billList.size + "張)").apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            ColorRes.highlightText
                        )
                    ),
                    4,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The list is swapped for a new adapter on every bind; the horizontal
            // LinearLayoutManager lays the bill cards out side by side.
            itemsList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = BillListAdapter(record.billList)
            }

            taxItem.description.text = record.idCode

            // setVisibleIf is applied here, and text is set further down by status, so a visible
            // notice with status other than 2 or 3 has empty text.
            titleText.setVisibleIf { isFixedReceipt(record) }
            // The brand colours come from the fragment's configuration settings as strings parsed
            // with Color.parseColor, which throws if a value is not a valid colour string.
            val instance = fragment.getConfig()
            val themePack = instance.getSettings()
            titleText.background = MaterialShapeDrawable().apply {
                setTint(
                    Color.parseColor(
                        themePack.colorContentBrandSubtleValue
                    )
                )
                // On the 0–255 scale, 153 makes the tinted background about 60 percent opaque.
                alpha = 153
                setCornerSize(
                    fragment.requireContext().dpToPx(1, 4f).toFloat()
                )
            }
            // LinkMovementMethod is needed, or taps on the ClickableSpan in the status-2 text are
            // never delivered.
            titleText.movementMethod = LinkMovementMethod.getInstance()
            titleText.text = when (record.status) {
                2 -> {
                    // Collects the bills whose status is 2; its size decides whether the notice
                    // names a count.
                    val billList = record.billList.asSequence()
                        .filter { it.status == 2 }.toList()

                    // The count appears only for a partial failure: with 3 bills of which 1 has
                    // status 2 it reads "有 1 張"; with none or all 3 it is empty.
                    val propText = if (billList.isNotEmpty()
                        && billList.size != record.billList.size
                    ) "有 ${billList.size} 張" else ""

                    SpannableString("此筆繳費${propText}核銷失敗，請立即與該縣市停管處聯繫。款項已申請退至原繳費信用卡。\n\n聯繫停管處 ").apply {
                        // The clickable range is found with indexOf and runs for the phrase's five
                        // characters, so changing the message text must keep that phrase intact.
                        setSpan(
                            object : ClickableSpan() {
                                // Opens the view model's moreInfo URL through the fragment's
                                // customTabsLauncher.
                                override fun onClick(widget: View) {
                                    fragment.customTabsLauncher.openUrl(
                                        fragment.requireActivity() as PaymentActivity,
                                        fragment.viewModel.moreInfo
                                    )
                                }

                                // Keeps the link's default colour handling but removes the
                                // underline; the brand colour comes from a separate span.
                                override fun updateDrawState(textPaint: TextPaint) {
                                    super.updateDrawState(textPaint)
                                    textPaint.isUnderlineText = false
                                }
                            },
                            indexOf("聯繫停管處"),
                            indexOf("聯繫停管處") + 5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Colours the four characters of the failure phrase in the error colour.
                        setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    fragment.requireContext(),
                                    ColorRes.errorText
                                )
                            ),
                            indexOf("核銷失敗"),
                            indexOf("核銷失敗") + 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Added after the ClickableSpan over the same range, so the link text
                        // shows the brand colour.
                        setSpan(
                            ForegroundColorSpan(
                                Color.parseColor(themePack.colorContentBrandDefaultValue)
                            ),
                            indexOf("聯繫停管處"),
                            indexOf("聯繫停管處") + 5,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // the tinted icon takes the place of the trailing space
                        val iconDrawable = ContextCompat.getDrawable(fragment.requireContext(), DrawableIds.contactLinkIcon)!!
                        val imageSpan = ImageSpan(iconDrawable)
                        // ImageSpan draws the drawable within its bounds, so without setting them
                        // to the intrinsic size the icon would not appear.
                        imageSpan.drawable.setBounds(0, 0, imageSpan.drawable.intrinsicWidth, imageSpan.drawable.intrinsicHeight)
                        // mutate() gives this drawable its own state, so the tint does not carry
                        // over to other uses of the same resource.
                        DrawableCompat.setTint(imageSpan.drawable.mutate(), Color.parseColor(themePack.colorContentBrandDefaultValue))
                        // Covers the last character, the trailing space of the message, replacing
                        // it with the icon.
                        setSpan(
                            imageSpan,
                            length - 1,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // Status 3 shows a shorter notice with the three-character phrase in the pending
                // colour and no link.
                3 -> {
                    SpannableString("此筆繳費由停管機關核銷中。").apply {
                        setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(fragment.requireContext(), ColorRes.pendingText)
                            ),
                            indexOf("核銷中"),
                            indexOf("核銷中") + 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                else -> ""
            }

            // Sums the amounts of bills with status 2 and prefixes "$"; unlike billAmount it has
            // no thousands grouping, so 1500 shows as "$1500".
            methodItem.description.text = record.billList.asSequence()
                .filter { it.status == 2 }.sumOf {
                    it.amount
                }.let {
                    "$$it"
                }

            // Each row's visibility comes from one predicate in the companion.
            dateItem.setVisibleIf { showCreditCardPayNo(record) }
            amountItem.setVisibleIf { showMobileNo(record) }
            currencyItem.setVisibleIf { showPaymentDueDate(record) }
            sellerItem.setVisibleIf { showGetPaymentDate(record) }
            noteItem.setVisibleIf { showSerialNo(record) }
            refundItem.setVisibleIf { showVehicleType(record) }
            paidItem.setVisibleIf { showVehicleNo(record) }
            totalText.setVisibleIf { showBillRvTitle(record) }
            itemsList.setVisibleIf { showBillRv(record) }
            taxItem.setVisibleIf { showIdenticalNo(record) }
            methodItem.setVisibleIf { showRefundAmount(record) }
            referenceItem.setVisibleIf { showTransactionFee(record) }
            discountItem.setVisibleIf { showTransferBank(record) }
            shippingItem.setVisibleIf { showTransferBankAccount(record) }
            feeItem.setVisibleIf { showTransactionTime(record) }
            tipItem.setVisibleIf { showTuitionSchool(record) }
            balanceItem.setVisibleIf { showTuitionStudent(record) }
            buyerItem.setVisibleIf { showIdCardNo(record) }

            // The activity is cast to PaymentActivity and its binding to ActivityPaymentBinding;
            // both casts throw if the fragment is hosted elsewhere.
            val toolbarIconView = ((fragment.requireActivity() as PaymentActivity).binding as ActivityPaymentBinding).paymentRecordMenu
            toolbarIconView.setVisibleIf { isTuitionStatus(record) }
            // The popup content is measured unconstrained up front, so showMenuPopup can read its
            // measured width before it is ever shown.
            val popupView: ButtonBarBinding2 =
                ButtonBarBinding2.inflate(LayoutInflater.from(fragment.context))
            popupView.run {
                root.measure(
                    View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
                )
            }
            // Sized to wrap its content; focusable plus outside-touchable lets a tap outside or
            // the back key dismiss it.
            val popupWindow = PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                contentView = popupView.root
                isFocusable = true
                isOutsideTouchable = true
                setBackgroundDrawable(MaterialShapeDrawable().apply {
                    setCornerSize(
                        fragment.requireContext().dpToPx(1, 4f).toFloat()
                    )
                    setTint(
                        ContextCompat.getColor(fragment.requireContext(), ColorRes.popupBackground)
                    )
                })
                // The rounded, tinted background drawable is required for the elevation shadow to
                // draw.
                elevation = 20f
            }
            // Both listeners close over this bind's popup and record, so a later emission replaces
            // them with ones tied to the new record.
            toolbarIconView.setOnClickListener {
                showMenuPopup(popupWindow, it)
            }
            popupView.button.setOnClickListener {
                onDownloadClick(fragment, popupWindow, record, it)
            }
        }

        // aligns the popup's right edge with the toolbar icon, slightly overlapping it
        private fun showMenuPopup(
            popupWindow: PopupWindow,
            it: View
        ) {
            // With an icon 56 px tall, h/7 is 8 and h/7*5 is 40 by integer division; a popup 200
            // px wide is then shown at x −160, y −8 from the icon's bottom-left.
            popupWindow.showAsDropDown(
                it,
                -(popupWindow.contentView.measuredWidth - (it.measuredHeight / 7 * 5)),
                -(it.measuredHeight / 7)
            )
        }

        /**
         * Logs an analytics event, closes the popup, then starts the request; its result arrives
         * through the payResult observer.
         */
        private fun onDownloadClick(fragment: PaymentRecordDetailFragment, popupWindow: PopupWindow, record: PaymentRecord, it: View) {
            fragment.trackEvent("bill_record_detail_tuition_download")
            popupWindow.dismiss()
            fragment.viewModel.submitPayment(
                record.id, record.billAccount, record.downloadId
            )
        }

        /**
         * Maps each Result outcome to a handler: state changes toggle loading, success opens a
         * URL, errors show a toast.
         */
        private fun PaymentRecordDetailFragment.observeActions(result: Result<String>) {
            result.fold(
                onState = { isEmpty, _ ->
                    handleTaskResult(isEmpty)
                },
                onSuccess = {
                    finishWithMessage(it)
                },
                onError = { code, msg ->
                    showErrorToast(code, msg)
                }
            )
        }

        /**
         * A true flag from the state callback shows loading; false hides it.
         */
        private fun PaymentRecordDetailFragment.handleTaskResult(isSuccess: Boolean) {
            if (isSuccess) showLoading()
            else hideLoading()
        }

        /**
         * A null URL is ignored; otherwise the URL opens through the launcher and the host
         * activity finishes, closing this screen with it.
         */
        private fun PaymentRecordDetailFragment.finishWithMessage(url: String?) {
            if (url == null) return

            customTabsLauncher.openUrl(requireActivity(), url)
            requireActivity().finish()
        }

        /**
         * The toast shows errorMessage only.
         */
        private fun PaymentRecordDetailFragment.showErrorToast(errorCode: String?, errorMessage: String) {
            ToastUtil.show(requireContext(), errorMessage)
        }
    }

    /**
     * Shows the fixed bill list it was built with; a new record gets a new adapter rather than an
     * update.
     */
    class BillListAdapter(private val billList: List<Bill>) :
        RecyclerView.Adapter<BillListAdapter.BillViewHolder>() {

        override fun getItemCount(): Int = billList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {
            val binding = CheckableCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BillViewHolder(binding)
        }

        override fun onBindViewHolder(holder: BillViewHolder, position: Int) {
            holder.bind(billList[position])
        }

        /**
         * Each holder keeps its binding so bind can rewrite every field when the view is recycled.
         */
        class BillViewHolder(private val binding: CheckableCardBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Every field is rewritten on each bind, so a recycled card keeps nothing from the
             * bill it showed before.
             */
            fun bind(bill: Bill): CheckableCardBinding = binding.apply {
                root.layoutParams.run {
                    // Forces every card to the same fixed height, converted with dpToPx from 184.
                    val height = binding.root.context.dpToPx(1, 184f)
                    root.layoutParams = apply {
                        val layoutParams = this as ViewGroup.LayoutParams
                        layoutParams.height = height
                    }
                }
                // records are read-only here, so the checkbox stays hidden
                checkBox.setVisibleIf { false }

                valueOne.text = bill.recordTime
                labelTwo.text = bill.shipno
                labelOne.text = "$" + NumberFormat.getInstance(Locale.US)
                    .format(bill.amount)
                valueTwo.text = bill.paymentDeadline
                titleText.text = bill.bltype

                // Forced visible on every bind, so the status row always takes up space even when
                // the status text is empty.
                valueThree.setVisibleIf { true }
                labelThree.setVisibleIf { true }

                // Status 1, 2 and 3 each set both a text and a colour; any other status gets empty
                // text and keeps the previous colour, which does not show because the text is
                // empty.
                labelThree.run {
                    text = when (bill.status) {
                        1 -> {
                            setTextColor(ContextCompat.getColor(root.context, ColorRes.completedText))
                            resources.getString(ResourceIds2.billStatusCompleted)
                        }

                        2 -> {
                            setTextColor(ContextCompat.getColor(root.context, ColorRes.errorText))
                            resources.getString(ResourceIds2.billStatusFailed)
                        }

                        3 -> {
                            setTextColor(ContextCompat.getColor(root.context, ColorRes.pendingText))
                            resources.getString(ResourceIds2.billStatusProcessing)
                        }

                        else -> ""
                    }
                }
            }
        }
    }
}
