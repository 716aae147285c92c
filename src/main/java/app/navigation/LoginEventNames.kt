package app.navigation

import com.google.firebase.analytics.FirebaseAnalytics

/** The analytics event a finished login logs: a returning member logs in, a new one signs up. */
object LoginEventNames {
    fun fromMember(isMember: Boolean): String =
        if (isMember) FirebaseAnalytics.Event.LOGIN else FirebaseAnalytics.Event.SIGN_UP
}
