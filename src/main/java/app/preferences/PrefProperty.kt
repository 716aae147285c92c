/*
 * Property delegate that backs a Kotlin property with a SharedPreferences entry through the
 * PrefsRepository cache. A read fills the cache for a key once, via loadValue. A write goes to
 * storage and cache only when the value changes. Subclasses override loadValue and storeValue for
 * other encodings.
 */
package app.preferences

import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
open class PrefProperty<T>(protected val repository: PrefsRepository, protected val key: String, protected val defaultValue: T
                        ) : ReadWriteProperty<Any, T> {
	// Cached values are returned first; a type mismatch falls back to the default value.
	override fun getValue(thisRef: Any, property: KProperty<*>): T {
		return try {
			with(repository) {
				// A null result from loadValue is still cached under the key, and the Elvis then
				// reads that null back from the cache.
				cache
					.takeUnless { it.containsKey(key) }
					?.run { loadValue().also { put(key, it) } }
					?: cache[key]
			} as T
		} catch (_: ClassCastException) {
			defaultValue
		}
	}
	
	override fun setValue(thisRef: Any, property: KProperty<*>,
	                    value: T) {
		// Writes when the key is uncached or the new value differs from the cached one; an equal
		// value is skipped.
		if (!repository.cache.containsKey(key) || repository.cache.containsKey(key)
			&&  value != repository.cache[key]
		)
		{
			storeValue(value)
			repository.cache[key] = value
		}
	}
	
	protected open fun loadValue(): Any? {
		with(repository.preferences) {
			return when (defaultValue) {
				is Int -> getInt(key, defaultValue)
				is Long -> getLong(key, defaultValue)
				is Float -> getFloat(key, defaultValue)
				is Boolean -> getBoolean(key, defaultValue)
				is String -> getString(key, defaultValue)
				null -> getString(key, null)
				else -> defaultValue
			}
		}
	}
	
	protected open fun storeValue(value: Any?) {
		with(repository.preferences.edit()) {
			when (value) {
				is Int -> putInt(key, value)
				is Long -> putLong(key, value)
				is Float -> putFloat(key, value)
				is Boolean -> putBoolean(key, value)
				is String -> putString(key, value)
				else -> putString(key, value?.run { Gson().toJson(value) })
			}
		}.apply()
	}
}
