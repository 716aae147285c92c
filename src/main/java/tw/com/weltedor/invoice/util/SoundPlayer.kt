/*
 * Loads sound resources into a SoundPool allowing three simultaneous streams, and plays them by
 * their position in load order.
 */
package tw.com.weltedor.invoice.util

import android.content.Context
import android.media.SoundPool

class SoundPlayer(private val context: Context) {
    private val soundPool = SoundPool.Builder().setMaxStreams(3).build()
    private val soundIds = mutableListOf<Int>()

    fun playSound(index: Int) {
        // index must be below the number of sounds loaded, else the list lookup throws.
        soundPool.play(soundIds[index], 1f, 1f, 0, 0, 1f)
    }

    fun loadSounds(soundResource: List<Number>) {
        for (resId in soundResource) {
            soundIds.add(soundPool.load(context, resId.toInt(), 0))
        }
    }
}
