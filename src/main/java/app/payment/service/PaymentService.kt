package app.payment.service

import android.app.Activity
import app.model3.LoginResult

/**
 * The saved-password service the carrier login screens use: prepareSheet offers the saved
 * carrier credential for auto login, requestPayment saves the one just used.
 */
interface PaymentService {

    /**
     * @param activity The current activity.
     */
    suspend fun prepareSheet(activity: Activity): LoginResult

    /**
     * @param activity The current activity.
     * @param firstValue The user name (the carrier phone number).
     * @param secondValue The password.
     */
    suspend fun requestPayment(activity: Activity, firstValue: String, secondValue: String): LoginResult
}
