/*
 * Shows the advanced settings screen as a Compose list and sends each row tap to the view model as
 * an ItemClick action. The view model answers through events. A DeleteAccount event opens the
 * delete-account screen for a result, and an OK result closes this screen too. The system back
 * button and the top bar's back arrow both go through the same dispatcher callback, which logs an
 * analytics event before finishing. A page-view event is logged on every resume, including the
 * return from the delete-account screen.
 */
package tw.com.weltedor.invoice.ui.home.setting.advanced

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.spinner.loadingSpinner as LoadingSpinner
import app.theme2.itemTextStyle
import app.backbar.topAppBarFromResId
import tw.com.weltedor.invoice.ui.home.setting.advanced.deleteaccount.DeleteAccountActivity

class AdvancedSettingActivity : AdvancedSettingActivityBase() {

    /**
     * Created lazily on first access and scoped to this activity, so the same instance survives
     * configuration changes.
     */
    private val viewModel by viewModels<AdvancedSettingViewModel>()

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        val context = LocalContext.current
        // Closes this screen as well once the account deletion reports success
        val deleteAccountActivityResult = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }
        BaseScreen(
            viewModel = viewModel,
            onEvent = {
                if (it is AdvancedSettingViewModel.Action.DeleteAccount) {
                    // Starting through the launcher instead of startActivity is what sends the
                    // result code back to the callback above.
                    DeleteAccountActivity.launch(context, deleteAccountActivityResult)
                }
            },
        ) {
            // remember has no keys, so the value read from viewModel.uiState on first composition
            // is kept across recompositions; updates appear only through changes inside that
            // object.
            val uiState = remember { viewModel.uiState }
            drawAdvancedScreen(
                uiState = uiState,
                onAction = viewModel::onAction,
                onBackPressed = { onBackPressedDispatcher.onBackPressed() },
            )
            LoadingSpinner(viewModel.loadingState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An enabled callback replaces the default back handling, so finish has to be called here
        // because the default behaviour no longer runs.
        onBackPressedDispatcher.addCallback {
            Analytics.track("accountSetting_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.track("accountSetting__pageview_")
    }

    companion object {
        /**
         * Starts the screen without extras and without asking for a result, so callers are not
         * told when it finishes after an account deletion.
         */
        fun start(context: Context) {
            val intent = Intent(context, AdvancedSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Composable
    private fun drawSettingItem(
        item: AdvancedSettingAction,
        onAction: (AdvancedSettingUiAction) -> Unit,
    ) {
        // clickable comes before background and padding, so the whole row, padding included, is
        // the tap target.
        Row(
            modifier = Modifier
                .clickable {
                    onAction(AdvancedSettingUiAction.ItemClick(item))
                }
                .fillMaxWidth()
                .background(colorResource(R.color.setting_item_background))
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(item.label),
                color = colorResource(R.color.setting_item_content),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                style = itemTextStyle,
            )
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = R.drawable.ic_item_trailing),
                contentDescription = "",
                colorFilter = ColorFilter.tint(colorResource(R.color.setting_item_content)),
            )
        }
    }

    @Composable
    private fun drawSettingList(
        list: List<AdvancedSettingAction>,
        onAction: (AdvancedSettingUiAction) -> Unit,
    ) {
        LazyColumn(Modifier.fillMaxWidth()) {
            // Items are keyed by their position in the list
            itemsIndexed(list, key = { index, _ -> index }) { _, item ->
                drawSettingItem(item, onAction)
            }
        }
    }

    @Composable
    private fun drawAdvancedScreen(
        uiState: AdvancedSettingState,
        onAction: (AdvancedSettingUiAction) -> Unit,
        onBackPressed: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.screen_background)),
        ) {
            topAppBarFromResId(
                Modifier, title = R.string.advanced_setting_title,
                onBackPressed = { onBackPressed() }
            )
            drawSettingList(uiState.items, onAction)
        }
    }
}
