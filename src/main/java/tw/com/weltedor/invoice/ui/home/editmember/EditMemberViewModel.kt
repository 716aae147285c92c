/*
 * Backs the member profile edit screen. It loads the member's profile and Pi wallet status in
 * parallel into Compose state holders, which a fixed list of rows reads. onUiAction is the single
 * entry point: it routes each EditMemberEvent to a handler that either opens a sheet, picker or
 * dialog by updating a StateFlow, or calls a repository through the base-class helpers and writes
 * the result back into those state holders. The rows hold the state objects themselves, so setting
 * a value updates its row without rebuilding the list. Facebook linking registers a login callback
 * before calling logIn, and both link and unlink finish in refreshProfile, which rereads the
 * cached user and posts a profile-modified event.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.invoice.repository.InvoiceRepository2
import app.member.Member
import app.model3.Gender
import app.preferences.AppPreferences
import app.resources2.AppEvent
import app.resources2.ResourceIds2
import app.ui.state.BirthdayDatePickerUiState
import app.ui.state.EditMemberInfoSheetUiState
import app.ui.state.EditMemberUiState
import app.ui.state.ProfilePicDialogUiState
import com.facebook.FacebookException
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.Firebase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pi.connect.PiLogin
import pi.connect.PiRepository
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.DisconnectPiWallet
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnAddressSaved
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnBirthdaySaved
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnEditActionClick
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnGenderSaved
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnNickNameSaved
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnProfilePictureClick
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.OnSettingProfilePicConfirm
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent.PiWalletConnectSuccess
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo.AddressField
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo.BirthdayField
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo.EmailField
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo.GenderField
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo.NickNameField
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo.PhoneField
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo.PiWalletField
import tw.com.weltedor.invoice.util.EventBus
import com.facebook.login.LoginManager
import androidx.activity.result.ActivityResultRegistryOwner
import java.util.Calendar

class EditMemberViewModel(
    private val memberRepository: InvoiceRepository2,
    private val piManager: PiRepository,
    private val fbLoginManager: LoginManager,
    private val fbCallbackManager: CallbackManager
) : ApiViewModel() {

    /**
     * One-off actions sent through emitEvent: start Pi login with the member's phone and email,
     * show a snackbar message, or open a URL.
     */
    sealed class ProfileAction : ApiViewModel.ViewEvent() {
        data class ConnectPiWallet(val piLogin: PiLogin) : ProfileAction()
        data class ShowSnackBar(val message: String) : ProfileAction()
        data class OpenWeb(val url: String) : ProfileAction()
    }

    /**
     * Filled once in init; each row keeps a reference to one of the state holders below, so
     * loadProfile and the save handlers change the screen just by setting value.
     */
    private val items = mutableStateListOf<ProfileRow>()
    private val avatarUrl = mutableStateOf<String?>(null)
    private val nickname = mutableStateOf<String?>(null)
    /**
     * Holds the member's phone number, set in loadProfile, and backs PhoneField; tapping that row
     * opens a web page instead of an edit sheet.
     */
    private val faq = mutableStateOf<String?>(null)
    private val email = mutableStateOf<String?>(null)
    private val gender = mutableStateOf<Gender?>(null)
    private val birthday = mutableStateOf<String?>(null)
    private val address = mutableStateOf<String?>(null)
    private val isPiConnected = mutableStateOf(false)
    /**
     * EditMemberUiState captures the items list itself, so every read of uiState wraps the same
     * list that buildMenuItems fills.
     */
    private val piWalletLazy = lazy { EditMemberUiState(items) }
    /**
     * Epoch millis of the birthday, set from the server in loadProfile and from the picker in
     * saveBirthday; while null, the picker opens at min18Calendar.
     */
    private var birthdayTimeInMillis: Long? = null
    /**
     * Epoch millis for the moment of construction moved back 18 years: built in year Y, it gives
     * the same moment in year Y minus 18. Computed once, not per picker open.
     */
    private val min18Calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, this[Calendar.YEAR] - 18)
    }.timeInMillis
    /**
     * Decides in onFbClick whether confirming the picture dialog links or unlinks Facebook, and is
     * passed to the photo dialog.
     */
    private var hasFbBound: Boolean = false

    private val _photoFlow = MutableStateFlow(ProfilePicDialogUiState())
    val photoFlow: StateFlow<ProfilePicDialogUiState> = _photoFlow.asStateFlow()

    private val _dialogFlow = MutableStateFlow(EditMemberInfoSheetUiState())
    val dialogFlow: StateFlow<EditMemberInfoSheetUiState> = _dialogFlow.asStateFlow()

    private val _birthdayUiState = MutableStateFlow(BirthdayDatePickerUiState())
    val birthdayPickerFlow: StateFlow<BirthdayDatePickerUiState> = _birthdayUiState.asStateFlow()

    /**
     * Each show replaces the held MutableState with a new true state instead of setting the old
     * one's value.
     */
    private val _showPiConnectDialog = MutableStateFlow(mutableStateOf(false))
    val piUnlinkDialogFlow = _showPiConnectDialog.asStateFlow()

    init {
        buildMenuItems()
    }

    val uiState: EditMemberUiState get() = piWalletLazy.value

    /**
     * Nothing loads until this is called; both loads run concurrently and loadingState is set
     * false only once awaitAll has both results.
     */
    fun observeLoading() {
        viewModelScope.launch {
            loadingState.value = true
            listOf(
                async { loadProfile() },
                async { loadPiStatus() }
            ).awaitAll()
            loadingState.value = false
        }
    }

    /**
     * Confirming the profile-picture dialog is routed to the Facebook link or unlink toggle, not
     * to a photo upload.
     */
    fun onUiAction(action: EditMemberEvent) {
        when (action) {
            is OnEditActionClick -> handleProfileEvent(action.editMemberInfo)
            OnProfilePictureClick -> onPhotoClick()
            DisconnectPiWallet -> checkPiAvailability()
            PiWalletConnectSuccess -> showPiProcessing()
            is OnAddressSaved -> saveAddress(action.address)
            is OnNickNameSaved -> saveNickname(action.nickName)
            is OnGenderSaved -> saveGender(action.gender)
            is OnBirthdaySaved -> saveBirthday(action.timeInMillis)
            is OnSettingProfilePicConfirm -> onFbClick(action.activityResultRegistryOwner)
        }
    }

    /**
     * The add order is the on-screen order: photo, profile title, six fields, Pi wallet title,
     * wallet row. Clearing first means a repeat call does not duplicate rows.
     */
    private fun buildMenuItems() = items.run {
        clear()
        add(ProfileRow.Photo(avatarUrl))
        add(ProfileRow.Title(ResourceIds2.profile_section_title))
        add(ProfileRow.Field(NickNameField(nickname)))
        add(ProfileRow.Field(PhoneField(faq)))
        add(ProfileRow.Field(EmailField(email)))
        add(ProfileRow.Field(GenderField(gender)))
        add(ProfileRow.Field(BirthdayField(birthday)))
        add(ProfileRow.Field(AddressField(address)))
        add(ProfileRow.Title(ResourceIds2.pi_wallet_section_title))
        add(ProfileRow.Field(PiWalletField(isPiConnected)))
    }

    /**
     * Only the argument a caller names is non-null; the rest reach updateMemberProfile as null.
     * The trailing lambda becomes sendApiWithLoading's success handler, which casts the result to
     * Member before calling onSuccess.
     */
    private fun updateProfile(
        nickName: String? = null, address: String? = null,
        gender: Gender? = null, birthdayTimeInMillis: Long? = null,
        onSuccess: (Member) -> Unit
    ) = sendApiWithLoading(apiAction = {
        memberRepository.updateMemberProfile(nickName, address, gender, birthdayTimeInMillis)
    }) { onSuccess(it as Member) }

    /**
     * Closes the edit sheet before sending; the local nickname changes only inside the callback
     * passed to updateProfile, not before the call.
     */
    private fun saveNickname(nickName: String) {
        clearLoading()
        updateProfile(nickName = nickName) { this.nickname.value = nickName }
        Analytics.logEvent("profileSetting_nicknameSave_click_")
    }

    private fun saveAddress(address: String) {
        clearLoading()
        updateProfile(address = address) { this.address.value = address }
        Analytics.logEvent("profileSetting_addressSave_click_")
    }

    /**
     * The displayed birthday text is taken from the returned Member rather than formatted from
     * timeInMillis; the millis are kept so the next picker open starts at this date.
     */
    private fun saveBirthday(timeInMillis: Long) = updateProfile(
        birthdayTimeInMillis = timeInMillis
    ) { member ->
        birthday.value = member.birthday
        birthdayTimeInMillis = timeInMillis
    }.also {
        Analytics.logEvent("profileSetting_birthdaySave_click_")
    }

    private fun saveGender(gender: Gender) {
        clearLoading()
        updateProfile(gender = gender) { this.gender.value = gender }
        Analytics.logEvent("profileSetting_genderSave_click_")
    }

    /**
     * Replaces the sheet's open flag with a fresh false state, closing the edit sheet before a
     * save request goes out.
     */
    private fun clearLoading() = _dialogFlow.update {
        it.copy(openEditMemberInfoSheet = mutableStateOf(false))
    }

    /**
     * Calls fetchMember through the loading helper; in its success handler the local wallet flag
     * is cleared and the disconnected message is shown as a snackbar.
     */
    private fun checkPiAvailability() = sendApiWithLoading(apiAction = {
        piManager.fetchMember()
    }) {
        isPiConnected.value = false
        emitEvent(ProfileAction.ShowSnackBar(BaseActivity2.getAppContext().getString(ResourceIds2.pi_wallet_disconnected)))
    }

    /**
     * Marks the wallet connected locally without any server call and shows the connected snackbar.
     */
    private fun showPiProcessing() = isPiConnected.apply {
        value = true
        emitEvent(ProfileAction.ShowSnackBar(BaseActivity2.getAppContext().getString(ResourceIds2.pi_wallet_connected)))
    }

    /**
     * Runs syncInvoices and, with its result cast to Member, copies every profile field into the
     * state holders; the birthday is stored both as display text and as millis.
     */
    private suspend fun loadProfile() = sendApiAsync({
        memberRepository.syncInvoices()
    }) { member ->
        member as Member
        avatarUrl.value = member.getFbAvatarUrl()
        hasFbBound = member.hasFacebookId()
        nickname.value = member.nickname
        faq.value = member.phoneNumber
        email.value = member.email
        gender.value = Gender.fromValue(member.gender)
        birthday.value = member.birthday
        birthdayTimeInMillis = member.birthdayDate
        address.value = member.address
    }

    /**
     * Facebook counts as bound when the member's Facebook name is not blank.
     */
    private fun Member.hasFacebookId(): Boolean = !getFbName().isBlank()

    private suspend fun loadPiStatus() {
        isPiConnected.value = piManager.checkPiState().hasConnect
    }

    /**
     * Sends the Facebook access token string to fetchProfile; its success handler rereads the
     * cached user.
     */
    private fun handleFbToken(accessToken: AccessToken) = sendApiWithLoading(
        apiAction = { memberRepository.fetchProfile(accessToken.token) }
    ) { refreshProfile() }

    /**
     * The first when opens the matching UI: an edit sheet for gender, nickname or address, the
     * date picker for birthday, the wallet path, or the FAQ page for the phone row. EmailField has
     * no branch, so tapping it does nothing. The second when logs an edit event for the four
     * editable fields only.
     */
    private fun handleProfileEvent(e: EditMemberInfo) {
        when {
            e is GenderField -> sendEvent(e)
            e is NickNameField -> sendEvent(e)
            e is AddressField -> sendEvent(e)
            e is BirthdayField -> showBirthdayPicker()
            e is PiWalletField -> handlePiClick(e)
            e is PhoneField -> emitEvent(ProfileAction.OpenWeb("https://faq.example/news/?p=1637&utm_source=app&utm_medium=profile&utm_campaign=FAQ"))
        }
        when {
            e is GenderField -> "profileSetting_genderEdit_click_"
            e is NickNameField -> "profileSetting_nicknameEdit_click_"
            e is AddressField -> "profileSetting_addressEdit_click_"
            e is BirthdayField -> "profileSetting_birthdayEdit_click_"
            else -> null
        }?.let { Analytics.logEvent(it) }
    }

    /**
     * A connected wallet shows the unlink dialog; otherwise Pi login starts with the phone and
     * email stored in AppPreferences.
     */
    private fun handlePiClick(piWallet: PiWalletField) {
        if (piWallet.isConnected.value) {
            _showPiConnectDialog.value = mutableStateOf(true)
            Analytics.logEvent("profileSetting_piUnlinked_click_")
        } else {
            AppPreferences.let {
                emitEvent(ProfileAction.ConnectPiWallet(PiLogin(it.memberPhone, it.memberEmail)))
            }
            Analytics.logEvent("profileSetting_piLinked_click_")
        }
    }

    private fun onPhotoClick() {
        Analytics.logEvent("profileSetting_photo_click_")
        // hasFbBound is passed as isProfilePicConnected at the moment the dialog opens.
        _photoFlow.update {
            it.copy(
                openSettingProfilePicDialog = mutableStateOf(true),
                isProfilePicConnected = hasFbBound
            )
        }
    }

    /**
     * Opens the edit sheet; editMemberInfo tells the sheet which field it is editing.
     */
    private fun sendEvent(e: EditMemberInfo) = _dialogFlow.update {
        it.copy(
            openEditMemberInfoSheet = mutableStateOf(true),
            editMemberInfo = e
        )
    }

    /**
     * Opens the picker at the known birthday, or at min18Calendar when none has been loaded or
     * saved.
     */
    private fun showBirthdayPicker() = _birthdayUiState.update {
        it.copy(
            openBirthdayDatePicker = mutableStateOf(true),
            birthdayTimeMillis = birthdayTimeInMillis ?: min18Calendar
        )
    }

    /**
     * The confirm acts as a toggle: a bound account is unlinked, otherwise a Facebook login is
     * started.
     */
    private fun onFbClick(activityResultRegistryOwner: ActivityResultRegistryOwner) {
        if (hasFbBound) {
            unlinkFacebook()
            Analytics.logEvent("profileSetting_fbUnlinked_click_")
        } else {
            // The callback has to be registered before logIn, because the login result is
            // delivered through fbCallbackManager to that callback.
            linkFacebook()
            // Requests the email and public_profile permissions.
            fbLoginManager.logIn(
                activityResultRegistryOwner,
                fbCallbackManager,
                listOf("email", "public_profile")
            )
            Analytics.logEvent("profileSetting_fbLinked_click_")
        }
    }

    private fun linkFacebook() = fbLoginManager.registerCallback(fbCallbackManager,
        object : FacebookCallback<LoginResult> {
            override fun onCancel() {
            }

            // Login errors are ignored.
            override fun onError(error: FacebookException) {
            }

            // Hands off the token first, then unregisters the callback, so the next link attempt
            // registers on a manager with no callback attached.
            override fun onSuccess(result: LoginResult) {
                handleFbToken(result.accessToken)
                logOutFacebook()
            }
        })

    private fun logOutFacebook() {
        fbLoginManager.unregisterCallback(fbCallbackManager)
    }

    /**
     * Removes the Facebook provider from Firebase first, then calls fetchUserInfo; only its
     * success handler logs out of the Facebook SDK and refreshes the avatar and bound flag.
     */
    private fun unlinkFacebook() {
        unlinkFirebaseFacebook()
        sendApiWithLoading(apiAction = {
            memberRepository.fetchUserInfo()
        }) {
            fbLoginManager.logOut()
            refreshProfile()
        }
    }

    private fun unlinkFirebaseFacebook() {
        // Walks the signed-in Firebase user's provider entries and unlinks each whose id is
        // facebook.com; with no signed-in user nothing runs.
        Firebase.auth.currentUser?.providerData?.forEach {
            if (it.providerId == "facebook.com") {
                Firebase.auth.currentUser?.unlink(it.providerId)
            }
        }
    }

    /**
     * Updates the avatar and bound flag only when a cached user exists, but posts ProfileModified
     * on EventBus in either case.
     */
    private fun refreshProfile() {
        memberRepository.getCachedUser()?.let {
            avatarUrl.value = it.getFbAvatarUrl()
            hasFbBound = it.hasFacebookId()
        }
        EventBus.post(AppEvent.ProfileModified)
    }
}
