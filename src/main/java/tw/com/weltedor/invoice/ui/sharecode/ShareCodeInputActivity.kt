/*
 * Takes a ten-character code typed by the user, sends it through InviteViewModel.bindPhone and
 * reacts to the result. initScreen wires, in order, the back icon and a text watcher that enables
 * and recolors the submit button, then the result observer, then the field tint. The observer maps
 * loading states to showLoading or clearLoading and shows returned messages as toasts. On success
 * it also navigates to the home tab route.
 */
package tw.com.weltedor.invoice.ui.sharecode

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import app.resources2.ColorRes
import app.theme2.getPrimary
import app.ui.binding.InputFormBinding
import invite.InviteViewModel
import tw.com.weltedor.invoice.util.CursorColorHelper
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.ToastUtil
import binding.BindingInflater

class ShareCodeInputActivity : BaseShareCodeInputActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShareCodeInputActivity::class.java))
        }
    }

    /**
     * Scoped to this activity by viewModels, so the observer set in initObservers receives the
     * results of bindPhone calls made from this screen.
     */
    private val viewModel by viewModels<InviteViewModel>()

    override val screenContent: BindingInflater<InputFormBinding>
        get() = InputFormBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        (binding as InputFormBinding).apply {
            initToolBar(this)

            initObservers()

            applyTintStyle()
        }
    }

    /**
     * Declared as an extension but also given the binding as a parameter; the watcher reaches the
     * views through that parameter inside its own object.
     */
    private fun InputFormBinding.initToolBar(binding: InputFormBinding) {
        iconImage.setOnClickListener(::onBackClick)

        inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.run {
                    // Only an exact length of 10 enables submit; 9 or 11 characters, or a null
                    // sequence, disable it and switch its text and stroke to the inactive color.
                    val lengthOk = s?.length == 10
                    submitButton.isEnabled = lengthOk

                    val color = if (lengthOk)
                        Color.parseColor(appComponent.getSettings().colorContentBrandDefaultValue)
                    else
                        ContextCompat.getColor(this@ShareCodeInputActivity, ColorRes.inactive)

                    submitButton.setTextColor(color)
                    submitButton.strokeColor = ColorStateList.valueOf(color)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        submitButton.apply {
            // Starts disabled because the watcher runs only when the text changes, so an untouched
            // empty field never reaches it.
            isEnabled = false
            setOnClickListener(::onSubmitClick)
        }
    }

    private fun onBackClick(view: View) = finish()

    /**
     * 送出推薦碼
     */
    private fun onSubmitClick(view: View) {
        // The event is logged before the request is made, so it is recorded even if the bind later
        // fails.
        logEvent("enter_recommender")

        val sharedToken = (binding as InputFormBinding).inputField.text.toString().trim()
        viewModel.bindPhone(sharedToken)
    }

    /** observe 狀態 */
    private fun initObservers() {
        // Null data from a state or error result is turned into an empty string before it reaches
        // the handlers.
        viewModel.bindResult.observe(this@ShareCodeInputActivity) {
            it.fold(
                onState = { isLoading, data -> handleBindInProgress(isLoading, data ?: "") },
                onSuccess = { data -> handleBindSuccess(data) },
                onError = { data, message -> handleBindInvalid(data ?: "", message) }
            )
        }
    }

    /** 綁定進度 */
    private fun handleBindInProgress(isLoading: Boolean, message: String) {
        if (isLoading) showLoading()
        else clearLoading()
    }

    /** 綁定成功 */
    private fun handleBindSuccess(message: String) {
        // The message is shown first and then navigation to the home tab route follows; this
        // activity does not call finish here.
        ToastUtil.show(this, message)
        DeepLinkHandler.navigate(
            this,
            InvoiceScreenRoute.IBHomeTabRoute()
        )
    }

    /** 綁定資訊驗證有誤 */
    private fun handleBindInvalid(field: String, message: String) {
        ToastUtil.show(this, message)
    }

    private fun applyTintStyle() {
        // The cursor takes the primary theme color, while the field's background tint stays on the
        // inactive color.
        val primaryColor = getPrimary().value.toArgb()
        (binding as InputFormBinding).inputField.let {
            CursorColorHelper.setCursorColor(it, primaryColor)
            it.supportBackgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.inactive))
        }
    }
}
