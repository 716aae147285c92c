package tw.com.weltedor.invoice.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/** A PendingIntent that starts [intent]; immutable unless [flags] ask for a mutable one. */
fun getActivityPendingIntent(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
    val mutability = if (flags and PendingIntent.FLAG_MUTABLE != 0) 0 else PendingIntent.FLAG_IMMUTABLE
    return PendingIntent.getActivity(context, requestCode, intent, flags or mutability)
}
