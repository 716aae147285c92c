/*
 * Wraps InvoiceRepository2 and LorsaTraSdk for the Pi sign-in flow. initSdk must run before login,
 * because login first checks connectStatus, the outcome that initSdk stores. login and connect
 * turn repository ApiResults into PiConnection or PiLogin values, and keep errors as
 * ApiResult.Error with the original exception. startAuthorization then opens an SDK session with a
 * PiConnection's id and token and reports the outcome through a callback.
 */
package pi.connect

import android.content.Context
import app.invoice.repository.InvoiceRepository2
import app.model3.PiConnectionData
import app.model3.PiLoginResult as PiAuthData
import app.network.result.ApiResult
import lorsatra.LorsaTraSdk
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import callback.CarrierAdapter
import callback.InitCallback

class PiRepository(
    private val memberRepo: InvoiceRepository2,
) {

    // Outcome of the last SDK initialization: success flag and error message
    private var connectStatus: Pair<Boolean, String> = true to ""

    /**
     * Null credentials are sent as empty strings; on success result.data is cast to
     * PiConnectionData, which throws ClassCastException if the repository returns another type.
     */
    suspend fun connect(username: String?, password: String?): ApiResult<PiConnection> {
        return when (val result = memberRepo.authenticate(username.orEmpty(), password.orEmpty())) {
            is ApiResult.Success -> ApiResult.Success(
                PiConnection(
                    id = (result.data as PiConnectionData).id,
                    token = result.data.token,
                )
            )

            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }

    suspend fun fetchMember() = memberRepo.fetchVersion()

    suspend fun checkPiState(): PiState {
        val result = memberRepo.checkNetwork()
        return PiState(
            hasConnect = result.hasConnection,
            errorText = result.errorMessage,
        )
    }

    suspend fun login(
        username: String?,
        password: String?,
    ): ApiResult<PiResponse> {
        // When the last initialization failed, login returns its stored message as an Error
        // without calling the repository.
        val (status, msg) = connectStatus
        if (!status) {
            return ApiResult.Error(Exception(msg))
        }

        val safeUsername = username.orEmpty()
        val safePassword = password.orEmpty()

        // A Connected result becomes a PiConnection and a Credentials result becomes a PiLogin, so
        // callers must handle both subtypes of PiResponse.
        return when (val result = memberRepo.fetchCarrierInfo(safeUsername, safePassword)) {
            is ApiResult.Success -> when (val authData = result.data as PiAuthData) {
                is PiAuthData.Connected -> ApiResult.Success(
                    PiConnection(
                        id = authData.data.id,
                        token = authData.data.token,
                    )
                )

                is PiAuthData.Credentials -> ApiResult.Success(
                    PiLogin(
                        phone = authData.data.phone,
                        email = authData.data.email,
                    )
                )
            }

            is ApiResult.Error -> ApiResult.Error(result.exception)
        }
    }

    fun initSdk() {
        // The callback writes these locals, and their values are copied into connectStatus as soon
        // as initialize returns, so a callback that fires after that does not update
        // connectStatus.
        var status = true
        var msg = ""
        LorsaTraSdk.initialize(
            BaseActivity2.getAppContext(),
            "YOUR_PI_APP_ID",
            "YOUR_PI_APP_KEY",
            object : InitCallback {
                override fun onReady() {
                    status = true
                }

                override fun onError(errorCode: Int) {
                    status = false
                    msg = ErrorMessages.getErrorMessage(errorCode)
                }
            },
        )
        connectStatus = status to msg
    }

    fun startAuthorization(
        context: Context,
        pi: PiConnection,
        action: (String, ResultStatus) -> Unit,
    ) {
        // Only onCompleted and onError reach action: success passes an empty message, and an error
        // passes the text for its code.
        val listener = object : CarrierAdapter {
            override fun onCompleted() {
                action("", ResultStatus.SUCCESS)
            }

            override fun onStatus(message: String) {
            }

            override fun onEvent(message: String) {
            }

            override fun onInfo(message: String) {
            }

            override fun onError(errorCode: Int) {
                action(ErrorMessages.getErrorMessage(errorCode), ResultStatus.ERROR)
            }

            override fun onOpened() {
            }

            override fun onLogout() {
            }
        }
        LorsaTraSdk.startSession(
            context,
            pi.id,
            pi.token,
            listener,
        )
    }

}
