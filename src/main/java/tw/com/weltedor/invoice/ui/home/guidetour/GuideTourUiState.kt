package tw.com.weltedor.invoice.ui.home.guidetour

/** The guide page's rows, in display order. */
data class GuideTourUiState(val items: List<TourItem>)
