/*
 * Screen that collects up to three text values, lets each be filled by a barcode scan, and passes
 * the first value and the other two joined to a web view. Two option buttons share one listener
 * that wipes all fields, swaps the hint and shows the check-code group only for option two. Each
 * field's end icon starts a scan with its own request code, and onActivityResult parses the scan
 * by that code and writes it back into the matching field. A result for request code 21 is handled
 * apart: on success it posts a carrier-list update, returns RESULT_OK to its caller and closes.
 */
package tw.com.weltedor.invoice.ui.brimefen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import binding.BindingInflater
import androidx.compose.ui.graphics.toArgb
import com.google.zxing.integration.android.IntentIntegrator
import app.resources2.AppEvent
import tw.com.weltedor.invoice.R.string as Strings
import tw.com.weltedor.invoice.databinding.ActivityUtilitiesCarrierBinding
import app.theme2.getPrimary
import tw.com.weltedor.invoice.ui.camera.BarcodeScannerActivity
import tw.com.weltedor.invoice.ui.web.WebViewActivity
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.setVisibleIf

class UtilitiesCarrierActivity : UtilitiesCarrierActivityBase() {

    /**
     * Supplies UtilitiesCarrierInflater as the builder for this screen's view binding.
     */
    override val screenContent: BindingInflater<ActivityUtilitiesCarrierBinding> = UtilitiesCarrierInflater

    companion object {
        /**
         * Opens this screen for a result under request code 32, so the caller's onActivityResult
         * receives whatever result this activity sets.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, UtilitiesCarrierActivity::class.java),
                32
            )
        }
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        // binding is inherited without this screen's concrete type, so it is cast once here for
        // the listeners below.
        val binding = binding as ActivityUtilitiesCarrierBinding
        val activity = this@UtilitiesCarrierActivity

        binding.toolbar.setNavigationOnClickListener {
            activity.finish()
        }

        // Shared by both options and fired for checking and unchecking alike, so the fields are
        // wiped on every change, while the hint and group visibility are set only from the button
        // that became checked.
        val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { checkButton, isChecked ->
            // 清除所有輸入框
            binding.thirdInputLayout.editText?.setText("")
            binding.secondInputLayout.editText?.setText("")
            binding.inputLayout.editText?.setText("")

            // 根據不同選項更新 UI
            if (isChecked) {
                binding.hintText.text = if (checkButton == binding.optionOne) {
                    getString(Strings.hintOptionOne)
                } else {
                    getString(Strings.hintOptionTwo)
                }
                // Visibility of the check-code group follows whether option two is the button just
                // checked.
                binding.utilitiesCarrierCheckCodeGroup.setVisibleIf {
                    checkButton == binding.optionTwo
                }
            }
        }

        binding.optionOne.setOnCheckedChangeListener(onCheckedChangeListener)
        binding.optionTwo.setOnCheckedChangeListener(onCheckedChangeListener)

        // Scan for the third field uses request code 101 and scan_type 1 with barcode image
        // capture on, and the value comes back through onActivityResult.
        binding.thirdInputLayout.setEndIconOnClickListener {
            IntentIntegrator(activity)
                .setCaptureActivity(BarcodeScannerActivity::class.java)
                .addExtra("instruction", getString(Strings.scanInstructionThirdInput))
                .addExtra("description", getString(Strings.scanDescription))
                .addExtra("enable_button", getString(Strings.scanEnableButton))
                .addExtra("scan_type", 1)
                .addExtra("camera_permission", getString(Strings.cameraPermissionPrompt))
                .setRequestCode(101)
                .setBarcodeImageEnabled(true)
                .initiateScan()
        }

        binding.secondInputLayout.setEndIconOnClickListener {
            // Read at click time, so the scan follows the option checked now: option two sends
            // scan_type 3 with request 103, otherwise scan_type 2 with 102, and both codes fill
            // the second field.
            val isCompTwo = binding.optionTwo.isChecked
            IntentIntegrator(activity)
                .setCaptureActivity(BarcodeScannerActivity::class.java)
                .addExtra("instruction", getString(if (isCompTwo) Strings.scanInstructionSecondInputOptionTwo else Strings.scanInstructionSecondInput))
                .addExtra("description", getString(Strings.scanDescription))
                .addExtra("enable_button", getString(Strings.scanEnableButton))
                .addExtra("scan_type", if (isCompTwo) 3 else 2)
                .addExtra("camera_permission", getString(Strings.cameraPermissionPrompt))
                .setRequestCode(if (isCompTwo) 103 else 102)
                .setBarcodeImageEnabled(true)
                .initiateScan()
        }

        // The check-code scan uses request code 104 and scan_type 4.
        binding.inputLayout.setEndIconOnClickListener {
            IntentIntegrator(activity)
                .setCaptureActivity(BarcodeScannerActivity::class.java)
                .addExtra("instruction", getString(Strings.scanInstructionCheckCode))
                .addExtra("description", getString(Strings.scanDescription))
                .addExtra("enable_button", getString(Strings.scanEnableButton))
                .addExtra("scan_type", 4)
                .addExtra("camera_permission", getString(Strings.cameraPermissionPrompt))
                .setRequestCode(104)
                .setBarcodeImageEnabled(true)
                .initiateScan()
        }

        binding.actionButton.setOnClickListener {
            // The third and second fields are always required, the check-code field is also
            // required under option two, and any missing value shows the same inputRequired toast.
            if (binding.thirdInputLayout.editText?.text.isNullOrEmpty() || binding.secondInputLayout.editText?.text.isNullOrEmpty()) {
                ToastUtil.show(activity, getString(Strings.inputRequired))
            } else {
                if (binding.optionTwo.isChecked && binding.inputLayout.editText?.text.isNullOrEmpty()) {
                    ToastUtil.show(activity, getString(Strings.inputRequired))
                } else {
                    // Logs the submit event only after validation passes, then opens the web view
                    // with the third field as one argument and the second field joined directly to
                    // the check-code field as the other, e.g. "AB" and "12" give "AB12".
                    logEvent("gov_submit")
                    WebViewActivity.start(
                        activity,
                        binding.thirdInputLayout.editText?.text.toString(),
                        "${binding.secondInputLayout.editText?.text}${binding.inputLayout.editText?.text}"
                    )
                }
            }
        }

        applyStatusBarColor()
    }

    /**
     * Calls super first, then splits on request code: 21 is a returned screen result, and every
     * other code is treated as a scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 21) {
            when(resultCode) {
                // Only RESULT_OK acts; any other result code for 21 just returns without closing.
                Activity.RESULT_OK -> {
                    Thread.sleep(500)

                    EventBus.post(AppEvent.CarrierListUpdated)

                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            return
        }

        // A missing scan value, as after cancelling the scanner, shows scanNoResult and leaves the
        // fields unchanged.
        val result = IntentIntegrator.parseActivityResult(resultCode, data)
        if (result.contents == null) {
            ToastUtil.show(this, getString(Strings.scanNoResult))
            return
        }

        // Routes the scanned text by request code; 102 and 103 both fill the second field because
        // they differ only in the scan option used.
        when(requestCode) {
            101 -> {
                (binding as ActivityUtilitiesCarrierBinding).thirdInputLayout.editText?.setText(result.contents)
            }
            102, 103 -> {
                (binding as ActivityUtilitiesCarrierBinding).secondInputLayout.editText?.setText(result.contents)
            }
            104 -> {
                (binding as ActivityUtilitiesCarrierBinding).inputLayout.editText?.setText(result.contents)
            }
        }
    }

    /**
     * Sets the action button background to the theme primary color converted to ARGB; no status
     * bar is touched here.
     */
    private fun applyStatusBarColor() {
        (binding as ActivityUtilitiesCarrierBinding).actionButton.setBackgroundColor(getPrimary().value.toArgb())
    }
}
