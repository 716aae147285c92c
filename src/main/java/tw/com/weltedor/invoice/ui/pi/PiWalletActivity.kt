/*
 * Runs the Pi wallet connection flow. The caller starts it for a result with a PiLogin in the
 * intent, which is passed to PiViewModel, and the privacy policy fragment is shown on first
 * creation. The activity then collects the view model's events. Loading events toggle the loading
 * UI and errors show a snackbar. A ConnectSuccess event starts authorization and returns the
 * connection to the caller under "data" with RESULT_OK.
 */
package tw.com.weltedor.invoice.ui.pi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pi.connect.PiLogin
import pi.connect.ResultStatus
import app.resources2.AnimationResources
import app.resources2.ColorRes
import app.resources2.ResourceIds
import tw.com.weltedor.invoice.databinding.ActivityPiWalletBinding
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseFragment
import tw.com.weltedor.invoice.util.SnackbarUtil
import tw.com.weltedor.invoice.util.setNavigationIconTint
import tw.com.weltedor.invoice.util.showSystemBars

class PiWalletActivity : PiWalletActivityBase() {
    private val viewModel: PiViewModel by viewModels()

    companion object {
        // Launching through the caller's launcher sends the RESULT_OK intent set on success to
        // that launcher's callback.
        fun start(context: Context, piLogin: PiLogin, launcher: ActivityResultLauncher<Intent>) {
            Intent(context, PiWalletActivity::class.java).apply {
                // If an instance already sits in the task, the activities above it are cleared,
                // and an instance on top is reused through onNewIntent rather than recreated.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The "PI_DATA" key must match the one read in setupToolbar.
                putExtra("PI_DATA", piLogin)
            }.also(launcher::launch)
        }
    }

    /**
     * The binding is cast to the type that screenContent inflates.
     */
    private fun setupToolbar() = (binding as ActivityPiWalletBinding).apply {
        toolbar.apply {
            setNavigationIconTint(ContextCompat.getColor(this@PiWalletActivity, ColorRes.toolbarIconColor))
            setNavigationOnClickListener(::closeOnNavigate)
        }

        // Without the extra, the view model gets no data and nothing else happens.
        intent.getParcelableExtra<PiLogin>("PI_DATA")?.let { piLogin ->
            viewModel.setData(piLogin)
        }

        // default launch PrivacyPolicyFragment
        if (supportFragmentManager.findFragmentById(ResourceIds.fragmentContainer) == null) {
            // This only runs when the container is empty, so after recreation the restored
            // fragment is kept rather than stacked twice.
            showFragment(PrivacyPolicyFragment.newInstance())
        }
    }

    /**
     * The View parameter exists only so the method reference fits the click listener signature.
     */
    private fun closeOnNavigate(v: View) {
        finish()
    }

    private fun observeState(model: PiViewModel) = lifecycleScope.launch {
        // Collection runs only while the lifecycle is at least STARTED and restarts when it
        // returns there.
        model.eventFlow.flowWithLifecycle(lifecycle).collect { event ->
            when (event) {
                is ApiViewModel.UiEvent.LoadingEvent -> if (event.isLoading) {
                    showLoading()
                } else {
                    clearLoading()
                }

                is ApiViewModel.UiEvent.ErrorEvent -> {
                    SnackbarUtil.showSnackbar(binding.root, event.message)
                }

                is PiViewModel.PiEvent.ConnectSuccess -> {
                    logEvent("pi_bind_success")
                    // The new connection opens the wallet: the SDK session starts over it.
                    model.piManager.startAuthorization(this@PiWalletActivity, event.piConnection) { message, status ->
                        if (status == ResultStatus.ERROR) {
                            // Only ERROR results are surfaced. The application context is used
                            // because the activity finishes right below.
                            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    showSystemBars()
                    val intent = Intent()
                    intent.putExtra("data", event.piConnection)
                    // The connection goes back under "data". finish() then delivers it to the
                    // launcher callback.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else -> {  }
            }
        }
    }

    /**
     * Uses add rather than replace, so the previous fragment stays underneath. addToBackStack lets
     * back pop to it.
     */
    fun showFragment(fragment: BaseFragment<*>) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        // The first two animations play when moving forward, and the pop pair plays when the back
        // stack is popped.
        beginTransaction.setCustomAnimations(
            AnimationResources.fragmentEnter,
            AnimationResources.fragmentExit,
            AnimationResources.fragmentPopEnter,
            AnimationResources.fragmentPopExit
        )
        beginTransaction.add(
            ResourceIds.fragmentContainer,
            fragment
        )
        beginTransaction.addToBackStack(null)
        // commit() runs asynchronously and throws if called after the activity state is saved.
        beginTransaction.commit()
    }

    /**
     * The base class calls this to inflate the layout.
     */
    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityPiWalletBinding =
        ActivityPiWalletBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        setupToolbar()
        observeState(viewModel)
    }
}
