/*
 * Calls InputValidator's phone and e-mail checks directly and compares each returned status
 * object, with null meaning the input passed. The last test pins which status type each error
 * object belongs to, so moving an error to another type fails here even if the validators still
 * return it.
 */
package validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.com.weltedor.invoice.util.InputValidator

/** The phone and e-mail checks the login pages run before anything is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class InputCheckTest {

    @Test
    fun phoneNumberIsBlankShortOrNotAMobileNumber() {
        // Whitespace alone gives EmptyPhone, not TooShortPhone, so blanks are judged before
        // length.
        assertEquals(EmptyPhone, InputValidator.validatePhoneNumber("  "))
        assertEquals(TooShortPhone, InputValidator.validatePhoneNumber("09123"))
        // 1234567890 has the length of the passing 0912345678 but not its 09 start, and
        // 09123456789 has one digit more, so both give InvalidPhone rather than TooShortPhone.
        assertEquals(InvalidPhone, InputValidator.validatePhoneNumber("1234567890"))
        assertEquals(InvalidPhone, InputValidator.validatePhoneNumber("09123456789"))
        assertNull(InputValidator.validatePhoneNumber("0912345678"))
    }

    @Test
    fun emailIsBlankOrMalformed() {
        assertEquals(EmptyEmail, InputValidator.validateEmail(""))
        // A domain with no dot and an address with a space are both rejected; the passing address
        // has a dot in its local part and in its domain.
        assertEquals(InvalidEmail, InputValidator.validateEmail("someone@example"))
        assertEquals(InvalidEmail, InputValidator.validateEmail("some one@example.com"))
        assertNull(InputValidator.validateEmail("some.one@example.com"))
    }

    @Test
    fun phoneErrorsAreTheFieldThePhoneStatusMarks() {
        // The carrier login page shows the first phone-field error under the phone field.
        listOf(EmptyPhone, TooShortPhone, InvalidPhone).forEach { assertTrue(it is PhoneStatus) }
        listOf(EmptyEmail, InvalidEmail).forEach { assertTrue(it is EmailStatus) }
        assertTrue(BlankInputError is PasswordStatus)
    }
}
