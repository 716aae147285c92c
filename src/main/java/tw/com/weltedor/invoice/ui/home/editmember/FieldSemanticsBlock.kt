/*
 * A semantics block that sets the receiver's design info provider to the stored ConstraintLayout
 * measurer. The file-level suppressions let this code reach that internal library property and
 * expose its type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class FieldSemanticsBlock(private val value: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = value
    }
}
