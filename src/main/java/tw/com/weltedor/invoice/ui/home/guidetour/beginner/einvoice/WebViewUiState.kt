package tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice

import androidx.compose.runtime.MutableState

/** A tour shown as a web page: its address, and whether the notification-permission dialog is open. */
data class WebViewUiState(
    val tourContent: String,
    val openDialog: MutableState<Boolean>,
)
