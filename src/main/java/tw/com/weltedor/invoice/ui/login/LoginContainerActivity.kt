/*
 * Hosts several login screens as fragments in one container and lets a view model's event flow
 * drive moves between them. The companion builds launch intents whose "page" extra selects the
 * first screen; initScreen reads that extra, keeps any deeplink launch intent, shows the page and
 * subscribes to events. Effects from the view model swap fragments, start MainActivity, return a
 * result to the caller or open a web page. Results from that web page come back through
 * resultLauncher and are handled in handleActivityResult. Each screen is added only when no
 * fragment with its class-name tag already exists.
 */
package tw.com.weltedor.invoice.ui.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.login.EmailLoginFragment
import app.member.Member
import app.login.screen.LoginFragment
import app.login.screen.LoginMethodFragment
import app.login.screen.PhoneLoginFragment
import app.login.screen.ViewComponent
import tw.com.weltedor.invoice.databinding.ActivityLoginContainerBinding
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class LoginContainerActivity : LoginContainerActivityBase() {

    companion object {
        /**
         * The page string is stored as given; parsePageType maps any unknown value, such as "FOO",
         * to LOGIN_INDEX.
         */
        fun startWithPage(context: Context, page: String) {
            val intent = Intent(context, LoginContainerActivity::class.java)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }

        /**
         * Only adds the page extra, so the caller's intent must already name the activity to
         * start.
         */
        fun startWithIntent(context: Context, intent: Intent, page: String) {
            intent.putExtra("page", page)
            context.startActivity(intent)
        }

        fun startCarrierLogin(context: Context) {
            startActivity(context, PageType.CARRIER_LOGIN)
        }

        fun startLinkCarrier(context: Context) {
            // FLAG_BITS makes this entry start in a fresh task and clear the existing one, unlike
            // startCarrierLogin, which keeps the current task.
            startActivity(context, PageType.LINK_CARRIER, FLAG_BITS)
        }

        /**
         * The extra holds the enum name, which parsePageType matches exactly. A null flags
         * argument leaves the intent's flags untouched.
         */
        private fun startActivity(context: Context, pageType: PageType, flags: Int? = null) {
            val intent = Intent(context, LoginContainerActivity::class.java)
            intent.putExtra("page", pageType.name)
            if (flags != null) {
                intent.flags = flags
            }
            context.startActivity(intent)
        }

        private fun handleUserInfo(activity: LoginContainerActivity, member: Member) {
            activity.showUserInfoFragment(member)
        }

        private fun handleActivityResult(
            activity: LoginContainerActivity,
            result: androidx.activity.result.ActivityResult
        ) {
            // Codes 9990 and 9991 take the same path, with navigateAfterLogin called with true.
            // Code 0, the platform's RESULT_CANCELED value, may carry an error message. Any other
            // code is ignored.
            when (result.resultCode) {
                9990, 9991 -> {
                    val isFromCarrierLogin = true
                    activity.getLoginViewModel().navigateAfterLogin(isFromCarrierLogin)
                }

                0 -> {
                    val data = result.data
                    // A snackbar appears only when the message extra exists, so a cancel with no
                    // data shows nothing.
                    val extra = data?.getStringExtra("web_error_message")
                    if (extra != null) {
                        val container = activity.binding.root
                        tw.com.weltedor.invoice.util.SnackbarUtil.showSnackbar(container, extra)
                    }
                }
            }
        }

        // Starts in a new task, clearing the existing one
        private const val FLAG_BITS = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    }

    /**
     * The viewModels() delegate scopes the view model to this activity, so it outlives
     * configuration changes.
     */
    private val viewModelDelegate: tw.com.weltedor.invoice.ui.login.LoginViewModel by viewModels()
    // Launch intent kept when it carries a deeplink target, forwarded to MainActivity after login
    private var deeplinkIntent: android.content.Intent? = null
    /**
     * Set from the intent only on a fresh start, because initScreen returns early when state is
     * restored.
     */
    private var pageType: PageType = PageType.LOGIN_INDEX
    /**
     * Launchers must be registered before the activity reaches STARTED, which is why registration
     * happens at construction. Every result is forwarded to handleActivityResult.
     */
    private val resultLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(StartActivityForResult()) { result ->
            handleActivityResult(this, result)
        }

    private fun getLoginViewModel(): tw.com.weltedor.invoice.ui.login.LoginViewModel {
        return viewModelDelegate
    }

    enum class PageType {
        LOGIN_INDEX, CARRIER_LOGIN, EMAIL_LOGIN, LINK_CARRIER, UPDATE_CARRIER_PASSWORD
    }

    /**
     * On recreation the fragment manager restores the fragments itself, so only the event
     * subscription is renewed.
     */
    override fun initScreen(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            observeEvents()
            return
        }

        val intent = intent.extras
        // API 33 and later offer the type-safe getParcelable, while older levels need the
        // deprecated form. Only whether the value is non-null matters here.
        val hasDeeplink = (if (Build.VERSION.SDK_INT >= 33) {
            intent?.getParcelable(
                "deeplink_target",
                tw.com.weltedor.invoice.util.InvoiceScreenRoute::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelable<tw.com.weltedor.invoice.util.InvoiceScreenRoute>("deeplink_target")
        }) != null
        if (hasDeeplink) {
            // A copy of the whole launch intent is kept, deeplink_target included, so that
            // MainActivity later gets every original extra.
            this.deeplinkIntent = Intent(this.intent)
            getLoginViewModel().setReturnToOrigin(true)
        }
        
        // A missing extra becomes "", which parsePageType turns into LOGIN_INDEX.
        val pageStr = this.intent.getStringExtra("page") ?: ""
        pageType = parsePageType(pageStr)
        showPage(pageType)
        observeEvents()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the web page started through
        // resultLauncher.
        getLoginViewModel().loadMemberInfo()
    }

    private fun observeEvents() {
        // The collector runs in lifecycleScope without a lifecycle-state gate, so events are
        // handled until the activity is destroyed, including while it is stopped.
        lifecycleScope.launch {
            getLoginViewModel().eventFlow.collect { event ->
                when (event) {
                    is tw.com.weltedor.invoice.ui.login.LoginViewModel.LoginEffect.OpenOneTimePasswordPage -> {
                        val member = event.member
                        handleUserInfo(this@LoginContainerActivity, member)
                    }

                    is tw.com.weltedor.invoice.ui.login.LoginViewModel.LoginEffect.OpenLoginApplyCarrierPage -> {
                        showPage(PageType.LINK_CARRIER)
                    }

                    is tw.com.weltedor.invoice.ui.login.LoginViewModel.LoginEffect.StartMainActivity -> {
                        // Starts MainActivity with a fresh intent that carries no extras from this
                        // activity's launch.
                        MainActivity.launchWithLogin(
                            this@LoginContainerActivity,
                            Intent(this@LoginContainerActivity, MainActivity::class.java),
                            true
                        )
                    }

                    is tw.com.weltedor.invoice.ui.login.LoginViewModel.LoginEffect.ReturnToOriginActivity -> {
                        // With a stored deeplink intent, that intent is handed to MainActivity.
                        // Otherwise the activity finishes with code 1001 and the event's extras,
                        // if any, for the caller to read.
                        val targetIntent: android.content.Intent? = deeplinkIntent
                        if (targetIntent != null) {
                            MainActivity.launchWithLogin(this@LoginContainerActivity, targetIntent, true)
                        } else {
                            val result = Intent()
                            val extras = event.extras
                            if (extras != null) {
                                result.putExtras(extras)
                            }
                            setResult(1001, result)
                            finish()
                        }
                    }

                    is ApiViewModel.UiEvent.LoadingEvent -> {
                        if (event.isLoading) {
                            this@LoginContainerActivity.showLoading()
                        } else {
                            clearLoading()
                        }
                    }

                    is ApiViewModel.UiEvent.ErrorEvent -> {
                        tw.com.weltedor.invoice.util.SnackbarUtil.showSnackbar(
                            binding.root,
                            event.message
                        )
                    }

                    is tw.com.weltedor.invoice.ui.login.LoginViewModel.LoginEffect.OpenMofLoginWebView -> {
                        // Handing over resultLauncher routes the web page's result back to
                        // handleActivityResult.
                        tw.com.weltedor.invoice.ui.web.WebNavigator.openMofWeb(
                            context = this@LoginContainerActivity,
                            url = event.url,
                            javascript = event.javaScript,
                            title = event.title,
                            mofWebType = event.mofWebType,
                            resultLauncher = resultLauncher,
                            phone = event.phoneNumber,
                            password = event.password
                        )
                    }
                }
            }
        }
    }

    override val screenContent: (LayoutInflater, ViewGroup, Boolean) -> ActivityLoginContainerBinding =
        ActivityLoginContainerBinding::inflate

    /**
     * The match is exact and case-sensitive, so "carrier_login" falls back to LOGIN_INDEX.
     */
    private fun parsePageType(pageStr: String) = when (pageStr) {
    "LOGIN_INDEX" -> PageType.LOGIN_INDEX
    "CARRIER_LOGIN" -> PageType.CARRIER_LOGIN
    "EMAIL_LOGIN" -> PageType.EMAIL_LOGIN
    "LINK_CARRIER" -> PageType.LINK_CARRIER
    "UPDATE_CARRIER_PASSWORD" -> PageType.UPDATE_CARRIER_PASSWORD
    else -> PageType.LOGIN_INDEX
}

/**
 * A member with no carrier yields an empty barcode. A repeated OTP effect while VerifyOtpFragment
 * is still present adds nothing.
 */
private fun showUserInfoFragment(member: Member) {
        val barcode = member.carrier?.barcode ?: ""
        val userInfo = VerifyOtpFragment.SaveUserInfo(
            barcode = barcode,
            memberId = member.id,
            phoneNumber = member.phoneNumber,
            email = member.email,
            isNewUser = member.isNewUser
        )
        val tag = VerifyOtpFragment::class.java.name
        val bundle = bundleOf("saveUserInfo" to userInfo)
        val tx = supportFragmentManager.beginTransaction()
        // When the tag is already present, the transaction is begun but never committed, so
        // nothing changes.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            tx.replace(
                tw.com.weltedor.invoice.R.id.rootIndex,
                VerifyOtpFragment::class.java,
                bundle,
                tag
            )
            tx.addToBackStack(tag)
            tx.commit()
        }
    }

    /**
     * Each branch replaces the rootIndex content under a tag equal to the fragment's class name
     * and adds the change to the back stack, so back returns to the previous screen. The tag check
     * keeps a second request for the same page from stacking a duplicate. For example, two
     * LINK_CARRIER effects in a row add one ViewComponent.
     */
    fun showPage(pageType: PageType) {
        when (pageType) {
            PageType.LOGIN_INDEX -> {
                val tag = LoginFragment::class.java.name
                val tx = supportFragmentManager.beginTransaction()
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    tx.replace(
                        tw.com.weltedor.invoice.R.id.rootIndex,
                        LoginFragment::class.java,
                        null,
                        tag
                    )
                    tx.addToBackStack(tag)
                    tx.commit()
                }
            }

            PageType.CARRIER_LOGIN -> {
                val tag = PhoneLoginFragment::class.java.name
                val tx = supportFragmentManager.beginTransaction()
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    tx.replace(
                        tw.com.weltedor.invoice.R.id.rootIndex,
                        PhoneLoginFragment::class.java,
                        null,
                        tag
                    )
                    tx.addToBackStack(tag)
                    tx.commit()
                }
            }

            PageType.EMAIL_LOGIN -> {
                val tag = EmailLoginFragment::class.java.name
                val tx = supportFragmentManager.beginTransaction()
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    tx.replace(
                        tw.com.weltedor.invoice.R.id.rootIndex,
                        EmailLoginFragment::class.java,
                        null,
                        tag
                    )
                    tx.addToBackStack(tag)
                    tx.commit()
                }
            }

            PageType.LINK_CARRIER -> {
                // LINK_CARRIER is shown by ViewComponent, tagged with its class name.
                val tag = ViewComponent::class.java.name
                val tx = supportFragmentManager.beginTransaction()
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    tx.replace(
                        tw.com.weltedor.invoice.R.id.rootIndex,
                        ViewComponent::class.java,
                        null,
                        tag
                    )
                    tx.addToBackStack(tag)
                    tx.commit()
                }
            }

            PageType.UPDATE_CARRIER_PASSWORD -> {
                // UPDATE_CARRIER_PASSWORD is shown by LoginMethodFragment.
                val tag = LoginMethodFragment::class.java.name
                val tx = supportFragmentManager.beginTransaction()
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    tx.replace(
                        tw.com.weltedor.invoice.R.id.rootIndex,
                        LoginMethodFragment::class.java,
                        null,
                        tag
                    )
                    tx.addToBackStack(tag)
                    tx.commit()
                }
            }
        }
    }
}
