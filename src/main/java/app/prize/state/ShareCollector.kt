/*
 * Handles view events collected from a flow: emit passes each one to share, which opens a QA-page
 * event's URL in a custom tab and ignores event types it does not match. A prize-result event
 * becomes an image through a createView lambda given to the share helper; success opens a share
 * chooser, and failure shows a snackbar in scope.
 */
package app.prize.state

import android.content.Context
import android.content.Intent
import android.view.View
import app.decor.ShareHelper
import app.snackbar.showSnackbar as launchSnackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.CustomTabsLauncher

/**
 * customTabsLauncher is Lazy, so the launcher is only obtained once a QA-page event arrives.
 */
internal class ShareCollector(
    private val context: Context,
    private val customTabsLauncher: Lazy<CustomTabsLauncher>,
    private val scope: CoroutineScope,
) : FlowCollector<ApiViewModel.ViewEvent> {
    override suspend fun emit(value: ApiViewModel.ViewEvent) = share(value)

    private fun createView(context: Context, event: ApiViewModel.ViewEvent, rollingState: PrizeDisplay): View {
        // The cast holds because createView is only called from share's SharingPrizeResult branch;
        // any other event here would throw ClassCastException.
        event as SharingActivityViewModel.SharingEffect.SharingPrizeResult
        return createSharingImageView(
            context, event.dateYearMonthRange,
            winCount = event.prizeAmount,
            prizeResultSummary = event.prizeResultSummary,
            rollingAmountState = rollingState
        )
    }

    private suspend fun share(event: ApiViewModel.ViewEvent) {
        when (event) {
            is SharingActivityViewModel.SharingEffect.ToQAPage -> {
                customTabsLauncher.value.openUrl(
                    context = context,
                    url = event.url
                )
            }

            is SharingActivityViewModel.SharingEffect.SharingPrizeResult -> {
                val rollingState = event.rollingAmountState
                ShareHelper.shareImage(context, event.shareText) {
                    createView(context, event, rollingState)
                }.onSuccess {
                    val intent = Intent.createChooser(
                        it, "Share"
                    )
                    context.startActivity(intent)
                }.onFailure {
                    launchSnackbar(scope, "圖片存取失敗")
                }
            }

            else -> Unit
        }
    }
}
