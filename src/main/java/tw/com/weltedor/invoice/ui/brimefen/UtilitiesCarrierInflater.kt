/*
 * Builds ActivityUtilitiesCarrierBinding from a layout inflater, optional parent and attach flag,
 * as the BindingInflater handed to the carrier screen.
 */
package tw.com.weltedor.invoice.ui.brimefen

import android.view.LayoutInflater
import android.view.ViewGroup
import binding.BindingInflater
import tw.com.weltedor.invoice.databinding.ActivityUtilitiesCarrierBinding

internal object UtilitiesCarrierInflater : BindingInflater<ActivityUtilitiesCarrierBinding> {

    override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean) =
        ActivityUtilitiesCarrierBinding.inflate(inflater, viewGroup, attachToParent)
}
