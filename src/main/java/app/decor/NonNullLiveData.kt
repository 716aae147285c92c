/*
 * Wraps each observer so that null values never reach it, which means clear resets the stored
 * value without notifying wrapped observers.
 */
package app.decor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class NonNullLiveData<T> : MutableLiveData<T>() {
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    private fun dispatchNonNull(observer: Observer<in T>, obj: T?) {
        if (obj != null) {
            observer.onChanged(obj)
        }
    }

    // null値は監視者へ通知しない
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Reusing the stored wrapper maps one observer to one LiveData observer, so repeated
        // observe calls add no duplicates.
        val wrapper = wrappers.getOrPut(observer) { Observer<T> { obj -> dispatchNonNull(observer, obj) } }
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper == null) {
            // Handles a wrapper passed in directly, as removeObservers(owner) does, by dropping it
            // from the map values by identity.
            wrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        } else {
            super.removeObserver(wrapper)
        }
    }

    fun clear() {
        value = null
    }
}
