package tw.com.weltedor.invoice.ui.home.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.viewbinding.ViewBinding
import app.button.ConfirmButtonType
import app.button.button
import app.preferences.AppPreferences
import app.ui.binding.ComposeBinding
import email.EmailData
import invoice.ui.ContactSubject
import tw.com.weltedor.invoice.R

/**
 * Contact-us mail for one subject (the index into ContactSubject.entries it is opened with, e.g.
 * from the delete-account notice). Sending hands the mail to the user's e-mail app and returns
 * RESULT_OK; without an e-mail app the screen stays open.
 */
class ContactActivity : ContactActivityBase() {

    companion object {
        private const val EXTRA_SUBJECT = "subject"
        private const val SUPPORT_MAIL = "support@app.example"

        fun launch(context: Context, subject: Int, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(context, ContactActivity::class.java).putExtra(EXTRA_SUBJECT, subject))
        }
    }

    override val screenContent: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding =
        ComposeBinding::inflate

    private val subject: ContactSubject
        get() = ContactSubject.entries.getOrElse(intent.getIntExtra(EXTRA_SUBJECT, -1)) {
            ContactSubject.OTHER
        }

    override fun initScreen(savedInstanceState: Bundle?) {
        val composeBinding = binding as ComposeBinding
        composeBinding.toolbar.title = getString(R.string.setting_contact_us)
        composeBinding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        composeBinding.composeView.setContent {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = stringResource(subject.titleRes))
                button(
                    text = stringResource(R.string.contact_send_mail),
                    onClick = { sendMail(buildMail(getString(subject.titleRes))) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    type = ConfirmButtonType.Primary
                )
            }
        }
    }

    private fun buildMail(title: String): EmailData {
        val body = buildString {
            append("\n\n--------------------\n\n")
            append("[User] ${AppPreferences.memberId}\n")
            append("[Carrier] ${AppPreferences.carrier?.barcode.orEmpty()}\n")
            append("[Email] ${AppPreferences.memberEmail}\n")
            append("[Phone] ${AppPreferences.memberPhone}\n")
            append("[Device] ${Build.BRAND} ${Build.MODEL}\n")
            append("[System] Android ${Build.VERSION.RELEASE}")
        }
        return EmailData(listOf(SUPPORT_MAIL), "發票存摺 [$title]", body)
    }

    private fun sendMail(mail: EmailData) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, mail.recipients.toTypedArray())
            .putExtra(Intent.EXTRA_SUBJECT, mail.subject)
            .putExtra(Intent.EXTRA_TEXT, mail.body)
        if (intent.resolveActivity(packageManager) == null) {
            Toast.makeText(this, R.string.contact_no_mail_app, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(intent)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
