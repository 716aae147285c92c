@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE") // the ConstraintLayout semantics hook is library-internal (PublishedApi)
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/** Semantics block that applies [state] to the receiver. */
class SemanticsConfigurer(private val state: Measurer) : (SemanticsPropertyReceiver) -> Unit {
  /**
   * The state is fixed at construction; every invocation passes that same instance.
   */
  override operator fun invoke(p: SemanticsPropertyReceiver) {
    p.designInfoProvider = state
  }
}
