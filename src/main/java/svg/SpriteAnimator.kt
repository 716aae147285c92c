/*
 * Parses a vector drawable's XML once, at construction. Named paths become regions whose fill can
 * change, and unnamed paths keep their own fill. Everything is then drawn into a bitmap that is
 * set on the ImageView. Changing a region's fill redraws the whole bitmap, so colouring many
 * regions means one full redraw per region. findRegion looks a region up by its path name.
 */
package svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser

/**
 * Draws a map (a vector drawable whose paths are named by region) into an ImageView and lets each
 * named region be filled with its own colour: the analysis maps colour cities and towns by how
 * many invoices came from them.
 */
class SpriteAnimator(
    context: Context,
    @DrawableRes mapRes: Int,
    private val target: ImageView,
) {
    /** One named path of the map. */
    inner class Region(val name: String, val path: Path) {
        /**
         * This starts at DEFAULT_FILL, and only setFillColor changes it.
         */
        var fillColor: Int = DEFAULT_FILL
            private set

        fun setFillColor(color: Int) {
            fillColor = color
            render()
        }
    }

    /**
     * The map keeps insertion order, so regions are painted in document order and a later path
     * covers an earlier one. A repeated name replaces the earlier region but keeps the first one's
     * place in that order.
     */
    private val regions = LinkedHashMap<String, Region>()
    /**
     * Unnamed paths keep the fill parsed from the file, or DEFAULT_FILL when it is missing or
     * cannot be parsed, and are drawn beneath every region.
     */
    private val unnamed = mutableListOf<Pair<Path, Int>>()
    /**
     * This value is used when the vector tag gives no readable viewport size.
     */
    private var viewportWidth = 24f
    private var viewportHeight = 24f

    init {
        // load must run before render, because render reads the viewport size and paths that load
        // fills in.
        load(context, mapRes)
        render()
    }

    fun findRegion(name: String): Region? = regions[name]

    private fun load(context: Context, mapRes: Int) {
        // use closes the parser when the loop ends or throws.
        val parser = context.resources.getXml(mapRes)
        parser.use {
            var event = it.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    when (it.name) {
                        "vector" -> {
                            viewportWidth = it.getAttributeValue(ANDROID, "viewportWidth")?.toFloatOrNull() ?: viewportWidth
                            viewportHeight = it.getAttributeValue(ANDROID, "viewportHeight")?.toFloatOrNull() ?: viewportHeight
                        }
                        "path" -> {
                            val data = it.getAttributeValue(ANDROID, "pathData")
                            // A path tag without pathData is skipped.
                            val path = data?.let { d -> PathParser.createPathFromPathData(d) }
                            if (path != null) {
                                val name = it.getAttributeValue(ANDROID, "name")
                                if (name != null) regions[name] = Region(name, path)
                                else unnamed += path to (parseColor(it.getAttributeValue(ANDROID, "fillColor")) ?: DEFAULT_FILL)
                            }
                        }
                    }
                }
                event = it.next()
            }
        }
    }

    /** Redraws the map at a fixed scale of the drawable's viewport. */
    private fun render() {
        // The longer viewport side is scaled to 720 px. For example, a 300 x 200 viewport gives a
        // scale of 2.4 and a 720 x 480 bitmap.
        val scale = RENDER_SIZE / maxOf(viewportWidth, viewportHeight)
        val bitmap = Bitmap.createBitmap(
            maxOf(1, (viewportWidth * scale).toInt()),
            maxOf(1, (viewportHeight * scale).toInt()),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Unnamed paths are drawn before the region loop, which leaves the paint in stroke style,
        // so here they use the paint's default fill style.
        unnamed.forEach { (path, color) ->
            paint.color = color
            canvas.drawPath(path, paint)
        }
        regions.values.forEach { region ->
            paint.style = Paint.Style.FILL
            paint.color = region.fillColor
            canvas.drawPath(region.path, paint)
            // Each region is outlined in white, half a viewport unit wide, so adjacent regions
            // stay distinct.
            paint.style = Paint.Style.STROKE
            paint.color = Color.WHITE
            paint.strokeWidth = 0.5f
            canvas.drawPath(region.path, paint)
        }
        target.setImageBitmap(bitmap)
    }

    /**
     * A value that Color.parseColor rejects, such as a resource reference, becomes null instead of
     * throwing.
     */
    private fun parseColor(value: String?): Int? =
        value?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    companion object {
        private const val ANDROID = "http://schemas.android.com/apk/res/android"
        private const val RENDER_SIZE = 720f
        private val DEFAULT_FILL = Color.rgb(0xE5, 0xE7, 0xEB)
    }
}
