/*
 * Signs a member in, starts the delete-account page and fires its view model's delete action, then
 * checks that the page asks for the contact page for a result, passing the subject as an index
 * into ContactSubject. The contact page is built from that same intent. Its send is checked
 * against the fake backend's feedback store. Its RESULT_OK is then handed back to the delete page,
 * which has to finish.
 */
package tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import backend.feedback
import invoice.ui.ContactSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.home.setting.ContactActivity
import tw.com.weltedor.invoice.ui.home.setting.ContactViewModel

/** Deleting the account goes through the contact page on the delete-account subject; its sent message closes both pages. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountContactTest : AppJobTest() {

    @Test
    fun deleteRequestIsSentAsContactMessage() {
        val member = signInMember()
        val delete = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        ViewModelProvider(delete)[DeleteAccountViewModel::class.java].onAction(DeleteAccountEvent.DeleteAccount.INSTANCE)
        settle()
        val request = shadowOf(delete).nextStartedActivityForResult
        // The subject extra is read as an index into ContactSubject.entries, so a missing extra
        // falls back to -1 and throws there, failing the test.
        assertEquals(ContactSubject.DELETE_ACCOUNT, ContactSubject.entries[request.intent.getIntExtra("subject", -1)])
        val contact = Robolectric.buildActivity(ContactActivity::class.java, request.intent).setup().get()
        settle()

        ViewModelProvider(contact)[ContactViewModel::class.java].send(ContactSubject.DELETE_ACCOUNT, "請刪除帳號")
        settle()
        // single() fails unless exactly one message reached the backend for this member.
        val sent = backend.feedback[member.id]!!.single()
        assertEquals(ContactSubject.DELETE_ACCOUNT.value, sent.get("email").asString)
        assertTrue(sent.get("content").asString.endsWith("請刪除帳號"))
        assertEquals(Activity.RESULT_OK, shadowOf(contact).resultCode)
        assertTrue(contact.isFinishing)

        // The result is fed to the delete page by hand because the two pages run under separate
        // Robolectric controllers; the delete page is expected to finish only after receiving it.
        shadowOf(delete).receiveResult(request.intent, Activity.RESULT_OK, null)
        settle()
        assertTrue(delete.isFinishing)
    }
}
