/*
 * Shows one page of a membership card's details, and the page index from newInstance picks which
 * of two layouts is visible. It observes the card LiveData of an activity-scoped view model, so
 * every page in the same activity shares one model. On each successful result it stores the card,
 * fills the name, phone and note fields and renders the code images. Tapping a field opens
 * EditDialogFragment, and a confirmed value is written into the stored card and sent to
 * updateVipCard. Tapping a code opens LargeBarcodeActivity.
 */
package tw.com.weltedor.invoice.ui.vipcarddetail

import tw.com.weltedor.invoice.util.BarcodeGenerator

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import app.dialog.showDialogState
import app.resources2.AnimationResources
import app.resources2.ThemePack
import tw.com.weltedor.invoice.databinding.FragmentVipCardDetailBinding
import app.model.VipCard
import app.carrier.invoice.BaseBindingFragment

import ralvonex.Result
import tw.com.weltedor.invoice.util.BarcodeGenerator3
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setVisibleIf

class VipCardDetailFragment : BaseBindingFragment<FragmentVipCardDetailBinding>() {

    private val viewModel: VipCardDetailViewModel by activityViewModels()

    /**
     * Holds the last successful card from the view model. It stays null until the first Success
     * arrives, and showEditDialog edits it in place.
     */
    private var vipCard: VipCard? = null

    companion object PageFactory {
        fun newInstance(page: Int): VipCardDetailFragment {
            val fragment = VipCardDetailFragment()
            val args = Bundle()
            args.putInt("page", page)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVipCardDetailBinding {
        return FragmentVipCardDetailBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView()
        observeVipCard()
    }

    override fun applyTheme(themePack: ThemePack) {
    }

    private fun bindView() = binding.apply {

        // A missing argument falls back to 0, which shows the first layout.
        val page = requireArguments().getInt("page", 0)

        // 顯示控制
        vipCardDetailPage1.setVisibleIf { page == 0 }
        vipCardDetailPage2.setVisibleIf { page != 0 }

        vipCardDetailMemberNameEdt.setOnClickListener { showEditDialog("姓名", vipCardDetailMemberNameEdt) }

        vipCardDetailMemberPhoneEdt.setOnClickListener { showEditDialog("電話", vipCardDetailMemberPhoneEdt) }

        vipCardDetailMemberDescEdt.setOnClickListener { showEditDialog("備註", vipCardDetailMemberDescEdt) }

        vipCardDetailQRCodeLayout.setOnClickListener {
            // Needs a loaded card with non-null cardNo and barcodeType, and the hex code gets a
            // leading '#' to form the colour.
            LargeBarcodeActivity.launch(requireContext(), vipCard!!.cardNo!!, vipCard!!.barcodeType!!, "#${vipCard!!.hexcode}")
            requireActivity().overridePendingTransition(AnimationResources.enter, AnimationResources.exit)
        }

        vipCardDetailBarcodeLayout.setOnClickListener {
            LargeBarcodeActivity.launch(requireContext(), vipCard!!.cardNo!!, vipCard!!.barcodeType!!, "#${vipCard!!.hexcode}")
            requireActivity().overridePendingTransition(AnimationResources.enter, AnimationResources.exit)
        }

        footerLayout.setOnClickListener {
            // Reachable only when carrierCode is non-empty, because showBarcodeOnly hides the
            // footer; no colour is passed here.
            LargeBarcodeActivity.launch(requireContext(), viewModel.carrierCode, "code39")
            requireActivity().overridePendingTransition(AnimationResources.enter, AnimationResources.exit)
        }

        submitButton.setOnClickListener {
            // Does nothing until a card has been loaded.
            vipCard?.let { viewModel.saveVipCard(it) }
        }

        // 綁定 Compose 自定義 Alert
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
            // Recomposes and redraws the alert each time the view model's dialog state flow emits.
            val dialogState by viewModel.dialogState.collectAsState()
            showDialogState(dialogState)
        }

    }

    private fun observeVipCard() {
        viewModel.vipCard.observe(viewLifecycleOwner) {
            // Other result types are ignored, so the current fields and images stay as they are.
            if (it is Result.Success) {
                vipCard = it.data
                // An empty carrier code hides the carrier section; any other value adds its code39
                // image.
                if (viewModel.carrierCode.isNotEmpty()) {
                    showQrAndBarcode(it.data)
                } else {
                    showBarcodeOnly(it.data)
                }

                binding.vipCardDetailMemberNameEdt.setText(it.data.customerName)
                binding.vipCardDetailMemberPhoneEdt.setText(it.data.customerPhone)
                binding.vipCardDetailMemberDescEdt.setText(it.data.customerDescription)

                // Both show methods render both images, and only the exact string "qr-code"
                // selects the QR layout; any other type shows the linear barcode.
                binding.vipCardDetailBarcodeLayout.setVisibleIf { it.data.barcodeType != "qr-code" }
                binding.vipCardDetailQRCodeLayout.setVisibleIf { it.data.barcodeType == "qr-code" }

            }
        }
    }

    // 顯示會員卡條碼、QR Code 與載具條碼
    private fun showQrAndBarcode(data: VipCard) {
        // Color.parseColor throws IllegalArgumentException unless hexcode is a hex colour without
        // the leading '#', such as "FF8800".
        binding.textView5.setTextColor(Color.parseColor("#${data.hexcode}"))
        binding.textView2.setTextColor(Color.parseColor("#${data.hexcode}"))
        binding.textView1.text = data.cardNo
        binding.textView3.text = viewModel.carrierCode
        with(ImageHelper) { binding.vipCardDetailBarcodeImage.load(BarcodeGenerator().generate(data.cardNo, data.barcodeType,requireContext().dpToPx(1, 256f), requireContext().dpToPx(1, 68f))) }
        with(ImageHelper) { binding.vipCardDetailQRCodeImage.load(BarcodeGenerator().generate(data.cardNo, data.barcodeType,requireContext().dpToPx(1, 140f), requireContext().dpToPx(1, 140f),)) }
        // The carrier code is always encoded as code39, whatever the card's barcodeType is.
        with(ImageHelper) { binding.vipCardDetailCarrierBarcode.load(BarcodeGenerator().generate(viewModel.carrierCode,"code39",requireContext().dpToPx(1, 256f), requireContext().dpToPx(1, 68f),)) }
    }

    // 只顯示會員卡條碼（carrierCode 空）
    private fun showBarcodeOnly(data: VipCard) {
        binding.textView5.setTextColor(Color.parseColor("#${data.hexcode}"))
        binding.textView2.setTextColor(Color.parseColor("#${data.hexcode}"))
        binding.textView1.text = data.cardNo
        with(ImageHelper) { binding.vipCardDetailBarcodeImage.load(BarcodeGenerator().generate(data.cardNo, data.barcodeType,requireContext().dpToPx(1, 256f), requireContext().dpToPx(1, 68f))) }
        with(ImageHelper) { binding.vipCardDetailQRCodeImage.load(BarcodeGenerator().generate(data.cardNo, data.barcodeType,requireContext().dpToPx(1, 140f), requireContext().dpToPx(1, 140f),)) }
        // Hiding footerLayout also removes its tap target for the large carrier barcode.
        binding.footerLayout.visibility = View.GONE
        binding.textView4.visibility = View.GONE
    }

    private fun showEditDialog(title: String, editText: EditText) {
        val dialog = EditDialogFragment.newInstance(title, editText.text.toString().trim())
        dialog.setOnValueConfirmedListener(object : EditDialogFragment.OnValueConfirmedListener {
            override fun onValueConfirmed(value: String) {
                // The tapped field is updated first, so the three reads below pick up the new
                // value together with the two unchanged fields.
                editText.setText(value)

                vipCard!!.customerName = binding.vipCardDetailMemberNameEdt.text.toString().trim()
                vipCard!!.customerPhone = binding.vipCardDetailMemberPhoneEdt.text.toString().trim()
                vipCard!!.customerDescription = binding.vipCardDetailMemberDescEdt.text.toString().trim()

                // Needs vipCard to be loaded. The same object is mutated and passed on, so a later
                // saveVipCard from the submit button sends these edits too.
                viewModel.updateVipCard(vipCard!!)
            }
        })
        dialog.show(childFragmentManager, "")
    }
}
