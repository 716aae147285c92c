package tw.com.weltedor.invoice.data.dto.message

import app.invoice.model.InvoiceRecord
import com.google.gson.annotations.SerializedName

/** Reply of the old API's invoice sync: the details of the invoices asked for. */
class InvoiceSyncResponse(
    @SerializedName(value = "records")
    val records: List<InvoiceRecord> = emptyList()
) : MessageDtoStability()
