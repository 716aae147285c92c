/*
 * Does the same as FieldSemanticsBlock: when applied to a semantics receiver, it sets the
 * receiver's design info provider to the stored measurer. The file's suppressions give access to
 * that internal property.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class FieldSemanticsBlockAlt(private val value: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = value
    }
}
