/*
 * Decides at launch whether the app may proceed or must show an update dialog. checkAppVersion
 * fetches remote config and migrates any stored token in parallel, then syncs member data if
 * certain preference flags are set. It then compares the current version name with the update
 * announcement. A forced or soft match fills _uiState with dialog text and button callbacks;
 * otherwise it emits GoToApp. Dialog buttons log an analytics event and emit navigation or copy
 * events, and AppPreferences is read and written as shared state throughout.
 */
package tw.com.weltedor.invoice.ui.launchscreen

import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.dialog.DialogUiState
import app.dialog.UpdateAppDialogUiState
import app.dialog.UpdateType
import app.invoice.repository.AuthRepository
import app.invoice.repository.InvoiceRepository2
import app.member.InvoiceData
import app.member.UpdateAnnouncementResponse
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import app.zenvafen.MemberStatusViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.StateFlags
import tw.com.weltedor.invoice.util.VersionProvider

class LaunchScreenViewModel(
    private val remoteConfigManager: InvoiceRemoteConfig,
    private val authRepository: AuthRepository,
    private val memberRepository: InvoiceRepository2,
    private val appInfoProvider: VersionProvider,
    private val systemCapabilityChecker: StateFlags,
) : ApiViewModel() {

    /**
     * Built over the same repository as memberRepository; syncMember delegates to it.
     */
    private val memberSync = MemberStatusViewModel(memberRepository)

    // 【フィールド】内部状態の更新用
    private val _uiState = MutableStateFlow(UpdateAppDialogUiState())

    // 【フィールド】画面が監視するアプリ更新ダイアログの状態
    val uiStateFlow: StateFlow<UpdateAppDialogUiState> = _uiState.asStateFlow()

    // 保持するダイアログの状態フロー
    private val _dialogState = MutableStateFlow(DialogUiState())

    // 画面に公開するフロー
    val dialogStateFlow: StateFlow<DialogUiState> = _dialogState.asStateFlow()

    // 【リスナー】ダイアログのボタン用ラムダ
    private val onCopyBarcode: () -> Unit = { onCopyBarcodeClicked() }
    /**
     * Kept as fields so every dialog state built in handleVersionResponse carries the same
     * callback instances.
     */
    private val onGoToStore: () -> Unit = { onGoToStoreClicked() }

    // 画面へ通知するイベント
    sealed class UiEvent : ApiViewModel.ViewEvent() {
        data object OpenGooglePlayStore : UiEvent()
        data class CopyBarcode(val barcode: String) : UiEvent()
        data object GoToApp : UiEvent()
    }

    /**
     * A blank value here means no migration is needed, because migrateToken returns early on it.
     */
    private fun readAccessToken(): String = AppPreferences.sccAuthToken

    /**
     * Sent as the second argument of the migration request, after the stored auth token.
     */
    private fun readRefreshToken(): String = AppPreferences.memberId

    private suspend fun migrateToken() {
        if (readAccessToken().isBlank()) {
            return
        } else {
            sendApiAsync(
                apiAction = {
                    authRepository.requestMigrationToken(
                        readAccessToken(),
                        readRefreshToken()
                    )
                },
                successAction = ::onMigrateTokenResponse
            )
        }
    }

    /**
     * A non-blank accessToken clears the stored auth token, so the next migrateToken call returns
     * early. A null or blank accessToken keeps the old token and records an exception, so
     * migration is retried on the next launch.
     */
    private fun onMigrateTokenResponse(response: InvoiceData) {
        val accessToken = response.accessToken
        if (!accessToken.isNullOrBlank()) {
            AppPreferences.sccAuthToken = ""
        } else {
            CrashReporter.recordException2(NullPointerException("migrateToken api response accessToken is null"))
        }
    }

    private fun onGoToStoreClicked() {
        Analytics.logEvent("landing_appUpdateDialog_confirm_")
        emitEvent(UiEvent.OpenGooglePlayStore)
    }

    /**
     * Does nothing but log when no carrier barcode is stored. On API level 32 (S_V2) or lower it
     * also raises showSnackbar for two seconds.
     */
    private fun onCopyBarcodeClicked() {
        val barcode = AppPreferences.carrier?.barcode
        barcode?.let {
            emitEvent(UiEvent.CopyBarcode(it))
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                showLoadingDialogBriefly()
            }
        }
        Analytics.logEvent("landing_appUpdateDialog_copy_")
    }

    /**
     * The forced check runs before the soft check, so a version matching both gets the forced
     * dialog. A null response, or one with no android entry, fails both checks and goes straight
     * to GoToApp.
     */
    private fun handleVersionResponse(
        currentVersionName: String,
        announcementResponse: UpdateAnnouncementResponse?
    ) {
        val barcodeNumber = AppPreferences.barcode

        when {
            // 優先度1: 強制更新 (現在のバージョンが強制更新の対象か判断)
            announcementResponse?.android?.isForcedUpdate(currentVersionName) == true -> {
                // A missing forced block leaves the title and message as empty strings rather than
                // failing. The forced dialog sets no onCancel, so its only actions are copy and
                // confirm.
                val forcedInfo = announcementResponse.android?.forced

                _uiState.update {
                    it.copy(
                        openDialog = mutableStateOf(true),
                        title = forcedInfo?.title ?: "",
                        message = forcedInfo?.description ?: "",
                        barcode = barcodeNumber,
                        updateAppType = UpdateType.FORCE_UPDATE,
                        onCopy = onCopyBarcode,
                        onConfirm = onGoToStore,
                    )
                }
            }
            // 優先度2: 推奨更新
            announcementResponse?.android?.isSoftUpdate(currentVersionName) == true -> {
                val softInfo = announcementResponse.android?.soft

                _uiState.update {
                    it.copy(
                        openDialog = mutableStateOf(true),
                        title = softInfo?.title ?: "",
                        message = softInfo?.description ?: "",
                        barcode = barcodeNumber,
                        updateAppType = UpdateType.SOFT_UPDATE,
                        onCopy = onCopyBarcode,
                        onConfirm = onGoToStore,
                        onCancel = { onUpdateDismiss() },
                    )
                }
            }
            // 更新なし: アプリへ進む
            else -> emitEvent(UiEvent.GoToApp)
        }
    }

    // 推奨更新ダイアログが閉じられたときに次の画面へ進むイベントを発行
    private fun onUpdateDismiss() {
        Analytics.logEvent("landing_appUpdateDialog_close_")
        emitEvent(UiEvent.GoToApp)
    }

    private fun showLoadingDialogBriefly() {
        // Runs in viewModelScope, so the flag reset is skipped if the ViewModel is cleared during
        // the delay.
        viewModelScope.launch {
            _uiState.update { it.copy(showSnackbar = true) }
            delay(2000)
            _uiState.update { it.copy(showSnackbar = false) }
        }
    }

    /**
     * Despite their names, all three values are plain Booleans. Sync happens only when all three
     * are true.
     */
    private suspend fun checkSessionAndSync() {
        val hasMemberIdFlow = AppPreferences.hasMemberId()
        val hasBarcodeFlow = AppPreferences.hasBarcode()
        val isDisplayedFlow = AppPreferences.isForceUpdateRequired()

        if (hasMemberIdFlow && hasBarcodeFlow && isDisplayedFlow) {
            syncMember(viewModelScope)
        }
    }

    /**
     * アプリのバージョンチェックと、それに基づくUI状態・イベントの発行。
     */
    fun checkAppVersion() {
        // Both jobs must finish before the announcement is read, so it comes from freshly fetched
        // config. If either job throws, awaitAll rethrows and the sync and version check in this
        // launch do not run.
        viewModelScope.launch {
            val job1 = async { remoteConfigManager.fetchRemoteConfig() }
            val job2 = async { migrateToken() }
            listOf(job1, job2).awaitAll()

            // 条件を満たす場合のみ会員情報を同期
            checkSessionAndSync()

            val announcementResponse = remoteConfigManager.getUpdateAnnouncement()
            val currentVersionName = appInfoProvider.versionName
            handleVersionResponse(currentVersionName, announcementResponse)
        }
    }

    /**
     * loadMember runs in whichever scope the caller supplies; checkSessionAndSync passes
     * viewModelScope.
     */
    suspend fun syncMember(scope: CoroutineScope) = memberSync.loadMember(scope)

    /**
     * Returns the result of isPending on the injected StateFlags unchanged.
     */
    fun isSystemCapable() : Boolean = systemCapabilityChecker.isPending()
}
