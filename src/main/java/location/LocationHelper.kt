package location

import android.app.Activity
import android.content.Context
import app.model3.LoginResult
import app.payment.service.PaymentService

/**
 * Stand-in for the device's password manager (the platform Credential Manager is not available
 * here): keeps the one saved carrier credential in the app's private preferences.
 */
class LocationHelper(context: Context) : PaymentService {

    private val prefs = context.getSharedPreferences("saved_credentials", Context.MODE_PRIVATE)

    override suspend fun prepareSheet(activity: Activity): LoginResult {
        val username = prefs.getString(KEY_USERNAME, null) ?: return LoginResult.NoCredentials
        return LoginResult.Success(username, prefs.getString(KEY_PASSWORD, null))
    }

    override suspend fun requestPayment(
        activity: Activity,
        firstValue: String,
        secondValue: String
    ): LoginResult {
        val saved = prefs.edit()
            .putString(KEY_USERNAME, firstValue)
            .putString(KEY_PASSWORD, secondValue)
            .commit()
        return if (saved) LoginResult.Success(firstValue, secondValue) else LoginResult.Failure
    }

    private companion object {
        const val KEY_USERNAME = "username"
        const val KEY_PASSWORD = "password"
    }
}
