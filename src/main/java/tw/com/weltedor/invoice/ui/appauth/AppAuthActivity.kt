/*
 * Runs an authorization screen: it turns the launch intent into view model input, binds the view
 * model's LiveData to the views of a ToolbarScreenBinding, and ends with a result for the caller.
 * initScreen logs an event and then calls setupViewModel, which registers every observer and click
 * listener, passes the intent to handleIntent, then calls refresh. A failed result or error
 * finishes with RESULT_CANCELED, while a successful one finishes with RESULT_OK. A login screen
 * reports back through onActivityResult, whose credentials go to onLoggedIn.
 */
package tw.com.weltedor.invoice.ui.appauth

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import androidx.activity.viewModels
import androidx.core.graphics.drawable.DrawableCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.compose.ui.graphics.toArgb
import app.ui.binding.ToolbarScreenBinding
import app.theme2.getPrimary
import tw.com.weltedor.invoice.util.OpenTarget
import tw.com.weltedor.invoice.util.ToastUtil
import viewmodel.AppAuthViewModel

class AppAuthActivity : AppAuthActivityBase() {
    
    private val viewModel: AppAuthViewModel by viewModels()

    /**
     * Every cast of binding to ToolbarScreenBinding in this class relies on this inflater
     * producing that binding.
     */
    override val screenContent: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding
        get() = ToolbarScreenBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        logEvent("iB_auth")
        setupViewModel()
    }

    /**
     * Tints the toolbar, the link text, the icon and the button background with the theme's
     * primary color. mutate gives each drawable its own state, so the tint does not spread to
     * other users of the same drawable.
     */
    private fun applyAccentColor() {
        val sBinding = binding as ToolbarScreenBinding

        val sui    = getPrimary().value
        val accent = sui.toArgb()

        sBinding.toolbar.setBackgroundColor(accent)
        sBinding.bodyTextA.setTextColor(accent)

        val icon = DrawableCompat.wrap(sBinding.iconImage.drawable).mutate()
        DrawableCompat.setTint(icon, accent)

        val button = DrawableCompat.wrap(sBinding.actionButtonB.background).mutate()
        DrawableCompat.setTint(button, accent)
    }

    private fun setupViewModel() {
        // This local copy shadows the activity's intent, and only the local copy reaches
        // handleIntent.
        var intent = intent

        // A deep link carries its arguments as query parameters; turn them into extras.
        if (intent.data != null) {
            val data = intent.data!!
            // The new Intent keeps only the query parameters, so the original action and extras
            // are dropped. For example, ?a=1&b= becomes extras a="1" and b="".
            intent = Intent()
            for (name in data.queryParameterNames) {
                var param = data.getQueryParameter(name)
                // A parameter that has no value is stored as an empty string, not skipped.
                if (param == null) param = ""
                intent.putExtra(name, param)
            }
        }

        viewModel.message().observe(this) { message ->
            (binding as ToolbarScreenBinding).bodyTextB.text = message
        }

        viewModel.subtitle().observe(this) { message ->
            (binding as ToolbarScreenBinding).subtitleText.text = message
        }

        viewModel.title().observe(this) { message ->
            (binding as ToolbarScreenBinding).titleText.text = message
        }

        viewModel.actionLabel().observe(this) { message ->
            (binding as ToolbarScreenBinding).actionButtonB.text = message
        }

        viewModel.otherAccountVisibility().observe(this) { visibility ->
            (binding as ToolbarScreenBinding).actionButtonA.visibility = visibility
        }

        // A success response that carries error_message counts as a failure: it shows a toast and
        // returns RESULT_CANCELED with that response. onError only shows a toast and leaves the
        // screen open.
        viewModel.authResult().observe(this) { result ->
            result.fold(
                onState = { isLoading, _ ->
                    if (isLoading) showLoading() else clearLoading()
                },
                onSuccess = { response ->
                    if (!response.hasExtra("error_message")) {
                        logEvent("iB_auth_success")
                        setResult(RESULT_OK, response)
                        finish()
                    } else {
                        logEvent("iB_auth_error")
                        val errorMsg = response.getStringExtra("error_message")!!
                        ToastUtil.show(this, errorMsg)
                        setResult(RESULT_CANCELED, response)
                        finish()
                    }
                },
                onError = { _, errorMsg ->
                    ToastUtil.show(this, errorMsg)
                }
            )
        }

        // Unlike onError above, authError always closes the screen, handing the error intent back
        // to the caller.
        viewModel.authError().observe(this) { intent ->
            logEvent("iB_auth_error")
            setResult(RESULT_CANCELED, intent)
            val errorMsg = intent.getStringExtra("error_message")!!
            ToastUtil.show(this, errorMsg)
            finish()
        }

        viewModel.handleIntent(intent)
        viewModel.refresh()

        val tvA = (binding as ToolbarScreenBinding).bodyTextA
        // Underlines the whole current text of bodyTextA, from index 0 to its length, before it
        // becomes clickable.
        val spannableA = SpannableString((binding as ToolbarScreenBinding).bodyTextA.text.toString())
        spannableA.setSpan(UnderlineSpan(), 0, spannableA.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvA.text = spannableA

        tvA.setOnClickListener {
            viewModel.onLinkClick(this, bridge)
        }

        (binding as ToolbarScreenBinding).actionButtonB.setOnClickListener {
            // A signed-in user authorizes directly. Otherwise the login screen opens, and its
            // result comes back through onActivityResult.
            if (viewModel.isLoggedIn()) {
                viewModel.authorize()
                Analytics.trackTarget(OpenTarget.Authorized.key())
            } else {
                logEvent("iB_auth_to_login")
                AppAuthLoginActivity.start(this, AppAuthLoginActivity.loginAction)
            }
        }

        (binding as ToolbarScreenBinding).actionButtonA.setOnClickListener {
            logEvent("iB_auth_other")
            AppAuthLoginActivity.start(this, AppAuthLoginActivity.changeAccountAction)
        }

        (binding as ToolbarScreenBinding).captionText.setOnClickListener {
            logEvent("iB_auth_cancel")
            setResult(RESULT_CANCELED)
            finish()
        }

        applyAccentColor()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 with RESULT_OK is handled. refresh runs before the returned
        // phone, ruid and scc extras are passed to onLoggedIn as phoneNumber, deviceToken and
        // authCode.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            viewModel.refresh()
            if (data != null) {
                val phoneNumber = data.getStringExtra("phone")!!
                val deviceToken = data.getStringExtra("ruid")!!
                val authCode = data.getStringExtra("scc")!!
                viewModel.onLoggedIn(deviceToken, authCode, phoneNumber)
            }
        }
    }
}
