/*
 * Runs the connect request through the loading wrapper and holds the login data that the form
 * observes.
 */
package tw.com.weltedor.invoice.ui.pi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pi.connect.PiConnection
import pi.connect.PiLogin
import pi.connect.PiRepository
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class PiViewModel(val piManager: PiRepository) : ApiViewModel() {

    sealed class PiEvent : ViewEvent() {
        data class ConnectSuccess(val piConnection: PiConnection) : PiEvent()
    }

    private var _data = MutableLiveData<PiLogin>()
    val data: LiveData<PiLogin> = _data

    /**
     * On success the returned PiConnection is emitted as a ConnectSuccess event; it is not stored
     * in data.
     */
    fun connect(name: String, id: String) {
        sendApiWithLoading(
            apiAction = { piManager.connect(name, id) },
            successAction = { emitEvent(PiEvent.ConnectSuccess(it)) }
        )
    }

    fun setData(data: PiLogin) {
        _data.value = data
    }
}
