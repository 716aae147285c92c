package app.preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrefListProperty(repository: PrefsRepository, key: String, defaultValue: List<*>,
                       private val elementClass: Class<*>
) : PrefProperty(repository, key, defaultValue as Any?) {
	/**
	 * A value that is not a List throws ClassCastException here.
	 */
	override fun storeValue(value: Any?) = saveList(value as List<*>)
	
	override fun loadValue(): List<*> {
		val pref = repository.preferences.getString(key, null)
		return if (pref != null) {
			// The element class keeps the element type, so elements deserialize as elementClass.
			val type = TypeToken.getParameterized(List::class.java, elementClass).type
			Gson().fromJson<List<*>>(pref, type)!!
		} else {
			// A missing key gives an empty list, not defaultValue.
			listOf<Any?>()
		}
	}
	
	protected fun saveList(value: List<*>) {
		repository.preferences.edit().putString(key, Gson().toJson(value)).apply()
	}
}
