package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import e2.w_2
import e2.y_2

/** Semantics block that applies [state] to the receiver. */
class SemanticsConfigurer(private val state: w_2) : (SemanticsPropertyReceiver) -> Unit {
  /**
   * The state is fixed at construction; every invocation passes that same instance.
   */
  override operator fun invoke(p: SemanticsPropertyReceiver) {
    y_2.a(p, state)
  }
}
