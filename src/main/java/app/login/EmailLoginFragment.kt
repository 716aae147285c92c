/*
 * Runs the email login form: the phone field (secondInput) and the email field (amountInput) gate
 * the submit button, and a click validates both through the activity-scoped LoginViewModel,
 * calling AuthViewModel.login only when no errors come back. Events from authViewModel.eventFlow
 * then drive the loading host and error snackbars, and on LoginSuccess the member is passed to
 * LoginViewModel to open the one-time-password page. The phone text is shared through
 * loginViewModel.token, which onStop saves and setupViews restores. A MotionLayout transition
 * follows the activity's visibility callbacks while the fragment is not hidden.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.lifecycle.ActivityViews
import app.lifecycle.VisibilityCallback
import app.member.Member
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import app.ui.binding.InvoiceFormBinding
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.customview.InvosTextInputLayout
import tw.com.weltedor.invoice.ui.login.LoginViewModel
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.popBackStackOrFinish
import tw.com.weltedor.invoice.util.registerBackAction
import tw.com.weltedor.invoice.util.showSystemBars
import validation.EmptyEmail
import validation.EmptyPhone
import validation.InvalidEmail
import validation.InvalidPhone
import validation.TooShortPhone
import validation.ValidationError

/**
 * 電子郵件登入頁面：輸入手機號碼與電子郵件後送出登入。
 */
class EmailLoginFragment : GeneratedFragmentBase<InvoiceFormBinding>(){

    /**
     * Activity-scoped, so token and page navigation are shared with the activity's other
     * fragments, while authViewModel below lives only as long as this fragment.
     */
    private val loginViewModel by activityViewModels<LoginViewModel>()
    private val authViewModel by viewModels<AuthViewModel>()


    override fun onResume() {
        super.onResume()
        trackPageView(isHidden)
    }

    override fun onStop() {
        super.onStop()
        // Saves the phone text on every stop; setupViews writes it back into the field, so the
        // number survives view recreation.
        loginViewModel.token = getBinding().secondInput.textInputEditText.text.toString()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // Runs after setupViews so the listeners and initial button state exist before any login
        // event can arrive.
        collectEvents(authViewModel)
    }

    /**
     * 設定標題列、輸入框、登入按鈕與 MotionLayout 動畫。
     */
    private fun setupViews() = getBinding().apply {
        summaryCard.root.apply {
            findViewById<TextView>(ResourceIds.ub)!!.text = getString(ResourceIds2.d5)
            findViewById<ImageButton>(ResourceIds.g9)!!.setOnClickListener(::onBackClick)
        }
        // System back pops this fragment's back stack entry or finishes the activity; onBackClick
        // routes the header button through the same back dispatcher.
        registerBackAction { navigateToPanel() }
        secondInput.textInputEditText.setText(loginViewModel.token)
        secondInput.setOnTextChangedListener(object : InvosTextInputLayout.TextInputChangedListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null text counts as length 0; once the phone reaches 10 characters (for
                // example on the tenth digit typed), focus jumps to the email field.
                if ((s?.length ?: 0) >= 10) {
                    amountInput.requestEditTextFocus()
                }
                updateSubmitState(this@apply)
            }
        })

        amountInput.setOnTextChangedListener(object : InvosTextInputLayout.TextInputChangedListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState(this@apply)
            }
        })

        submitButton.setOnClickListener(::onLoginClick)

        val motionLayout = getBinding().motionLayout
        motionLayout.setTransition(ResourceIds.l5)
        ActivityViews.observeVisibility(
            activity = requireActivity(),
            lifecycleOwner = viewLifecycleOwner,
            listener = object : VisibilityCallback {
                override fun onVisibilityChanged(visible: Boolean) {
                    // Hidden fragments ignore visibility changes; visible true plays the
                    // transition to its end, false back to its start.
                    if (!isHidden) {
                        if (visible) motionLayout.transitionToEnd() else motionLayout.transitionToStart()
                    }
                }
            }
        )
        // Sets the initial state, so a restored phone with an empty email still leaves the button
        // disabled.
        updateSubmitState(this@apply)
    }

    /**
     * 驗證登入表單，若通過則呼叫 AuthViewModel.login() 送出 API。
     */
    private fun onLoginClick(view: View) {
        trackEvent("emailLogin_confirm_click_")
        // Both values are trimmed, so input of only spaces reaches validation as an empty string.
        val phoneNumber = getBinding().secondInput.editTextText.toString().trim()
        val email = getBinding().amountInput.editTextText.toString().trim()

        // Null entries from validateEmailLogin mean no error for that rule; an empty list after
        // filterNotNull means the form passed.
        val errors = validateInput(phoneNumber, email) // 表單驗證
        if (errors.isNotEmpty()) {
            showValidationErrors(errors) // 如果有錯誤，顯示驗證錯誤
            return
        }
        authViewModel.login(phoneNumber, email)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * 處理返回動作。
     */
    private fun navigateToPanel() {
        popBackStackOrFinish(parentFragmentManager)
    }

    /**
     * 委派 LoginViewModel 進行表單驗證。
     */
    private fun validateInput(phoneNumber: String, email: String): List<ValidationError> {
        return loginViewModel.validateEmailLogin(phoneNumber, email).filterNotNull()
    }

    /**
     * 在對應的輸入框顯示驗證錯誤訊息。
     */
    private fun showValidationErrors(errors: List<ValidationError>) = getBinding().apply {
        // The field titles are prefixed only to the empty-field messages, giving the title
        // followed by the resource text.
        val label1 = secondInput.inputTitleText.toString()
        val label2 = amountInput.inputTitleText.toString()

        // Each error goes to its own field's error message; any ValidationError type not listed
        // here shows nothing.
        errors.forEach { error ->
            when (error) {
                is EmptyPhone -> secondInput.setErrorMessage(label1 +getString(error.messageRes))
                is TooShortPhone -> secondInput.setErrorMessage(getString(error.messageRes))
                is InvalidPhone -> secondInput.setErrorMessage(getString(error.messageRes))
                is EmptyEmail -> amountInput.setErrorMessage(label2 +getString(error.messageRes))
                is InvalidEmail -> amountInput.setErrorMessage(getString(error.messageRes))
            }
        }
    }

    /**
     * 收集 AuthViewModel 的 UiEvent，並在登入成功後執行 handleLoginSuccess。
     */
    private fun collectEvents(authViewModel: AuthViewModel) {
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle stops collecting when the view lifecycle drops below STARTED and
            // starts again when it returns.
            authViewModel.eventFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { event ->
                    when (event) {
                        is ApiViewModel.UiEvent.LoadingEvent -> if (event.isLoading) notifyHostPrimary() else dismissHost()
                        is ApiViewModel.UiEvent.ErrorEvent -> showSnackbar(event.message)
                        is AuthViewModel.LoginEvent.LoginSuccess -> handleLoginSuccess(event.member)
                        else -> {}
                    }
                }
        }
    }

    /**
     * 登入成功後恢復系統列、收合動畫並交由 LoginViewModel 開啟驗證碼頁面。
     */
    private fun handleLoginSuccess(member: Member) {
        // The system bars are restored and the animation collapsed before LoginViewModel opens the
        // next page.
        hideKeyboardAndCollapse()
        loginViewModel.openOneTimePasswordPage(member)
    }

    private fun hideKeyboardAndCollapse() {
        val activity = requireActivity()
        activity.showSystemBars()
        val motionLayout = getBinding().motionLayout
        motionLayout.transitionToStart()
    }

    /**
     * 僅在顯示時記錄頁面瀏覽事件。
     */
    private fun trackPageView(hidden: Boolean) {
        // onResume passes isHidden, so a fragment resumed while hidden records no page view.
        if (!hidden) {
            trackEvent("emailLogin__pageview_")
        }
    }

    /**
     * 依輸入完成度切換登入按鈕的背景色。
     */
    private fun updateLoginButtonColor(b: InvoiceFormBinding, allow: Boolean) {
        // The disabled color is used when the form is incomplete and the enabled color once both
        // fields have text.
        if (!allow) {
            b.submitButton.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.V0))
        } else {
            b.submitButton.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.b1))
        }
    }

    /** 使用 SnackbarUtil 顯示錯誤訊息。 */
    private fun showSnackbar(message: String) {
        SnackbarUtil.showSnackbar(getBinding().root, message)
    }

    private fun updateSubmitState(b: InvoiceFormBinding) {
        val phone = b.secondInput.editTextText.toString().trim()
        val email = b.amountInput.editTextText.toString().trim()

        // Only emptiness is checked here; format rules run in validateInput on click, so an
        // enabled button does not mean the input is valid.
        val canSubmit = phone.isNotEmpty() && email.isNotEmpty()
        b.submitButton.isEnabled = canSubmit
        updateLoginButtonColor(b, canSubmit)
    }

    override fun render(themePack: ThemePack) {

    }

    /**
     * The binding is inflated without attaching to the container, since the fragment's view is
     * attached by the fragment framework.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): InvoiceFormBinding = InvoiceFormBinding.inflate(inflater, container, false)
}
