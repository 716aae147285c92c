package validation

import androidx.annotation.StringRes
import tw.com.weltedor.invoice.R

/**
 * A failed input check. messageRes is the text shown under the field; label, when set, names the
 * field the message is about.
 */
abstract class ValidationError(@StringRes val messageRes: Int, val label: String?)

/** Errors about the phone-number field. */
abstract class PhoneStatus(@StringRes messageRes: Int) : ValidationError(messageRes, null)

/** Errors about the e-mail field. */
abstract class EmailStatus(@StringRes messageRes: Int) : ValidationError(messageRes, null)

/** Errors about the carrier (MOF) account field. */
abstract class MofStatus(@StringRes messageRes: Int) : ValidationError(messageRes, null)

/** Errors about the password field. */
abstract class PasswordStatus(@StringRes messageRes: Int) : ValidationError(messageRes, null)

/** Blank phone number; the screen puts the field's label in front of the message. */
object EmptyPhone : PhoneStatus(R.string.validation_empty_prefix)

/** Fewer than ten digits. */
object TooShortPhone : PhoneStatus(R.string.validation_phone_too_short)

/** Ten digits or more that are not a mobile number (09 and eight digits). */
object InvalidPhone : PhoneStatus(R.string.validation_phone_format)

/** Blank e-mail; the screen puts the field's label in front of the message. */
object EmptyEmail : EmailStatus(R.string.validation_empty_prefix)

object InvalidEmail : EmailStatus(R.string.validation_email_format)

/** A required field (the carrier password) left blank. */
object BlankInputError : PasswordStatus(R.string.validation_password_empty)
