package app.payment2;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Input rules of the Pi SDK screens: mobile number, SMS code, login password, payment code,
 * e-mail, name, ID numbers and credit card fields. Each rule returns false for null.
 */
public abstract class InputValidator {
    private static final Pattern MOBILE = Pattern.compile("09\\d{8}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,15}");
    private static final Pattern LOCAL_ID = Pattern.compile("[A-Z][12]\\d{8}");
    private static final Pattern FOREIGN_ID = Pattern.compile("[A-Z][89]\\d{8}");
    /** Letter values of the ID check sum, A=10 ... Z=33 in the official order. */
    private static final String ID_LETTERS = "ABCDEFGHJKLMNPQRSTUVXYWZIO";

    /** A Taiwan mobile number: 09 and eight more digits. */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isValidMobile(String s) {
        return isMobileNumber(s);
    }

    public static boolean isValidPhone(String s) {
        return isMobileNumber(s);
    }

    /** The six-digit code of an SMS. */
    public static boolean isSmsVerifyCode(String s) {
        return s != null && s.matches("\\d{6}");
    }

    /** The five-digit device captcha typed into the five boxes. */
    public static boolean isValidCode(String s) {
        return s != null && s.matches("\\d{5}");
    }

    /** A login password: 6 to 15 letters or digits. */
    public static boolean isPasswd(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isValid(String s) {
        return isPasswd(s);
    }

    /** A payment code: four digits. */
    public static boolean isPaymentCode(String s) {
        return s != null && s.matches("\\d{4}");
    }

    /**
     * A payment code that may be set: four digits, not all the same and not a run up or down
     * (1111, 1234 and 4321 are refused).
     */
    public static boolean isPaymentCodeFormat(String s) {
        if (!isPaymentCode(s)) {
            return false;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < s.length(); i++) {
            int d = s.charAt(i) - s.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return !same && !up && !down;
    }

    public static boolean isValidPaymentCode(String s) {
        return isPaymentCodeFormat(s);
    }

    public static boolean isValidEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** A name: 1 to 20 characters, no digits. */
    public static boolean isValidName(String s) {
        return s != null && s.length() >= 1 && s.length() <= 20 && !s.matches(".*\\d.*");
    }

    /** A national ID number with a right check digit. */
    public static boolean isValidLocalId(String s) {
        return s != null && LOCAL_ID.matcher(s).matches() && idChecksum(s);
    }

    /** A resident certificate number (new form) with a right check digit. */
    public static boolean isValidForeignId(String s) {
        return s != null && FOREIGN_ID.matcher(s).matches() && idChecksum(s);
    }

    private static boolean idChecksum(String s) {
        int letter = ID_LETTERS.indexOf(s.charAt(0)) + 10;
        int sum = letter / 10 + (letter % 10) * 9;
        for (int i = 1; i < 9; i++) {
            sum += (s.charAt(i) - '0') * (9 - i);
        }
        sum += s.charAt(9) - '0';
        return sum % 10 == 0;
    }

    /** 16 digits passing the Luhn check. */
    public static boolean isValidCardNumber(String s) {
        if (s == null || !s.matches("\\d{16}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 16; i++) {
            int d = s.charAt(15 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Two digits, 01 to 12. */
    public static boolean isValidMonth(String s) {
        return s != null && s.matches("0[1-9]|1[0-2]");
    }

    /** Two digits of the year. */
    public static boolean isValidYear(String s) {
        return s != null && s.matches("\\d{2}");
    }

    /** The card is good through the given month (yy, MM) of this century. */
    public static boolean isNotExpired(String year, String month) {
        Calendar now = Calendar.getInstance();
        int y = 2000 + Integer.parseInt(year);
        int m = Integer.parseInt(month);
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return y > thisYear || (y == thisYear && m >= thisMonth);
    }

    /** Three digits. */
    public static boolean isValidCvv(String s) {
        return s != null && s.matches("\\d{3}");
    }
}
