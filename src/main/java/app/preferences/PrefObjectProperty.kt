/*
 * Preference delegate for one object read from a JSON string; loading returns defaultValue when
 * the key is missing or parses to null.
 */
package app.preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrefObjectProperty<T>(repository: PrefsRepository, key: String,
                         defaultValue: T, private val valueClass: Class<out T & Any>
) : PrefProperty<T>(repository, key, defaultValue) {
	override fun loadValue(): Any? {
		val type = TypeToken.get(valueClass)
		return repository.preferences.getString(key, null)
						?.let {Gson().fromJson(it, type.type) ?: defaultValue} ?: defaultValue
	}
}
