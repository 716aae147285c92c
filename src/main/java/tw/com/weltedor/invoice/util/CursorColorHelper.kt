/*
 * Tints an EditText's text cursor with a given color, choosing one of three strategies by API
 * level. From API 29 it builds a solid drawable and hands it to the public setter. On API 28 and
 * below it uses reflection to read the cursor resource id and the editor object from TextView's
 * private fields, tints the drawable and writes it back into the editor. Any exception is printed
 * and swallowed, so the cursor keeps its default look.
 */
package tw.com.weltedor.invoice.util

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat

object CursorColorHelper {
    fun setCursorColor(edt: EditText, color: Int) {
        try {
            // "> P" means API 29 and up, where setTextCursorDrawable is available.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) { // Android 10, API level 29
                // Both gradient stops are the same color, so the result is a solid fill.
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, color)
                )
                // Width is 2dp in pixels (2dp at density 3.0 gives 6px), and height is the text
                // size in pixels truncated to Int.
                drawable.setSize(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2F,
                        edt.resources.displayMetrics
                    ).toInt(),
                    edt.textSize.toInt()
                )
                edt.setTextCursorDrawable(drawable)
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) { // Android 9
                // Reflection reads the resource id of the current cursor drawable from a private
                // TextView field.
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                val drawableResId = field.getInt(edt)

                val editorField = TextView::class.java.getDeclaredField("mEditor")
                editorField.isAccessible = true
                // The !! throws if there is no editor, and the catch below handles it.
                val editor = editorField[edt]!!

                val drawable = ContextCompat.getDrawable(edt.context, drawableResId)!!
                // SRC_IN keeps the drawable's shape and alpha but replaces its color with the
                // given color.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                val field2 = editor.javaClass.getDeclaredField("mDrawableForCursor")
                field2.isAccessible = true
                // On API 28 the editor holds a single cursor drawable.
                field2[editor] = drawable
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { // Android < 9
                // Below API 28 the editor expects a two-element drawable array.
                val drawables = arrayOfNulls<Drawable>(2)
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                val drawableResId = field.getInt(edt)

                val editorField = TextView::class.java.getDeclaredField("mEditor")
                editorField.isAccessible = true
                val editor = editorField[edt]!!

                drawables[0] = ContextCompat.getDrawable(edt.context, drawableResId)
                // Both slots hold the same instance, so tinting slot 0 also tints slot 1.
                drawables[1] = drawables[0]
                drawables[0]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                val field2 = editor.javaClass.getDeclaredField("mCursorDrawable")
                field2.isAccessible = true
                field2[editor] = drawables
            }
        } catch (e: Exception) {
            // Failures are only logged and are not rethrown to the caller.
            e.printStackTrace()
        }
    }
}
