/*
 * Presents a phone-and-passcode form that either logs in or authorizes another carrier account,
 * depending on the intent action passed to start. setupViews wires the click and focus listeners,
 * tints the views with the primary colour and subscribes to the view model's LiveData. Only then
 * does it hand the action to the view model, which emits the screen's labels. A successful
 * verification returns the view model's Intent as RESULT_OK and closes the screen, while loading
 * and error events drive the progress indicator and toasts.
 */
package tw.com.weltedor.invoice.ui.appauth

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import tw.com.weltedor.invoice.databinding.ActivityAppAuthLoginBinding
import androidx.compose.ui.graphics.toArgb
import app.resources2.ColorRes
import app.theme2.getPrimary
import tw.com.weltedor.invoice.util.CursorColorHelper
import tw.com.weltedor.invoice.util.ToastUtil

class AppAuthLoginActivity: AppAuthLoginActivityBase() {

    companion object {

        // ----- Intent actions -----
        private val LOGIN_ACTION = AppAuthLoginActivity::class.java.simpleName + ".action_login"
        /**
         * Each action string is the simple class name plus a suffix, for example
         * "AppAuthLoginActivity.action_login"; the view model compares against these strings to
         * pick its labels and to decide whether to save member data.
         */
        val loginAction get() = LOGIN_ACTION

        private val CHANGE_ACCOUNT_ACTION = AppAuthLoginActivity::class.java.simpleName + ".action_change_account"
        val changeAccountAction get() = CHANGE_ACCOUNT_ACTION

        /**
         * Starts the screen for a result with request code 1000; on success the caller receives
         * RESULT_OK with the phone, ruid and scc extras built by the view model.
         */
        fun start(activity: Activity, action: String) {
            activity.startActivityForResult(Intent(activity, AppAuthLoginActivity::class.java).also {
                it.action = action
            }, 1000)
        }
    }

    private val viewModel by viewModels<AppAuthViewModel>()

    override val screenContent get() = ActivityAppAuthLoginBinding::inflate

    override fun initScreen(bundle: Bundle?) {
        setupViews()
    }

    private fun applyThemeColor() {
        val color = getPrimary().value.toArgb()
        (binding as ActivityAppAuthLoginBinding).apply {
            toolbar.setBackgroundColor(color)
            websiteLink.setTextColor(color)
            CursorColorHelper.setCursorColor(appAuthLoginPhoneEdt, color)
            CursorColorHelper.setCursorColor(appAuthLoginPassCodeEdt, color)
            // The background is wrapped and mutated before tinting so the tint applies to this
            // button's own copy and not to a drawable state shared with other views.
            submitButton.background.let { wrappedDrawable ->
                DrawableCompat.setTint(
                    DrawableCompat.wrap(wrappedDrawable).mutate(), color
                )
            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the brand colour is not a parsable
     * colour string.
     */
    private fun updateFieldColor(titleView: TextView, editText: EditText, hasFocus: Boolean) {
        // A focused field takes the brand colour from settings for both its title and its
        // underline, and an unfocused field goes back to the inactive colour resource.
        if (hasFocus) {
            titleView.setTextColor(Color.parseColor(appComponent.getSettings().colorContentBrandDefaultValue))
            editText.background.let { wrappedDrawable ->
                DrawableCompat.setTint(
                    DrawableCompat.wrap(wrappedDrawable).mutate(),
                    Color.parseColor(appComponent.getSettings().colorContentBrandDefaultValue)
                )
            }
        } else {
            titleView.setTextColor(ContextCompat.getColor(this, ColorRes.inactiveField))
            editText.background.let { wrappedDrawable ->
                DrawableCompat.setTint(
                    DrawableCompat.wrap(wrappedDrawable).mutate(),
                    ContextCompat.getColor(this, ColorRes.inactiveField)
                )
            }
        }
    }

    private fun setupViews() {
        (binding as ActivityAppAuthLoginBinding).apply {

            backButton.setOnClickListener { finish() }

            submitButton.setOnClickListener {
                // Both inputs are trimmed first, so leading or trailing spaces do not fail the
                // view model's exact ten-character phone check.
                viewModel.login(appAuthLoginPhoneEdt.text.toString().trim(), appAuthLoginPassCodeEdt.text.toString().trim())
            }

            websiteLink.setOnClickListener {
                viewModel.openInvoiceWebsite(this@AppAuthLoginActivity, bridge)
            }

            appAuthLoginPhoneEdt.setOnFocusChangeListener { _, hasFocus ->
                updateFieldColor(appAuthLoginPhoneTitle, appAuthLoginPhoneEdt, hasFocus)
            }
            appAuthLoginPassCodeEdt.setOnFocusChangeListener { _, hasFocus ->
                updateFieldColor(appAuthLoginPassCodeTitle, appAuthLoginPassCodeEdt, hasFocus)
            }

            applyThemeColor()

            viewModel.statusTextLive.observe(this@AppAuthLoginActivity) {
                descriptionText.text = it
            }

            viewModel.buttonTextLive.observe(this@AppAuthLoginActivity) {
                submitButton.text = it
            }

            // For any action other than change-account, each result logs two events: sign_up and
            // its auth event when the server marked a new registration, otherwise login and its
            // auth event, with method=auth on the first one.
            viewModel.registrationResultLive.observe(this@AppAuthLoginActivity) { (isRegister, action) ->
                if (action != changeAccountAction) {
                    val analyticsMethod = "method" to "auth"
                    if (isRegister) {
                        Analytics.logEvent("sign_up", analyticsMethod)
                        Analytics.logEvent("iB_auth_sign_up")
                    } else {
                        Analytics.logEvent("login", analyticsMethod)
                        Analytics.logEvent("iB_auth_login")
                    }
                }
            }

            viewModel.uiEventLive.observe(this@AppAuthLoginActivity) {
                // The first branch shows or clears loading, the second returns the success Intent
                // and finishes, and the third shows the error text as a toast, which may be empty
                // when the failure had no message.
                it.fold({ isLoading, _ ->
                    if (isLoading) showLoading() else clearLoading()
                }, {
                    setResult(Activity.RESULT_OK, it)
                    finish()
                }, { _, msg ->
                    ToastUtil.show(this@AppAuthLoginActivity, msg)
                })
            }

            // Runs after every observer is registered. start always sets an action; an intent
            // without one would throw here.
            viewModel.setAction(intent.action!!)
        }
    }
}
