/*
 * Drives a screen where the user enters a verification code, submits it, or asks for a new one.
 * The user details arrive as a parcelled SaveUserInfo argument read in onViewCreated. The verify
 * and resend handlers pass its fields to the fragment-scoped OtpViewModel, using empty strings
 * when it is absent. Results come back through that view model's event flow: loading toggles the
 * host indicator, TimeLeft drives the countdown label and resend button, and success logs an event
 * and hands navigation to the activity-scoped LoginViewModel. System bars are hidden when the
 * input is focused on resume and shown again after a successful verification.
 */
package tw.com.weltedor.invoice.ui.login

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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
import app.login.LoginFragmentBase
import app.ui.binding.InputLayoutBinding
import kotlinx.coroutines.launch
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.R.string as StringRes
import app.resources2.ThemePack
import app.navigation.LoginEventNames
import tw.com.weltedor.invoice.ui.base.ApiViewModel.UiEvent
import tw.com.weltedor.invoice.ui.login.OtpViewModel.OtpEffect
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.hideSystemBars
import tw.com.weltedor.invoice.util.popBackStackOrFinish
import tw.com.weltedor.invoice.util.registerBackAction
import tw.com.weltedor.invoice.util.showSystemBars

class VerifyOtpFragment : LoginFragmentBase<InputLayoutBinding>() {

    /**
     * Scoped to the activity, so it is the same instance other fragments in that activity get; it
     * supplies the value shown in the title text and performs the navigation after verification.
     */
    private val loginViewModelDelegate : LoginViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its countdown and verification state live only as long as this
     * screen.
     */
    private val otpViewModelDelegate : OtpViewModel by viewModels()

    /**
     * Stays null until onViewCreated reads the argument, and also stays null if the argument is
     * missing or of another type.
     */
    private var saveUserInfo : SaveUserInfo? = null

    companion object

    // Splits a 10-character value into 4-3-3 groups joined by dashes.
    private fun formatDisplayDate(rawDate: String): CharSequence {
        // Any other length gives an empty title; for example "abcdefghij" becomes "abcd-efg-hij"
        // before highlighting.
        if (rawDate.length != 10) return ""
        val year = rawDate.substring(0, 4)
        val month = rawDate.substring(4, 7)
        val day = rawDate.substring(7, 10)
        val formatted = "$year-$month-$day"
        return buildHighlightedText(formatted, requireContext())
    }

    /**
     * Prefixes the date with the localized sent message and a space, then colours and bolds only
     * the date, because both spans start at the prefix length and run to the end.
     */
    private fun buildHighlightedText(date: String, context: Context): SpannedString {
        val sent = "${context.getString(StringRes.app__email_is_sent)} "
        val fullText = sent + date
        val spannable = SpannableStringBuilder(fullText)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.highlight)),
            sent.length,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            sent.length,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Copies the builder into an immutable SpannedString that keeps both spans.
        return SpannedString(spannable)
    }


    private fun onVerificationComplete() {
        // The event is logged only when user info was passed in.
        saveUserInfo?.let { logNewUserEvent(it.isNewUser) }

        // The branch depends on the countdown state: finished leads to navigateAfterLogin(true),
        // still running opens the carrier page.
        if (otpViewModelDelegate.isCountdownFinished()) {
            loginViewModelDelegate.navigateAfterLogin(true)
        } else {
            loginViewModelDelegate.openApplyCarrierPage()
        }

        // Restores the system bars hidden by showKeyboardAndFocus.
        requireActivity().showSystemBars()
    }

    private fun setupViews() {
        val titleRoot = getBinding().includedBinding.root
        // The non-null assertions throw if the included toolbar lacks these ids.
        titleRoot.findViewById<TextView>(ResourceIds.toolbarTitle)!!.text = getString(StringRes.app__verify_otp_code)
        // The toolbar back button goes through the activity's back dispatcher, so it takes the
        // same path as a system back press.
        titleRoot.findViewById<ImageButton>(ResourceIds.toolbarBack)!!.setOnClickListener(::onBackClicked)

        registerBackAction { openParentFragment() }

        getBinding().actionButton.setOnClickListener(::onVerifyClicked)
        getBinding().button.setOnClickListener(::onResendClicked)
        getBinding().titleText.text = formatDisplayDate(loginViewModelDelegate.token)
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun openParentFragment() {
        popBackStackOrFinish(parentFragmentManager)
    }

    private fun onVerifyClicked(view: View) {
        trackEvent("verifyOTP_confirm_click_")

        // Surrounding whitespace is trimmed, so a code of only spaces counts as blank.
        val code = getBinding().inputLayout.editTextText.toString().trim()

        if (code.isBlank()) {
            showInputError()
            return
        }

        val email = saveUserInfo?.email ?: ""
        val phoneNumber = saveUserInfo?.phoneNumber ?: ""
        val barcode = saveUserInfo?.barcode ?: ""
        val memberId = saveUserInfo?.memberId ?: ""

        // The argument order here is code, barcode, email, phone, memberId, which differs from the
        // field order of SaveUserInfo.
        otpViewModelDelegate.verifyOtpCode(code, barcode, email , phoneNumber , memberId  )

    }

    private fun onResendClicked(view: View) {
        trackEvent("verifyOTP_resend_click_")

        val phone = saveUserInfo?.phoneNumber ?: ""
        val email = saveUserInfo?.email ?: ""

        // Sends the request, then resets the shared resend timer and restarts this screen's
        // countdown, which drives new TimeLeft events.
        otpViewModelDelegate.sendOtp(phone, email)
        loginViewModelDelegate.updateResendTimer()
        otpViewModelDelegate.startCountdown()
    }

    private fun collectOtpState(viewModel: OtpViewModel) {
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle collects only while the view lifecycle is at least STARTED, and
            // collection stops when the view is destroyed.
            viewModel.eventFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { event ->
                    when (event) {
                        is UiEvent.LoadingEvent -> {
                            // Loading shows the host's indicator, and the end of loading dismisses
                            // it.
                            if (event.isLoading) notifyHostPrimary() else dismissHost()
                        }

                        is UiEvent.ErrorEvent -> showSnackbar(event.message)
                        is OtpEffect.VerifySuccess -> onVerificationComplete()
                        is OtpEffect.TimeLeft -> {
                            // Each tick updates the label and the button together so they stay in
                            // step.
                            updateCountdownText(event.time)
                            updateResendButton(event.time)
                        }
                        is OtpEffect.VerifyFailed -> {
                            SnackbarUtil.showSnackbar(getBinding().button , getString(StringRes.app__verification_failed))
                        }
                        else -> {}
                    }
                }
        }
    }

    private fun logNewUserEvent(newUser: Boolean) {
        // fromMember receives the negation of isNewUser, and the event carries the method
        // parameter "email".
        trackEvent(LoginEventNames.fromMember(!newUser), "method" to "email")
    }
    private fun showSnackbar(message: String) {
        SnackbarUtil.showSnackbar(getBinding().root, message)
    }

    private fun showInputError() {
        // The error text is the field's own title followed by the localized suffix.
        getBinding().inputLayout.setErrorMessage(
            "${getBinding().inputLayout.inputTitleText}${getString(StringRes.app__inserted_the_text)}"
        )
    }

    private fun requestFocusDelayed() {
        // Focus is requested after a 100 ms delay posted on the edit text, not directly inside
        // onResume.
        getBinding().inputLayout.textInputEditText.postDelayed(
            { showKeyboardAndFocus() },
            100
        )
    }

    private fun showKeyboardAndFocus() {
        requireActivity().hideSystemBars()
        getBinding().inputLayout.textInputEditText.requestFocus()
    }

    private fun updateCountdownText(i: Int) {
        getBinding().textView.apply {
            // A value of 0 or more shows the label, for example 0 still shows it, and -1 hides it;
            // the text is set either way.
            visibility = if (i > -1) View.VISIBLE else View.GONE
            text = getString(StringRes.api__resend_verification_code, i.toString())
        }
    }

    private fun updateResendButton(i: Int) {
        getBinding().button.apply {
            // This is the complement of the label's visibility: at 5 the button is disabled and
            // uses the disabled colour, and at -1 it is enabled and uses the highlight colour.
            isEnabled = i <= -1
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isEnabled) ColorRes.highlight else ColorRes.disabled
                )
            )
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): InputLayoutBinding = InputLayoutBinding.inflate(inflater, container, false)


    override fun render(themePack: ThemePack) {

    }

    override fun onResume() {
        super.onResume()
        // The page-view event fires on every resume, not only the first.
        trackEvent("verifyOTP__pageview_")
        requestFocusDelayed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // API 33 and above use the typed getter; older versions use the deprecated getter with a
        // safe cast that yields null on a type mismatch.
        saveUserInfo = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("saveUserInfo", SaveUserInfo::class.java)
            else @Suppress("DEPRECATION") (it.getParcelable<Parcelable>("saveUserInfo") as? SaveUserInfo)
        }

        // The argument is read before the views and event collection are set up, then the first
        // countdown starts.
        setupViews()
        collectOtpState(otpViewModelDelegate)
        otpViewModelDelegate.startCountdown()
    }

    data class SaveUserInfo(
        val barcode: String,
        val memberId : String,
        val phoneNumber: String,
        val email: String,
        val isNewUser: Boolean
    ) : Parcelable {
        /**
         * The fields are read in exactly the order writeToParcel writes them; a null string throws
         * at the assertion, and any nonzero int reads as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(barcode)
            parcel.writeString(memberId)
            parcel.writeString(phoneNumber)
            parcel.writeString(email)
            // The boolean is stored as 1 or 0 because it is written with writeInt.
            parcel.writeInt(if (isNewUser) 1 else 0)
        }

        override fun describeContents(): Int = 0

        /**
         * Android finds this companion by the name CREATOR when it rebuilds the object from a
         * parcel.
         */
        companion object CREATOR : Parcelable.Creator<SaveUserInfo> {
            override fun createFromParcel(parcel: Parcel): SaveUserInfo {
                return SaveUserInfo(parcel)
            }

            override fun newArray(size: Int): Array<SaveUserInfo?> {
                // The array is created with every slot null, and the framework fills it.
                return arrayOfNulls(size)
            }
        }
    }


}
