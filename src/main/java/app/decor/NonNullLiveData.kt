package app.decor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class NonNullLiveData<T> : MutableLiveData<T>() {
    private fun dispatchNonNull(observer: Observer<in T>, obj: T?) {
        if (obj != null) {
            observer.onChanged(obj)
        }
    }

    // null値は監視者へ通知しない
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each observer is wrapped, so a null value never reaches an observer registered here.
        super.observe(owner) { obj -> dispatchNonNull(observer, obj) }
    }

    fun clear() {
        // Observers registered through observe are not notified of this null.
        value = null
    }
}
