/*
 * Shows Material snackbars in the app's colors, with an icon chosen by type beside the message and
 * either an action button or tap-to-dismiss. An optional callback runs when the snackbar is
 * dismissed. A preset variant adds an action that opens this app's system settings page.
 */
package tw.com.weltedor.invoice.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import app.resources2.ColorRes
import app.snackbar.SnackbarType
import tw.com.weltedor.invoice.ui.base.BaseActivity2

object SnackbarUtil {
    fun showSnackbar(
        view: View,
        text: String,
        duration: Int = Snackbar.LENGTH_LONG,
        actionTextRes: String? = null,
        anchorView: View? = null,
        action: ((View) -> Unit)? = null,
        applyInsets: Boolean = false,
        onDismissed: (() -> Unit)? = null,
        type: SnackbarType = SnackbarType.Warn,
    ) {
        val snackbar = Snackbar.make(view, text, duration)
            .setAction(actionTextRes, action?.let { f -> View.OnClickListener { f(it) } })
            .setAnchorView(anchorView)
            .setActionTextColor(ContextCompat.getColor(view.context, ColorRes.snackbar_action_text))
            .setBackgroundTint(ContextCompat.getColor(view.context, ColorRes.snackbar_background))
            .setTextColor(ContextCompat.getColor(view.context, ColorRes.snackbar_text))
        // This pass-through listener replaces any insets listener on the snackbar view and returns
        // the insets unchanged without applying them.
        if (applyInsets) {
            ViewCompat.setOnApplyWindowInsetsListener(snackbar.view) { _: View, windowInsets: WindowInsetsCompat ->
                windowInsets
            }
        }
        // The callback fires on any dismissal, including timeout, swipe, the action button and the
        // tap-to-dismiss set below.
        snackbar.addCallback(SnackbarCallback(onDismissed))

        // With neither a label nor an action there is no button, so a tap anywhere on the snackbar
        // dismisses it. Otherwise the action is set again with the same arguments.
        if (actionTextRes == null && action == null) {
            // If no action is provided, make the entire snackbar clickable to dismiss it
            snackbar.view.apply {
                isClickable = true
                isFocusable = true
                setOnClickListener { snackbar.dismiss() }
            }
        } else {
            snackbar.setAction(actionTextRes, action?.let { f -> View.OnClickListener { f(it) } })
        }
        // Relies on the Material snackbar layout containing a TextView with id snackbar_text; the
        // cast fails otherwise.
        val snackbarTextView =
            snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        snackbarTextView.gravity =
            Gravity.CENTER_VERTICAL // Adjust text alignment if necessary

        // When the type's drawable is null, null is passed below and the text shows no icon.
        val snackbarIcon = ContextCompat.getDrawable(snackbar.context, type.iconRes)
        if (snackbarIcon != null) {
            val wrappedIcon = DrawableCompat.wrap(snackbarIcon)
            DrawableCompat.setTint(
                wrappedIcon,
                ContextCompat.getColor(
                    snackbar.context, ColorRes.snackbar_icon_tint
                )
            )
        }

        snackbarTextView.setCompoundDrawablesWithIntrinsicBounds(snackbarIcon, null, null, null)
        // This gives 8 dp of gap between icon and text, for example 24 px at density 3.
        snackbarTextView.compoundDrawablePadding = ScreenUtil.dpToPx(8) // Adjust padding as needed

        snackbar.show()
    }


    private class SnackbarCallback(private val dismissAction: (() -> Unit)?) :
        BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onDismissed(snackbar: Snackbar?, event: Int) {
            super.onDismissed(snackbar, event)
            dismissAction?.invoke()
        }
    }

    @JvmStatic
    fun showGoToSettings(
        view: View,
        text: String,
        duration: Int = 5000,
        anchorView: View? = null,
    ) {
        // The 5000 is a custom duration in milliseconds, which Snackbar accepts in place of its
        // LENGTH constants, and the literal string is the button label.
        showSnackbar(view, text, duration, "前往設定", anchorView, ::openAppSettings)
    }

    private fun openAppSettings(@Suppress("UNUSED_PARAMETER") it: View) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // Opens the system app-details screen, in a new task, for the package name taken from
            // BaseActivity2.getInstance().
            data = Uri.fromParts("package", BaseActivity2.getInstance().packageName, null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        BaseActivity2.getInstance().startActivity(intent)
    }
}
