package binding

import android.view.LayoutInflater
import android.view.ViewGroup

/** A view binding's inflate function, as the screens hand it to their base activity. */
typealias BindingInflater<T> = (LayoutInflater, ViewGroup?, Boolean) -> T
