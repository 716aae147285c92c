/*
 * Provides extension helpers for coroutines, views, themes, contexts, intents and input checks,
 * gathered into one JVM facade class. Most are independent one-call wrappers. dpToPx is shared by
 * cardShapeBuilder and the touch-area expansion, so both truncate converted sizes to whole pixels.
 * Two helpers, setCursorColor and multiplyTouchSlop, reach private framework fields by reflection.
 * setMinTouchHeight posts its work, so the enlarged touch area is set after layout.
 */
@file:JvmName("UiExtensionsKt")
@file:JvmMultifileClass

package tw.com.weltedor.invoice.util

import app.util.PrivacyType
import app.resources2.ColorRes
import app.resources2.ThemePack
import app.theme2.getPrimary
import tw.com.weltedor.invoice.ui.base.BaseActivity2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.Size
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.addCallback
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import android.widget.CompoundButton
import androidx.core.widget.CompoundButtonCompat
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.switchmaterial.SwitchMaterial

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Suspends the caller while block runs on the given dispatcher (IO unless stated), then returns
 * block's result.
 */
suspend fun <T> runWithDispatcher(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    block: suspend () -> T,
): T = withContext(dispatcher) { block() }

fun Fragment.registerBackAction(action: () -> Unit) {
    // The callback is bound to the view lifecycle, so it is removed with the view; calling this
    // before the view exists throws.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { action() }
}

/**
 * Each corner is given in dp and converted through dpToPx, which drops the fraction; for example,
 * 5dp at density 2.75 becomes 13px.
 */
fun Context.cardShapeBuilder(
    topLeft: Float = 0f, topRight: Float = 0f,
    bottomLeft: Float = 0f, bottomRight: Float = 0f,
): ShapeAppearanceModel.Builder =
    ShapeAppearanceModel()
        .toBuilder()
        .setTopLeftCorner(CornerFamily.ROUNDED) { dpToPx(TypedValue.COMPLEX_UNIT_DIP, topLeft).toFloat() }
        .setTopRightCorner(CornerFamily.ROUNDED) { dpToPx(TypedValue.COMPLEX_UNIT_DIP, topRight).toFloat() }
        .setBottomLeftCorner(CornerFamily.ROUNDED) { dpToPx(TypedValue.COMPLEX_UNIT_DIP, bottomLeft).toFloat() }
        .setBottomRightCorner(CornerFamily.ROUNDED) { dpToPx(TypedValue.COMPLEX_UNIT_DIP, bottomRight).toFloat() }

@SuppressLint("DiscouragedPrivateApi,PrivateApi")
fun EditText.setCursorColor(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // mutate() keeps the tint from spreading to other users of the same drawable.
        DrawableCompat.setTintList(
            DrawableCompat.wrap(textCursorDrawable!!.mutate()),
            ColorStateList.valueOf(color),
        )
    } else {
        // Older platforms expose no cursor drawable API, so the editor's fields are patched via reflection
        try {
            val cursorDrawableResField = TextView::class.java
                .getDeclaredField("mCursorDrawableRes")
                .apply { isAccessible = true }
            // Reads the cursor drawable resource ID so that a fresh, tintable copy can be loaded
            // below.
            val cursorDrawableRes = cursorDrawableResField.getInt(this)
            val editor = TextView::class.java
                .getDeclaredField("mEditor")
                .apply { isAccessible = true }
                .get(this)
            // SRC_IN keeps the drawable's shape and alpha but fills it with the given color.
            val drawable = ContextCompat.getDrawable(context, cursorDrawableRes)
                ?.apply {
                    setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
                    )
                }
            // Any reflection failure is swallowed, and the cursor then keeps its default look.
            editor.javaClass
                .getDeclaredField("mCursorDrawable")
                .apply { isAccessible = true }
                .set(editor, arrayOf(drawable, drawable))
        } catch (e: Exception) {
        }
    }
}

fun Toolbar.setNavigationIconTint(color:Int) {
    // The !! throws if no navigation icon is set; mutate() stops the tint from reaching shared
    // copies.
    val mutableDrawable = navigationIcon!!.mutate()
    DrawableCompat.setTint(mutableDrawable, color)
}

fun View.createElevatedPopup(): PopupWindow = PopupWindow(
    /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT,
    /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT,
).apply {
    // The receiver view becomes the popup content, and the popup wraps its size; the caller still
    // has to show it.
    contentView = this@createElevatedPopup
    isFocusable = true
    isOutsideTouchable = true
    elevation = 20f
}

/**
 * Hides both status and navigation bars; showSystemBars reverses this.
 */
fun Activity.hideSystemBars() =
    WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())

fun View.setVisibleIf(condition: () -> Boolean) {
    // false gives GONE, so the view gives up its layout space.
    isVisible = condition()
}

fun View.setInvisibleIf(condition: () -> Boolean) {
    // This inverts the condition: true keeps the view visible, and false makes it INVISIBLE while
    // it keeps its space.
    isInvisible = !condition()
}

fun View.setMinTouchHeight(minHeight: Int) {
    // Posted so that the hit rect is read after layout, when the view has its real height.
    post { expandTouchDelegate(minHeight) }
}

private fun View.expandTouchDelegate(minHeight: Int) {
    val delegateRect = Rect().also { getHitRect(it) }
    val minHeightPx = context.dpToPx(TypedValue.COMPLEX_UNIT_DIP, minHeight.toFloat())
    // Example at density 2: 48dp gives 96px; a 40px view grows by (96-40)/2+1 = 29 on each side,
    // to 98px. The +1 covers integer division rounding down.
    if (minHeightPx > delegateRect.height()) {
        ((minHeightPx - delegateRect.height()) / 2 + 1).let {
            delegateRect.top -= it
            delegateRect.bottom += it
        }
    }
    (parent as? View)?.touchDelegate = TouchDelegate(delegateRect, this)
}

fun Button.setButtonBackgroundColor(themePackColor: String) {
    // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
    DrawableCompat.setTint(
        /* drawable = */ DrawableCompat.wrap(background).mutate(),
        /* tint = */ Color.parseColor(themePackColor),
    )
}

fun CompoundButton.setTintFromTheme(@ColorInt color: Int) {
    // ColorStateList takes the first state set that matches, so the empty set must come last as
    // the unchecked fallback.
    CompoundButtonCompat.setButtonTintList(
        /* view = */ this,
        /* tint = */ ColorStateList(
            /* states = */ arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(),
            ),
            /* colors = */ intArrayOf(
                color,
                ContextCompat.getColor(BaseActivity2.getAppContext(), ColorRes.uncheckedTint),
            ),
        ),
    )
}

/**
 * Sets the checked tint of the button using a color string from the theme pack.
 */
fun CompoundButton.setTintFromColor(themePackColor: String) {
    CompoundButtonCompat.setButtonTintList(
        /* view = */ this,
        /* tint = */ ColorStateList(
            /* states = */ arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(),
            ),
            /* colors = */ intArrayOf(
                Color.parseColor(themePackColor),
                ContextCompat.getColor(BaseActivity2.getAppContext(), ColorRes.uncheckedTint),
            ),
        ),
    )
}

/**
 * Tints the track and thumb of [SwitchMaterial] with the theme's primary color when checked
 * and with color resources otherwise.
 */
fun SwitchMaterial.applyThemeTint(themePack: ThemePack?) {
    trackTintList = ColorStateList(
        /* states = */ arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(),
        ),
        /* colors = */ intArrayOf(
            ColorUtils.setAlphaComponent(getPrimary().value.toArgb(), 96),
            ColorUtils.setAlphaComponent(ContextCompat.getColor(context, ColorRes.switchTrackOff), 96),
        ),
    )

    thumbTintList = ColorStateList(
        /* states = */ arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(),
        ),
        /* colors = */ intArrayOf(
            getPrimary().value.toArgb(),
            ContextCompat.getColor(context, ColorRes.switchThumbOff),
        ),
    )
}

fun String.validateInput(
    input: PrivacyType,
): Boolean = when (input) {
    // matches() needs the whole string: a 0, a 9, then eight digits, for example 0912345678.
    PrivacyType.PHONE -> matches(Regex("[0]{1}[9]{1}[0-9]{8}"))
    PrivacyType.EMAIL -> isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
    // Only characters in the CJK Unified Ideographs block, at least one; spaces or punctuation
    // fail.
    PrivacyType.CHINESE_NAME -> matches(Regex("[\\u4e00-\\u9FFF]+"))
    // A letter followed by nine letters or digits, ten characters in all, for example A123456789.
    PrivacyType.ID -> matches(Regex("^[A-Za-z]{1}[0-9A-Za-z]{9}"))
    PrivacyType.CHECK_CODE -> isNotEmpty()
}

fun <T> MutableList<T>.replaceAll(replace: List<T>) {
    // If replace is this same list, clear() empties it first and the list stays empty.
    clear()
    addAll(replace)
}

/**
 * unit can be any TypedValue unit; the result is truncated, so 1.5dp at density 3 (4.5) becomes 4.
 */
fun Context.dpToPx(unit: Int, value: Float): Int =
    TypedValue.applyDimension(unit, value, resources.displayMetrics).toInt()

/**
 * Unwraps one level only, and an Activity is returned as it is.
 */
fun Context.unwrapContext(): Context =
    if (this is ContextWrapper && this !is Activity) baseContext else this

fun Context.findActivity(): Activity? {
    var context: Context? = this
    // Walks the baseContext chain; an application context or another non-wrapper ends the loop
    // with null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

@Throws(ParseException::class)
fun String.toEpochSeconds(): Int =
    (SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(this).time / 1000).toInt()

fun Context.activityPendingIntent(requestCode: Int, intent: Intent, flags: Int): PendingIntent =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getActivity(this, requestCode, intent, flags or PendingIntent.FLAG_IMMUTABLE)!!
    } else {
        PendingIntent.getActivity(this, requestCode, intent, flags)!!
    }

fun Context.broadcastPendingIntent(requestCode: Int, intent: Intent, flags: Int): PendingIntent =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getBroadcast(this, requestCode, intent, flags or PendingIntent.FLAG_IMMUTABLE)!!
    } else {
        PendingIntent.getBroadcast(this, requestCode, intent, flags)!!
    }

/**
 * Returns the window size without the system bars.
 */
fun Activity.screenSize(): Size =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val horizontalInsets = insets.right + insets.left
        val verticalInsets = insets.top + insets.bottom
        Size(
            windowMetrics.bounds.width() - horizontalInsets,
            windowMetrics.bounds.height() - verticalInsets,
        )
    } else {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(metrics)
        // Before Android R, the size comes straight from the default display metrics.
        Size(metrics.widthPixels, metrics.heightPixels)
    }

fun JSONObject.optStringOrNull(key: String): String? =
    try {
        // getString throws JSONException for a missing key, and that case becomes null.
        getString(key)
    } catch (e: JSONException) {
        null
    }

fun Activity.showSystemBars() =
    WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())

/**
 * On Android 13 and later this returns true whatever the grant result is.
 */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED ||
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

fun Fragment.popBackStackOrFinish(fragmentManager: FragmentManager) {
    // Pops only while more than one entry remains; with one or none, it finishes the host
    // activity.
    if (fragmentManager.backStackEntryCount > 1) {
        fragmentManager.popBackStack()
    } else {
        requireActivity().finish()
    }
}

/**
 * Multiplies the touch slop of the pager's inner [RecyclerView] via reflection.
 */
fun ViewPager2.multiplyTouchSlop(factor: Int) {
    // Reads the pager's field named o as its inner RecyclerView; there is no catch, so a missing
    // field or a different type throws.
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("o")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView
    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as Int
    // A larger slop means the finger must move farther before a swipe starts; a slop of 16 with
    // factor 3 becomes 48.
    touchSlopField.set(recyclerView, touchSlop * factor)
}
