package tw.com.weltedor.invoice.ui.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.EventFlag
import app.network.result.ApiResult
import app.network.result.ResultDispatcher
import app.ui.empty.EmptyType
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.util.NetworkErrorException

/**
 * 將 API 呼叫行為集中管理並妥善詮釋 UI 行為。
 */
abstract class ApiViewModel : ViewModel() {
    // Job for managing coroutine tasks related to API calls and UI updates
    private var sendJob: Job? = null

    // Base class for UI events sent to the UI layer
    abstract class ViewEvent

    /**
     * Subclasses extend the open ViewEvent for their own events. This sealed set holds only the
     * events the base class itself emits.
     */
    sealed class UiEvent : ViewEvent() {
        data class ErrorEvent(val message: String) : UiEvent()
        data class LoadingEvent(val isLoading: Boolean) : UiEvent()
        data class ShowForceAgreementDialog(val isShow: Boolean) : UiEvent()
    }

    // LiveData for observing UI events (deprecated, should use eventFlow)
    @Deprecated("Use SharedFlow instead", ReplaceWith("eventFlow"))
    open val eventLiveData: MutableLiveData<ViewEvent> = MutableLiveData()

    // Channel to send UI events from ViewModel to the UI layer
    private val eventChannel = Channel<ViewEvent>()

    // Flow for observing UI events, e.g., navigation or showing dialogs
    val eventFlow = eventChannel.receiveAsFlow()

    // Backing MutableSharedFlow of [state]
    private val mutableState = MutableSharedFlow<ViewEvent>()

    // Public state flow that can be observed by the UI (deprecated in favor of eventFlow)
    @Deprecated("Use eventFlow instead", ReplaceWith("eventFlow"))
    val state: SharedFlow<ViewEvent> = mutableState

    // State for managing the loading UI
    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * 發送 API 並在需要時控制加載界面、錯誤處理、成功回調等行為。
     * @param job 可選的事件標記，已設置時不重複發送
     * @param apiAction 呼叫的 API 方法，異步執行
     * @param loading 可選的加載狀態，作為一個狀態變量來控制加載 UI
     * @param errorAction API 失敗時的錯誤回調
     * @param successAction API 成功後的成功回調
     */
    protected fun <T> sendApiWithJob(
        job: EventFlag? = null,
        loading: MutableState<Boolean>?,
        apiAction: suspend () -> ApiResult<T>, // 將傳入的函數定義為 suspend
        errorAction: (Exception) -> Unit = { it.emitError() },
        successAction: (T) -> Unit
    ) {
        // If trySet fails, the call does nothing: no loading change and no API call. Loading and
        // the flag are reset only after handle returns.
        viewModelScope.launch {
            // 如果 job 存在且無法設置標記，直接返回
            if (job != null && !job.trySet()) return@launch

            // 更新加載狀態
            loading?.value = true

            // 調用 API，並使用 ResultDispatcher 處理結果
            ResultDispatcher.handle(
                scope = this,
                block = apiAction,
                onError = errorAction,  // 使用統一的錯誤處理邏輯
                onSuccess = successAction  // 成功後執行的動作
            )

            // 請求完成後，更新 UI 狀態或其他操作
            loading?.value = false
            // Clearing the flag lets a later call with the same EventFlag run again.
            if (job?.isSet() == true) job.clear()
        }
    }

    /**
     * When showLoading is false, neither LoadingEvent nor loadingState is touched. The call then
     * only runs the API and its callbacks.
     */
    protected fun <T> sendApiWithLoading(
        showLoading: Boolean = true,
        apiAction: suspend () -> ApiResult<T>, // 將傳入的函數定義為 suspend
        errorAction: (Exception) -> Unit = { it.emitError() },
        successAction: (T) -> Unit
    ){
        viewModelScope.launch {
            // 顯示加載中事件
            if (showLoading) {
                // emitEvent returns at once. The event reaches the UI only when an eventFlow
                // collector receives it.
                emitEvent(UiEvent.LoadingEvent(true))  // 加載中
                loadingState.value = true
            }

            // 調用 API，並使用 ResultDispatcher 處理結果
            ResultDispatcher.handle(
                scope = this,
                block = apiAction,
                onError = errorAction,  // 使用統一的錯誤處理邏輯
                onSuccess = successAction  // 成功後執行的動作
            )

            // 請求完成後，更新 UI 狀態或隱藏加載中事件
            if (showLoading) {
                emitEvent(UiEvent.LoadingEvent(false))  // 隱藏加載中
                loadingState.value = false
            }
        }
    }

    /**
     * Suspends the caller until handle returns. No loading state or loading event is changed here.
     */
    protected suspend fun <T> sendApiAsync(
        apiAction: suspend () -> ApiResult<T>, // 將傳入的函數定義為 suspend
        errorAction: (Exception) -> Unit = { it.emitError() },
        successAction: (T) -> Unit
    ) {
        // 調用 API，並使用 ResultDispatcher 處理結果，不控制加載狀態
        ResultDispatcher.handle(
            scope = viewModelScope,
            block = apiAction,
            onError = errorAction,  // 使用統一的錯誤處理邏輯
            onSuccess = successAction  // 成功後執行的動作
        )
    }

    /**
     * This function can be used to send different types of events to the UI.
     * @param event The event to be emitted.
     */
    protected fun emitEvent(event: ViewEvent) {
        // The channel has no buffer, so each send waits for a collector. receiveAsFlow hands every
        // event to one collector only, not to all of them.
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }

    /**
     * Safely launches a coroutine without overloading the system in case of rapid consecutive requests.
     * @param action The action to execute within the coroutine.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected fun launchIfIdle(action: () -> Unit) {
        // Calls made while action runs, or during the 500 ms after it, are dropped, not queued.
        if (sendJob?.isActive == true) return // Check if a job is already active, skip if true

        // Launch a coroutine if no active job is found
        sendJob = viewModelScope.launch {
            action()
            // action is not suspending, so it has finished before this point. The delay only keeps
            // sendJob active to block repeat calls.
            delay(500L) // Add a 500ms delay to avoid rapid successive API calls
        }
    }

    /**
     * Extension function to emit an error event.
     */
    protected fun Exception.emitError() {
        // An exception with a null message emits no error event.
        message?.let { emitEvent(UiEvent.ErrorEvent(it)) }
    }

    /**
     * Updates the provided mutable state with an appropriate error state type based on the exception's type.
     *
     * Converts the current `Exception` instance into a corresponding `EmptyType` error state and
     * assigns it to the given `MutableState`. Network-related exceptions are mapped to `EmptyType.NoNetwork`,
     * while all others are mapped to `EmptyType.SystemError`.
     *
     * @param emptyTypeState The `MutableState<EmptyType>` to update with the derived error state.
     */
    protected fun Exception.setErrorState(emptyTypeState: MutableState<EmptyType>) {
        // Only NetworkErrorException and its subclasses map to NoNetwork. Each call assigns a new
        // instance.
        emptyTypeState.value = if (this is NetworkErrorException) {
            EmptyType.NoNetWork()
        } else {
            EmptyType.SystemError()
        }
    }
}
