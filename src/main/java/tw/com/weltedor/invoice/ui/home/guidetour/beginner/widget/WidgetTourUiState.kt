package tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget

import app.tour.TourType

/** What the widget tour shows: the tour's picture and description. */
data class WidgetTourUiState(val content: TourType = TourType.WidgetTour)
