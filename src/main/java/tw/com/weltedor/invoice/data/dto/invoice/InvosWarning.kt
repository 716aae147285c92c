package tw.com.weltedor.invoice.data.dto.invoice

import com.google.firebase.firestore.PropertyName
import java.util.Date

/**
 * Invoice warning
 */
data class InvosWarning (
    @field:PropertyName("message") @JvmField val message: String = "",
    @field:PropertyName("start_date") @JvmField val startDate: Date = Date(),
    @field:PropertyName("end_date") @JvmField val endDate: Date = Date()
)
