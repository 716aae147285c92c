/*
 * Closed set of overlay styles, currently the single object Spinner.
 */
package app.spinner

sealed class LoadingState {
    data object Spinner : LoadingState()
}
