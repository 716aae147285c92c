/*
 * Preference delegate for a list kept as one JSON string and read back through Gson with a
 * List<elementClass> type, so the elements come back typed.
 */
package app.preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrefListProperty<T>(repository: PrefsRepository, key: String, defaultValue: List<T>,
                       private val elementClass: Class<T>
) : PrefProperty<List<T>>(repository, key, defaultValue) {
	override fun storeValue(value: Any?) = saveList(value as List<*>)
	
	override fun loadValue(): List<T> {
		val pref = repository.preferences.getString(key, null)
		return if (pref != null) {
			val type = TypeToken.getParameterized(List::class.java, elementClass).type
			Gson().fromJson<List<T>>(pref, type)!!
		} else {
			// A missing key yields an empty list, not defaultValue.
			listOf<T>()
		}
	}
	
	protected fun saveList(value: List<*>) {
		repository.preferences.edit().putString(key, Gson().toJson(value)).apply()
	}
}
