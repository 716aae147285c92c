/*
 * Runs the startup and theme work behind one screen: it syncs member policy, signs in to Firebase
 * with a server-issued custom token, refreshes the prize list when the stored term is outdated,
 * checks a theme code and records accepted terms. Most network calls go through ApiViewModel's
 * sendApiWithLoading, where apiAction fetches the data and successAction or errorAction handles
 * the result. The success value arrives untyped and is cast to the type each caller expects. State
 * is shared through the global AppPreferences, the policyController listener and _uiState, which
 * the screen observes for its dialog.
 */
package app.injection

import analytics.Analytics
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import app.dialog.DialogUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model3.YearMonth2
import app.zenvafen.CreateMemberPolicyHandler
import app.zenvafen.MemberPolicyListener
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository2
import app.invoice.repository.PrizeRepository
import app.resources2.ResourceIds2
import app.invoice3.InvoiceSyncManager
import app.theme3.TermsSaveModel
import tw.com.weltedor.invoice.data.dto.message.UserInfoMessage as SignInMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.Deeplink
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.ThemeManager

class ShopThemeViewModel(
    prizeRepo: PrizeRepository,
    private val invoiceSyncManager: InvoiceSyncManager,
    private val invoiceUtil: InvoiceHelper,
    private val memberRepository: InvoiceRepository2
) : ApiViewModel() {


    companion object {
        private val TAG = ShopThemeViewModel::class.java.simpleName
    }

    /**
     * applyShopTheme registers a listener on this handler before it launches a policy sync, so the
     * terms are saved only after that sync succeeds.
     */
    private val policyController = CreateMemberPolicyHandler(memberRepository, invoiceSyncManager)

    private val prizeRepository = prizeRepo

    val events2 = MutableLiveData<ShopThemeEvent>()

    // The nested deep link MainActivity hands to the tab it opens; null when the tab was opened plainly.
    val deeplink = MutableLiveData<Deeplink?>()

    var selectedIndex = -1

    /**
     * Kept private and exposed as the read-only uiState, so only this class can open or change the
     * dialog.
     */
    private val _uiState = MutableStateFlow(DialogUiState())
    val uiState: StateFlow<DialogUiState> = _uiState.asStateFlow()

    suspend fun syncMemberPolicy(scope: CoroutineScope, isService: Boolean) {
        policyController.runSync(scope, isService)
    }

    fun handleSyncEvent(source: InvoiceSyncManager.SyncAction) {
        invoiceSyncManager.handleAction(source)
    }

    /**
     * Runs only for a stored member. The session is cleared before the invoice sync starts, and a
     * successful sync triggers nothing further.
     */
    fun refreshMemberData() {
        if (AppPreferences.hasMemberId()) {
            memberRepository.clearSession()
            viewModelScope.launch {
                sendApiWithLoading(
                    apiAction = { memberRepository.syncInvoices() },
                    successAction = {
                    }
                )
            }
        }
    }

    fun incrementLaunchCount() {
        AppPreferences.openAppCount++
    }

    /**
     * Does nothing when Firebase already has a user. Otherwise the fetched result is read as a
     * SignInMessage, and its token is passed to signInWithToken without showing the loading
     * indicator.
     */
    fun ensureSignedIn() {
        val currentUser = FirebaseAuth.getInstance().currentUser

        if (currentUser == null) {
            sendApiWithLoading(
                false,
                apiAction = { memberRepository.fetchLotteryResult() },
                successAction = {
                    signInWithToken(it as SignInMessage)
                }
            )
        }
    }

    private fun signInWithToken(message: SignInMessage) {
        FirebaseAuth.getInstance().signInWithCustomToken(message.token)
            .addOnCompleteListener(::logSignInFailure)
    }

    /**
     * Only a failed sign-in is logged. A successful sign-in needs no further handling here.
     */
    private fun logSignInFailure(task: Task<AuthResult>) {
        if (!task.isSuccessful) {
            Log.e(TAG, "FireBase login Auth err: ", task.exception)
        }
    }

    /**
     * Prizes are reloaded when no last prize id is stored, or when today's compact date falls in a
     * different term from that id. With a null id, the term check is skipped and loadPrizeList
     * runs straight away.
     */
    fun checkPrizeCount() {
        viewModelScope.launch {
            val lastPrizeId = prizeRepository.fetchLastPrizeId()
            val shouldLoadPrizes = lastPrizeId == null ||
                    invoiceUtil.isTermMismatch(
                        DateUtils.todayCompact(),
                        YearMonth2(lastPrizeId)
                    )
            if (shouldLoadPrizes) {
                loadPrizeList()
            }
        }
    }

    fun registerPolicyListener(createMemberPolicyListener: MemberPolicyListener) {
        policyController.setCreateMemberPolicyListener(createMemberPolicyListener)
    }

    /**
     * Shows the dialog only once per failure, because the flag is cleared before the dialog state
     * is set. Confirming the dialog emits EnterShopThemePage.
     */
    fun resetPageState() {
        if (ThemeManager.hasInitFailed()) {
            ThemeManager.setInitFailed(false)
            _uiState.update {
                it.copy(
                    openDialog = mutableStateOf(true),
                    titleRes = ResourceIds2.themeDialogTitle,
                    messageRes = ResourceIds2.themeDialogMessage,
                    confirmTextRes = ResourceIds2.themeDialogConfirm,
                    onConfirm = { emitEvent(ShopThemeEvent.EnterShopThemePage) },
                )
            }
        }
    }

    /**
     * Only reads whether notifications are enabled and reports that to analytics. It never asks
     * the user for permission.
     */
    fun checkNotificationPermission() {
        val isNotificationGranted = NotificationManagerCompat.from(BaseActivity2.getAppContext())
            .areNotificationsEnabled()

        Analytics.logNotificationPermission(isNotificationGranted)
    }

    /**
     * The carrier check is skipped when the id is already the applied theme. On success the id is
     * stored and the returned string is ignored. On error the stored theme is reset to empty.
     */
    fun applyThemeCode(id: String) {
        if (id != AppPreferences.appliedTheme) {
            sendApiWithLoading(
                false,
                apiAction = {
                    memberRepository.checkCarrier(id)
                },
                errorAction = { error -> clearThemeCode(error) },
                successAction = {
                    saveThemeCode(id, it as String)
                }
            )
        }
    }

    private fun clearThemeCode(it: Exception) {
        AppPreferences.appliedTheme = ""
    }

    private fun saveThemeCode(id: String, it: String) {
        AppPreferences.appliedTheme = id
    }

    /**
     * The synced result is cast to List<*> before it is handed to onPrizeListLoaded.
     */
    private fun loadPrizeList() {
        sendApiWithLoading(
            apiAction = { prizeRepository.syncPrizes() },
            successAction = { list -> onPrizeListLoaded(list as List<*>) }

        )

    }

    private fun onPrizeListLoaded(list: List<*>) {
    }


    /**
     * Members save the terms only from the listener's onSuccess after a policy sync. Non-members
     * save them after the announcements fetch succeeds, and errors on that path are ignored. Both
     * paths store the same TermsSaveModel.
     */
    fun applyShopTheme(
        code: String,
        version: Float
    ) {
        if (AppPreferences.hasMemberId()) {
            registerPolicyListener(object : MemberPolicyListener {
                override fun onSuccess() {
                    AppPreferences.setTerms(TermsSaveModel(version, code, 200))
                }
            })
            viewModelScope.launch {
                syncMemberPolicy(this, false)
            }
        } else {

            sendApiWithLoading(
                showLoading = false,
                apiAction = {
                    memberRepository.fetchAnnouncements()
                },
                errorAction = { },
                successAction = {
                    AppPreferences.setTerms(TermsSaveModel(version, code, 200))
                }
            )


        }


    }

    /**
     * One-time events this screen sends through emitEvent. At present the only event opens the
     * shop theme page.
     */
    sealed class ShopThemeEvent : ApiViewModel.ViewEvent() {
        data object EnterShopThemePage : ShopThemeEvent()
    }

}
