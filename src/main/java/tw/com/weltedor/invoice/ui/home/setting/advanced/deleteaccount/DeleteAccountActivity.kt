/*
 * Shows a scrollable, numbered list of account-deletion warnings with a danger-styled delete
 * button pinned below it. Tapping the button sends DeleteAccountEvent.DeleteAccount to the view
 * model. When BaseScreen delivers a DeleteAccountViewModel.Event.DeleteAccount, the activity
 * starts ContactActivity for a result. If ContactActivity returns RESULT_OK, this activity sets
 * RESULT_OK and closes, so the caller's launcher receives RESULT_OK. Both the top-bar back arrow
 * and system back go through one dispatcher callback, which logs the tap and closes the screen.
 */
package tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount

import analytics.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.button.ConfirmButtonType as ButtonStyle
import app.button.button as ConfirmButton
import app.spinner.loadingSpinner as LoadingDialog
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.theme2.BodyTextStyle
import app.backbar.TopBar
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.home.setting.ContactActivity

class DeleteAccountActivity : DeleteAccountActivityBase() {

    companion object Launcher {
        /**
         * The result reaches whichever callback the caller registered on activityResultLauncher,
         * and it is RESULT_OK only after the contact step succeeds.
         */
        fun launch(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, DeleteAccountActivity::class.java)
            activityResultLauncher.launch(intent)
        }
    }

    /**
     * The view model is scoped to this activity, so it outlives recomposition and configuration
     * changes.
     */
    private val viewModel by viewModels<DeleteAccountViewModel>()

    @Composable
    private fun showContent(onAction: (DeleteAccountEvent) -> Unit) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // weight(1f) gives the warning list all the height the button leaves free. The button
            // therefore stays at the bottom while long text scrolls inside the list.
            showWarningList(modifier = Modifier.weight(1f))
            showDeleteButton { onAction(DeleteAccountEvent.DeleteAccount.INSTANCE) }
        }
    }

    @Composable
    private fun showWarningList(modifier: Modifier) {
        // Plain remember rather than rememberSaveable, so the scroll offset returns to the top
        // when the activity is recreated.
        val scrollState = remember { ScrollState(0) }
        Column(
            modifier = modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
        ) {
            val warningList = listOf(
                R.string.deleteUserNotice_1_,
                R.string.deleteUserNotice_2_,
                R.string.deleteUserNotice_3_,
                R.string.deleteUserNotice_4_
            )
            Text(
                text = stringResource(R.string.deleteUserTitle_),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .padding(horizontal = 16.dp),
                color = colorResource(R.color.notice_title)
            )
            Column(
                modifier = Modifier
                    .background(colorResource(R.color.notice_background))
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                // Each item is numbered from index + 1, and every item except the last ends with a
                // newline to add a blank line of spacing. With four items, index 0 renders as "1.
                // <text>\n" and index 3 as "4. <text>" with no newline.
                warningList.forEachIndexed { index, textRes ->
                    Text(
                        text = "${index + 1}. ${stringResource(textRes)}${if (index < warningList.size - 1) "\n" else ""}",
                        color = colorResource(R.color.notice_text),
                        letterSpacing = 0.64.sp,
                        // wrapped lines are indented past the item number
                        style = BodyTextStyle.copy(textIndent = TextIndent(restLine = 20.sp))
                    )
                }
            }
        }
    }

    @Composable
    private fun showScreen(onAction: (DeleteAccountEvent) -> Unit, onBackPressed: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.page_background))
        ) {
            // The back arrow goes through the dispatcher rather than calling finish directly, so
            // it hits the same logging callback as the system back button.
            TopBar(title = stringResource(R.string.deleteUserPageTitle_), onBackClick = { onBackPressed() })
            showContent(onAction)
        }
    }

    @Composable
    private fun showDeleteButton(onClick: () -> Unit) {
        Column(modifier = Modifier
            .background(colorResource(R.color.notice_background))) {
            HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
            // The click is logged before onClick runs, so it is recorded even if the view model
            // then does nothing.
            ConfirmButton(
                text = stringResource(R.string.deleteUserBtn_), onClick = {
                    EventTracker.logEvent("deleteUserNotice_apply_click_")
                    onClick.invoke()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                type = ButtonStyle.Danger
            )
        }
    }

    /**
     * rememberLauncherForActivityResult registers the launcher during composition and keeps it
     * across recompositions. The event handler below can use it because it is created first.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        val deleteAccountActivityResult = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK is passed back to the caller; a cancelled contact step leaves
                // this screen open.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        BaseScreen(viewModel, { event ->
            if (event is DeleteAccountViewModel.Event.DeleteAccount) {
                // Launching through the launcher sends ContactActivity's result to the callback
                // above.
                ContactActivity.launch(this@DeleteAccountActivity, 2, deleteAccountActivityResult)
            }
        }) {
            showScreen(
                onAction = viewModel::onAction,
                onBackPressed = {
                    onBackPressedDispatcher.onBackPressed()
                }
            )
            // The spinner is drawn after the screen in the same content block, so it appears on
            // top of the screen. It follows viewModel.loadingState.
            LoadingDialog(viewModel.loadingState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is enabled by default and consumes every back press. finish is needed here
        // because the callback replaces the default close, and the result stays at its default
        // RESULT_CANCELED.
        onBackPressedDispatcher.addCallback {
            EventTracker.logEvent("deleteUserNotice_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The page view is logged on every resume, including a return from ContactActivity that
        // did not succeed.
        EventTracker.logEvent("deleteUserNotice__pageview_")
    }
}
