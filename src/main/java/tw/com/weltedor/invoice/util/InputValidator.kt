/*
 * Validates user input. The email and phone checks return a ValidationError or null, and they test
 * for emptiness before format. The boolean helpers match whole strings against precompiled
 * patterns and give false on any exception. It also reports whether a network connection is active
 * or connecting.
 */
package tw.com.weltedor.invoice.util

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import java.util.regex.Pattern
import validation.EmptyEmail
import validation.EmptyPhone
import validation.InvalidEmail
import validation.InvalidPhone
import validation.TooShortPhone
import validation.ValidationError

object InputValidator {

    fun validateEmail(email: String): ValidationError? = when {
        email.isBlank() -> EmptyEmail
        !isValidEmail(email) -> InvalidEmail
        else -> null
    }

    fun validatePhoneNumber(phoneNumber: String): ValidationError? = when {
        phoneNumber.isBlank() -> EmptyPhone
        // Length is tested before format, so "091234567" gives TooShortPhone, while the 11-digit
        // "09123456789" passes here and gives InvalidPhone.
        phoneNumber.length < 10 -> TooShortPhone
        !isValidMobileNumber(phoneNumber) -> InvalidPhone
        else -> null
    }

    fun isValidEmail(s: String): Boolean = try {
        !TextUtils.isEmpty(s) && PATTERN_EMAIL.matcher(s).matches()
    } catch (_: Exception) {
        false
    }

    fun isValidInvoiceNumber(s: String): Boolean = try {
        PATTERN_INVOICE.matcher(s).matches()
    } catch (_: Exception) {
        false
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // No active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    fun isDigitsOnly(s: String): Boolean = try {
        PATTERN_DIGITS.matcher(s).matches()
    } catch (_: Exception) {
        false
    }

    fun isValidMobileNumber(s: String): Boolean = try {
        PATTERN_MOBILE.matcher(s).matches()
    } catch (_: Exception) {
        false
    }
}

private const val EMAIL_PATTERN =
    "^[a-zA-Z0-9][a-zA-Z0-9_%!#+-]*(?:\\.[a-zA-Z0-9_%!#+-]+)*@[a-zA-Z0-9]" +
        "([a-zA-Z0-9-]*[a-zA-Z0-9])?(\\.[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)*" +
        "\\.[a-zA-Z]{2,}\$"
/**
 * Needs at least one digit, so an empty string fails.
 */
private const val DIGITS_PATTERN = "^[0-9]+\$"
/**
 * Two letters then eight digits, e.g. "AB12345678".
 */
private const val INVOICE_PATTERN = "^[A-Za-z]{2}[0-9]{8}\$"
/**
 * With matches(), only exactly ten digits starting with 09 pass, such as "0912345678".
 */
private const val MOBILE_PATTERN = "[0]{1}[9]{1}[0-9]{8}"

private val PATTERN_EMAIL = Pattern.compile(
    EMAIL_PATTERN
)
private val PATTERN_DIGITS = Pattern.compile(
    DIGITS_PATTERN
)
private val PATTERN_INVOICE = Pattern.compile(
    INVOICE_PATTERN
)
private val PATTERN_MOBILE = Pattern.compile(
    MOBILE_PATTERN
)
