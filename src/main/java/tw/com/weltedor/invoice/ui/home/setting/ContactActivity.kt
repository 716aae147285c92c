/*
 * Builds a contact form in a Compose view hosted inside a toolbar layout: a subject title, a
 * message field and a send button. The subject is read from an int extra set by launch. Sending
 * passes the trimmed text to ContactViewModel, and the screen listens to that view model's event
 * flow for loading, errors and the sent signal. The result goes back through the
 * ActivityResultLauncher the caller passed to launch, so callers must register one before
 * launching.
 */
package tw.com.weltedor.invoice.ui.home.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.button.ConfirmButtonType
import app.remoteconfig.InvoiceRemoteConfig
import app.button.button
import app.ui.binding.ComposeBinding
import invoice.ui.ContactSubject
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/**
 * Contact us about one subject (the index into ContactSubject.entries it is opened with, e.g. the
 * delete-account notice): the member writes a message, ContactViewModel sends it, and the caller
 * gets RESULT_OK.
 */
class ContactActivity : ContactActivityBase() {

    companion object {
        private const val EXTRA_SUBJECT = "subject"

        /**
         * Takes a launcher instead of starting directly, so the caller receives the RESULT_OK set
         * when the message is sent.
         */
        fun launch(context: Context, subject: Int, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(context, ContactActivity::class.java).putExtra(EXTRA_SUBJECT, subject))
        }
    }

    private val viewModel: ContactViewModel by viewModels()

    /** The application-wide remote config; the DI sets it (ContactActivityInjector). */
    lateinit var remoteConfigManager: InvoiceRemoteConfig

    override val screenContent: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding =
        ComposeBinding::inflate

    /**
     * Read from the intent again on each access. A missing extra gives -1, and any index outside
     * ContactSubject.entries falls back to OTHER; for example, both -1 and entries.size map to
     * OTHER.
     */
    private val subject: ContactSubject
        get() = ContactSubject.entries.getOrElse(intent.getIntExtra(EXTRA_SUBJECT, -1)) {
            ContactSubject.OTHER
        }

    override fun initScreen(savedInstanceState: Bundle?) {
        // The cast relies on screenContent having inflated a ComposeBinding.
        val composeBinding = binding as ComposeBinding
        composeBinding.toolbar.title = getString(R.string.setting_contact_us)
        composeBinding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        composeBinding.composeView.setContent {
            // rememberSaveable keeps the draft across rotation and recreation, not only
            // recomposition.
            var message by rememberSaveable { mutableStateOf("") }
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = stringResource(subject.titleRes))
                OutlinedTextField(
                    value = message,
                    onValueChange = { message = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    placeholder = { Text(stringResource(R.string.contact_message_hint)) },
                    minLines = 5
                )
                // Disabled while the message is blank, so a whitespace-only draft can never be
                // sent. The text sent has its surrounding spaces trimmed.
                button(
                    text = stringResource(R.string.contact_send),
                    onClick = { viewModel.send(subject, message.trim()) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    enabled = message.isNotBlank(),
                    type = ConfirmButtonType.Primary
                )
            }
        }
        lifecycleScope.launch {
            // flowWithLifecycle stops collecting below STARTED and restarts on return, so events
            // are not handled while the activity is in the background.
            viewModel.eventFlow.flowWithLifecycle(lifecycle).collect { event ->
                when (event) {
                    is ContactViewModel.Event.Sent -> {
                        // Set before finish so the result reaches the caller's launcher.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    is ApiViewModel.UiEvent.LoadingEvent -> if (event.isLoading) showLoading() else clearLoading()
                    is ApiViewModel.UiEvent.ErrorEvent ->
                        Toast.makeText(this@ContactActivity, event.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
