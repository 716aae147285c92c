/*
 * Renders a Compose screen for editing a member profile and routes every user interaction to the
 * view model as an EditMemberEvent through viewModel.onUiAction. contentSlot collects the view
 * model's flows and draws, in order, the screen, the avatar confirm dialog, the edit sheet, the
 * wallet-unlink dialog and the birthday picker. One-shot ProfileAction values from the view model
 * are handled in the BaseScreen callback, which shows a snackbar, opens a URL, or starts
 * PiWalletActivity through a launcher whose OK result comes back as PiWalletConnectSuccess.
 * onCreate starts loading observation and installs a back callback that logs an analytics event
 * before finishing.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.button.button
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.showSnackbar as showSnackBar
import app.dialog.showDialogWithStrings as confirmDialogTyped
import app.model3.Gender
import resources.R
import app.ui.highlight.textField
import app.theme2.bodyTextStyle
import app.theme2.getPrimary
import app.theme2.sectionTitleStyle
import app.backbar.topAppBarFromStringRes
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.DisconnectPiWallet
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnAddressSaved
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnGenderSaved
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnNickNameSaved
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnSettingProfilePicConfirm
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberViewModel.ProfileAction
import tw.com.weltedor.invoice.ui.pi.PiWalletActivity
import app.ui.state.EditMemberUiState
import app.sheet.DialogConfig
import app.sheet.DragHandleType
import app.sheet.ModalSheet
import androidx.compose.runtime.currentComposer
import datepicker.DateSelectionDialog
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import app.ui.state.ProfilePicDialogUiState

/**
 * Holds no UI state of its own: every render function takes its data from arguments or from
 * viewModel, and each change goes out through an onAction callback.
 */
class EditMemberActivity : HiltEditMemberActivity() {

        /**
         * Obtained with viewModels(), so the same instance is scoped to this activity and survives
         * configuration changes, which keeps flows such as dialogFlow intact across rotation.
         */
        internal val viewModel: EditMemberViewModel by viewModels()

        @Composable
        private fun renderEditField(
                modifier: Modifier,
                info: EditMemberInfo.AddressField,
                onSave: (address: String) -> Unit,
        ) {
                // Seeded once from infoValue, with null becoming an empty string; remember has no
                // key, so later changes to infoValue do not overwrite what the user has typed
                // while this editor stays in composition.
                val newFieldState = remember {
                        mutableStateOf(info.infoValue.value ?: "")
                }
                textField(
                        modifier.padding(bottom = 16.dp),
                        newFieldState,
                        stringResource(info.hintState.value),
                )
                // Save is enabled only when the text has a non-whitespace character, so "   "
                // keeps it disabled; the value passed to onSave is not trimmed, so " Main St " is
                // saved with its spaces.
                val enabled: Boolean = newFieldState.value.isNotBlank()
                renderSaveButton(enabled) { onSave(newFieldState.value) }
        }
        /**
         * Draws one profile row on the edit-member background with 16dp side padding; the divider
         * is optional so a caller can leave it off a section's last row.
         */
        @Composable
        internal fun renderEditMemberContentEntry(
                info: EditMemberInfo,
                showDivider: Boolean,
                onAction: (EditMemberEvent) -> Unit,
        ) {
                Column(
                        modifier = Modifier.fillMaxWidth()
                                .background(colorResource(R.color.edit_member_background))
                                .padding(horizontal = 16.dp)
                ) {
                        ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
                                // The ConstraintLayout scope, the current composer and onAction
                                // are handed to MemberItemContent, and the function it returns is
                                // invoked at once, so the row's content is emitted inside this
                                // layout.
                                MemberItemContent(this, 0, {}, info, currentComposer, 0, onAction)()
                        }
                        if (showDivider) {
                                HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
                        }
                }
        }
        /**
         * Body of the edit sheet: it picks an editor from the subtype of info, and any other
         * subtype shows only the top spacer.
         */
        @Composable
        internal fun renderEditMemberItem(
                modifier: Modifier,
                info: EditMemberInfo,
                onAction: (EditMemberEvent) -> Unit,
        ) {
                val focusRequester = remember { FocusRequester() }
                val keyboardController = LocalSoftwareKeyboardController.current
                // Used only by the two text editors before they save; the gender editor saves
                // without hiding the keyboard.
                val hideKeyboard = {
                        focusRequester.freeFocus()
                        keyboardController?.hide()
                }
                // Keyed on the remembered requester, so focus is requested once when the sheet
                // content enters composition and not on every recomposition.
                LaunchedEffect(focusRequester) {
                        focusRequester.requestFocus()
                }
                // The caller's modifier comes first and the focus requester is attached after it,
                // so the sheet's modifier wraps the focus target and the whole column.
                Column(modifier = modifier.focusRequester(focusRequester).fillMaxWidth()) {
                Spacer(Modifier.height(12.dp))
                when (info) {
                        is EditMemberInfo.AddressField -> {
                                renderEditField(
                                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                        info = info,
                                        onSave = {
                                                hideKeyboard()
                                                onAction(OnAddressSaved(it))
                                        },
                                )
                        }
                        is EditMemberInfo.GenderField -> {
                                renderGenderSelection(
                                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                        info = info,
                                        onSave = { onAction(OnGenderSaved(it)) },
                                )
                        }
                        is EditMemberInfo.NickNameField -> {
                                renderNameField(
                                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                        info = info,
                                        onSave = {
                                                hideKeyboard()
                                                onAction(OnNickNameSaved(it))
                                        },
                                )
                        }
                        else -> {}
                }
                }
        }
        /**
         * Shared footer for all three editors: a divider above a full-width save button whose
         * enabled flag is decided by the caller.
         */
        @Composable
        private fun renderSaveButton(
                enable: Boolean,
                onSave: () -> Unit,
        ) {
                Column {
                        HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
                        button(
                                text = stringResource(R.string.save),
                                onClick = { onSave() },
                                modifier = Modifier.fillMaxWidth()
                                        .padding(horizontal = 16.dp)
                                        .padding(vertical = 16.dp),
                                enabled = enable,
                        )
                }
        }
        /**
         * Fills the screen with the top bar and then the section list; back presses from the bar
         * are passed up to the caller.
         */
        @Composable
        internal fun renderScreen(
                uiState: EditMemberUiState,
                onAction: (EditMemberEvent) -> Unit,
                onBackPressed: () -> Unit,
        ) {
                Column(
                        modifier = Modifier.fillMaxSize()
                                .background(colorResource(R.color.screen_background))
                ) {
                        topAppBarFromStringRes(
                                R.string.edit_member_title,
                                onBackPressed = { onBackPressed() }
                        )
                        renderSectionList(uiState.sections, onAction = onAction)
                }
        }
        @Composable
        private fun renderSectionList(
                list: List<ProfileRow>,
                onAction: (event: EditMemberEvent) -> Unit,
        ) {
                // Each row is drawn by an ItemsContent built from the list and this activity, and
                // renderItem receives the lazy item scope together with the row index.
                LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // Items are keyed by position, so state remembered inside an item stays
                        // with the index.
                        itemsIndexed(list, key = { index, _ -> index }) { index, _ ->
                                ItemsContent(list, list, this@EditMemberActivity, onAction).renderItem(this, index)
                        }
                }
        }
        /**
         * Tapping a row changes only the local selection; nothing reaches the view model until
         * save is pressed, when the selected Gender goes out through onSave.
         */
        @Composable
        private fun renderGenderSelection(
                modifier: Modifier,
                info: EditMemberInfo.GenderField,
                onSave: (Gender) -> Unit,
        ) {
                // Starts from the stored gender, so save is already enabled when a gender is on
                // file, and pressing it sends that same value back.
                var selectGender by remember { mutableStateOf<Gender?>(info.gender.value) }
                // Only MALE and FEMALE are offered; a stored gender outside this list shows no
                // check mark, but it still enables save.
                val genderList = remember { listOf(Gender.MALE, Gender.FEMALE) }
                Column(modifier = modifier) {
                genderList.forEachIndexed { index, gender ->
                        Row(
                                modifier =
                                        Modifier.clickable { selectGender = gender }
                                                .padding(vertical = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                        ) {
                                // Each listed gender needs a non-null iconRes, since the !! throws
                                // otherwise.
                                Image(
                                        painter = painterResource(gender.iconRes!!),
                                        contentDescription = "",
                                        colorFilter = ColorFilter.tint(colorResource(R.color.gender_content)),
                                )
                                Spacer(Modifier.width(16.dp))
                                Text(
                                        text = stringResource(gender.labelRes),
                                        color = colorResource(R.color.gender_content),
                                        style = bodyTextStyle,
                                )
                                // The weighted spacer takes up the remaining width, pushing the
                                // check mark to the row's end.
                                Spacer(Modifier.weight(1f))
                                // The selection is matched by label resource rather than by the
                                // enum value itself.
                                if (selectGender?.labelRes == gender.labelRes) {
                                        Image(
                                                painter = painterResource(R.drawable.ic_check),
                                                contentDescription = "selected icon",
                                                colorFilter = ColorFilter.tint(getPrimary().value),
                                        )
                                }
                        }
                        // Dividers go only between rows: with two genders, one divider follows
                        // index 0 and none follows index 1.
                        if (index < genderList.size - 1) {
                                HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
                        }
                }
                }
                // Enabled when any gender is selected; the let guards the nullable state even
                // though a disabled button would not call this.
                renderSaveButton(selectGender != null) {
                        selectGender?.let { newGender -> onSave(newGender) }
                }
        }
        @Composable
        private fun renderNameField(
                modifier: Modifier,
                info: EditMemberInfo.NickNameField,
                onSave: (nickName: String) -> Unit,
        ) {
                // Same seeding rule as the address editor: infoValue is read once, with null
                // becoming "", and the typed text is then kept locally.
                val newNickName = remember {
                        mutableStateOf(info.infoValue.value ?: "")
                }
                textField(
                        modifier.padding(bottom = 16.dp),
                        newNickName,
                        stringResource(info.hintState.value),
                )
                // Saving needs at least one non-whitespace character; the nickname is passed on
                // untrimmed.
                renderSaveButton(newNickName.value.isNotBlank()) { onSave(newNickName.value) }
        }
        /**
         * The caller owns openDialog, so showing and hiding this dialog is driven by that state;
         * confirming sends DisconnectPiWallet.
         */
        @Composable
        internal fun renderDialog(
                openDialog: MutableState<Boolean>,
                onAction: (action: EditMemberEvent) -> Unit,
        ) {
                confirmDialogTyped(
                        openDialog = openDialog,
                        title = stringResource(R.string.disconnect_pi_wallet_title),
                        message = stringResource(R.string.disconnect_pi_wallet_message),
                        confirmText = stringResource(R.string.disconnect_pi_wallet_confirm),
                        cancelText = stringResource(R.string.cancel),
                        onConfirm = { onAction(DisconnectPiWallet) }
                )
        }
        /**
         * A centered, clickable header; a null title is shown as an empty string, and a tap
         * anywhere in the layout calls onEditClick.
         */
        @Composable
        internal fun renderEditRowEntry(title: String?, onEditClick: () -> Unit) {
                Box(
                        modifier =
                                Modifier.fillMaxWidth()
                                        .padding(top = 24.dp, bottom = 16.dp),
                        contentAlignment = Alignment.Center,
                ) {
                        ConstraintLayout(modifier = Modifier.clickable { onEditClick() }) {
                                // ProfileHeader receives the layout scope and the title, and the
                                // function it returns is invoked with the current composer,
                                // emitting the header in place.
                                ProfileHeader(this, 0, {}, title ?: "", 0).invoke(currentComposer, 0)
                        }
                }
        }
        /**
         * Section heading taking a string resource id, full width, with 16dp above and 8dp below.
         */
        @Composable
        internal fun renderTitleEntry(titleRes: Int) {
                Text(
                        text = stringResource(titleRes),
                        modifier = Modifier.fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(top = 16.dp, bottom = 8.dp),
                        color = colorResource(R.color.section_title),
                        style = sectionTitleStyle,
                )
        }
        /**
         * The dialog's message and confirm text switch on isProfilePicConnected, so a member with
         * a picture sees the "change" wording.
         */
        @Composable
        internal fun renderAvatarSection(
                uiState: ProfilePicDialogUiState,
                activityResultRegistryOwner: ActivityResultRegistryOwner,
                onAction: (action: EditMemberEvent) -> Unit,
        ) {
                // Confirming passes the activityResultRegistryOwner inside
                // OnSettingProfilePicConfirm, so the handler of that event receives the registry
                // to launch from.
                confirmDialogTyped(
                        openDialog = uiState.openSettingProfilePicDialog,
                        title = stringResource(R.string.profile_pic_dialog_title),
                        message = stringResource(
                                if (uiState.isProfilePicConnected) R.string.profile_pic_dialog_message_change
                                else R.string.profile_pic_dialog_message
                        ),
                        confirmText = stringResource(
                                if (uiState.isProfilePicConnected) R.string.profile_pic_dialog_confirm_change
                                else R.string.profile_pic_dialog_confirm
                        ),
                        cancelText = stringResource(R.string.cancel),
                        onConfirm = {
                                onAction(OnSettingProfilePicConfirm(activityResultRegistryOwner))
                        },
                )
        }
        /**
         * The padding values given to the slot are ignored.
         */
        override val contentSlot: @Composable (PaddingValues) -> Unit = { _ ->
                val context = LocalContext.current
                val scope = rememberCoroutineScope()
                val piWalletLauncher =
                        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                                if (result.resultCode == Activity.RESULT_OK) {
                                        // Only RESULT_OK is reported; a cancelled or failed wallet
                                        // flow sends no event.
                                        viewModel.onUiAction(EditMemberEvent.PiWalletConnectSuccess)
                                }
                        }
                BaseScreen(
                        viewModel,
                        { action ->
                                when (action) {
                                        is ProfileAction.ShowSnackBar -> showSnackBar(scope, action.message)
                                        is ProfileAction.ConnectPiWallet ->
                                                PiWalletActivity.start(context, action.piLogin, piWalletLauncher)
                                        is ProfileAction.OpenWeb -> CustomTabsLauncher(context).openUrl(context, action.url)
                                }
                        },
                ) {
                        // uiState is read directly rather than collected, unlike the dialog and
                        // sheet flows below.
                        val uiState = viewModel.uiState
                        val profilePicDialogUiState by viewModel.photoFlow.collectAsState()
                        val editMemberInfo by viewModel.dialogFlow.collectAsState()
                        val activityResultRegistryOwner = LocalActivityResultRegistryOwner.current
                        renderScreen(
                                uiState,
                                viewModel::onUiAction,
                                onBackPressed = { onBackPressedDispatcher.onBackPressed() },
                        )
                        // The avatar dialog is drawn only when composition provides a registry
                        // owner, because its confirm event carries one.
                        if (activityResultRegistryOwner != null) {
                                renderAvatarSection(
                                        profilePicDialogUiState,
                                        activityResultRegistryOwner,
                                        viewModel::onUiAction,
                                )
                        }
                        // The edit sheet is drawn after the screen and the dialog, and only while
                        // editMemberInfo is non-null.
                        editMemberInfo.editMemberInfo?.let { info ->
                                ModalSheet(DialogConfig.Handle(DragHandleType.Start(stringResource(info.titleRes))), editMemberInfo.openEditMemberInfoSheet) { modifier ->
                                        renderEditMemberItem(modifier, info, viewModel::onUiAction)
                                }
                        }
                        // piUnlinkDialogFlow emits the MutableState<Boolean> that renderDialog
                        // reads and changes to show or hide the dialog.
                        renderDialog(viewModel.piUnlinkDialogFlow.collectAsState().value, viewModel::onUiAction)
                        val birthdayPicker by viewModel.birthdayPickerFlow.collectAsState()
                        // The picker opens from the flow's flag with the stored birthday in
                        // millis; a null date is ignored, so nothing is sent for it.
                        DateSelectionDialog(birthdayPicker.openBirthdayDatePicker, birthdayPicker.birthdayTimeMillis, false) { date ->
                                if (date != null) viewModel.onUiAction(EditMemberEvent.OnBirthdaySaved(date))
                        }
                }
        }
        override fun onCreate(savedInstanceState: Bundle?) {
                // super.onCreate runs first, so the activity is set up before loading observation
                // starts.
                super.onCreate(savedInstanceState)
                viewModel.observeLoading()
                // This callback takes over back handling; the top bar's back arrow also goes
                // through onBackPressedDispatcher, so both paths log the event and finish.
                onBackPressedDispatcher.addCallback {
                        Analytics.logEvent("profileSetting_backToPrevious_click_")
                        finish()
                }
        }
        override fun onResume() {
                super.onResume()
                // Logged on every resume, including a return from PiWalletActivity or from a page
                // opened in a browser tab.
                Analytics.logEvent("profileSetting__pageview_")
        }

        companion object {
                /**
                 * Opens the screen with a plain Intent that carries no extras, so the view model
                 * gets none of its data from the launching intent.
                 */
                fun start(context: Context) {
                        context.startActivity(Intent(context, EditMemberActivity::class.java))
                }
        }
}
