/*
 * These are the actions the beginner guide screen sends; a tile tap carries its tour.
 */
package app.tour

sealed interface BeginnerGuideUiAction {
    data class TourSelected(val tourType: TourType) : BeginnerGuideUiAction
}
