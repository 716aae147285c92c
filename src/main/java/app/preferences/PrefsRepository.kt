/*
 * Holds one SharedPreferences file plus an in-memory value cache, with one instance per file name
 * created lazily under a lock.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences

class PrefsRepository private constructor(context: Context, name: String) {
	val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
	val cache = hashMapOf<String, Any?>()
	
	/**
	 * Empties both the cache and the stored file, so later reads reload through loadValue and get
	 * defaults.
	 */
	fun clear2() = with(cache) {
		clear()
		preferences.edit().clear().apply()
	}
	
	companion object Factory {
		const val SIZE = 8
		
		private val instances = hashMapOf<String, PrefsRepository>()
		
		fun obtain(context: Context, name: String): PrefsRepository {
			return synchronized(this) {
				instances.getOrPut(name) { PrefsRepository(context, name) }
			}
		}
	}
}
