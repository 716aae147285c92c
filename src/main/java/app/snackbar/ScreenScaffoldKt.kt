/*
 * Wraps screen content in a Box and collects the view model's event stream. Error events show a
 * snackbar, every event is forwarded to the caller, and a loading spinner can be drawn over the
 * content. The simple variant fills the width, aligns to the top start and shows the spinner by
 * default.
 */
package app.snackbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.spinner.loadingSpinner
import tw.com.weltedor.invoice.ui.base.ApiViewModel

@Composable
fun ContentScaffold(
    viewModel: ApiViewModel,
    onEvent: (ApiViewModel.ViewEvent) -> Unit = ::ignoreDismissEvent,
    modifier: Modifier = Modifier.fillMaxWidth(),
    contentAlignment: Alignment,
    showSpinner: Boolean,
    content: @Composable BoxScope.() -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so collection starts once when this enters composition and is not restarted
    // when viewModel or onEvent change.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is ApiViewModel.UiEvent.ErrorEvent -> showSnackbar(coroutineScope, event.message)
            }
            // This runs for every event, after any error snackbar has been requested.
            onEvent(event)
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = contentAlignment
    ) {
        content()
        // It is drawn after the content, so the spinner stacks above it in the Box.
        if (showSpinner) loadingSpinner(viewModel.loadingState)
    }
}

@Composable
fun ContentScaffoldSimple(
    viewModel: ApiViewModel,
    onEvent: (ApiViewModel.ViewEvent) -> Unit = ::ignoreActionEvent,
    modifier: Modifier = Modifier,
    showSpinner: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    return ContentScaffold(
        viewModel,
        onEvent,
        modifier.fillMaxWidth(),
        Alignment.TopStart,
        showSpinner,
        content
    )
}

/**
 * A no-op default, so callers need not handle events.
 */
private fun ignoreActionEvent(it: ApiViewModel.ViewEvent) {}

private fun ignoreDismissEvent(it: ApiViewModel.ViewEvent) {}
