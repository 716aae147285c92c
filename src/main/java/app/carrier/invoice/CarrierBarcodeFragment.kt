/*
 * Shows the user's carrier barcode or their donation code as a Code 39 image, with a pair of tabs
 * to switch between them, and wires up clipboard copy, screen brightness, bank account, widget
 * pinning and theming. The `mode` field drives everything. The tab listeners, the activity result
 * and app events change it, then refresh the shared image, text and action icon, then call
 * `updateTabStyles` to restyle the tabs. Both bitmaps are built ahead of time, so switching tabs
 * only swaps images. Preference-backed values are read once in `setupViews`, and some are
 * refreshed on resume or by EventBus events.
 */
package app.carrier.invoice

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import widget.VipCardWidgetUpdater
import tw.com.weltedor.invoice.databinding.FragmentCarrierBarcodeBinding
import tw.com.weltedor.invoice.ui.home.setting.carrier.CarrierViewModel
import kotlin.math.roundToInt
import app.donate.DonateInfo
import androidx.compose.ui.graphics.asAndroidBitmap
import app.preferences.AppPreferences
import app.snackbar.SnackbarType
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import tw.com.weltedor.invoice.ui.donation.DonationOrganizationsActivity
import tw.com.weltedor.invoice.ui.web.WebNavigator
import tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity
import tw.com.weltedor.invoice.util.BarcodeGenerator
import tw.com.weltedor.invoice.util.BitmapUtil
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.applyThemeTint
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.widget.glance.carrier.BarcodeWidgetGlanceReceiver

class CarrierBarcodeFragment : BaseBindingFragment<FragmentCarrierBarcodeBinding>() {
    /**
     * Scoped to this fragment through `viewModels()`; nothing shown reads it.
     */
    private val viewModel: CarrierViewModel by viewModels()

    /**
     * Only 0 and 1 are ever assigned. Every branch that reads it treats anything other than 0 as
     * the donate view.
     */
    private var mode = 0 // 0: barcode, 1: donate
    /**
     * Built once in `setupViews` from the stored barcode and reused each time the barcode tab is
     * selected.
     */
    private var barcodeBitmap: Bitmap? = null
    /**
     * Stays null until a donation number exists. The donate tab checks this to decide whether to
     * show the code or open the organization picker.
     */
    private var donateBitmap: Bitmap? = null
    private var donateInfo: DonateInfo? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCarrierBarcodeBinding =
        FragmentCarrierBarcodeBinding.inflate(inflater, container, false)

    /**
     * Handles only request code 1010 with RESULT_OK. It switches straight to the donate view and
     * rebuilds the donation barcode from the freshly stored member auth. Every other result goes
     * to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            mode = 1
            donateInfo = AppPreferences.getMemberAuth()
            donateBitmap = BarcodeGenerator().generate(
                donateInfo!!.donateNo,
                "code39",
                requireContext().dpToPx(1, 256f),
                requireContext().dpToPx(1, 68f),
            )
            binding.actionButton.icon = ContextCompat.getDrawable(
                requireContext(),
                DrawableIds.editIcon,
            )
            binding.barcodeText.text = donateInfo!!.displayText()
            binding.barcodeImage.setImageBitmap(donateBitmap)

            // Must run after `mode` is set to 1 so the donate tab is drawn as selected.
            updateTabStyles()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        trackEvent("carrier__pageview_")
        // The widget-enabled flag is read again on every resume, so the status text follows
        // changes made outside this screen.
        updateStatusText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        // Observe app events
        EventBus.observe(viewLifecycleOwner) { appEvent ->
            handleAppEvent(appEvent)
        }
    }

    /**
     * Runs once per view creation. It builds both barcodes, binds every listener and sets the
     * first tab styling from the default mode 0.
     */
    private fun setupViews() {
        val pref = AppPreferences
        val barcodeData = pref.barcode
        val barcodeGenerator = BarcodeGenerator()

        // Tints the info text's compound drawable with the info icon colour at 40% opacity: 0.4 ×
        // 255 = 102 after rounding.
        TextViewCompat.setCompoundDrawableTintList(
            binding.barcodeInfoText,
            ColorStateList.valueOf(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorRes.infoIconTint,
                    ),
                    (0.4f * 255).roundToInt(),
                ),
            ),
        )
        binding.barcodeInfoText.setOnClickListener {
            trackEvent("barcode_infor")
            customTabsLauncher.openUrl(
                requireActivity(),
                "https://help.example/app/about_einvo.php#q101",
            )
        }

        // Both barcodes use the same symbology and the same 256×68 dp-based size, so swapping tabs
        // keeps the image layout stable.
        barcodeBitmap =
            barcodeGenerator.generate(
                barcodeData,
                "code39",
                requireContext().dpToPx(1, 256f),
                requireContext().dpToPx(1, 68f),
            )
        binding.barcodeImage.setImageBitmap(barcodeBitmap)
        binding.barcodeText.text = "手機條碼：$barcodeData"

        // One button with two meanings. In mode 0 it copies the raw barcode under the clip label
        // "barCode". In any other mode it opens the donation organization picker.
        binding.actionButton.setOnClickListener {
            if (mode == 0) {
                trackEvent("carrier_carrierNumber_copy")
                SnackbarUtil.showSnackbar(it, "已複製到剪貼簿")
                val clipboard =
                    requireContext().getSystemService(
                        Context.CLIPBOARD_SERVICE,
                    ) as ClipboardManager
                // The snackbar above appears before the copy; both happen in the same click.
                clipboard.setPrimaryClip(ClipData.newPlainText("barCode", barcodeData))
            } else {
                trackEvent("donation_code_change")
                DonationOrganizationsActivity.start(
                    requireActivity(),
                )
            }
        }

        // The switch starts from the saved preference. Only user toggles apply the brightness, so
        // opening the screen does not change the window brightness by itself.
        binding.fragmentCarrierBarcodeBrightnessSwitch.isChecked = pref.isAutoBrightnessEnabled
        binding.fragmentCarrierBarcodeBrightnessSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                trackEvent("carrier_autoBrightness_on")
            } else {
                trackEvent("carrier_autoBrightness_off")
            }
            // 1f forces full window brightness. -1f is the Android value for no override, which
            // hands control back to the system setting.
            val brightness = if (isChecked) 1f else -1f
            val layoutParams = requireActivity().window.attributes
            layoutParams.screenBrightness = brightness
            // The attributes must be assigned back to the window; changing the fetched copy alone
            // has no visible effect.
            requireActivity().window.attributes = layoutParams
            pref.isAutoBrightnessEnabled = isChecked
        }

        donateInfo = pref.getMemberAuth()
        // The donation bitmap is built only for a non-empty donation number. Otherwise it stays
        // null and the donate tab acts as an entry point to the picker.
        if (donateInfo!!.donateNo.isNotEmpty()) {
            donateBitmap = barcodeGenerator.generate(
                donateInfo!!.donateNo,
                "code39",
                requireContext().dpToPx(1, 256f),
                requireContext().dpToPx(1, 68f),
            )
        }

        // The switch event is tracked only when leaving the other mode, so repeated taps on the
        // active tab are not logged.
        binding.barcodeTab.setOnClickListener {
            if (mode != 0) {
                trackEvent("carrier_toBarcode_switch")
            }
            mode = 0
            binding.actionButton.icon =
                ContextCompat.getDrawable(
                    requireContext(),
                    DrawableIds.copyIcon,
                )
            binding.barcodeText.text = "手機條碼：$barcodeData"
            binding.barcodeImage.setImageBitmap(barcodeBitmap)
            updateTabStyles()
        }

        // With no donation bitmap, the tap opens the picker and leaves `mode` and the tab styling
        // unchanged.
        binding.donateTab.setOnClickListener {
            if (mode != 1) {
                trackEvent("carrier_toDonateCode_switch")
            }
            if (donateBitmap == null) {
                DonationOrganizationsActivity.start(
                    requireActivity(),
                )
            } else {
                mode = 1
                showDonationCode()
            }
        }

        // Uses the same shape as the widget button: 3 dp corners, a 1 dp stroke in the inactive
        // text colour, and a fill tinted with the card background.
        binding.bankAccountButton.apply {
            background =
                com.google.android.material.shape
                    .MaterialShapeDrawable()
                    .apply {
                        setCornerSize(
                            requireContext().dpToPx(1, 3f)
                                .toFloat(),
                        )
                        setStroke(
                            requireContext().dpToPx(1, 1f)
                                .toFloat(),
                            ContextCompat
                                .getColor(requireContext(), ColorRes.textInactive),
                        )
                        setTint(ContextCompat.getColor(requireContext(), ColorRes.cardBackground))
                    }
            setOnClickListener {
                trackEvent("carrier_bankAccountSetting_click")
                WebNavigator.openAddBank(requireContext())
            }
        }

        binding.widgetSettingButton.apply {
            background =
                com.google.android.material.shape
                    .MaterialShapeDrawable()
                    .apply {
                        setCornerSize(
                            requireContext().dpToPx(1, 3f)
                                .toFloat(),
                        )
                        setStroke(
                            requireContext().dpToPx(1, 1f)
                                .toFloat(),
                            ContextCompat
                                .getColor(requireContext(), ColorRes.textInactive),
                        )
                        setTint(ContextCompat.getColor(requireContext(), ColorRes.cardBackground))
                    }
            setOnClickListener {
                // Only the analytics event name depends on pin support; the pin request below runs
                // either way.
                if (VipCardWidgetUpdater.isPinSupported(requireContext())) {
                    trackEvent("carrier_oneStepwidgetSetting_click_")
                } else {
                    trackEvent("carrier_widgetSetting_click")
                }
                // The lambda launches the widget tutorial. When it is invoked is decided by
                // `VipCardWidgetUpdater`.
                VipCardWidgetUpdater.requestPinWidget(requireContext(), BarcodeWidgetGlanceReceiver::class.java) {
                    WidgetTutorialActivity.launch(requireContext())
                }
            }
        }

        // Rounded 4 dp pill behind the widget status text; its text and colour are set separately
        // in `updateStatusText`.
        binding.widgetStatusText.background =
            com.google.android.material.shape
                .MaterialShapeDrawable()
                .apply {
                    setCornerSize(requireContext().dpToPx(1, 4f).toFloat())
                    setTint(ContextCompat.getColor(requireContext(), ColorRes.statusBackground).toInt())
                }

        // The verification label is set once here and later refreshed by the
        // ReloadBarcodePasswordStatus event.
        updateVerifyStatus(pref.isCarrierValid())

        // Draws the initial tab state for mode 0, the barcode tab.
        updateTabStyles()
    }

    private fun updateStatusText() {
        val statusView = binding.widgetStatusText
        val pref = AppPreferences
        if (pref.isWidgetEnabled) {
            statusView.text = getString(ResourceIds2.widgetEnabledStatus)
            statusView.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.textActive))
        } else {
            statusView.text = getString(ResourceIds2.widgetDisabledStatus)
            statusView.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.textWarning))
        }
    }

    /**
     * Text and colour both depend on the one flag: valid shows "正常" in the active colour, and
     * anything else shows the outdated-code text in the warning colour.
     */
    private fun updateVerifyStatus(isValid: Boolean) {
        val verifyView = binding.verifyStatusText

        verifyView.text =
            if (isValid) "正常" else "驗證碼未更新"

        verifyView.setTextColor(
            ContextCompat.getColor(
                verifyView.context,
                when {
                    isValid -> ColorRes.textActive
                    else -> ColorRes.textWarning
                },
            ),
        )
    }

    /**
     * Only refreshes the views from `donateInfo` and `donateBitmap`; it does not change `mode`, so
     * callers set it first.
     */
    private fun showDonationCode() {
        binding.actionButton.icon =
            ContextCompat.getDrawable(
                requireContext(),
                DrawableIds.editIcon,
            )
        binding.barcodeText.text = donateInfo!!.displayText()
        binding.barcodeImage.setImageBitmap(donateBitmap)

        updateTabStyles()
    }

    /**
     * Reads only `mode`. Each branch sets both tabs, one active and one inactive, in text colour
     * and top drawable, so no stale style survives a switch.
     */
    private fun updateTabStyles() = binding.apply {
        if (mode == 0) { // barcode as selected
            barcodeTab.apply {
                setTextColor(ContextCompat.getColor(context, ColorRes.textActive))
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableIds.barcodeTabActive, 0, 0)
            }
            donateTab.apply {
                setTextColor(ContextCompat.getColor(context, ColorRes.textInactive))
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableIds.donateTabInactive, 0, 0)
            }
        } else { // donate as selected
            barcodeTab.apply {
                setTextColor(ContextCompat.getColor(context, ColorRes.textInactive))
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableIds.barcodeTabInactive, 0, 0)
            }
            donateTab.apply {
                setTextColor(ContextCompat.getColor(context, ColorRes.textActive))
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, DrawableIds.donateTabActive, 0, 0)
            }
        }
    }

    companion object {
        /**
         * The factory takes no arguments; the fragment reads all its state from preferences.
         */
        fun create() = CarrierBarcodeFragment()
    }

    /**
     * Events arrive through the EventBus observer bound to the view lifecycle, so they are handled
     * only while the view exists.
     */
    private fun handleAppEvent(appEvent: AppEvent) {
        when (appEvent) {
            is AppEvent.ReloadBarcodePasswordStatus -> {
                updateVerifyStatus(AppPreferences.isCarrierValid())
            }

            is AppEvent.ReloadDonateBarcodeView -> {
                // The donation barcode here comes from `BitmapUtil` and is converted from a
                // Compose bitmap. A null generator result sets `donateBitmap` to null, and a null
                // auth record leaves it as it was.
                val info = AppPreferences.getMemberAuth()
                donateInfo = info
                if (info != null) {
                    val barcode = BitmapUtil.generateBarcode(info.donateNo)
                    donateBitmap = if (barcode != null) barcode.asAndroidBitmap() else null
                }
                // The shown view is refreshed only when the donate tab is active. In barcode mode
                // the new bitmap waits for the next tab switch.
                if (mode == 1) {
                    showDonationCode()
                }
            }

            is AppEvent.PinAppWidgetSuccess -> {
                // Shows the event's message with the check-style snackbar, anchored to the root
                // view.
                SnackbarUtil.showSnackbar(
                    binding.root,
                    appEvent.message,
                    type = SnackbarType.Check,
                )
            }

            else -> Unit
        }
    }

    /**
     * Applies the theme pack to the brightness switch and the action button. `Color.parseColor`
     * throws IllegalArgumentException if the brand colour string cannot be parsed.
     */
    override fun applyTheme(themePack: ThemePack) {
        val switch = binding.fragmentCarrierBarcodeBrightnessSwitch
        switch.applyThemeTint(themePack)

        // The background is wrapped and mutated so the tint applies to this drawable instance
        // rather than to a drawable state shared with other views.
        val drawable =
            DrawableCompat.wrap(binding.actionButton.background).mutate()
        DrawableCompat.setTint(
            drawable,
            Color.parseColor(themePack.colorContentBrandDefaultValue),
        )
    }
}
